/*
 * A wizard card for defining a data source: its type, code, name, menu, field-sync flag and
 * description. The card can run alone as a modal dialog through showDialog, or as the first card
 * of a wizard whose list it shares through getCards(). setData loads an existing DataSourceDTO and
 * clears reCreate. check() validates the fields and, when reCreate is set, rebuilds the later
 * cards to match the chosen type. getDataSourceDTO, getXmlData and getValue read the entered
 * values back, and menu choices come from a SelectElementTree over T_PUBMENU.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import and.swing.Utils;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.swing.text.FixedSizePlainDocument;
import com.zenmelin.rpt.app.view.SelectElementTree;
import com.zenmelin.rpt.app.wizzard.WizzardCard;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * getCards(), setCards and setTitle come from WizzardCard; getCards() is the list that this card
 * and the cards it creates all share.
 */
public class DataSourceEditorCard extends WizzardCard {

    private static final long serialVersionUID = 1L;

    // 对话框的退出编码值
    public static final int CANCEL = 0;
    
    /**
     * exitCode is reset to CANCEL on each showDialog call and becomes OK only through the OK
     * button.
     */
    public static final int OK = 1;
    
    // 对话框对象
    private JDialog dialog;

    // 主面板
    private JPanel jContentPane;

    // 窗口的最终状态
    private int exitCode;
    
    /**
     * True means check() must rebuild the cards after this one. It starts true for a new data
     * source, setData clears it, and any new selection in the type combo sets it again.
     */
    private boolean reCreate = true;
    
    /**
     * Stays 0 unless setData supplies an id; a positive value excludes this record from the
     * duplicate-code query and allows the code field to be locked.
     */
    private int datasourceid;

    // 按钮面板
    private JPanel buttonPanel;

    // 取消按钮
    private JButton cancelButton;

    // 确定按钮
    private JButton okButton;

    // 输入框
    private JTextField txtType;
    //类型选择框
    private JComboBox cbType;
    /**
     * 代码书写框
     */
    private JTextField txtCode;
    /**
     * 名称书写框
     */
    private JTextField txtName;
    /**
     * 选择的菜单
     */
    private JTextField txtMenu;
    
    /**
     * 描述说明
     */
    private JTextArea taSpec;
    /**
     * 保存菜单id
     */
    private int menuid;

    /**
     * 报表模板类型ID
     */
    private String rptTypeId;
    /**
     * 菜单选择树
     */
    private SelectElementTree et;
    
    private JScrollPane scrollPane;
    /**
     * 选择菜单按钮
     */
    private JButton button;
    
    private JCheckBox chkIsAcctDs;
    
    /**
     * Keys 1 to 3 are the stored data source types; getDataSourceDTO turns a label back into its
     * key with split("-")[0], so each label relies on starting with its number and a '-'.
     */
    public static Map datasourceType = new HashMap();
    
    /**
     * Looked up from Main.app while the card is being constructed, so Main.app must already be set
     * when a card is created.
     */
    private IReportManage reportManageService = (IReportManage)Main.app.getBean("ReportManageService");
    
