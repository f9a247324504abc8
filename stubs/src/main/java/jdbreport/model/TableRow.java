// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.model;

import java.io.Serializable;

/**
 * One grid row: height, area type and the labels and area counts the client keeps on it. The row
 * header label is "<row number> <area>" for rows in an area (title 1, head 2, body 4, footer 7).
 */
public class TableRow implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TITLE = 1, HEAD = 2, BODY = 4, FOOTER = 7;

	transient TableRowModel rowModel;
	int index;
	private int height;
	private int type;
	private String tempHeaderValue;
	private int bodyCount;

	TableRow(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
		if (rowModel != null)
			rowModel.heightChanged(index);
	}

	public int getType() {
		return type;
	}

	void setType(int type) {
		this.type = type;
	}

	public static String areaName(int type) {
		switch (type) {
		case TITLE:
			return " 标题区";
		case HEAD:
			return " 表头区";
		case BODY:
			return " 表体区";
		case FOOTER:
			return " 表尾区";
		default:
			return "";
		}
	}

	/** The row header label, e.g. "3 表头区". */
	public String getHeaderValue() {
		return (index + 1) + areaName(type);
	}

	public String getTempHeaderValue() {
		return tempHeaderValue;
	}

	public void setTempHeaderValue(String tempHeaderValue) {
		this.tempHeaderValue = tempHeaderValue;
	}

	/** The run of neighbouring rows of the same area type that holds this row. */
	public Group getGroup() {
		int first = index, last = index;
		if (type != 0 && rowModel != null) {
			while (first > 0 && rowModel.getRow(first - 1).type == type)
				first--;
			while (last < rowModel.getRowCount() - 1 && rowModel.getRow(last + 1).type == type)
				last++;
		}
		return new Group(last - first + 1);
	}

	// set by the project, read by nothing: not kept
	public void setTitleCount(int titleCount) {
	}

	public void setHeadCount(int headCount) {
	}

	public int getBodyCount() {
		return bodyCount;
	}

	public void setBodyCount(int bodyCount) {
		this.bodyCount = bodyCount;
	}

	/** The rows of one area. */
	public static class Group {
		private final int childCount;

		Group(int childCount) {
			this.childCount = childCount;
		}

		public int getChildCount() {
			return childCount;
		}
	}
}
