/*
 * Builds the multi-select tree input for a report parameter (control type code 6). It has a
 * visible text field for the chosen names, a '.' button that opens SelectElementTree, and a clear
 * button supplied by the sheet. The chosen ids and codes go into hidden fields named NAME_Id and
 * NAME_Code, which are added to ss.conditionPane rather than to this panel. The initial value and
 * each accepted dialog selection are also written to MultisheetReportHelper.queryParas, and the
 * initial id goes to ss.relInputMap under {!NAME}.
 */
package com.zenmelin.rpt.app.view.rptview.control;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.ifmis.manage.lastinput.ILastInputValueBPO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.view.SelectElementTree;
import com.zenmelin.rpt.app.view.rptview.control.func.SelectFunction;
import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;
import com.zenmelin.rpt.app.view.rptview.multisheet.QureyConditionUtil;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptQueryActiveUtils;
import com.zenmelin.rpt.app.view.rptview.multisheet.RptSheetPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 多选树控件
 */
public class SelectMore extends JPanel{
	ILastInputValueBPO lastValue = (ILastInputValueBPO) Main.app.getBean("LastInputValueService");
	/**
	 * This one SelectFunction serves the focus listener, the initial value lookup and the button.
	 */
	SelectFunction sf = new SelectFunction();
	public SelectMore(final RptParamInterFaceViewDTO pifdto,Map controlMap,final RptSheetPane ss,final int rptId,final Map<String, String> cookies2, Map dataMap){
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The menu id is looked up once here and reused by the focus listener and by every dialog
		// opened from the button.
		final int powerMenuid = QureyConditionUtil.getMenuId(ss.re, cookies2);
		final JTextField text = new JTextField();
		text.setPreferredSize(new Dimension(190, 20));
		text.setEnabled(true);
		text.setBackground(Color.WHITE);
		final String name = pifdto.getToparametername().toUpperCase();
		text.setName(name);
		controlMap.put(name +"_"+6,text);
		
		this.add(text);
		final JTextField textId = new JTextField();
		textId.setName(name+"_Id");
		// The SelectFunction focus listener is attached only when the parameter has a data source.
		if(null!=pifdto.getDatasoure()){
			text.addFocusListener(sf.inputTextListener(6,pifdto,text,textId,powerMenuid,ss.relInputMap,cookies2));
		}
		ss.conditionPane.add(textId);
		textId.setVisible(false);
		
		final JTextField textCode = new JTextField();
		textCode.setName(name+"_Code");
		ss.conditionPane.add(textCode);
		textCode.setVisible(false);
		
		JButton button = new JButton(".");
		button.setBounds(button.getX(), button.getY(), 2, 5);
		this.add(button);
		
		String controlType = null;
		if(0==ss.status){
			 if(cookies2!=null){  //设置本次调用使用的Cookies
				 HttpInvokerRequestExecutor._cookies2 = cookies2;
			 }
			 try{
				 // Unlike the other controls, this overload also passes the data source.
				 controlType = lastValue.getControlTypeValue(rptId,name,pifdto.getDatasoure(),6);
			 }finally{
				 if(cookies2!=null){  //清空本次会话缓存Cookies
					 HttpInvokerRequestExecutor._cookies2 = null;
				 }
			 }
		}
		// An empty maxDataItems skips the limit check; otherwise the saved id is checked against
		// it below.
		String maxDataItems = sf.findMaxDataItems2(pifdto,name,cookies2,dataMap);		
		if(null!=controlType){
			String qcode = controlType;
			String qid = sf.findDefaultValueId(pifdto.getDatasoure(),controlType,cookies2);
			if(!"".equals(maxDataItems)){
				// When the check returns empty, the fields stay blank and qid becomes empty.
				// queryParas still receives the saved text, and relInputMap receives an empty id.
				if(!"".equals(RptQueryActiveUtils.checkQueryIsMaxData(qid, maxDataItems, name)))
				{
					text.setText(controlType);
					textId.setText(qid);
				}else{
					qid = "";
				}
			}else{
				text.setText(controlType);
				textId.setText(qid);
			}
			MultisheetReportHelper.queryParas.put(name, controlType);
			ss.relInputMap.put("{!"+name+"}", qid);
			sf.setQueryParaMap(name, qcode, qid, ss,6);
		}else if(pifdto.getDefaultvalue()!=null&&null!=pifdto.getDatasoure()){
			String qname = pifdto.getDefaultvaluename();
			String qid = sf.findDefaultValueId(pifdto.getDatasoure(),pifdto.getDefaultvalue(),cookies2);
			text.setText(qname);
			textId.setText(qid);
			MultisheetReportHelper.queryParas.put(name, qname);
			ss.relInputMap.put("{!"+name+"}", qid);
			sf.setQueryParaMap(name, qname, qid, ss,6);
		}
		
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					
					String name = pifdto.getToparametername();
					if(name!=null){
						
						// The configured name is cut at its first '-' when that dash is past index
						// 0, so 'DEPT-1' becomes 'DEPT'. The name is not upper-cased here except
						// for the queryParas key.
						if(name.indexOf("-") > 0){
							name = name.substring(0, name.indexOf("-"));
						}
						
						List<String> path = RptQueryActiveUtils.getSelectedItemCode(6,name, text.getText(),cookies2);
						// This limit comes from findMaxDataItems without dataMap, unlike the one
						// used for the initial value.
						String maxDataItems = sf.findMaxDataItems(pifdto,name,cookies2);
						SelectElementTree swin = new SelectElementTree(name, pifdto.getControlname(),"1=1",true,powerMenuid,true,path,rptId,maxDataItems,"",cookies2);
						swin.showDialog(MultisheetReportHelper.getOwnerFrame(ss.conditionPane),name);
						// Only OK applies the selection; any other code leaves the fields
						// unchanged.
						if(swin.getExitCode()==SelectElementTree.OK){
							// The selection is read under the keys texts, ids and codes. Setting
							// textId fires the document listener added below.
							Map selectedData = swin.getSelectedData();
							text.setText(selectedData.get("texts").toString());
							MultisheetReportHelper.queryParas.put(name.toUpperCase(),selectedData.get("texts").toString());
							textId.setText(selectedData.get("ids").toString());
							textCode.setText(selectedData.get("codes").toString());
						}
					}else{
						// This message is shown when the parameter has no configured name.
						JOptionPane.showMessageDialog(null,"未指定来源数据元或数据元值集为空(请检查DICCOLUMN表中来源数据项的配置)！","提示信息",JOptionPane.INFORMATION_MESSAGE);
					}
				}
			});
			
		JButton clear = ss.clearButton(ss.x,ss.y,text,textId,pifdto.getDatasoure(),pifdto);
    	// This listener is attached after the initial setText calls, so only later changes to the
    	// hidden id, such as those from the dialog, reach it.
    	textId.getDocument().addDocumentListener(ss.textListener(pifdto,text,textId));
		this.add(clear);
	}
	

	
}
