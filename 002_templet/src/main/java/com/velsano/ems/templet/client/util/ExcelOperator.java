/*
 * Exports a DataModel to one sheet of an Excel file using the jxl library. write opens the file if
 * it exists and copies its sheets, replaces any sheet of the same name, and then writePageColumns
 * puts the column titles in row 0 while writeSheet calls writeLine for each model row. Cell fonts
 * and colours come from each column's renderer, and the shared ColorPalette gives every distinct
 * colour a custom palette index.
 */
package com.velsano.ems.templet.client.util;

import com.velsano.ems.templet.util.DumpUtil;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.util.export.CellRenderProperty;
import com.velsano.nms.util.export.ColumnCellInterpreter;
import com.velsano.nms.util.export.ColumnCellRenderer;
import com.velsano.nms.util.export.DataColumn;
import com.velsano.nms.util.export.DataModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;
import java.util.Vector;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelOperator {

    /**
     * Lives as long as this operator, so colour indexes carry over between write calls on the same
     * instance.
     */
    protected ColorPalette m_Palette = new ColorPalette();

    public boolean write(DataModel data, String fileName, String strSheetName, Component parent) {
        try {

            WritableWorkbook workbook = null;
            WorkbookSettings ws = new WorkbookSettings();
            ws.setLocale(new Locale("en", "EN"));

            // 将Excel数据追加到原文件后，而不是覆盖原文件
            try {
                Workbook existingWorkbook = null;
                // A missing file, or any failure while reading it, falls back to an empty new
                // workbook at the same path.
                existingWorkbook = Workbook.getWorkbook(new File(fileName), ws);
                workbook = Workbook.createWorkbook(new File(fileName), existingWorkbook);
            } catch (FileNotFoundException notFound) {
                DumpUtil.debug(fileName + " not found...");
                workbook = Workbook.createWorkbook(new File(fileName), ws);
            } catch (Exception e) {
                DumpUtil.debug(e);
                workbook = Workbook.createWorkbook(new File(fileName), ws);
            }

            // 删除同名的Sheet
            WritableSheet[] sheetlist = workbook.getSheets();
            // Only the first sheet with that exact, case-sensitive name is removed; the loop stops
            // there because removing a sheet shifts the later indexes.
            for (int i = 0; i < sheetlist.length; i++) {
                if (sheetlist[i].getName().equals(strSheetName)) {
                    workbook.removeSheet(i);
                    break;
                }
            }
            // 在指定的Excel上添加新的Sheet
            WritableSheet sheet = workbook.createSheet(strSheetName, workbook.getSheets().length);

            writePageColumns(sheet, data);
            writeSheet(sheet, data);
            // The LIME palette entry is redefined to pure red before the file is written.
            workbook.setColourRGB(Colour.LIME, 0xFF, 0x00, 0x00);
            workbook.write();
            workbook.close();
            return true;
        } catch (Exception e) {
            Poster.error(parent, "open \"" + fileName + "\" failed.");
            DumpUtil.debug(e);
        }
        return false;
    }

    protected void writeSheet(WritableSheet sheet, DataModel model) throws WriteException {
        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            writeLine(sheet, model, i);
        }
    }

    /**
     * Each title cell gets the column's width, wrapping and a 25 percent grey background. Freezing
     * at row 1 keeps the title row visible while scrolling.
     */
    protected void writePageColumns(WritableSheet sheet, DataModel model) throws WriteException {
        int columnCount = model.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            DataColumn column = model.getColumnAt(i);
            int width = column.getWidth();
            String name = column.getName();

            sheet.setColumnView(i, width);

            WritableCellFormat format = new WritableCellFormat();
            format.setWrap(true);
            format.setBackground(Colour.GRAY_25);

            Label columnTitle = new Label(i, 0, name, format);
            sheet.addCell(columnTitle);
        }
        sheet.getSettings().setVerticalFreeze(1);
    }

    protected void writeLine(WritableSheet sheet, DataModel model, int rowIndex) throws WriteException {
        Vector rowData = model.getRowAt(rowIndex);
        int columnCount = model.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            DataColumn column = model.getColumnAt(i);
            // Each row vector must hold at least as many elements as the model has columns, since
            // each column index is read directly.
            Object object = rowData.elementAt(i);

            ColumnCellRenderer renderer = column.getColumnCellRenderer();
            CellRenderProperty render = renderer.render(model, rowIndex, i, object);
            // The renderer decides size, bold and italic, but the font family is always Arial; a
            // null foreground means black text.
            Font font = render.getFont();

            int fontSize = font.getSize();
            boolean isBold = font.isBold();
            boolean isItalic = font.isItalic();

            WritableFont f;
            Color foreground = render.getForeground();
            if (foreground != null) {
                // The same colour always returns the same index, so repeated colours reuse one
                // palette slot; the new Colour carries that index with the colour's RGB values.
                int index = m_Palette.getColorIndex(foreground);
                Colour fcolor = new Colour(index, foreground.toString(), foreground.getRed(), foreground.getGreen(),
                        foreground.getBlue()){};
                f = new WritableFont(WritableFont.ARIAL, fontSize, isBold ? WritableFont.BOLD : WritableFont.NO_BOLD,
                        isItalic, UnderlineStyle.NO_UNDERLINE, fcolor);
            } else {
                f = new WritableFont(WritableFont.ARIAL, fontSize, isBold ? WritableFont.BOLD : WritableFont.NO_BOLD,
                        isItalic, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
            }

            WritableCellFormat format = new WritableCellFormat(f);
            format.setWrap(true);

            Color background = render.getBackground();
            if (background != null) {
                int index = m_Palette.getColorIndex(background);
                Colour bcolor = new Colour(index, background.toString(), background.getRed(), background.getGreen(),
                        background.getBlue()){};
                format.setBackground(bcolor);
            }

            // 第0行为列标题，数据从第1行开始
            int row = rowIndex + 1;
            Object value = object;
            ColumnCellInterpreter interpreter = column.getColumnCellInterpreter();
            // The interpreter, when present, replaces the value that is written, while rendering
            // above still used the raw value.
            if (interpreter != null) {
                value = interpreter.interpret(model, rowIndex, i, object);
            }

            // 数字写为数值单元格，其余写为文本单元格
            if (isNumber(value)) {
                // Integer, Long and Float values are widened to double for the Number cell. Any
                // other type, including null, goes to the text branch, where null is written as an
                // empty string.
                if (value instanceof Integer) {
                    int intValue = ((Integer) value).intValue();
                    jxl.write.Number cell = new jxl.write.Number(i, row, intValue, format);
                    sheet.addCell(cell);
                } else if (value instanceof Long) {
                    long longValue = ((Long) value).longValue();
                    jxl.write.Number cell = new jxl.write.Number(i, row, longValue, format);
                    sheet.addCell(cell);
                } else if (value instanceof Float) {
                    float floatValue = ((Float) value).floatValue();
                    jxl.write.Number cell = new jxl.write.Number(i, row, floatValue, format);
                    sheet.addCell(cell);
                } else if (value instanceof Double) {
                    double doubleValue = ((Double) value).doubleValue();
                    jxl.write.Number cell = new jxl.write.Number(i, row, doubleValue, format);
                    sheet.addCell(cell);
                }
            } else {
                Label cell = new Label(i, row, value == null ? "" : value.toString(), format);
                sheet.addCell(cell);
            }
        }
    }

    protected boolean isNumber(Object object) {
        return object instanceof Integer || object instanceof Float || object instanceof Long || object instanceof Double;
    }

    protected class ColorPalette {
        protected Vector m_Colors = new Vector();
        public ColorPalette() {
        }

        /**
         * Linear search over the colours seen so far. For example, the first new colour gets 8, a
         * second distinct one gets 9, and a repeat of the first gets 8 again, because a hit
         * returns its position plus 8 and a new colour returns the new size plus 7.
         */
        public int getColorIndex(Color color) {
            int size = m_Colors.size();
            for (int i = 0; i < size; i++) {
                Color c = (Color) m_Colors.elementAt(i);
                if (c.equals(color))
                    return i + 8;
            }
            m_Colors.addElement(color);
            // 自定义颜色索引从0x08开始
             return m_Colors.size() + 7;
        }
    }
}
