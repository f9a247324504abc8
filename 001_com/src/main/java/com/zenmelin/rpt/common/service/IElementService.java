package com.zenmelin.rpt.common.service;

import gov.calridor.fasp.AppException;

import java.util.List;
import java.util.Map;

/**
 * 指标应用服务
 */
public interface IElementService {
	
	/**
	 * 查找所有元素信息对象
	 * <p>
	 * 查找所有指标集
	 * </p>
	 * 
	 * @return List 元素信息
	 */
	public List findAllElement() throws AppException;
	
	/**
	 * 新建元素
	 * @param dtoList
	 * @return
	 * @throws AppException
	 */
	public List createElement(List dtoList) throws AppException;
	
	/**
	 * 更新指标信息
	 * 
	 * @param dtoList
	 * @return
	 * @throws AppException
	 */
	public List updateElement(List dtoList) throws AppException;
	
	/**
	 * 更新元素的使用标志
	 * @param dtoList
	 * @return
	 * @throws AppException
	 */
	public List deleteElement(List dtoList) throws AppException;
	
	/**
	 * 设定元素为停用
	 * @param dtoList
	 * @return
	 * @throws AppException
	 */	
	public List stopUsingElement (List dtoList) throws AppException;
	
	/**
	 * 根据层级，名称查找
	 * 
	 * @param level
	 *            层级
	 * @param name
	 *            名称
	 * @return
	 * @throws AppException
	 */
	public List findElementCode(String level, String name)
			throws AppException;

	/**
	 * 根据层级，名称查找
	 * 
	 * @param level
	 * @param elementClass
	 * @param name
	 * @return
	 * @throws AppException
	 */
	public List findElementCode(String level, Class elementClass, String name)
			throws AppException;

	/**
	 * 查找指标集信息,包括物理表
	 * 
	 * @return
	 * @throws AppException
	 */
	public List findElementWithTable() throws AppException;

	public List findElementNeedRecordVersion();

	/**
	 * 查找指标集信息,包括物理表(physical model info)
	 * 
	 * @return
	 * @throws AppException
	 */
	public List findPhysicalElementWithTable() throws AppException;

	public List findElementByCondition(String code) throws AppException;

	/**
	 * 查找所在元素信息，包括已停用的
	 */
	public List findAllElementIncludeStoped() throws AppException;

	/**
	 * 查找指标集信息,包括物理表
	 * 
	 * @return
	 */
	public List findElementWithPhysicalTable() throws AppException;

	/**
	 * 取得表的物理信息，单独
	 * 
	 * @param guid
	 * @return
	 * @throws AppException
	 */
	public String findPhysicalTable(String guid) throws AppException;

	/**
	 * 返回单一，但层级最低的指标集
	 * 
	 * @return
	 * @throws AppException
	 */
	public List findElementWithMaxLevel() throws AppException;

	/**
	 * 得到所有科目-指标集的信息
	 * 
	 * @return
	 * @throws AppException
	 */
	public String validAllElement() throws AppException;

	/**
	 * 根据GUID的集合，查找所属物理表, 并返回 集合的键为GUID
	 * 
	 * @param guids
	 * @return
	 * @throws AppException
	 */
	public Map findPhysicalTables(List guids) throws AppException;

	/**
	 * 根据GUID的集合，查找,指标集的基本信息,并返回集合的键为GUID
	 * 
	 * @param guids
	 * @return
	 * @throws AppException
	 */
	public Map findElementCodes(List guids) throws AppException;

}
