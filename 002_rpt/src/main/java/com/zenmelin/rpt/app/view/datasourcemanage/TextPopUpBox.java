/*
 * Passes both arguments to SQLTypeControl, then overwrites its class-wide static dialog title and
 * description for the text popup box.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

public class TextPopUpBox extends SQLTypeControl {

	private static final long serialVersionUID = 6908791641668074471L;

	public TextPopUpBox(String condIP, int datatype) {
		super(condIP, datatype);
		SQLTypeControl.diaTitle = "文本弹出框类型控件设置";
		SQLTypeControl.desc = "注意：输入的SQL语句中必须要有能够查出文本编号名称的字段项。例如：SELECT TEXTNAME FROM TBNAME+WHERE子句。";
	}

}
