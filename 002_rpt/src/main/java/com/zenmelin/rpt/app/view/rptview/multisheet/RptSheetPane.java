/*
 * Builds one report sheet: a panel of query conditions above the report editor, with a search tree
 * left of the editor when a condition is flagged as a tree. Construction fetches the report's
 * condition settings from a remote service, lays the conditions out in a grid and puts everything
 * in a vertical split pane. The listener and button factories are handed to the condition
 * controls; they write typed values into queryParaMap and relInputMap under keys built from the
 * parameter name and the control type. Around each remote call the static cookie map on
 * HttpInvokerRequestExecutor is set first and reset to null afterwards whenever cookies were
 * given.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.swing.text.LtJLable;
import com.zenmelin.rpt.app.view.AppViewUtils;
import com.zenmelin.rpt.app.view.rptview.QueryConditionSortByNumber;
import com.zenmelin.rpt.app.view.rptview.active.ClearAllRptQuery;
import com.zenmelin.rpt.app.view.rptview.control.RptControlHelp;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jdbreport.design.view.TemplateEditor;
import jdbreport.model.JReportModel;
import jdbreport.util.RptAppUtil;
import jdbreport.util.RptUtil;
import jdbreport.view.ReportEditorPane;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class RptSheetPane extends JPanel {
	private static final long serialVersionUID = 1L;
	public static final int SELECT_WIDTH = 190;
	
	public CalendarControl dateControl = null;
	public DatePickerWin datePickerWin = null;
	private Map<String,String> cookies2;
	
	public Map<String, DatePickerWin> datePickerMap = new HashMap<String, DatePickerWin>();
	public Map<String, DateChoiceControl> dateControls = new HashMap<String, DateChoiceControl>();
	public Map<String, AccountPeriodControl> apcControl = new HashMap<String, AccountPeriodControl>();
	
	public String date;
	public TemplateEditor re;
	// Set in initialize from the first report model's currently selected report; it stays 0 until
	// then and is the ID used for every remote lookup.
	private int rptId = 0;
	private Map queryMap = new HashMap();
	public Map<String,String> relInputMap = new HashMap<String,String>();
	// The sheets of one multi-sheet viewer share one map, which the viewer hands to each of its
	// panes, so keys of the same name overwrite each other there; other viewers keep their own.
	public Map<String, String[]> queryParaMap = new HashMap<String, String[]>();

	public JPanel conditionPane;

	JPanel searchPanel;
	// Filled by checkRptViewisExistTree from the tree condition's isdefault value when that is not
	// "0", then passed to the SearchTreePanel.
	private String maxItems = "";
	private JSplitPane splitPane;
	// -1 means no divider position has been recorded yet; the first recorded one is kept for the
	// life of the pane.
	private int splitHight = -1;
	
	// 0 when the fill-last-search-condition map has no entry for this year and template, or holds
	// true; 1 when it holds false.
	public int status = 0 ;
	
	// Both services are looked up from Main.app once for each new pane.
	IRptManagerBPO rptManager = (IRptManagerBPO) Main.app
			.getBean("/RPT/RPTManagerService");
	IReportManage dtsmanger = (IReportManage) Main.app
			.getBean("ReportManageService");
	ClearAllRptQuery carq;
	private List<RptParamInterFaceViewDTO> rptParamInterFaceDTOs = null;
	public Map getQueryMap() {
		return queryMap;
	}
 
	public void setQueryMap(Map queryMap) {
		this.queryMap = queryMap;
	}

	public JPanel getConditionPane() {
		return conditionPane;
	}

	public List<RptParamInterFaceViewDTO> getRptParamInterFaceDTOs() {
		return rptParamInterFaceDTOs;
	}
    private SearchTreePanel treePanel;
	public SearchTreePanel getSearchTreePanel() {
		return treePanel;
	}

	/**
	 * Create the panel.
	 * 
	 * @throws AppException
	 */
	public RptSheetPane(TemplateEditor re, String mode,Map<String,String> cookies2)
			throws AppException {
		// In "simple" mode the map key is the year followed by the template ID, e.g. year "Y" and
		// ID 12 give "Y12"; in any other mode the year stays empty and the key is just "12".
		int temperReportID = re.getReportBook().getTemperReportID();
		String year = "";
		if(mode.equals("simple")){
			if(cookies2 != null){
				year = cookies2.get("ltrptyear");
			}else{
				year =  RptAppUtil.year;
			}
		}
			
		// A missing entry is treated the same as true.
		if(RptUtil.getFillLastSearchConditionMap().get(year+temperReportID) == null 
			   ? true : ((Boolean) RptUtil.getFillLastSearchConditionMap().get(year+temperReportID)).booleanValue()){
			status = 0;
		}else{
			status = 1;
		}
		this.re = re;

		this.cookies2 = cookies2;
		// Created before initialize so that updateSearchPanel can later reload the condition list
		// with the same cookies.
		this.carq = new ClearAllRptQuery(this.cookies2);
		initialize(mode);
	}

	private void initialize(String mode) throws AppException {
		// Only the first report model of the book supplies the report ID.
		JReportModel reportModel = this.re.getReportBook().getReportModel(0);
		this.rptId = reportModel.getCurrentSelectReportID();
		if(this.cookies2 != null){			
			HttpInvokerRequestExecutor._cookies2 = this.cookies2;
		}
		try {
			this.rptParamInterFaceDTOs = this.dtsmanger
					.listReportQueryConSet(String.valueOf(reportModel
							.getCurrentSelectReportID()));
		}finally{
			if(this.cookies2 != null){				
				HttpInvokerRequestExecutor._cookies2 = null;
			}
		}
		setLayout(new BorderLayout());
		searchPanel = new JPanel();
		searchPanel.setLayout(new BorderLayout());
		// A null result means no condition is a tree, so the sheet is laid out without a tree
		// panel.
		String treeNames []=this.checkRptViewisExistTree(rptParamInterFaceDTOs);
		if(null!=treeNames){
			int menuId=QureyConditionUtil.getMenuId(re,cookies2);
			treePanel=new SearchTreePanel(treeNames[0],rptId,menuId,treeNames[1],maxItems,mode,cookies2);			
			 treePanel.setRe(re);
			 LtReportDTO rpt = null;
			 if(cookies2 != null){					
				 HttpInvokerRequestExecutor._cookies2 = cookies2;
			 }
			 try{
				 rpt = this.rptManager.getRpt(rptId);
			 }finally{
				 if(cookies2 != null){					 
					 HttpInvokerRequestExecutor._cookies2 = null;
				 }
			 }
		    if(null!=rpt){
			  treePanel.setReportDTO(rpt);	
		    }
		}
		// createConditionPanel also stores the new panel in conditionPane, which updateSearchPanel
		// later removes by reference.
		searchPanel.add(this.createConditionPanel(this.rptParamInterFaceDTOs), BorderLayout.WEST);	
		if(null==treePanel){
			JPanel sheetPanel = new JPanel();
			sheetPanel.setLayout(new BorderLayout());
			sheetPanel.add(this.setReportEditorPane(), BorderLayout.CENTER);
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,searchPanel, sheetPanel);
		}else{
			// Tree on the left, editor on the right, divider starting 268 pixels from the left.
			JSplitPane spInner  = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel,setReportEditorPane());
			this.treePanel.setSimpleSheetPanel(this);
			spInner.setDividerSize(10);
			spInner.setOneTouchExpandable(true);
			spInner.setDividerLocation(268);
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,searchPanel, spInner);
		}
		splitPane.setDividerSize(10);
		splitPane.setOneTouchExpandable(true); 
		// The first time the divider moves to a nonzero location, its old location is recorded;
		// from then on any nonzero move is pushed back to that location. Only collapsing to 0
		// stays where the user put it.
		splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,
			new PropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent evt){
					if(0 != splitPane.getDividerLocation()){
						if(-1 == splitHight){
							splitHight = Integer.parseInt(evt.getOldValue().toString());
						}
						splitPane.setDividerLocation(splitHight);
					}
				}
		 }); 
		add(splitPane, BorderLayout.CENTER);
	}
	
	// Returns the parameter name and its display name of the first condition whose control type is
	// 3 or 6 and whose istree is 1. It returns null if no condition qualifies.
	private String[] checkRptViewisExistTree(List<RptParamInterFaceViewDTO> rptParaInterFaceList) {
		String treeNames[] = new String[2];
		RptParamInterFaceViewDTO rpt = null;
		for (int i = 0; i <rptParaInterFaceList.size(); i++) {
			  rpt = rptParaInterFaceList.get(i);
			  if(3==rpt.getControltype()||6==rpt.getControltype()){
				  if(null!=rpt.getIstree()&&1==rpt.getIstree()){
					  if(null!=rpt.getIsdefault()&&!"0".equals(rpt.getIsdefault())){
					      // Side effect: the tree's item limit is taken from isdefault unless it
					      // is null or "0".
					      maxItems = rpt.getIsdefault();
					  }
					  treeNames[0]=rpt.getToparametername();
					  treeNames[1]=rpt.getToparameternamename();
					  return treeNames;
				  }
			  }
		}
		return null;
	}

	public void updateSearchPanel(){	 
		// carq's result is fetched first, so a failed fetch leaves the search panel as it was.
		this.rptParamInterFaceDTOs = this.carq.delQueryDefautValue(this.rptId + "");		
		if(null!=treePanel){
			this.treePanel.cleanValue = true;				
		}
		// The search panel is detached and reattached after the rebuild so the split pane lays out
		// the new condition panel.
		splitPane.setLeftComponent(null);
		searchPanel.remove(conditionPane);
		conditionPane = this.createConditionPanel(this.rptParamInterFaceDTOs);
		searchPanel.add(conditionPane, BorderLayout.WEST);	
		searchPanel.updateUI();
		searchPanel.repaint();
		splitPane.setLeftComponent(searchPanel);		
	}

	// Hides the editor's tool bar, cell bar and grid popup menu, so the sheet is view-only in
	// appearance. Firing table-data-changed redraws the grid before the pane is embedded.
	private ReportEditorPane setReportEditorPane() {
		Point point = new Point(10, 10);
		re.setLocation(point);
		ReportEditorPane reportPane = re.getReportPane();
		reportPane.updateUI();
		re.getReportBook().getReportModel(0).fireTableDataChanged();
		re.getReportPane().updateUI();
		reportPane.getCoolBar().setVisible(false);
		reportPane.cellBar.setVisible(false);
		reportPane.getFocusedGrid().setComponentPopupMenu(null);
		return reportPane;
	}

	// Grid cursor shared across calls of createConditionPanel; y is never reset, so each rebuild
	// starts one row below the last row used before.
	public int x = 0;

	public int y = 0;

	private JPanel createConditionPanel(
			List<RptParamInterFaceViewDTO> rptParaInterFaceList) {
		// The static query parameter map is emptied each time the panel is rebuilt.
		MultisheetReportHelper.queryParas.clear();
		GridBagLayout gd = new GridBagLayout();
		conditionPane = new JPanel(gd);
		// Hidden conditions are removed from the list itself and the rest are sorted in place, so
		// the caller's list (and rptParamInterFaceDTOs) is changed too.
		MultisheetReportHelper.removeHideQueryCondition(rptParaInterFaceList);
		Collections.sort(rptParaInterFaceList, new QueryConditionSortByNumber());
		int i = 1;
		int lastLineCountColumn = 1;
		// Stays an empty map when the interface lookup fails, and the controls are then built from
		// it.
		Map jpdinput = new HashMap();
		try {
			if(cookies2 !=null)
				HttpInvokerRequestExecutor._cookies2 = cookies2;
			try {
				jpdinput = this.dtsmanger.compositeFindInterface(this.rptId);
			} finally {
				if(cookies2 !=null)
					HttpInvokerRequestExecutor._cookies2 = null;
			}
		} catch (AppException e) {
			// Reset here even when no cookies were set, so a failed call leaves no cookies behind.
			HttpInvokerRequestExecutor._cookies2 = null;
			e.printStackTrace();
		}
		for (Iterator iterator = rptParaInterFaceList.iterator(); iterator
				.hasNext(); i++) {
			RptParamInterFaceViewDTO pifdto = (RptParamInterFaceViewDTO) iterator
					.next();
			// The label text comes from the element-code lookup; an empty result falls back to the
			// control name.
			String pmcode = AppViewUtils.dynamicFindElementCode2(
					pifdto.getToparametername(), this.rptId,0,cookies2,jpdinput);
			if ("".equals(pmcode)) {
				pmcode = pifdto.getControlname();
			}
			String pmnameShow = pmcode;
			// The label shows at most four characters, e.g. a six-character name becomes its first
			// four, while the full text is passed on as the other label argument.
			if (pmcode.length() > 4) {
				pmcode = pmcode.substring(0, 4);
			}
			LtJLable labelControl = null;
			if (pifdto.getIsmustinput().intValue() == 1){				
				labelControl = new LtJLable(pmnameShow, pmcode, "*");
			}else{
				labelControl = new LtJLable(pmnameShow, pmcode, null);
			}
			// three conditions per row
			if (i % 3 == 1) {
				this.x =1;
				this.y++;
			} else {
				this.x += lastLineCountColumn;
			}
			int type = pifdto.getControltype().intValue();
			
			GridBagConstraints s = new GridBagConstraints();
			Component component = null;
			int gridwidth = 1;
			// Type 8 gets no label; its control starts at the current x and spans two columns, so
			// the next condition's x moves on by 2.
			if(8 != type){
				s.fill = GridBagConstraints.HORIZONTAL;
				s.gridx = this.x++;
				s.gridy = this.y;
				s.gridwidth = gridwidth;
				conditionPane.add(labelControl, s);
			}else{
				gridwidth = 2;
			}
			s = new GridBagConstraints();
			s.fill = GridBagConstraints.HORIZONTAL;
			s.gridx = this.x;
			s.gridy = this.y;
			s.gridwidth = gridwidth;
			component = RptControlHelp.getControl2(type,pifdto, this.queryMap,this,
					this.rptId,cookies2,jpdinput);
			conditionPane.add(component, s);
			lastLineCountColumn = gridwidth;
		}
		return conditionPane;
	}

	// On focus loss the key NAME_1 gets a fresh two-element array, both entries being the field
	// text passed through RptQueryActiveUtils.QtoB. Any earlier entry is replaced.
	public FocusListener textFocusListener(final RptParamInterFaceViewDTO pifdto, final JTextField text) {
		return new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}
			@Override
			public void focusLost(FocusEvent e) {
				String[] parameter = new String[2];
				String keyUp = pifdto.getToparametername().toUpperCase() + "_1";
				if (queryParaMap.containsKey(keyUp))
					queryParaMap.remove(keyUp);
				parameter[0] = RptQueryActiveUtils.QtoB(text.getText());
				parameter[1] = RptQueryActiveUtils.QtoB(text.getText());
				queryParaMap.put(keyUp, parameter);
			}
		};
	}
	
	// 为查询控件分别添加document监听器
	public DocumentListener textListener(final RptParamInterFaceViewDTO pifdto,final JTextField text,final JTextField textId) {
		return new DocumentListener() {
			// This one array is reused for every event and is the same object held in
			// queryParaMap. Writing it in removeUpdate changes the stored value at once.
			String[] parameter = new String[2];
			// These keys are computed once when the listener is created, from the parameter name
			// and control type, e.g. name "abc" with type 3 gives "ABC_3" and "{!ABC}".
			String pmcode = pifdto.getToparametername().toUpperCase();
			String relkey = "{!" + pmcode + "}";
			String key = pmcode + "_" + pifdto.getControltype();
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				if (queryParaMap.containsKey(key))
					queryParaMap.remove(key);
				if (RptSheetPane.this.relInputMap.containsKey(relkey))
					RptSheetPane.this.relInputMap.remove(relkey);
				// Entry 0 holds the visible text and entry 1 the ID field's text; only the ID is
				// copied into relInputMap.
				parameter[0] = text.getText();
				parameter[1] = textId.getText();
				queryParaMap.put(key, parameter);
				RptSheetPane.this.relInputMap.put(relkey, parameter[1]);
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				// A deletion that empties the document blanks both entries, whatever the ID field
				// holds.
				boolean empty = e.getDocument().getLength() == 0;
				parameter[0] = empty ? "" : text.getText();
				parameter[1] = empty ? "" : textId.getText();
				// A deletion only rewrites values for a key already present. A removal before
				// any insert adds nothing.
				if (queryParaMap.containsKey(key)) {
					queryParaMap.remove(key);
					queryParaMap.put(key, parameter);
				}
				if (RptSheetPane.this.relInputMap.containsKey(relkey)) {
					RptSheetPane.this.relInputMap.remove(relkey);
					RptSheetPane.this.relInputMap.put(relkey, parameter[1]);
				}
			}
		};
	}

	public JButton clearButton(final int next_column, final int gridwidth,
			final JTextField text, final JTextField textId, final String key,
			final RptParamInterFaceViewDTO pifdto) {
		// The button icon is loaded from the classpath next to Main.
		JButton setButton = new JButton(null, new ImageIcon(Main.class
				.getResource("/icons/clear.gif")));
		setButton.setPreferredSize(new Dimension(25, 20));
		setButton.setToolTipText("清空内容");
		setButton.setBounds(setButton.getX(), setButton.getY(), 2, 5);
		setButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This key argument only clears the static query map; the key declared below is a
				// separate local.
				if (key != null) {
					MultisheetReportHelper.queryParas.remove(key);
				}
				String[] parameter = new String[2];
				String pmcode = pifdto.getToparametername().toUpperCase();
				String relkey = "{!" + pmcode + "}";
				String key = pmcode + "_" + pifdto.getControltype();
				parameter[0] = "";
				parameter[1] = "";
				// For an HSAGENCY parameter the ID field is reset to the logged-on agency rather
				// than emptied.
				if(key.contains("HSAGENCY")){
					setHsagency(parameter,key);	
					// Setting the fields also fires any document listeners on them; the fresh
					// array below then replaces whatever they stored, but only for keys already
					// present.
					text.setText("");
					textId.setText(Application.hsagency);
				}else{		
					text.setText("");
					textId.setText("");
				}
				if (queryParaMap.containsKey(key)) {
					queryParaMap.remove(key);
					queryParaMap.put(key, parameter);
				}
				if (RptSheetPane.this.relInputMap.containsKey(relkey)) {
					RptSheetPane.this.relInputMap.remove(relkey);
					RptSheetPane.this.relInputMap.put(relkey, parameter[1]);
				}
			}

		});
		return setButton;
	}

	// Writes the logged-on agency into entry 1 and into the global Application.hsagency, so the
	// clear button reads it back right after.
	private void setHsagency(String parameter[], String key) {
		if (key.contains("HSAGENCY")) {
			parameter[1] = Application.hsagency_logon;
			Application.hsagency = parameter[1];
		}
	}
	// For date-style fields: the key is NAME_4, and both entries hold the same text. This array is
	// reused across events and is the object stored in the map.
	public DocumentListener dataTextListener(final RptParamInterFaceViewDTO pifdto,final JTextField text) {
		return new DocumentListener() {
			String[] parameter = new String[2];
			String key = pifdto.getToparametername().toUpperCase() + "_4";
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				if (queryParaMap.containsKey(key))
					queryParaMap.remove(key);
				parameter[0] = text.getText();
				parameter[1] = text.getText();
				queryParaMap.put(key, parameter);
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				// Unlike insertUpdate, a deletion never adds a missing key; it only rewrites an
				// existing one.
				parameter[0] = text.getText();
				parameter[1] = text.getText();
				if (queryParaMap.containsKey(key)) {
					queryParaMap.remove(key);
					queryParaMap.put(key, parameter);
				}
			}
		};
	}
}
