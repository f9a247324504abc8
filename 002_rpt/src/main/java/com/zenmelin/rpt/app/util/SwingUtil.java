/*
 * Static Swing helpers: sizing table columns to their content, showing directory, file and export
 * choosers, testing paths on disk, sizing a frame to the screen, walking up the component tree to
 * an enclosing window or frame, and appending one table's rows to another. The class holds no
 * state. Each chooser builds a fresh JFileChooser and blocks until the user closes it, then tells
 * the caller the outcome through an empty string, null or a path.
 */
package com.zenmelin.rpt.app.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class SwingUtil {
	/**
	 * 表格自适应宽度
	 * 
	 * @param table
	 */
	public static void FitTableColumns(JTable table) {
		// With auto-resize off, the widths set below stand as given instead of being spread to fit
		// the table's viewport.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JTableHeader header = table.getTableHeader();  
        int rowCount = table.getRowCount();  
        Enumeration<TableColumn> columns = table.getColumnModel().getColumns();  
        while(columns.hasMoreElements()){  
            TableColumn column = columns.nextElement();  
            int col = header.getColumnModel().getColumnIndex(column.getIdentifier());  
            // Start from the header's own rendered width, using row -1 as the header renderer
            // expects, so a column is never narrower than its title.
            int width = (int)table.getTableHeader().getDefaultRenderer()  
                    .getTableCellRendererComponent(table, column.getIdentifier()  
                            , false, false, -1, col).getPreferredSize().getWidth();  
            // Widen to the widest rendered cell, e.g. a 60 px header with cells of 40 and 85 px
            // gives 85.
            for(int row = 0; row<rowCount; row++){  
                int preferedWidth = (int)table.getCellRenderer(row, col).getTableCellRendererComponent(table,  
                table.getValueAt(row, col), false, false, row, col).getPreferredSize().getWidth();  
                width = Math.max(width, preferedWidth);  
            }  
            // Marking this as the resizing column keeps the next table layout from resetting the
            // width from the column's preferred width.
            header.setResizingColumn(column); // 此行很重要  
            // Add the gap between cells, so 85 with a spacing of 1 becomes 86.
            column.setWidth(width+table.getIntercellSpacing().width);
        }  
	}
	
	/**
	 * 选择目录,选择后会返回选中的目录路径
	 * 
	 * @param extFilter	{"描述","扩展名"}
	 * @return
	 */
	public static String DirChooser(final String[] extFilter) {
		// extFilter must hold a description at index 0 and a name suffix at index 1; the chooser
		// opens in the working directory, and a cancelled dialog returns an empty string rather
		// than null.
		JFileChooser fileChooser = new JFileChooser();
		FileFilter filter = new FileFilter() {
			 public boolean accept(File f) {
				 // Folders always pass the filter; files pass only when their name ends with the
				 // suffix.
				 return f.isDirectory() || f.getName().endsWith(extFilter[1]);
			 }

			 public String getDescription() {
				 return extFilter[0];
			 }
		};
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setCurrentDirectory(new java.io.File("."));
        fileChooser.setDialogTitle("目录选择");
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); //设定只能选择到文件夹
        fileChooser.setAcceptAllFileFilterUsed(false);

        int state = fileChooser.showSaveDialog(null);
        if (state == JFileChooser.APPROVE_OPTION) {
        	return fileChooser.getSelectedFile().toString();// 选择的目录路径
        }
		return "";
	}
	
	/**
	 * 选择文件,选择后会返回文件对象
	 * 
	 * @param extFilter			文件后缀名称：{"描述","扩展名"}
	 * @param dir				初始路径
	 * @param isMultiSelection	true:允许选择多个文件
	 * @return
	 */
	public static File[] FilesChooser(String[] extFilter, String dir, boolean isMultiSelection) {
		// FileNameExtensionFilter takes extFilter[1] without a leading dot and compares it to the
		// text after the last dot ignoring case, so "xls" matches "a.XLS".
		JFileChooser fileChooser = new JFileChooser(); 
		fileChooser.setMultiSelectionEnabled(isMultiSelection);
		fileChooser.setFileFilter(
				new FileNameExtensionFilter(extFilter[0], extFilter[1]));    	
		fileChooser.setCurrentDirectory(new File(dir));
		File[] files;
		// Returns null on cancel; in single mode the one chosen file is wrapped in a one-element
		// array so callers treat both modes alike.
		if(fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			if(isMultiSelection){
				files = fileChooser.getSelectedFiles();
			}else {
				files = new File[1];
				files[0] = fileChooser.getSelectedFile();
			}
			return files;
		}
		return null;
	}
	
	/**
	 * 检查目标目录是否存在
	 * 
	 * @param source
	 * @return
	 */
	public static boolean checkDirExist(String source){
		File source_dir = new File(source);
		return source_dir.isDirectory();
	}
	
	/**
	 * 检查目标文件是否存在
	 * 
	 * @param file
	 * @return
	 */
	public static boolean checkFileExist(String file){
		// exists() is also true for a directory, unlike the isDirectory test in checkDirExist.
		File mdb = new File(file);
		return mdb.exists();
	}
	
	/**
	 * JFrame设置主窗口大小
	 * 
	 * @param mainFrame
	 */
	public static void serFullScreen(JFrame mainFrame){
		// Only the bottom screen inset is subtracted, e.g. a 1920x1080 screen with a 40 px bottom
		// inset gives a 1920x1040 frame at the top-left corner.
		int taskbarHeight = Toolkit.getDefaultToolkit().getScreenInsets(
				mainFrame.getGraphicsConfiguration()).bottom;
		mainFrame.setSize(Toolkit.getDefaultToolkit().getScreenSize().width,
				Toolkit.getDefaultToolkit().getScreenSize().height
						- taskbarHeight);
		mainFrame.setLocation(0, 0);
		mainFrame.setResizable(true);
	}
	
	/**
	 * 导出文件选择器
	 * 
	 * @param file
	 * @param component
	 * @param fType
	 * @return
	 */
	public static String createExportChooser(String file, Component component, final String fType) {
		String fileName = null;
		// fType is a bare suffix without the dot; the dialog preselects the given name in the
		// working directory, and null is returned when the user cancels.
		JFileChooser chooser = new JFileChooser();
		FileFilter filterType = new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory() || f.getName().endsWith(fType);
			}
			public String getDescription() {
				return fType;
			}
		};
		chooser.setSelectedFile(new File("./" + file));
		chooser.addChoosableFileFilter(filterType);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setMultiSelectionEnabled(false);
		if (chooser.showSaveDialog(component) == JFileChooser.APPROVE_OPTION) {
			fileName = chooser.getSelectedFile().getPath();
			// Append the suffix when it is missing, e.g. fType "xls" turns "report" into
			// "report.xls" while "report.xls" stays unchanged.
			if (!fileName.endsWith("." + fType)) {
				fileName = fileName + "." + fType;
			}
		}
		return fileName;
	}
	
	/**
	 * Starts at com itself, so a Window passed in is returned as is; null comes back when no
	 * ancestor is a Window.
	 */
	public static Window findParentWindow(Component com) {
		Component c = com;
		while(c != null) {
			if(c instanceof Window)
				break;
			c = c.getParent();
		}
		if(c instanceof Window) {
			return (Window)c;
		}
		return null;
	}
	
	/**
	 * Starts at the parent, so com itself is never returned, and stops at the first Frame or at
	 * the topmost container, giving null when that top is not a Frame.
	 */
	public static Frame findParentFrame(Component com) {
		Container c;
			
		c = com.getParent();
		while(c != null && !(c instanceof Frame) && c.getParent() != null) {
			c = c.getParent();
		}
		return (c instanceof Frame ? (Frame)c : null);
	}
	
	/**
	 * 把一个表添加到另一表中
	 * 
	 * @param tableDest 目标表
	 * @param tableSrc 源表
	 * @return 返回追加后的目标表
	 */
	public static JTable addTable(JTable tableDest, JTable tableSrc) {
		// The destination must use a DefaultTableModel and have at least as many columns as the
		// source; source rows are appended after the existing rows, each added empty and then
		// filled cell by cell at row startNum.
		DefaultTableModel model = (DefaultTableModel)tableDest.getModel();
		int startNum = tableDest.getRowCount();		// 起始行号
		
		int columnCount = tableSrc.getColumnCount();
		int rowCount = tableSrc.getRowCount();
		Object[] emptyRow = new Object[columnCount];
		for(int i = 0; i < rowCount; i ++) {
			model.addRow(emptyRow);
			for(int m = 0; m < columnCount; m ++){			// 填充内容
				model.setValueAt(tableSrc.getValueAt(i, m),startNum,m);
			}	
			
			startNum += 1;
		}
		
		tableDest.setModel(model);
		
		return tableDest;
	}
}
