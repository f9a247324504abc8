/*
 * Writes a JTable to a new .xls file with Apache POI. write puts the given header rows first, then
 * one row of visible column names and one row per table row, every cell as text.
 * exportTableToExcel takes the title, account set, period, element and amount unit from an IBook
 * and calls its methods, so it needs a non-null book; expDirtory2Excel takes a given title and
 * table.
 */
package com.zenmelin.rpt.app.view.report;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 把账簿或目录的表格导出为 Excel(xls)：先写表头信息行，其后为列头及数据。
 * 宽度为 0 的列（隐藏列）不导出
 */
public class ExcelBook {

	private IBook book;

	/**
	 * @param book 导出的账簿，只导出目录时可为null
	 */
	public ExcelBook(IBook book) {
		this.book = book;
	}

	/**
	 * 导出账簿：第一行标题，第二行账套、期间、核算要素、金额单位
	 */
	public void exportTableToExcel(String filePath) {
		write(filePath, new Object[][] { { book.getTitle() },
				{ book.getAccountSys(), book.getTerm(), book.getAccountElement(), book.getAmtUnit() } },
				book.getTable());
	}

	/**
	 * 导出目录：第一行为目录名称；filePath 为null时不导出
	 */
	public void expDirtory2Excel(JTable table, String filePath, String title) {
		write(filePath, new Object[][] { { title } }, table);
	}

	private void write(String filePath, Object[][] heads, JTable table) {
		if (filePath == null) {
			return;
		}
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		int rowIndex = 0;
		for (int i = 0; i < heads.length; i++) {
			HSSFRow row = sheet.createRow(rowIndex++);
			for (int j = 0; j < heads[i].length; j++) {
				// A null header value becomes an empty cell.
				row.createCell(j).setCellValue(heads[i][j] == null ? "" : heads[i][j].toString());
			}
		}
		HSSFRow header = sheet.createRow(rowIndex++);
		int cellIndex = 0;
		for (int col = 0; col < table.getColumnCount(); col++) {
			// Width is checked in both the header loop and the data loop, each with its own
			// cellIndex, so visible columns are packed left without gaps; hiding column 1 of 3
			// puts column 2 in cell 1.
			if (table.getColumnModel().getColumn(col).getWidth() > 0) {
				header.createCell(cellIndex++).setCellValue(table.getColumnName(col));
			}
		}
		for (int r = 0; r < table.getRowCount(); r++) {
			HSSFRow dataRow = sheet.createRow(rowIndex++);
			cellIndex = 0;
			for (int col = 0; col < table.getColumnCount(); col++) {
				if (table.getColumnModel().getColumn(col).getWidth() > 0) {
					Object value = table.getValueAt(r, col);
					// Values are written through toString, so numbers end up as text cells in
					// Excel.
					dataRow.createCell(cellIndex++).setCellValue(value == null ? "" : value.toString());
				}
			}
		}
		try {
			OutputStream out = new FileOutputStream(filePath);
			try {
				workbook.write(out);
			} finally {
				// close runs even when write fails; an IOException from either is shown in a
				// dialog over the book's frame, or with no parent when book is null.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(book == null ? null : book.getFrame(), "导出EXCEL文件出错：" + e.getMessage());
		}
	}
}
