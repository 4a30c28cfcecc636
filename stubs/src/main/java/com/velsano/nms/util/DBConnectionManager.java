// Stand-in for the NMS platform: only the members the EMS calls.
package com.velsano.nms.util;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.Properties;

/**
 * A small JDBC connection pool over the EMS database. Settings from the classpath file
 * db.properties (db.url, db.user, db.password, db.initSql, db.maxIdle); system properties of the
 * same names override them.
 */
public class DBConnectionManager {
  private static final DBConnectionManager instance = new DBConnectionManager();
  private final Properties settings = new Properties();
  private final LinkedList<Connection> idle = new LinkedList<Connection>();

  private DBConnectionManager() {
    try {
      InputStream in = DBConnectionManager.class.getResourceAsStream("/db.properties");
      if (in != null) {
        settings.load(in);
        in.close();
      }
    } catch (Exception e) {
      ServerUtilities.debug(e);
    }
  }

  public static DBConnectionManager getInstance() {
    return instance;
  }

  public String getSetting(String key, String def) {
    return System.getProperty(key, settings.getProperty(key, def));
  }

  /** A pooled connection (auto-commit); give it back with free(). */
  public static Connection getConnection() throws SQLException {
    return instance.take();
  }

  private Connection take() throws SQLException {
    while (true) {
      Connection conn;
      synchronized (idle) {
        conn = idle.poll();
      }
      if (conn == null) {
        break;
      }
      try {
        if (conn.isValid(2)) {
          return conn;
        }
      } catch (SQLException e) {
        // dropped below
      }
      closeQuietly(conn);
    }
    Connection conn = DriverManager.getConnection(getSetting("db.url", "jdbc:mariadb://127.0.0.1:3306/ems"),
        getSetting("db.user", "ems"), getSetting("db.password", "ems"));
    String init = getSetting("db.initSql", "");
    if (init.trim().length() > 0) {
      Statement st = conn.createStatement();
      try {
        st.execute(init);
      } finally {
        st.close();
      }
    }
    return conn;
  }

  /** Closes the result set and statement (each may be null) and returns the connection to the pool. */
  public void free(Connection conn, Statement st, ResultSet rs) {
    try {
      if (rs != null) {
        rs.close();
      }
    } catch (Exception e) {
      // already closed
    }
    try {
      if (st != null) {
        st.close();
      }
    } catch (Exception e) {
      // already closed
    }
    if (conn == null) {
      return;
    }
    try {
      if (conn.isClosed()) {
        return;
      }
      if (!conn.getAutoCommit()) {
        conn.rollback();
        conn.setAutoCommit(true);
      }
      synchronized (idle) {
        if (idle.size() < Integer.parseInt(getSetting("db.maxIdle", "8").trim()) && !idle.contains(conn)) {
          idle.add(conn);
          return;
        }
      }
    } catch (Exception e) {
      // closed below
    }
    closeQuietly(conn);
  }

  private static void closeQuietly(Connection conn) {
    try {
      conn.close();
    } catch (Exception e) {
      // nothing to do
    }
  }
}
