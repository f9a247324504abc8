/*
 * Shared constants for the account book tree and its setting keys; the interface also declares
 * test(), so any class that implements it must supply that method.
 */
package com.zenmelin.rpt.financesaccount.util;

public interface AccountConst{
    /**
     * The titles numbered 1 to 4 share their numbering suffix with TREE_ROOT_ELEMENTCODE_1 to _4
     * below.
     */
    public static final String TREE_ROOT_TITLE_1 = "总账";  //1.总账
    public static final String TREE_ROOT_TITLE_2 = "明细账";  //2.明细账
    public static final String TREE_ROOT_TITLE_3 = "多栏明细账";  //多栏明细账
    public static final String TREE_ROOT_TITLE_4 = "会计科目";
    
	
    public static final String LEVEL="SHOWLEVEL";
    
    public static final String TREE_ROOT_CODE="账薄-";//树节点编码
    /**
     * AccountUtil passes this code to the account book service as the element code when it loads
     * the account tree.
     */
    public static final String TREE_ACCOUNT_CODE="ACCOUNT";//会计科目树节点编码
        
   
    
    public static final int CODE_SIMPLEACCOUNTBOOK= 999900004;//简化账
    public static final String TREE_ROOT_ELEMENTCODE_1 = "Ledger";  //1.总账
    public static final String TREE_ROOT_ELEMENTCODE_2 = "Itemized";  //2.明细账
    public static final String TREE_ROOT_ELEMENTCODE_3 = "Multicolumn";  //多栏明细账
    public static final String TREE_ROOT_ELEMENTCODE_4 = "Account";//科目
    
    
    /**
     * Codes 1 to 3 follow the same order as the numbered tree titles and element codes above.
     */
    public static final int CODE_LEDGER= 1;//总账
    public static final int CODE_ITEMIZED= 2;//明细账
    public static final int CODE_HSAGENCYITEMIZED = 999900003;
    public static final int CODE_MULTICOLUMN= 3;//多栏明细账
    
    public static final String ACCOUNTBOOKTYPE="ACCOUNTBOOKTYPE";
    public static final String SIMPLEACCOUNTBOOKTYPE="SIMPLEACCOUNTBOOKTYPE";
    public static final String PRONAME="PRONAME";  //项目名称
    public static final String DATEPICKER="DATEPICKER";
    public static final String FILTER="FILTER";
    
    public void test();
}
