/*
 * Parses and rebuilds the KEY_name_type_len_align strings used to save and restore book column
 * settings.
 */
package com.zenmelin.rpt.app.view.report.table;

/**
 * 账簿表格的列模型：键_名称_类型_宽度_对齐方式，如 "AMT_余　　额_Number_110_3"
 * <br>对齐方式 1:左对齐 2:居中 3:右对齐
 */
public class ColumnModel {

	/** 各部分的分隔符 */
	public static final String SEPARATOR = "_";

	private String key;

	private String name;

	private String type;

	private int length;

	private int align;

	/**
	 * 按 KEY_name_type_len_align 解析。键取第一个"_"之前，类型、宽度、对齐取最后三段，
	 * 其余为名称（名称中可以含"_"）
	 */
	public ColumnModel(String model) {
		int first = model.indexOf(SEPARATOR);
		int third = model.lastIndexOf(SEPARATOR);
		int second = model.lastIndexOf(SEPARATOR, third - 1);
		int type = model.lastIndexOf(SEPARATOR, second - 1);
		init(new String[] { model.substring(0, first), model.substring(first + 1, type),
				model.substring(type + 1, second), model.substring(second + 1, third),
				model.substring(third + 1) });
	}

	/**
	 * 按 {键, 名称, 类型, 宽度, 对齐方式} 构造
	 */
	public ColumnModel(String[] model) {
		init(model);
	}

	private void init(String[] model) {
		this.key = model[0];
		this.name = model[1];
		this.type = model[2];
		// Width and alignment are trimmed before parsing, and a non-integer throws
		// NumberFormatException.
		this.length = Integer.parseInt(model[3].trim());
		this.align = Integer.parseInt(model[4].trim());
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getAlign() {
		return align;
	}

	/** 还原为 KEY_name_type_len_align 形式 */
	public String toString() {
		// Round-trips with the string constructor; a name containing "_" still parses back,
		// because type, width and alignment are read from the end.
		return key + SEPARATOR + name + SEPARATOR + type + SEPARATOR + length + SEPARATOR + align;
	}
}