    static {
    	datasourceType.put(1, Messages.getString("DataSourceEditorCard.dstype1"));
    	datasourceType.put(2, Messages.getString("DataSourceEditorCard.dstype2"));
    	datasourceType.put(3, "3-存储过程");
    }
    public int getMenuid() {
		return menuid;
	}
	public void setMenuid(int menuid) {
		this.menuid = menuid;
	}
	/**
	 * Builds a where clause matching active (nodetype=1) data sources with the same code. When
	 * editing, the current datasourceid is excluded so a record does not clash with itself. If the
	 * query throws, the empty list is returned and check() treats the code as unused.
	 */
	private List getDataSourceByCode(String code){
    	List list = new ArrayList();
    	// 转义单引号，防止拼接进查询条件时被注入
    	String safeCode = code == null ? null : code.replace("'", "''");
    	try {
    		if(datasourceid > 0){
    			list = reportManageService.listDataSource("datasourceid <>" + datasourceid + " and nodetype=1 and code='" + safeCode +"'");
    		} else {
    			list = reportManageService.listDataSource("nodetype=1 and code='" + safeCode +"'");
    		}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(Messages.getString("DataSourceEditorCard.print.0") + list.size());
		return list;
    }
    /**
     * 设置，DTO
     */
    public DataSourceDTO getDataSourceDTO(DataSourceDTO datasourcedto){
    	DataSourceDTO dto = null;
    	if(datasourcedto == null){
    		dto = new DataSourceDTO();
    	} else {
    		dto = datasourcedto;
    	}
    	
    	dto.setCode(this.txtCode.getText());
    	dto.setName(this.txtName.getText());
    	dto.setRemark(this.taSpec.getText());
    	// The checkbox maps to 1 when ticked and 0 otherwise, the same encoding setData reads
    	// back.
    	if(chkIsAcctDs.isSelected()) dto.setIsacctds(1); else dto.setIsacctds(0);
    	// Example: the label "3-存储过程" splits to "3", so the type is stored as 3.
    	dto.setDatasourcetype(Integer.valueOf(this.cbType.getSelectedItem().toString().split("-")[0]));
    	return dto;
    }
    /**
     * 取得织构化信息
     * @return
     */
    public String getXmlData(){
    	StringBuffer sb = new StringBuffer();
    	// nodetype carries the whole combo label, such as "3-存储过程", not just the number. Field
    	// text is appended with XML special characters escaped.
    	sb.append("<nodetype>"+ escapeXml(this.cbType.getSelectedItem().toString())+"</nodetype>");
    	sb.append("<code>" + escapeXml(this.txtCode.getText()) + "</code>");
    	sb.append("<name>" + escapeXml(this.txtName.getText()) + "</name>");
    	sb.append("<remark>" + escapeXml(this.taSpec.getText()) + "</remark>");
    	// The result is four sibling elements with no enclosing root, e.g. code "A&B" gives
    	// <code>A&amp;B</code>.
    	return sb.toString();
    }
    /**
     * '&' is replaced first; doing it later would turn the '&' of the new &lt; and &gt; into
     * &amp;. Null becomes an empty string, and quotes are left unchanged.
     */
    static String escapeXml(String s){
    	if(s == null) return "";
    	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    /**
     * 取得指定WHERE条件的菜单对应的MAP
     * @param where
     * @return
     */
    private Map getMenuMapById(String where){
    	IReportManage reportManageService = (IReportManage)Main.app.getBean("ReportManageService");
        try {
        	List menuList = reportManageService.findParamDataByFilter(-1, 0, "T_PUBMENU", where);
        	if(menuList.size()>0){
        		return (Map)menuList.get(0);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    	return new HashMap();
    }
    /**
     * 选择菜单后若菜单对应的tablecode为空，提示信息
     */
    private void checkMenuTableCode(String where){
    	// Only warns when the menu has no tablecode; the selection is still kept.
    	Map menuMap = getMenuMapById(where);
    	if((menuMap.get("tablecode") == null)||
                       (menuMap.get("tablecode").toString().equals(""))){
              JOptionPane.showMessageDialog(null, "该菜单没有对应tablecode值请设置，否则数据权限不控制");
        }
    }
    /**
     * 取得菜单名称
     * @return
     */
    private String getMenuById(String where){
    	// Formats the menu as "code-name", e.g. code "01" and name "Sales" give "01-Sales"; an
    	// empty string when no row with a code is found.
    	Map menuMap = getMenuMapById(where);
    	if(menuMap.get("code")!=null){	
    		return menuMap.get("code").toString()+"-"+menuMap.get("name").toString();
    	}
    	return "";
    }
    /**
     * 将数据源信息设置到对话框中以供用户修改
     * @param dto
     */
    public void setData(DataSourceDTO dto){
    	// The ids are stored first because the menu lookup and the code-lock query below depend on
    	// them.
    	datasourceid = dto.getDatasourceid();
    	menuid = dto.getMenuid();
		// superid becomes the report type id, which later filters the menu tree with
		// "reporttypeid=".
		setRptTypeId(String.valueOf(dto.getSuperid()));
		this.txtCode.setText(dto.getCode());
		this.txtName.setText(dto.getName());
		this.taSpec.setText(dto.getRemark());
		this.chkIsAcctDs.setSelected(dto.getIsacctds() == 1);
		// Setting the combo may fire its item listener, which sets reCreate and trims the card
		// list to this card alone.
		this.cbType.setSelectedItem(datasourceType.get(dto.getDatasourcetype()));
		this.txtMenu.setText(getMenuById("menuid="+menuid));
		// Cleared after the combo is set so the listener's reCreate=true does not survive; check()
		// then keeps the existing cards.
		reCreate =false;
		// Reset to editable first because the same card can be reused for another record; the code
		// is then locked only when report-to-data-source relations exist for this id.
		txtCode.setEditable(true);
		 try {
			if(datasourceid > 0 && reportManageService.findRptDsRlByFilter(" and datasourceid="+datasourceid).size()>0){
				txtCode.setEditable(false);
			}
		} catch (AppException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), Messages.getString("DataSourceEditorCard.showmsg.dsdefhead"), JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
    }
    /**
     * 设置模板类型
     * @param rptTypeId
     */
    public void setRptTypeId(String rptTypeId){
    	// Null or empty becomes "0", so the menu tree filter always has a value.
    	if(rptTypeId == null || rptTypeId.equals("")){
    		this.rptTypeId = "0";
    	} else {
    		this.rptTypeId = rptTypeId;
    	}
    }
    /**
     * Creates an instance
     */
    public DataSourceEditorCard() {
        // The whole UI is built here, so setData and the getters can be called as soon as the card
        // exists.
        setTitle(Messages.getString("DataSourceEditorCard.dsdef"));
        initialize();
    }

    /**
     * 取得framework frame
     * @return
     */
    protected Frame getParentFrame() {
        // Walks up the container chain until it reaches a Frame; with no parent at all it returns
        // null.
        Container comp = getParent();
        while(comp != null && !(comp instanceof Frame)) {
            if(comp.getParent() == null) break ;
            comp = comp.getParent();
        }
        return ((comp == null) ? null :(Frame) comp);
    }

    /**
     * 取得面板编辑功能
     * 
     * @return
     */
    private JPanel getInputPanel() {
        // Row 0 holds the labels and row 1 the inputs. Type, code, name and menu start at columns
        // 0, 2, 4 and 6, each two columns wide, and the checkbox and button sit in column 8. Rows
        // 2 to 4 hold the description label, the text area and a spacer, each spanning 9 columns.
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new GridBagLayout());
        //窗口的第一部分 -- 类型选择
        JLabel label = new JLabel(Messages.getString("DataSourceEditorCard.type")); 
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.ipady = 30;
        inputPanel.add(label,gbc);     
        
        // Red asterisk marking the field as required; it shares grid cell (0,0) with the label,
        // and the leading spaces shift it along.
        JLabel labelt = new JLabel("     *");
        labelt.setForeground(Color.RED);
        GridBagConstraints gbct = new GridBagConstraints();
        gbct.fill = GridBagConstraints.HORIZONTAL;
        gbct.anchor = GridBagConstraints.NORTH;
        gbct.gridx = 0;
        gbct.gridy = 0;
        gbct.ipady = 30;
        inputPanel.add(labelt,gbct);     
        
        //选择框
        cbType = new JComboBox();
        // Order matters: check() picks the follow-on cards by selected index 0, 1 or 2.
        cbType.addItem(datasourceType.get(1));
        cbType.addItem(datasourceType.get(2));
        cbType.addItem(datasourceType.get(3));
        cbType.setFont(new java.awt.Font("Dialog", 0, 11));
        cbType.setName("choice2");
        cbType.setBackground(Color.white);
        cbType.setForeground(Color.black);
        // On a new selection, every card after the first (this one) is dropped and reCreate is
        // set, so check() builds the cards for the new type.
        cbType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					reCreate= true;
					if(getCards()!=null){
						while (getCards().size() > 1) {
							getCards().remove(getCards().size()-1);
						}
					}
				} else if (e.getStateChange() == ItemEvent.DESELECTED) {		
				}			
			}
		});
        // Never added to the panel; the OK button copies the selected type label into it and
        // getValue returns it.
        txtType = new JTextField(20);
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.gridwidth = 2;
        gbc.gridx = 0;
        gbc.gridy = 1;        
        inputPanel.add(cbType,gbc);
        
        
        //代码部分
        JLabel labelCode = new JLabel(Messages.getString("DataSourceEditorCard.code")); 
        GridBagConstraints gbcCode = new GridBagConstraints();
        gbcCode.fill = GridBagConstraints.HORIZONTAL;
        gbcCode.anchor = GridBagConstraints.NORTH;
        gbcCode.gridx = 2;
        gbcCode.gridy = 0;
        gbcCode.ipady = 30;
        gbcCode.insets.set(0, 5, 0, 0);        
        inputPanel.add(labelCode,gbcCode);     
        
