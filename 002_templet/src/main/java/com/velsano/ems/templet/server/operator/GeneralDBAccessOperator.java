/*
 * Writes a table's changed values to the database with one UPDATE per distinct DB table named by
 * the table's MibNodes. Each UPDATE gathers the non-index nodes that have a value in RowSet as
 * bound parameters. Its WHERE clause joins the table Condition with equality tests on the index
 * nodes. The outcome goes into osResult as ErrCode/ErrDesc.
 */
package com.velsano.ems.templet.server.operator;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

/**
 * Writer of the tables whose MibNodes are Type="db": the changed values of the RowSet go to the
 * nodes' DB Table/Physics column, in the row chosen by the table's Condition@Value and the index
 * nodes' values of the OriginalValue row. The device is not accessed.
 */
public class GeneralDBAccessOperator extends AccessOperator
{
    public boolean isAccessTarget()
    {
        return false;
    }

    public void execute(boolean bIsAccessed, ObjService osResult)
    {
        // When bIsAccessed is true, the method returns at once and osResult is left untouched.
        if (bIsAccessed)
            return;
        ObjService osRowSet = m_osCondition.objectAt("RowSet", 0);
        ObjService osOriginal = m_osCondition.objectAt("OriginalValue", 0);
        // Without an OriginalValue row, the row is found by the index values in RowSet itself.
        if (osOriginal == null)
            osOriginal = osRowSet;
        String strCondition = "";
        if (m_osTable.objectSize("Condition") > 0)
            strCondition = m_osTable.objectAt("Condition", 0).getStringValue("Value").trim();

        Connection conn = null;
        PreparedStatement st = null;
        try
        {
            conn = DBConnectionManager.getConnection();
            // Distinct table names are kept in first-seen order, so each table gets one statement.
            Vector vTables = new Vector();
            for (int i = 0; i < m_osTable.objectSize("MibNode"); i++)
            {
                String strTable = m_osTable.objectAt("MibNode", i).getStringValue("Table");
                if (!vTables.contains(strTable))
                    vTables.add(strTable);
            }
            for (int t = 0; t < vTables.size(); t++)
            {
                String strTable = (String) vTables.get(t);
                Vector vValues = new Vector();
                String strSet = "";
                // Every table starts from the shared Condition, and index tests are then appended
                // with AND.
                String strWhere = strCondition;
                for (int i = 0; i < m_osTable.objectSize("MibNode"); i++)
                {
                    ObjService osNode = m_osTable.objectAt("MibNode", i);
                    if (!osNode.getStringValue("Table").equals(strTable))
                        continue;
                    String strLogic = osNode.getStringValue("Logic");
                    String strPhysics = osNode.getStringValue("Physics");
                    if (osNode.getStringValue("IsIndex").equalsIgnoreCase("true"))
                    {
                        // Index values are written into the SQL as quoted literals, with single
                        // quotes doubled, e.g. it's becomes 'it''s'.
                        String strValue = osOriginal.getStringValue(strLogic).replace("'", "''");
                        strWhere += (strWhere.equals("") ? "" : " AND ") + strPhysics + "='" + strValue + "'";
                    }
                    else if (osRowSet.getValue(strLogic) != null)
                    {
                        // The ? placeholders follow node order, which is the order vValues is
                        // filled and bound in.
                        strSet += (strSet.equals("") ? "" : ",") + strPhysics + "=?";
                        vValues.add(osRowSet.getStringValue(strLogic));
                    }
                }
                // A table with no changed value is skipped, so an UPDATE without a SET clause is
                // never built.
                if (vValues.size() == 0)
                    continue;
                // For example, table T, no Condition, index ID=5 and a changed NAME give: UPDATE T
                // SET NAME=? WHERE ID='5'.
                String strSql = "UPDATE " + strTable + " SET " + strSet
                        + (strWhere.equals("") ? "" : " WHERE " + strWhere);
                DumpUtil.debug(strSql + " " + vValues);
                st = conn.prepareStatement(strSql);
                for (int i = 0; i < vValues.size(); i++)
                    st.setString(i + 1, (String) vValues.get(i));
                st.executeUpdate();
                st.close();
                // Clearing st means finally receives only a statement that was not closed here.
                st = null;
            }
            // Success is reported only after every table's update has run.
            osResult.setValue("ErrCode", "0");
            osResult.setValue("ErrDesc", "Set Operation Success");
        }
        catch (Exception e)
        {
            DumpUtil.debug(e);
            // The first failure stops the remaining tables from being processed.
            osResult.setValue("ErrCode", "10000");
            osResult.setValue("ErrDesc", "DataBase Operation(set) Failure");
        }
        finally
        {
            DBConnectionManager.getInstance().free(conn, st, null);
        }
    }
}
