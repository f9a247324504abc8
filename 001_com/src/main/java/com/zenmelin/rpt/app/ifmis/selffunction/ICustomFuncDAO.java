package com.zenmelin.rpt.app.ifmis.selffunction;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.dto.ReportTemplet;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Access to custom functions and to the stored procedures behind them.
 */
public interface ICustomFuncDAO {
    
    /**
     * 取得所有自定义函数
     * @return 自定义函数列表
     * @throws AppException
     */
    List findAll() throws AppException;
    
    /** 
     * 利用调用存储过程获取自定义函数的结果集
     * @param funcName 自定义函数名
     * @param para 参数
     * @param reportTemplet 模板信息
     * @return 自定义函数结果集
     * @throws AppException
     */
    Map callFunc(String funcName, Set para, ReportTemplet reportTemplet) throws AppException;
}
