/*
 * Toolbar for the balance frame that adds a group-scheme button, a scheme combo box and a
 * query-condition settings button to the base toolbar. It supplies the search action and the book
 * that BaseTool works on. getSearchValue merges the global filter map, the condition panel values,
 * the selected scheme id and the amount-unit and NUM settings into one map, which BalanceBook and
 * the close handler read. setData pushes a saved map back into these controls. The scheme combo is
 * built on first use and filled from BalanceUtil.getGroupList.
 */
package com.zenmelin.rpt.balance.view;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.ReportQueryGroupProDTO;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.AcctBalTableGroupProSet;
import com.zenmelin.rpt.app.view.AcctBalTableQueryConProSet;
import com.zenmelin.rpt.app.view.condition.DItem;
import com.zenmelin.rpt.app.view.report.BaseTool;
import com.zenmelin.rpt.app.view.report.IBook;
import com.zenmelin.rpt.app.view.report.table.TableUtil;
import com.zenmelin.rpt.balance.util.BalanceUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public final class BalanceToolPanel extends BaseTool {

	private static final long serialVersionUID = -188951529871271116L;
	
	private JComboBox groupProCombox;
	private JButton searchSetButton;
	
	public BalanceToolPanel(){
		super(false,false);
	}
	
	/**
	 * Separators keep the scheme controls and the settings button apart from the base controls.
	 */
	protected void fillStanderToolBar2(JToolBar jtoolBar) {
		jtoolBar.addSeparator();
		jtoolBar.add(this.getGroupProButton());
		jtoolBar.add(this.getGroupProCombox());
		jtoolBar.addSeparator();
		jtoolBar.add(this.getSearchSetButton());
	}
	private JButton getGroupProButton() {
		ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/teamcase.gif"));
		JButton btn = new JButton("分组方案", icon);
		btn.addActionListener(this.groupListener());
		return btn;
	}
	public JComboBox getGroupProCombox() {
		if (groupProCombox == null) {
			groupProCombox = new JComboBox();
			// SCHEMAID is the map key for the selected scheme in both getSearchValue and setData.
			groupProCombox.setName("SCHEMAID");
			groupProCombox.setPreferredSize(new Dimension(80, 23));
			groupProCombox.setMaximumSize(new Dimension(80, 23));
			// reloadGroup calls back into this getter, which by then returns the assigned field,
			// so there is no recursion.
			this.reloadGroup();
		}
		return groupProCombox;
	}
	private JButton getSearchSetButton(){
		if(searchSetButton == null) {
			ImageIcon icon = new ImageIcon(Main.class.getResource("/icons/searchSet.gif"));
			searchSetButton = new JButton("条件设置", icon);
			searchSetButton.addActionListener(this.searchSetListener());
		}
		return searchSetButton;
	}
	@Override
	protected ActionListener searchListener() {
		return new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				// Loading is deferred to the event thread so it runs after the current event
				// finishes.
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						TableUtil.loadBook(BalanceFrame.getInstance().getBalanceBook());
					}
				});
			}
		};
	}
	private ActionListener searchSetListener(){
		return new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				AcctBalTableQueryConProSet pro = new AcctBalTableQueryConProSet(Application.reportid,Integer.parseInt(Application.acctsystype),Integer.parseInt(Application.hsagency));
				// Only an OK result rebuilds the extra conditions in the condition panel.
				if (pro.showDialog(null,"查询条件设置") == AcctBalTableQueryConProSet.OK) {
					BalanceFrame.getInstance().getConditionPanel().rebuildOtherCondition();
				}
			}
		};
	}
	private ActionListener groupListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AcctBalTableGroupProSet pro = new AcctBalTableGroupProSet(Application.reportid,Integer.parseInt(Application.acctsystype),Integer.parseInt(Application.hsagency));
				// Any result above -1 reloads the schemes, so changes made in the dialog show in
				// the combo.
				if (pro.showDialog(null,"分组方案") > -1) {
					reloadGroup();
				}
			}
		};
	}
	private void reloadGroup() {
		JComboBox box = this.getGroupProCombox();
		box.removeAllItems();
		List mList = BalanceUtil.getGroupList();
		// A blank item with id 0 comes first; getSelectGroup returns null for it unless some
		// scheme has id 0.
		box.addItem(new DItem(" ", 0));
		for (int i = 0; mList != null && i < mList.size(); i++) {
			ReportQueryGroupProDTO dto = (ReportQueryGroupProDTO) mList.get(i);
			box.addItem(new DItem(dto.getProName(), dto.getProId()));
		}
	}
	public ReportQueryGroupProDTO getSelectGroup() {
		// The combo value is unboxed, so it must be a non-null Integer, and the scheme list is
		// fetched again on each call rather than cached.
		int id = (Integer) this.getValue(this.getGroupProCombox());
		List mList = BalanceUtil.getGroupList();
		for (int i = 0; mList != null && i < mList.size(); i++) {
			ReportQueryGroupProDTO dto = (ReportQueryGroupProDTO) mList.get(i);
			if (dto.getProId() == id) {
				return dto;
			}
		}
		return null;
	}
	
	public Map getSearchValue(){
		Map m=new HashMap();
		m.putAll(Util.getFilterMap());
		// Later puts override earlier ones: condition-panel values win over the filter map, and
		// the scheme and amount entries win over both.
		m.putAll(BalanceFrame.getInstance().getConditionPanel().getSearchValue());
		m.put(this.getGroupProCombox().getName(), this.getValue(this.getGroupProCombox()));
		
		m.put("AMTUNIT", this.getValue(this.getAmtComboBox()));
		// BalanceBook shows this as the unit label, for example 单位：元 when the combo key is 元.
		m.put("AMTUNITNAME", "单位：" + this.getKey(this.getAmtComboBox()));
		m.put("NUM", this.getValue(this.getNumComboBox()));
		
		return m;
	}
	
	public void setData(Map m){
		Object value=m.get("SCHEMAID");
		this.setValue(this.getGroupProCombox(), value);
		
		value=m.get("AMTUNIT");
		this.setValue(this.getAmtComboBox(), value);
		
		value=m.get("NUM");
		// A saved map without NUM selects 2; SCHEMAID and AMTUNIT are passed on even when null.
		if(value==null){
			value=2;
		}
		setValue(this.getNumComboBox(), value);
	
	}
	
	protected IBook getBook() {
		return BalanceFrame.getInstance().getBalanceBook();
	}

}
