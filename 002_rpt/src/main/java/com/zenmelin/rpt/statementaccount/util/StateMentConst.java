package com.zenmelin.rpt.statementaccount.util;

/**
 * 对账单常量
 */
public final class StateMentConst {

    /**
     * 防止实例
     */
    private StateMentConst() {
    }

    /**
     * 单位名称
     */
    public static final String BDGAGENCY_NAME = "单位";

    /**
     * 单位编码
     */
    public static final String BDGAGENCY_CODE = "BDGAGENCY";

    /**
     * 科室名称
     */
    public static final String DIVISION_NAME = "科室";

    /**
     * 科室编码
     */
    public static final String DIVISION_CODE = "BDGMANAGEDIVISION";

    /**
     * 会计科目树标题
     */
    public static final String TREE_ROOT_TITLE_4 = "会计科目";

    /**
     * 对账单类型编码
     */
    public static final String STATEMENTTYPE = "STATEMENTTYPE";
}