        JLabel labelct = new JLabel("      *");
        labelct.setForeground(Color.RED);
        GridBagConstraints gbcct = new GridBagConstraints();
        gbcct.fill = GridBagConstraints.HORIZONTAL;
        gbcct.anchor = GridBagConstraints.NORTH;
        gbcct.gridx = 2;
        gbcct.gridy = 0;
        gbcct.ipady = 30;
        inputPanel.add(labelct,gbcct);  
        
        txtCode = new JTextField(20);       
        txtCode.setDocument(new FixedSizePlainDocument(50));
        gbcCode = new GridBagConstraints();
        gbcCode.fill = GridBagConstraints.BOTH;
        gbcCode.anchor = GridBagConstraints.NORTH;
        gbcCode.gridwidth = 2;
        gbcCode.gridx = 2;        
        gbcCode.gridy = 1;  
        gbcCode.insets.set(0, 5, 0, 0);  
        inputPanel.add(txtCode,gbcCode);
        
        
        //名称部分
        
        JLabel labelName = new JLabel(Messages.getString("DataSourceEditorCard.name")); 
        GridBagConstraints gbcName = new GridBagConstraints();
        gbcName.fill = GridBagConstraints.HORIZONTAL;
        gbcName.anchor = GridBagConstraints.NORTH;
        gbcName.gridx = 4;
        gbcName.gridy = 0;
        gbcName.ipady = 30;
        gbcName.insets.set(0, 5, 0, 0);
        inputPanel.add(labelName,gbcName);     
        
