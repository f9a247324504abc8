/*
 * Read-only two-column table that lists directory entries with their page numbers. The constructor
 * reads "rowHight" and "colWidth" from the parameter map as integers and creates two columns with
 * a hidden header. It fixes column 0 at 665 px, sets the column alignments and adds one row per
 * map in pageNumList; an empty list gives no rows. Each name is padded with full-width dots toward
 * the page-number column. initTable and initHeadInfo build the surrounding panels, sized from
 * colWidth and a fixed title strip.
 */
package com.zenmelin.rpt.app.view.report.accountbook;

import com.zenmelin.rpt.app.view.report.table.TableUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * @功能描述： 报表打印数据表格
 */
public class AccBookTableData extends JTable {
	private static final int COL_WIDTH_442 = 700;
	private static final int COL_WIDTH_388 = 388;
	private static final int COL_WIDTH_50 = 50;
	private static final int CONSTENS_2 = 2;
	private static final int INDEX_HEIGHT_15 = 15;
	private static final int FONTSIZE_16 = 16;
	private static final int HEAD_HEIGHT_50 = 30;
	private static final int SCROLL_HEIGHT_525 = 525;
	private static final int TABLE_HEIGHT_500 = 500;
	private static final int PAGECODE_WIDTH_30 = 30;
	private static final long serialVersionUID = 8303809508161290276L;
	/**
	 * 默认数据
	 */
	private Object[] rowData = new Object[2];
	/**
	 * 参数
	 */
	private Map<String, String> param;
	/**
	 * 行高
	 */
	private int rowHeight;
	/**
	 * 页码
	 */
	private Map<String, Integer> pageNumMap;
	/**
	 * 科目名
	 */
	private List<Map<String, String>> nodeName;
	/**
	 * 目录名
	 */
	private List<Map<String, String>> pageNumList = new ArrayList<Map<String, String>>();
	/**
	 * model容器
	 */
	private DefaultTableModel model = new DefaultTableModel() {
		private static final long serialVersionUID = 1097344397874535056L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	
	
	/**
	 * 构造函数。
	 */
	public AccBookTableData(Map<String, String> param,
			Map<String, Integer> pageNumMap,
			List<Map<String, String>> nodeName,
			List<Map<String, String>> pageNumList) {
		this.param = param;
		this.pageNumMap = pageNumMap;
		this.nodeName = nodeName;
		// Integer.parseInt throws NumberFormatException if the key is missing (null) or not
		// numeric, so construction stops before the model is set up.
		this.rowHeight = Integer.parseInt(param.get("rowHight"));
		//校验列宽参数
		Integer.parseInt(param.get("colWidth"));
		this.pageNumMap = pageNumMap;
		this.pageNumList = pageNumList;
		// The model must be installed first, because addTitle adds its columns to this model;
		// passing false hides the header.
		this.setModel(model);
		addTitle(false);
		//单元格高度
		this.setRowHeight(rowHeight);
		// Needs the two columns from addTitle. Equal min, max and preferred widths pin column 0 at
		// 665 px, while column 1 has only a preferred width of 40.
		fitTableColumns();
		//目录名对齐格式
		TableUtil.setColumnAlign(this, 0, 1);
		//页码对齐格式
		TableUtil.setColumnAlign(this, 1, 2);
		this.getTableHeader().setReorderingAllowed(false);
		this.getTableHeader().setEnabled(false);
		this.setShowGrid(true);
		intiTableData();
	}

	private void fitTableColumns() {
		this.getColumnModel().getColumn(0).setPreferredWidth(665);
		this.getColumnModel().getColumn(0).setMaxWidth(665);
		this.getColumnModel().getColumn(0).setMinWidth(665);
		this.getColumnModel().getColumn(1).setPreferredWidth(40);
	}

	private void addTitle(boolean isAdd) {
		model.addColumn("");
		model.addColumn("");
		this.getTableHeader().setVisible(isAdd);
	}

	private void intiTableData() {
		int length = pageNumList.size();
		FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
		// Target width for the dot leaders: 665 + 10 = 675 px.
		int width = this.getColumnModel().getColumn(0).getPreferredWidth()+10;
		for (int i = 0; i < length; i++) {
			Map<String, String> map = pageNumList.get(i);
			StringBuffer first = new StringBuffer();
			first.append(map.get("name"));
			String pageNum = map.get("pageNum");
			model.addRow(rowData);
			int taps = 0;
			
			//用点号填满第一列剩余宽度
			if (first != null) {
				// For example, a name measuring 195 px gives (675 − 195) / 12 − 1 = 39 dots. A
				// name 652 px or wider gives zero or a negative count, so no dots are added.
				taps = (width - fontMetrics.stringWidth(first
						.toString())) / 12 - 1;
				for (int n = 0; n < taps; n++) {
					first.append("．");
				}
			}
			
			// The StringBuffer itself goes into the cell and is rendered through its toString; a
			// missing "pageNum" leaves column 1 null.
			model.setValueAt(first, i, 0);
			model.setValueAt(pageNum, i, 1);
		}
	}

	private String findPageNum(Map<String, String> map){
		Map<String, String> fullCodeTree = parsePageNumMap();
		return fullCodeTree.get(map.get("CODE"));
	}
	
	private Map<String, String> parsePageNumMap(){
		Map<String, String> nodeCodes = new HashMap<String, String>();
		String key = null;
		for(Map.Entry<String, Integer> entry:pageNumMap.entrySet()){
			key = entry.getKey();
			// Keys are cut at their first "-", so "1001-3" becomes "1001". A key with no "-" makes
			// substring(0, -1) throw. Keys that collide after cutting overwrite one another in
			// HashMap iteration order.
			nodeCodes.put(key.substring(0,key.indexOf("-")),entry.getValue().toString());
		}
		return nodeCodes;
	}
	
	/**
	 * 初始化表
	 * @return
	 */
	public JPanel initTable() {
		JPanel jPanel = null;
		BorderLayout dBorderLayout = new BorderLayout();
		jPanel = new JPanel(dBorderLayout);
		// For example, a colWidth of 700 gives a panel width of 730.
		int columnWidth = Integer.parseInt(param.get("colWidth"))+PAGECODE_WIDTH_30;
		jPanel.setSize(new Dimension(columnWidth, TABLE_HEIGHT_500));
		jPanel.setPreferredSize(new Dimension(columnWidth,
				TABLE_HEIGHT_500));

		// Wrapping this table in a new scroll pane removes it from any scroll pane that already
		// holds it, such as the one in AccBookIndexUI.
		JScrollPane jsScrollPane = new JScrollPane(this);
		jsScrollPane.setSize(new Dimension(columnWidth, SCROLL_HEIGHT_525));
		jsScrollPane.setPreferredSize(new Dimension(columnWidth,
				SCROLL_HEIGHT_525));
		jPanel.add(jsScrollPane, BorderLayout.SOUTH);
		jPanel.add(this.initHeadInfo(columnWidth), BorderLayout.NORTH);
		return jPanel;
	}

	/**
	 * 报表表头
	 * @param columnWidth
	 * @return
	 */
	public JPanel initHeadInfo(int columnWidth){
		JPanel headPanel = new JPanel();
		headPanel.setBackground(Color.WHITE);
		headPanel.setPreferredSize(new Dimension(columnWidth,HEAD_HEIGHT_50));
		JLabel jLabel = new JLabel("目            录",JLabel.CENTER);
		jLabel.setFont(new Font("黑体",Font.PLAIN,FONTSIZE_16));
		// The title label is 15 px high inside a 30 px white header panel, centered over
		// columnWidth.
		jLabel.setPreferredSize(new Dimension(columnWidth,INDEX_HEIGHT_15));
		headPanel.add(jLabel);
		return headPanel;
	}
	
}
