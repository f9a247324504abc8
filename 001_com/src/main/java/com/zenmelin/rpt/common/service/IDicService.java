package com.zenmelin.rpt.common.service;

import gov.calridor.fasp.AppException;

import gov.calridor.fasp2.dic.dataset.dto.DataSetDTO;
import gov.calridor.fasp2.dic.table.dto.DicColumnDTO;
import gov.calridor.fasp2.dic.table.dto.DicTableDTO;

import java.util.List;
import java.util.Map;

/**
 * 字典应用服务
 * <p>
 * 封装目录服务
 * </p>
 */
public interface IDicService {


	/**
	 * 根据表编码查找目录表
	 * 
	 * @param tableName
	 *            表编码
	 * @return DicTableDTO
	 */
	public DicTableDTO findTableByCode(String tableName) throws AppException;

	/**
	 * 根据ElementCode取以GUID为键的HashMap
	 * 
	 * @param elementCode
	 * @return
	 */
	public Map findElementInfoInIDMap(String elementCode)
			throws AppException;

	/**
	 * 根据元素及条件取值集
	 * 
	 * @param elementCode
	 * @param colName
	 * @return
	 * @throws AppException
	 */
	public List findElementCodeByElement(String elementCode,String colName)
			throws AppException;

	/**
	 * 根据ELEMENT 返回表的物理名称
	 * 
	 * @param elementCode
	 * @return
	 * @throws AppException
	 */
	public String findPhysicalTable(String elementCode)
			throws AppException;

	/**
	 * 取得表中所有的列信息
	 * 
	 * @param tableCode
	 * @return
	 * @throws AppException
	 */
	List<DicColumnDTO> findColumnByTableCode(String tableCode)
			throws AppException;

	/**
	 * 取得定义的所有表
	 * 
	 * @throws AppException
	 */
	public List<DicTableDTO> findAllTable() throws AppException;

	/**
	 * 按ELEMENTCODE 取得指标集的定义信息
	 * 
	 * @param elementCode
	 * @return
	 */
	public DataSetDTO findElementByCode(String elementCode)
			throws AppException;
	
	/**
	 * 根据表编码和列名取得列定义
	 * @param tabCode
	 * @param colName
	 * @return
	 */
	public DicColumnDTO findColumnByColumnCode(String tabCode, String colName) 
			throws AppException;
	
	/**
	 * 取GUID为KEY；得到实体的HashMap对象
	 * @param dicCol
	 * @param isTree
	 * @return
	 */
	public Map findElementCodeMap(DicColumnDTO dicCol,boolean isTree) 
			throws AppException;
	

}