        JLabel labelnt = new JLabel("      *");
        labelnt.setForeground(Color.RED);
        GridBagConstraints gbcnt = new GridBagConstraints();
        gbcnt.fill = GridBagConstraints.HORIZONTAL;
        gbcnt.anchor = GridBagConstraints.NORTH;
        gbcnt.gridx = 4;
        gbcnt.gridy = 0;
        gbcnt.ipady = 30;
        inputPanel.add(labelnt,gbcnt);  
        
        txtName = new JTextField(35);
        txtName.setDocument(new FixedSizePlainDocument(50));
       
        gbcName = new GridBagConstraints();
        gbcName.fill = GridBagConstraints.BOTH;
        gbcName.anchor = GridBagConstraints.NORTH;
        gbcName.gridwidth = 2;
        gbcName.gridx = 4;
        gbcName.gridy = 1;
        gbcName.insets.set(0, 5, 0, 0);       
        inputPanel.add(txtName,gbcName);
        
        JLabel labelMenu = new JLabel(Messages.getString("DataSourceEditorCard.menu")); 
        GridBagConstraints gbcMenu = new GridBagConstraints();
        gbcMenu.fill = GridBagConstraints.HORIZONTAL;
        gbcMenu.anchor = GridBagConstraints.NORTH;
        gbcMenu.gridx = 6;
        gbcMenu.gridy = 0;
        gbcMenu.ipady = 30;
        gbcMenu.insets.set(0, 5, 0, 0);     
        inputPanel.add(labelMenu,gbcMenu);        

        txtMenu = new JTextField(20);
        // Any key pressed in the menu field empties it and resets menuid to 0, so a menu can only
        // be set through the select button and removed by typing.
        KeyListener key = new KeyListener(){
			public void keyPressed(KeyEvent e) {
				menuid = 0;
				txtMenu.setText("");
			}

			public void keyReleased(KeyEvent e) {
				menuid = 0;
				txtMenu.setText("");
			}

			public void keyTyped(KeyEvent e) {
				menuid = 0;
				txtMenu.setText("");			
			}
        };
        txtMenu.addKeyListener(key);
        gbcMenu = new GridBagConstraints();
        gbcMenu.anchor = GridBagConstraints.NORTHWEST;
        gbcMenu.fill = GridBagConstraints.BOTH;
        gbcMenu.gridwidth = 2;
        gbcMenu.gridx = 6;
        gbcMenu.gridy = 1;
        gbcMenu.insets.set(0, 5, 0, 0);      
        inputPanel.add(txtMenu,gbcMenu);
        
