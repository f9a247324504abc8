/*
 * Implements IDicService over two platform services: a dataset service for value ranges and data
 * sets, and a dictionary-table query service for table and column definitions. Both are fetched
 * from ServiceFactory when the object is built. Some methods pass calls straight through. The
 * others reshape results: ranges are indexed by guid into maps, table and column collections are
 * copied into new lists, and a missing data set turns into an empty table name.
 */
package com.zenmelin.rpt.common.service;

import gov.calridor.fasp.AppException;
import com.zenmelin.framework.util.ServiceFactory;

import gov.calridor.fasp2.dic.dataset.dto.DataSetDTO;
import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import gov.calridor.fasp2.dic.dto.DicRangeDTO;
import gov.calridor.fasp2.dic.table.dto.DicColumnDTO;
import gov.calridor.fasp2.dic.table.dto.DicTableDTO;
import gov.calridor.fasp2.dic.table.service.IDicTableQueryService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 字典应用服务
 * <p>
 * 封装目录服务
 * </p>
 */
public class DicService implements IDicService {
	
	private IDataSetService dsService = (IDataSetService) ServiceFactory.getBean("fasp2.dic.dataset.service");
	
	private IDicTableQueryService dicQueryService = (IDicTableQueryService) ServiceFactory.getBean("fasp2.dictable.queryService");
	

	/**
	 * 根据表编码查找目录表 
	 * @param tableCode 表编码
	 * @return DicTableDTO
	 */
	 public DicTableDTO findTableByCode(String tableCode) throws AppException{
		return dicQueryService.getDicTable(tableCode);
	} 
	
	 /**
	  * 取得指标集的值集，以GUID为键
	  */
	public Map findElementInfoInIDMap(String datasetGuid) throws AppException {
		Map ret = new HashMap();
		List<DicRangeDTO>  list = dsService.getRangesByElementcode(datasetGuid);	
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			DicRangeDTO object = (DicRangeDTO) iterator.next();
			// Ranges sharing a guid collapse to one entry, the last one read.
			ret.put(object.getGuid(), object );
		}			
		return ret;
	}

	public List findElementCodeByElement(String dicguid, String terms) throws AppException {		
		return dsService.getRangesByWhereSql(dicguid,terms);
	}

	public String findPhysicalTable(String dicGuid) throws AppException {
		String tableName = "";
		DataSetDTO dsDto = dsService.getDataSetByElementCode(dicGuid);
		// With no data set for the code, the empty tableName set above is returned, never null.
		if(null!=dsDto){
			tableName = dsDto.getTablecode();
		}
		return tableName;
	}

	public List<DicColumnDTO> findColumnByTableCode(String tableCode) throws AppException {
		List list = new ArrayList();
		DicTableDTO dicTable = dicQueryService.getDicTable(tableCode);
		// An unknown table code gives an empty list.
		if(null != dicTable){
			Collection<DicColumnDTO> colls = dicTable.getListCol();
			for(DicColumnDTO col:colls){
				list.add(col);
			}
		}
		return list;
	}
	
	public List<DicTableDTO> findAllTable() throws AppException {
		List list = new ArrayList();
		Collection<DicTableDTO> colls = dicQueryService.getAllDicTable();
		// Copies the service's collection into a new list, so callers can modify the result.
		for(DicTableDTO tab:colls){
			list.add(tab);
		}
		return list;
	}
	
	public DataSetDTO findElementByCode(String dicCode) throws AppException {
		return dsService.getDataSetByElementCode(dicCode);
	}	
	
	public DicColumnDTO findColumnByColumnCode(String tableCode,
			String columnCode) throws AppException{
		return dicQueryService.getDicColumnDTO(tableCode, columnCode);
	}

	public Map<String, DicRangeDTO> findElementCodeMap(DicColumnDTO col,
			boolean isasTree) throws AppException {
		Map ret = new HashMap();
		// A null column gives an empty map; otherwise ranges come from the column's csid, keyed by
		// guid.
		if(null != col){
			List<DicRangeDTO> list = dsService.getRangesByDsGuid(col.getCsid());
			for(DicRangeDTO range:list){
				ret.put(range.getGuid(),range);
			}
		}
		return ret;
	}
	

	
}
