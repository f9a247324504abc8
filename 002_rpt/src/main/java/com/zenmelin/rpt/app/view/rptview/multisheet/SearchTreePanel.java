/*
 * Builds a bordered Swing panel that loads one parameter's elements from the report backend into a
 * tree, lets the user search it by code or name, and hands the ids of the selected branch's leaves
 * to the report query. The constructor resolves the parameter code and a hidden-default filter,
 * then initialize builds the search bar and the tree once; the tree's data comes from getElements,
 * which joins several filter clauses into one condition string. Every remote call is wrapped the
 * same way: the session cookies are put into the static HttpInvokerRequestExecutor._cookies2
 * before the call and cleared in a finally block. Double-clicking a non-root node reruns the
 * report through simpleSheetPanel's parent, and getSelectString reads reportDTO, so both setters
 * must be called before the user works with the tree.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.swing.tree.DataTreeCreator;
import com.zenmelin.rpt.app.swing.tree.DataTreeNode;
import com.zenmelin.rpt.app.util.TreeUtil;
import com.zenmelin.rpt.app.view.AppViewUtils;
import com.zenmelin.rpt.app.view.rptview.simplerpt.SimpleReportViewerPane;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.column.dto.ColumnDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jdbreport.design.view.TemplateEditor;

public class SearchTreePanel extends JPanel{
    private static final long serialVersionUID = 8530797793380737554L;
    private JTextField searchTxt;
    private JButton searchBtn;
    private JPanel searchPanel;
    private JPanel treePanel;
    private JPanel elementPanel;
    private JTree elementTree;
    private JRadioButton rb_code;
    private JRadioButton rb_name;
    
    /**
     * Groups the code and name radio buttons so exactly one search mode is active at a time.
     */
    private ButtonGroup bg = new ButtonGroup();
    private DataTreeCreator dtc;
    private String rootName;
    /**
     * Extra user filter that getElements merges into the tree condition and then resets to empty;
     * it starts empty.
     */
    private String serchStr = "";
    //参数ID
    private String dyCode = "";
    //报表ID
    private int rptid;
    //机构树形控件的权限
    private int pow;
    
    /**
     * Filter clause derived from the hidden parameter in the constructor and ANDed onto the tree
     * query; empty means no such clause.
     */
    private String isdefault = "";
    
    private String type = "simple";
    
    public String TREEVALUE = "";
    
    /**
     * Matches from the last search that are still waiting to be shown, consumed from the front by
     * setSelectedNode; null before any search and once every match has been shown.
     */
    private List<Object> searchList;
    /**
     * Key and mode of the last successful search; when the next search repeats both, the panel
     * jumps to the next stored match instead of searching again.
     */
    private String keyword="";
    private String keyType="";
    //连接后台业务逻辑对象 
    IReportManage dtsmanger = (IReportManage)Main.app.getBean("ReportManageService");
    IRptManagerBPO rptManager = (IRptManagerBPO)Main.app.getBean("/RPT/RPTManagerService");
    private JPanel simpleSheetPanel;
    private TemplateEditor re;
    
    private LtReportDTO reportDTO;
    
    /**
     * Session cookies; when non-null they are copied into the static executor field only for the
     * duration of each remote call, so later calls from elsewhere do not carry them.
     */
    private Map<String,String> cookies2;
    
    /**
     * When true, getSelectString reports an empty selection; a double-click on a node sets it back
     * to false.
     */
    public boolean cleanValue = false;
    
    /**
     * The order matters: dyCode is resolved first because both hidden-value helpers take
     * this.dyCode, and initialize runs last because getElements reads dyCode, pow and isdefault;
     * dyCode must be non-null since equals is called on it.
     */
    public SearchTreePanel(String dyCode,int rptid,int pow,String rootName,String hiddenParam,
            String type,Map<String,String> cookies2){
        super();
        this.pow = pow;
        this.rptid = rptid;
        this.type = type;
        this.cookies2 = cookies2;
        // "ACCOUNT_acct" maps straight to "ACCOUNT" without a lookup; any other code goes through
        // dynamicFindElementCode and falls back to the given code when the lookup returns an empty
        // string.
        if(dyCode.equals("ACCOUNT_acct")){
            this.dyCode = "ACCOUNT";
        }else{
            //根据动态参数的分级型表要取手动输入类型的值
           this.dyCode = AppViewUtils.dynamicFindElementCode(dyCode, rptid, 1, this.cookies2);     
           if("".equals(this.dyCode)){
               this.dyCode = dyCode;
           }     
        }
        this.rootName = rootName;
        //处理隐藏字段,得到隐藏值
        if (!"".equals(hiddenParam))
        {
            this.isdefault = RptQueryActiveUtils.gethiddenDefaultValue(this.dyCode, hiddenParam, this.cookies2);
            this.isdefault = RptQueryActiveUtils.inputStrToFilterStr(this.isdefault, this.dyCode);
        }
        initialize();
    }

    /**  
     * This method initializes this  
     */  
    private void initialize() {
        // Puts the search bar at NORTH and the scrollable tree at CENTER; the null checks ensure
        // each sub-panel is created only once.
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        if( null == searchPanel){
            searchPanel = new JPanel();
            // getSearchPanel only fills searchPanel, so the panel has to exist before it is
            // called; the same holds for elementPanel and getElementPanel below.
            getSearchPanel();
        }
        this.add(searchPanel,BorderLayout.NORTH);
        
        if( null == elementPanel){
            elementPanel = new JPanel();
            getElementPanel();
        }
        this.add(new JScrollPane(elementPanel),BorderLayout.CENTER);
    }


    private void getElementPanel() {
        creatTree();
        elementPanel.setLayout(new BorderLayout());
        elementPanel.add(elementTree, BorderLayout.CENTER);
    }
    
    private void creatTree() {
        dtc = new DataTreeCreator(false);
        // "1=1" is an always-true base condition, so further clauses can be ANDed onto it.
        List elements = getElements(dyCode,"1=1",pow,isdefault);       
        this.elementTree = dtc.createJTree(rootName,elements);
        // Single clicks only select a node; a double-click on a non-root node clears cleanValue
        // and reruns the report, which requires simpleSheetPanel to be a RptSheetPane whose parent
        // is a SimpleReportViewerPane.
        elementTree.addMouseListener(new MouseListener(){
            public void mouseClicked(MouseEvent e) {
                if(!checkIsRoot() && 2 == e.getClickCount()){
                    cleanValue = false;
                    ((SimpleReportViewerPane)((RptSheetPane)simpleSheetPanel).getParent()).rptSearch();
                }
            }
            public void mousePressed(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
        });
    }

    /**
     * Returns the comma-separated ids of the leaves under the selected node (the node itself if it
     * is a leaf), or "" when cleanValue is set or nothing or the root is selected. As a side
     * effect, it loads the report's parameter interface list into reportDTO while that list is
     * null, so reportDTO must be set before the first call.
     */
    public String getSelectString(){
        if(cleanValue){
            return "";
        }
        Map treeValue = getSelectedValue();
        String ids = null;
        if(null != treeValue){
            // getSelectedValue always returns a map that contains "ids", so this branch always
            // runs.
            ids = treeValue.get("ids").toString();
            if(null == reportDTO.getParaminterfacelist()){//如果设计包含动态参数已经保存了参数接口列表，则不需要加载，直接使用
                List list;
                try {
                    list = null;
                    if(cookies2 != null){//设置Cookie，保证会话一致
                        HttpInvokerRequestExecutor._cookies2 =  cookies2;
                    }
                    try {
                        list = rptManager.findReportParamInterFaceByReportId(String.valueOf(rptid));
                    } finally {
                        if(cookies2 != null){
                            HttpInvokerRequestExecutor._cookies2=null;  
                        }
                    }
                    // Caches the list on the DTO; if the call fails or returns null, the next call
                    // tries again.
                    reportDTO.setParaminterfacelist(list);
                } catch (AppException e) {
                    e.printStackTrace();
                } 
            }
        }
        return ids;
    }
    

    
    /**
     * No selection counts as the root, so a double-click with nothing selected does nothing.
     */
    private boolean checkIsRoot(){
        DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode )elementTree.getLastSelectedPathComponent();
        if(null != selectNode){
            return selectNode.isRoot();
        }else{
            return true;
        }
    }
    
    private boolean checkIsLeaf(){
        DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode )elementTree.getLastSelectedPathComponent();
        if(null != selectNode){
            return selectNode.isLeaf();
        }else{
            return true;
        }
    }

    /**
     * This method initializes the search panel
     */
    private void getSearchPanel() {
        // Code mode is selected by default; pressing Enter in the text field and clicking the
        // button both lead to textOrBtnSearchListener.
        if( null == rb_code){
            rb_code = new JRadioButton("编码");
        }
        if( null == rb_name){
            rb_name = new JRadioButton("名称");
        }
        rb_code.setSelected(true);
        bg.add(rb_code);
        bg.add(rb_name);
        if( null == searchTxt){
            searchTxt = new JTextField();
            searchTxt.setPreferredSize(new Dimension(80,20));
            searchTxt.setMaximumSize(new Dimension(80,20));
        }
        searchTxt.addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                    textOrBtnSearchListener();
                }
            }

            public void keyReleased(KeyEvent e) {}
            public void keyTyped(KeyEvent e) {}
        });
        
        if( null == searchBtn){
            searchBtn = new JButton("查询");
            searchBtn.addActionListener(addSearchBtnListener());
        }
        searchPanel.add(rb_code);
        searchPanel.add(rb_name);
        searchPanel.add(searchTxt);
        searchPanel.add(searchBtn);
    }
    private ActionListener addSearchBtnListener() {
        return new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                textOrBtnSearchListener();
            }
        };
    }
    
    /**
     * Repeated searches cycle through the matches: with three code matches for "01", the first
     * press creates the list, selects match 1 and keeps 2; the second press (same key and mode)
     * selects match 2; the third selects match 3 and empties the list to null; the fourth finds
     * searchList null and searches afresh, starting again at match 1.
     */
    protected void textOrBtnSearchListener() {
        String keyStr =  searchTxt.getText().trim();
        String searchName = "";
        if (rb_code.isSelected()) {
            searchName = "code";
        } else {
            searchName = "name";
        }
        if (!"".equals(keyStr)) {
            // The key is converted by QtoB before matching, and that converted form is what gets
            // stored in keyword for the repeat check.
            keyStr = RptQueryActiveUtils.QtoB(keyStr);
            DataTreeNode root = (DataTreeNode) elementTree.getModel().getRoot();
            if(null == searchList){
                searchList = new ArrayList();
                findSelectedNode(keyStr,searchName,root);
            }else if(!keyword.equals(keyStr) || !keyType.equals(searchName)){
                findSelectedNode(keyStr,searchName,root);
            }else if(null != searchList){
                setSelectedNode((DataTreeNode)searchList.get(0));
            }
        } else {
            JOptionPane.showMessageDialog(null, "   搜索的内容关键字不能为空！", "提示信息",JOptionPane.INFORMATION_MESSAGE);
            searchTxt.requestFocus();
        }
    }
    /**
     * keyword and keyType are recorded only when something matched, so a failed search leaves the
     * previous values in place.
     */
    private void findSelectedNode(String keyWord,String type,DataTreeNode root) {
        findSearchNodes(keyWord,type,root);
        if(null != searchList){
            setSelectedNode((DataTreeNode)searchList.get(0));
            keyword = keyWord;
            keyType = type;
        }
    }

    /**
     * TreeUtil.visitAllNodes maps each node to its code or name text, depending on type; a node
     * matches when that text contains the key as a substring, and matches are listed in the map's
     * iteration order.
     */
    private void findSearchNodes(String keyWord, String type, DataTreeNode selectTreeNode) {
        searchList.clear();
        Map treeMap = TreeUtil.visitAllNodes(elementTree,type);
        for (Iterator i = treeMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry element = (Map.Entry) i.next();
            String isNum = element.getValue().toString();
            if (isNum.indexOf(keyWord) > -1) {
                searchList.add(element.getKey());
            }
        }
        // An empty result is turned into null so that findSelectedNode skips selection, and the
        // user is told nothing was found.
        if(searchList.isEmpty()){
            searchList = null;
            JOptionPane.showMessageDialog(null,"您要搜索的内容不存在，请检查...","提示信息",JOptionPane.INFORMATION_MESSAGE);
            searchTxt.requestFocus();
            return;
        }
    }
    
    /**
     * Selects, expands and scrolls to the node, then drops the head of searchList, so callers must
     * always pass that head; when the list runs out it becomes null and the next search starts
     * fresh.
     */
    private void setSelectedNode(DataTreeNode dtn){
        TreePath path = new TreePath(dtn.getPath());
        elementTree.setSelectionPath(path);
        elementTree.expandPath(path);
        elementTree.scrollPathToVisible(path);
        searchList.remove(0);
        if(searchList.isEmpty()){
            searchList = null;
            return;
        }
    }
    
    /**
     * Each leaf id is appended with a trailing comma, and the last one is cut here; for example,
     * leaves 101 and 102 give "101,102," and then "101,102".
     */
    private Map getSelectedValue()
    {
        Map map = new HashMap();
        //树形节点ID,树形节点名称
        DataTreeNode parentNode = null;
        parentNode = (DataTreeNode) elementTree.getLastSelectedPathComponent();
        map.put("ids", "");
        this.getData(parentNode, map);
        String ids = map.get("ids").toString();
        if(!"".equals(ids)){
            ids = ids.substring(0, ids.length() - 1);
            map.put("ids", ids);
        }

        return map;
    }
    
    /**
     * Walks depth-first from the given node and appends the id of every leaf it reaches; inner
     * nodes add nothing themselves, and a null or root node ends the walk at once, so selecting
     * the root yields no ids.
     */
    private void getData(TreeNode parentNode, Map map)
    {
        if (parentNode == null) { return; }
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) parentNode;
        if (rootNode.isRoot()){
            return;
        }
        //获得父节点的所有子节点
        Enumeration enumeration = parentNode.children();

        //如果父节点无子节点（说明已经为叶子节点）
        if(((DataTreeNode) parentNode).isLeaf() && (parentNode.getParent() != null))
        {
            //去除根节点
            map.put("ids", map.get("ids").toString() + ((DataTreeNode) parentNode).getNodeId() + ",");
        }

        //如果子节点不为空
        if (enumeration != null)
        {
            //循环获得节点回调调用递归
            while (enumeration.hasMoreElements())        
            {
                // Recurses into each child, so a selected branch collects all leaves below it at
                // any depth.
                TreeNode childNode = (TreeNode) enumeration.nextElement();
                this.getData(childNode, map);
            }
        }
    }
    
    /**
     * Builds the tree's filter by wrapping the condition so far in parentheses and ANDing each new
     * clause. For example, base "1=1" with an account limit "X = 5" gives "( 1=1 ) and X = 5", and
     * a hidden default Y then gives "( ( 1=1 ) and X = 5 ) and Y". On any exception it shows an
     * error and returns the empty list.
     */
    private List getElements(String dyCode,String isVisible,int rightLevel,String isdefault)
    {
        List elements = new ArrayList();
        String treeValue = "";
        
        try {
            //取后台取值
            String acctsystypeLimit = this.acctsystypeQuery(this.dtsmanger);
            // An empty condition is replaced by "1=1" so that the parenthesised wrapping stays
            // well formed.
            if ("".equals(isVisible))
            {
                isVisible = "1=1";
            }
            if (null != acctsystypeLimit && !acctsystypeLimit.equals(""))
            {
                isVisible = "( " + isVisible + " ) and " + acctsystypeLimit;
            }
            // A hidden default filter takes precedence; serchStr is only merged when no hidden
            // default is present.
            if(null != isdefault && !"".equals(isdefault)){
                isVisible= "( "+isVisible+" ) and "+isdefault;
            }else if (!"".equals(serchStr))
            {
           
                serchStr = RptQueryActiveUtils.filterAccsysAndPower(serchStr,dyCode,rightLevel,isVisible, cookies2);
                if (!"".equals(serchStr)) {
                    isVisible = "( " + isVisible + " ) and " + RptQueryActiveUtils.inputStrToFilterStr(serchStr, dyCode);
                }else
                {
                    // If filtering by account system and rights leaves nothing of the search
                    // string, "0=1" makes the query match no rows.
                    isVisible = "0=1";
                }
                serchStr = "";
            } else if (!serchStr.equals(""))
            {
                serchStr = RptQueryActiveUtils.filterAccsysAndPower(serchStr,dyCode,rightLevel,isVisible,cookies2);
                
                isVisible = "( " + isVisible + " ) and " + RptQueryActiveUtils.inputStrToFilterStr(serchStr, dyCode);
                serchStr = "";
            }
            System.out.println("树形控件过滤的查询条件为："+isVisible);
            //如果Cookie不为空，设置到session中
            if(cookies2 !=null){
                HttpInvokerRequestExecutor._cookies2 =  cookies2;
            }
            try {
                 // The rights level passed here is the pow given to the constructor.
                 elements = dtsmanger.findParamDataByFilter(
                         Application.accuser, rightLevel, dyCode, isVisible);
            } finally {
                //如果Cookie不为空，释放session对象
                if(cookies2 !=null){
                    HttpInvokerRequestExecutor._cookies2 = null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "加载树形数据失败：" + e.getMessage(), "提示信息",JOptionPane.ERROR_MESSAGE);
        }
        
        
        
        return elements;
    }
    
    /**
     * 根据账套类型结合树型表以及系统设置的来返回该控件的过滤条件
     * 
     * @param rptManagerService 用于查询树型表列信息的服务
     * @return 过滤条件，无限制时为空串
     * @throws AppException
     */
    public String acctsystypeQuery(IReportManage rptManagerService) throws AppException {
        String str = "";
        // 根据单位系统设置的帐套类型
        if (null != Application.acctsystype && !Application.acctsystype.equals("") && !Application.acctsystype.equals("!acctsystype!")) {
            if (dyCode.equals("hsagnecy")) {
                str +=" itemid in (select hsagency from t_fmacctagency where ACCTSYSTYPEID="+Application.acctsystype+") ";
            } else {
                List columns = null;
                if(cookies2 !=null){
                    HttpInvokerRequestExecutor._cookies2 =  cookies2;
                }
                try {
                    columns = rptManagerService.findColumnByTableCode(dyCode);
                } finally {
                    //如果Cookie不为空，释放session对象
                    if(cookies2 !=null){
                        HttpInvokerRequestExecutor._cookies2 = null;  
                    } 
                }
                
                if (columns != null) {
                    for(int i=0;i<columns.size();i++)
                    {
                        ColumnDTO col = (ColumnDTO)columns.get(i);
                        if (col.getColumncode().indexOf("ACCTSYSTYPE")>-1 || col.getColumncode().indexOf("ACCTSYSTYPEID")>-1) {
                            // The first clause is written without a leading "and", so the result
                            // can be ANDed directly by getElements.
                            if(!str.equals("")){
                                str += " and " + col.getColumncode() + " = " + Application.acctsystype;
                            }else{
                                str += col.getColumncode() + " = " + Application.acctsystype;
                            }
                        } 
                        if (col.getColumncode().indexOf("HSAGENCY")>-1 ) {
                            if(!str.equals("")){
                                str += " and " + col.getColumncode() + " = " + Application.hsagency;
                            }else{
                                str += col.getColumncode() + " = " + Application.hsagency;
                            }
                        } 
                    }
                }
            }
        }
        return str;
    }
    
    //计算查询条件的高度
    private int calcQueryConditionHeght(){
        int retHeight = 0;
        int queryParameterCount = 0;
        if(cookies2 !=null){
            HttpInvokerRequestExecutor._cookies2 =  cookies2;
        }
        try {
            queryParameterCount = dtsmanger.getQueryParameterCount(rptid);
        } finally {
            //如果Cookie不为空，释放session对象
            if(cookies2 !=null){
                HttpInvokerRequestExecutor._cookies2 = null;  
            } 
        }
        if (0 == queryParameterCount){
            return 0;
        }
        int temp = queryParameterCount / 3;
        int modhead = queryParameterCount % 3;
        if (0 != modhead){
            retHeight = temp + 1;
        }else{
            retHeight = temp;
        }
        return retHeight;
    }

    public TemplateEditor getRe() {
        return re;
    }

    public void setRe(TemplateEditor re) {
        this.re = re;
    }

    public LtReportDTO getReportDTO() {
        return reportDTO;
    }

    /**
     * Must be set before getSelectString is first called, because that method reads and fills the
     * parameter interface list on this DTO.
     */
    public void setReportDTO(LtReportDTO reportDTO) {
        this.reportDTO = reportDTO;
    }

    public JPanel getSimpleSheetPanel() {
        return simpleSheetPanel;
    }

    /**
     * The panel passed here is cast to RptSheetPane on double-click, and its parent to
     * SimpleReportViewerPane, so other panel types fail at that point.
     */
    public void setSimpleSheetPanel(JPanel simpleSheetPanel) {
        this.simpleSheetPanel = simpleSheetPanel;
    }
    
    
}