        // 是否自动同步字段
        chkIsAcctDs = new JCheckBox("自动同步字段");
        GridBagConstraints chkAcctDsGbc = new GridBagConstraints();
        chkAcctDsGbc.anchor = GridBagConstraints.NORTHWEST;
        chkAcctDsGbc.fill = GridBagConstraints.BOTH;
        chkAcctDsGbc.gridwidth = 1;
        chkAcctDsGbc.gridx = 8;
        chkAcctDsGbc.gridy = 0;
        chkAcctDsGbc.insets.set(0, 5, 0, 0);      
        inputPanel.add(chkIsAcctDs,chkAcctDsGbc);
        
        button = new JButton(Messages.getString("DataSourceEditorCard.selectmenu"));
        GridBagConstraints buttonGbc = new GridBagConstraints();
        buttonGbc.anchor = GridBagConstraints.NORTHWEST;
        buttonGbc.fill = GridBagConstraints.BOTH;
        buttonGbc.gridwidth = 1;
        buttonGbc.gridx = 8;
        buttonGbc.gridy = 1;
        buttonGbc.insets.set(0, 5, 0, 0);      
        inputPanel.add(button,buttonGbc);
        button.getBounds();   
        // The tree is created once, with the rptTypeId current at the first click; later
        // setRptTypeId calls do not change its filter.
        button.addActionListener(new ActionListener(){
        	 public void actionPerformed(ActionEvent e) {
        		
	    		if (et == null) {
	    			et = new SelectElementTree("T_PUBMENU",Messages.getString("DataSourceEditorCard.menu"),"reporttypeid=" + rptTypeId,false,0,null,0,null);
	    		}
	    		//默认定位表，程集分类，选中状态，分类id,同步事件，同步事件中的字段名
	    		et.showDialog(getParentFrame(), "");
	    		if (et.getExitCode() == SelectElementTree.OK) {
	    			Map map = et.getSelectedData();
	    			System.out.println(map.get("ids"));
	                System.out.println(map.get("codes"));
	                System.out.println(map.get("texts"));
	                // Example: ids "12" sets menuid to 12. The tablecode check then runs on that
	                // menu before its text is shown.
	                menuid = Integer.parseInt(map.get("ids").toString());
	                checkMenuTableCode("menuid="+menuid);
	                txtMenu.setText(map.get("texts").toString());
	    		}
        	 }
        });
        
        // 窗口的第三部分 -- 描述说明
        JLabel remark = new JLabel(Messages.getString("DataSourceEditorCard.dsdesc")); 
        GridBagConstraints gbcRemark = new GridBagConstraints();
        gbcRemark.fill = GridBagConstraints.HORIZONTAL;
        gbcRemark.anchor = GridBagConstraints.NORTH;
        gbcRemark.gridx = 0;
        gbcRemark.gridy = 2;
        gbcRemark.ipady = 30;
        inputPanel.add(remark,gbcRemark); 
        
        taSpec = new JTextArea();
        taSpec.setDocument(new FixedSizePlainDocument(2000));
        
        // When the text reaches 300 characters on a key release, a warning is shown and the text
        // is cut to its first 290 characters, e.g. 305 characters become 290.
        taSpec.addKeyListener(new KeyAdapter(){
			@Override
			public void keyReleased(KeyEvent e) {
				String str = taSpec.getText();
				if(str.length() >= 300){
					JOptionPane.showMessageDialog(null, "输入的数据源描述过长，截取前300个字符显示！");
					str = str.substring(0,290);
					taSpec.setText(str);					
				}
			}       	
        });
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.gridwidth = 9;
        gbc.gridx = 0;
        gbc.gridy = 3;
        scrollPane = new JScrollPane(taSpec);
        // Line wrapping keeps long lines inside the 650-pixel width, so only vertical scrolling is
        // needed.
        taSpec.setLineWrap(true);
        scrollPane.setPreferredSize(new Dimension(650, 240));
        inputPanel.add(scrollPane,gbc);

