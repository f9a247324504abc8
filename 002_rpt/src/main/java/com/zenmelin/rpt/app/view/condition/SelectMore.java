/*
 * A selection field that shows the chosen elements' text and keeps the selection as a map with
 * "ids" and "texts" entries. The "..." button opens a SelectElementTree for the element,
 * pre-selecting items from the current text, and applies the result only when the dialog exits
 * with OK. The clear button sets the value to null and then calls the afterClear hook. setValue
 * stores the map before writing the text; for the HSAGENCY element, a null value is replaced by
 * the logon agency.
 */
package com.zenmelin.rpt.app.view.condition;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.SelectElementTree;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;

import gov.calridor.fasp.AppException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * @comments 选择更多
 * <p>值都是一个Map，形如：{ids,texts}</p>
 */
public class SelectMore extends JPanel {
	private static final long serialVersionUID = 713607459542142843L;

	/**
	 * Holds whatever setValue last received, possibly null or a non-map, so readers should go
	 * through getValueByKey.
	 */
	private Object value;
	
	private int height = 20;
	private int textwidth = 170;

	private JTextField text ;
	
	private String elementCode;	
	
	private IReportManage reportManageService;
	
	/**
	 * Only this constructor records elementCode, which enables the HSAGENCY fallback in setValue;
	 * its filter is "1=1".
	 */
	public SelectMore(final String elementCode,final String elementName,final boolean isChecked) {	
		reportManageService = (IReportManage) Main.app.getBean("ReportManageService");
		setLayout(new FlowLayout(FlowLayout.LEFT));
		
		this.elementCode = elementCode;
		init(elementCode,elementName,isChecked,"1=1");
	}
	
	/**
	 * elementCode stays null here, so setValue never applies the HSAGENCY fallback to selectors
	 * built this way.
	 */
	public SelectMore(final String elementCode,final String elementName,final boolean isChecked,String postWhere) {	
		reportManageService = (IReportManage) Main.app.getBean("ReportManageService");
		setLayout(new FlowLayout(FlowLayout.LEFT));
		
		init(elementCode,elementName,isChecked,postWhere);
	}
	
	private void init(final String elementCode,final String elementName,final boolean isChecked,String postWhere){		
		final SelectMore instance = this;
		text = new JTextField();
		text.setPreferredSize(new Dimension(textwidth, height));
		text.setEnabled(true);
		text.setBackground(Color.WHITE);
		
		JButton button = new JButton("...");
		button.setBounds(button.getX(),button.getY(),2,5);
		
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				//准备初始化时选中的条目
				List selectedData = RptQueryActiveUtils.getSelectedItemCode(6
					, elementCode, text.getText(), null); 
				
				String menuId = Util.getMenuId(Application.acctsystype);
				// An empty menu id becomes "0" so that the Integer.parseInt below does not fail on
				// it.
				if(menuId.equals("")) {menuId = "0";}
				
				String ecode = elementCode;
				
				//查找对应的源要素代码
				if (Application.acctsystype != null && !Application.acctsystype.equals("")) {
					int acctsystypecode = Integer.parseInt(Application.acctsystype);
					try {
						String rEcode = reportManageService.findSourceELementByColumnCode(acctsystypecode, elementCode);
						ecode = rEcode;
					} catch (AppException ex) {
						ex.printStackTrace();
					}

				}
				SelectElementTree tree = new SelectElementTree(ecode,elementName,postWhere,isChecked,Integer.parseInt(menuId),true,selectedData,1,"","",null);
				
				tree.showDialog(MultisheetReportHelper.getOwnerFrame(instance),ecode);
				
				// Only OK applies the selection. Any other exit leaves the value
				// untouched.
				if(tree.getExitCode() == SelectElementTree.OK){
					Map m = tree.getSelectedData();
					setValue(m);
				}
			}
		});
		
		add(text);
		add(button);
		
		JButton button1 = new JButton(null,new ImageIcon(Main.class.getResource("/icons/clear.gif")));
		button1.setToolTipText("清空内容");
		button1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Clears first and then runs afterClear, so overrides see the already-cleared
				// value.
				instance.clear();
				afterClear();
			}
		});
		
		add(button1);
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value) {
		
		// A null value for HSAGENCY resets the shared Application.hsagency to the logon agency and
		// shows it as "code-name", or as "" when the element has no code.
		if(value == null && "HSAGENCY".equals(elementCode)){
			Application.hsagency = Application.hsagency_logon;
			Map m = new HashMap();
			m.put("ids", Application.hsagency);
			Map elm = Util.getElement("HSAGENCY", Application.hsagency);
			m.put("texts", elm.get("code") == null ? "" : elm.get("code")+ "-" + elm.get("name"));
			value = m;
		}
		
		String showids = getValueByKey(value, "ids");
		String text = getValueByKey(value, "texts");
			
		String oldds = getValueByKey(this.value, "ids");
			
		// The value is stored before the text changes, so document listeners on the field already
		// see it through getValue.
		this.value = value;
		this.text.setText(text);
	}
	
	/**
	 * 获取指定value中名为key的元素，防止空
	 */
	public String getValueByKey(Object value,String key){
		String s = "";
		// Returns "" for a null value, a non-map, an empty map or a missing key, and never null;
		// otherwise it returns the entry's toString.
		if (value != null && value instanceof Map && ((Map) value).size() > 0) {
			Object ids = ((Map) value).get(key);
			
			s = ids == null ? "" : (ids).toString();
		}
		return s;
	}
	
	public String getShowValue() {
		return text.getText();
	}
	
	public void clear(){
		setValue(null);
	}
	
	public JTextField getJTextField(){
		return text;
	}
	
	public void afterClear(){
		
	}
}
