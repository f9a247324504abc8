// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.grid;

import java.util.HashMap;
import java.util.Map;

/** Texts of the grid library's dialogs, looked up by key (the key itself when unknown). */
public class Messages {

	private static final Map<String, String> TEXTS = new HashMap<String, String>();

	static {
		TEXTS.put("CellEditorPanel.ok_text", "确定");
		TEXTS.put("CellEditorPanel.cancel_text", "取消");
		TEXTS.put("DataSourceManage.dsmanage", "数据源管理");
		TEXTS.put("DataSourceManage.dselementname", "数据源分类");
		TEXTS.put("DataSourceManage.showmsg.selecttypethennewds", "请先选择数据源分类，再新建数据源！");
		TEXTS.put("DataSourceManage.showconfirm.suredeletehead", "确认删除");
		TEXTS.put("SelectElementTree.selectelementvalue", "选择要素值");
		TEXTS.put("SelectElementTree.showmsg.infohead", "信息提示");
	}

	public static String getString(String key) {
		String text = TEXTS.get(key);
		return text != null ? text : key;
	}
}