        // 窗口的最底部 -- 空白Panel
        GridBagConstraints gbcNothing = new GridBagConstraints();
        gbcNothing.fill = GridBagConstraints.HORIZONTAL;
        gbcNothing.anchor = GridBagConstraints.NORTH;
        gbcNothing.gridwidth = 9;
        gbcNothing.gridx = 0;
        gbcNothing.gridy = 4;
        JPanel nothingPanel = new JPanel();
        nothingPanel.setPreferredSize(new Dimension(650, 50));
        inputPanel.add(nothingPanel,gbcNothing);
        
        inputPanel.repaint();
        return inputPanel;
    }
    /**
     * Raises the description area's height from 240 to 254 pixels for callers that need the taller
     * layout.
     */
    public void init(){
    	scrollPane.setPreferredSize(new Dimension(650, 254));
    }
    private void initialize() {
        setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // The input panel sits at NORTH inside its own scroll pane, so it keeps its preferred
        // height.
        panel.add(new JScrollPane(getInputPanel()), BorderLayout.NORTH);
        add(panel);
    }
    /**
     * 显示对话框
     * 
     * @param parent
     * @return
     */
    public int showDialog(Frame parent) {
        // The dialog and its content pane are built once and reused. Because the dialog is modal,
        // setVisible blocks until the OK or cancel button hides it.
        if (dialog == null) {
            dialog = new JDialog(parent, true);
            dialog.setContentPane(getJContentPane());
            Utils.screenCenter(dialog, parent);
        }
        // Reset on every call, so closing the window or pressing cancel returns CANCEL.
        exitCode = CANCEL;
        dialog.setVisible(true);
        return exitCode;
    }
    
    /**
     * 取得窗体的Container
     * 
     * @return
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            // The card itself becomes the dialog's centre component, with the buttons below it.
            jContentPane.add(this, BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    /**
     * 取得按钮面板
     * 
     * @return
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.add(getOKButton());
            buttonPanel.add(getCancelButton());
        }
        return buttonPanel;
    }
    /**
     * Checks run in order and stop at the first failure with a message: code present, no '-' in
     * code, name present, no '-' in name, code unused. Only when all pass are the cards rebuilt.
     */
    public boolean check(){
    	if(txtCode.getText().trim().equals("")){
    		JOptionPane.showMessageDialog(null, Messages.getString("DataSourceEditorCard.showmsg.codenull"), Messages.getString("DataSourceEditorCard.showmsg.dsdefhead"), JOptionPane.INFORMATION_MESSAGE);
    		return false;
    	}
    	if(txtCode.getText().indexOf("-")>=0){
    		JOptionPane.showMessageDialog(null, "数据源编码不能包含字符“-”！", Messages.getString("DataSourceEditorCard.showmsg.dsdefhead"), JOptionPane.INFORMATION_MESSAGE);
    		return false;
    	}
    	if(txtName.getText().trim().equals("")){
    		JOptionPane.showMessageDialog(null, Messages.getString("DataSourceEditorCard.showmsg.namenull"), Messages.getString("DataSourceEditorCard.showmsg.dsdefhead"), JOptionPane.INFORMATION_MESSAGE);
    		return false;
    	}
    	if(txtName.getText().indexOf("-")>=0){
    		JOptionPane.showMessageDialog(null, "数据源名称不能包含字符“-”！", Messages.getString("DataSourceEditorCard.showmsg.dsdefhead"), JOptionPane.INFORMATION_MESSAGE);
    		return false;
    	}
    	// The raw text is passed here, while the emptiness checks above use the trimmed text.
    	List dsList = getDataSourceByCode(txtCode.getText());
    	if(dsList != null && dsList.size() > 0){
    		JOptionPane.showMessageDialog(null, Messages.getString("DataSourceEditorCard.showsg.code") + this.txtCode.getText() + Messages.getString("DataSourceEditorCard.showmsg.codeexist"), Messages.getString("DataSourceEditorCard.showmsg.dsdefhead"), JOptionPane.INFORMATION_MESSAGE);
    		return false;
    	}
    	
    	// Keeps only the first card (this one) and appends new ones. Index 0 adds table, column
    	// and query-condition cards. Index 1 first adds an SQL editor, and index 2 a procedure
    	// card, then both add table, column and SQL/package condition cards. setCards gives each
    	// new card the shared list. reCreate stays true here, so each later successful check
    	// rebuilds again.
    	if(reCreate){
    		//清空后面卡片
    		while(getCards().size() > 1){
    			getCards().remove(getCards().size()-1);
    		}
    		//表关联方式
    		if(cbType.getSelectedIndex() == 0){
    			SelectTableCard selectTableCard = new SelectTableCard();
    			getCards().add(selectTableCard);
    			selectTableCard.setCards(getCards());
    			
    			SelectColumnCard selectColumnCard = new SelectColumnCard();
    			getCards().add(selectColumnCard);
    			selectColumnCard.setCards(getCards());
    			
    			SetQueryConCard setQueryConCard = new SetQueryConCard();
    			getCards().add(setQueryConCard);
    			setQueryConCard.setCards(getCards());
    		} else {
    			if(cbType.getSelectedIndex() == 1){
    				SqlEditorCard sqlEditorCard = new SqlEditorCard();
        			getCards().add(sqlEditorCard);
        			sqlEditorCard.setCards(getCards());
    			} else if(cbType.getSelectedIndex() == 2){
    				SetProcedureCard setProcedureCard = new SetProcedureCard();
        			getCards().add(setProcedureCard);
        			setProcedureCard.setCards(getCards());
    			}
    			SelectTableCard selectTableCard = new SelectTableCard();
    			getCards().add(selectTableCard);
    			selectTableCard.setCards(getCards());
    			
    			SelectColumnCard selectColumnCard = new SelectColumnCard();
    			getCards().add(selectColumnCard);
    			selectColumnCard.setCards(getCards());
    			
    			SetQueryConForSQLAndPkgCard setQueryConCard = new SetQueryConForSQLAndPkgCard();
    			getCards().add(setQueryConCard);
    			setQueryConCard.setCards(getCards());
    		}
    	}
    	return true;
    }
    /**
     * 取得取消按钮
     * 
     * @return
     */
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(jdbreport.grid.Messages
                    .getString("CellEditorPanel.cancel_text"));
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Hides the dialog without touching exitCode, so showDialog returns the CANCEL
                    // set before showing.
                    dialog.setVisible(false);
                }
            });
        }
        return cancelButton;
    }

    /**
     * 取得确定按钮
     * 
     * @return
     */
    private JButton getOKButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setMnemonic('\n');             
            okButton.setText(jdbreport.grid.Messages
                    .getString("CellEditorPanel.ok_text"));    

            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	// Copies the selected type label into txtType, or an empty string when nothing
                	// is selected; an empty value keeps the dialog open.
                	txtType.setText(cbType.getSelectedItem() == null ? "" : cbType.getSelectedItem().toString());
                	if(txtType.getText().trim().equals("")){
                		
                		JOptionPane.showMessageDialog(null, Messages.getString("DataSourceEditorCard.showmsg.dstypenull"), Messages.getString("DataSourceEditorCard.showmsg.infohead"), JOptionPane.INFORMATION_MESSAGE);
                		return;
                	}
                    exitCode = OK;
                    dialog.setVisible(false);                                       
                }
            });
        }
        return okButton;
    }

    /**
     * 取得状态码
     * 
     * @return 状态码
     */
    public int getExitCode() {
        return exitCode;
    }

    /**
     * 取得输入框的值
     * 
     * @return
     */
    public String getValue() {
        // Holds the type label copied when OK was pressed, and is empty before then.
        return txtType.getText();
    }

    /**
     * Shows the card as a dialog with no parent frame and ends the JVM once it returns; any
     * exception is printed and the exit still happens.
     */
    public static void main(String[] args) {
    	try {
    	DataSourceEditorCard card = new DataSourceEditorCard();
    	card.showDialog(null);
    	} catch(Exception e){
    		e.printStackTrace();
    	}
        System.exit(0);
    }
}
