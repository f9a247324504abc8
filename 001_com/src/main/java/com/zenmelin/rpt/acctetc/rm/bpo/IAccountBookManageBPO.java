package com.zenmelin.rpt.acctetc.rm.bpo;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;

import java.util.List;
import java.util.Map;

/**
 * 账簿管理BPO
 */
public interface IAccountBookManageBPO {
    /** 查询明细账科目对应的要素值列表 */
    Map findElementValueListByElementCode(String elementCode, String f_year)
            throws AppException;

    /** 根据科目代码及区划查询要素集 */
    List findAllElementByAccount(String subjectCode, Map acctdiv) throws AppException;

    /** 根据科目代码查询对应要素类型集 */
    List findElementByAccount(String subjectCode) throws AppException;

    /** 根据科目代码查询科目要素配置集合 */
    List findAccountElementSetByAccount(String subjectCode) throws AppException;

    /**
     * 保存科目要素设置
     * @param elementList 要素集合
     */
    void saveAccountElementSet(String subjectCode, List elementList)
            throws AppException;

    /** 查询日记账的固定要素（业务方法） */
    List findAccountElementSetPro(String subjectCode) throws AppException;

    /**
     * 删除科目要素设置
     * @param subjectCode 科目
     */
    void deleteAccountElementSet(String subjectCode) throws AppException;

    /**
     * 根据科目类别id得科目下的元素
     * <p>重载:动态数据（区划，汇总机构）
     * @param accounttype 科目类别
     */
    List findAccountAElementByHasData(int accounttype, List subjectCodeList,
            Map acctdiv) throws AppException;

    /**
     * 根据科目得科目下的元素
     * <p>用于将要素类型转换为要素动态sql的值
     * <p>重载:用于明细账查询，动态过滤科目时使用
     */
    List findAccountAElementByHasPayBillData(int accounttype,
            List subjectCodeList, Map acctdiv) throws AppException;


    /** 保存明细账查询条件 */
    void saveAccountCondition(Map accountCondMap) throws AppException;

    /** 查询明细账查询条件 */
    Map findAccountCondition(Map accountCondMap) throws AppException;

    /** 查询主要账簿 */
    List findMainAccountBook(Map map) throws AppException;

    /** 查询明细账 */
    List findDetailAccountBook(Map conditionMap) throws AppException;
    /** 查询明细账 by 汇总机构**/
	public List findDetailAccountBookByHsAgencys(Map conditionMap)
			throws AppException;

    /** 查询多栏明细账 */
    List findMultColDetailAccountBook(Map accountBookConditionMap)
            throws AppException;

    /** 获取期初余额行数据 */
    AccountBookRowDTO findStartBalForAccountBook(Map conditionMap)
            throws AppException;

    /**
     * 获取上个月累计数
     */
    AccountBookRowDTO findLastTermAccumForAccountBook(Map conditionMap)
            throws AppException;

    /**
     * 获取有交易数据的科目列表
     * <p>重载:查询条件添加汇总机构
     */
    List findAccountListHasData(Map queryMap) throws AppException;

    /**
     * 获取有日记账数据的科目列表
     */
    List findAccountListHasPayBillData(Map accountBookConditionMap)
            throws AppException;

    /**
     * 查询包含上级科目的要素代码
     */
    Map findElementCodeIncludeSuper(String parentAcctCode, List subAccountCodeList)
            throws AppException;


    /** 保存报表的要素配置 */
    void saveStatementElementSet(Map elementListMap, List configList) throws AppException;

    /** 查询报表配置的要素 */
    List findStatementElementSet(Map elementListMap) throws AppException;

    /** 根据科目代码查找出报表 */
    List findStateMent(String f_subjcode) throws AppException;

    /** 根据用户选择的查询条件获取发报数据 */
    List getReportData(Map conditionMap) throws AppException;

    /** 保存账簿条件 */
    void saveReportCondition(Map reportConditionMap) throws AppException;

    /** 查询账簿查询条件 */
    Map findReportCondition(Map reportConditionMap) throws AppException;

    /** 查询账簿生成配置表 */
    List findReportGenConfig(Map reportConfigMap)
            throws AppException;

    /** 根据账簿生成配置所配要素列表获取要素名称、要素值 */
    List findAccountElementSetByGenConfig(Map generatedConfigMap)
            throws AppException;

    /** 保存账簿生成配置信息 */
    void saveReportGenConfig(List reportGenConfigTable, Map reportConditionMap)
            throws AppException;

    /** 删除账簿生成配置信息 */
    void deleteReportGenConfig(Map reportConditionMap) throws AppException;

    /** 查询合并后的账簿 */
    List findHaAccountSumMainAccountBook(Map conditionMap)
            throws AppException;

    /**
     * 根据栏目编码查询名称
     * @param f_columncode
     */
    String findFmColumn(String f_columncode) throws AppException;

    /**
     * 根据对应id获得公式名称
     * @param acctsubject
     * @param queryMap
     */
    String getCelllFormulaNameByCode(String acctsubject, Map queryMap) throws AppException;

    /**
     * 查科目列表 得科目列表用于选科目
     * @param subjecttype 1 收入
     */
    List findAccountCls(int subjecttype) throws AppException;
}
