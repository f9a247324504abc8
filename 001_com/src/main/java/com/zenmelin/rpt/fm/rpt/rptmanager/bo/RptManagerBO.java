/*
 * Manages report definitions and report types on top of IRptManagerDAO: it reads rows, turns them
 * into LtReportDTO or LtReportTypeDTO objects, filters them by engine, group flags, system code or
 * accounting system type, and writes creates, updates, logical and physical deletes back through
 * the DAO. Both DAO fields are filled through setters and are dereferenced without checks, so they
 * must be set before any public method is used. A report write runs in a fixed order:
 * duplicate-code check, id assignment or reconciliation with the stored row in updateReportRight,
 * main record, parameters, then the large data and print model fields in one batch after the loop.
 * Full reads put together the main record, its spec-field record, its parameter set and, for the
 * "Big" variants, its parameter-interface list.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.bo;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.common.util.DTOUtil;
import com.zenmelin.rpt.common.util.ValidateUtil;
import com.zenmelin.rpt.fm.rpt.rptdefaultvalue.IRptParamsDefaultDAO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dao.IRptManagerDAO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;

import gov.calridor.fasp2.ca.menu.MenuDTO;
import gov.calridor.fasp2.ca.user.dto.UserAdmintypeEnum;
import gov.calridor.fasp2.ca.user.dto.UserDTO;
import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import gov.calridor.fasp2.dic.table.service.IDicTableQueryService;
import gov.calridor.fasp2.dic.table.service.IDicTableService;
import gov.calridor.fasp2.sec.syncuserinfo.SecureUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 报表管理器 BO
 * 
 */
public class RptManagerBO {

    /**
     * Report table DAO, null until setRptManagerDAO runs; almost every public method calls it
     * directly.
     */
    private IRptManagerDAO rptManagerDAO = null;
    
    /**
     * Used only by deleteReport, which removes a report's parameter default data before the report
     * record itself.
     */
    private IRptParamsDefaultDAO rptParamsDefaultDAO = null;

	
	/**
	 * Looked up from ServiceFactory once per instance when the object is built; setReportTableCode
	 * uses it to check that a report's table code names an existing dictionary table.
	 */
	private IDicTableQueryService dicQueryService = (IDicTableQueryService) ServiceFactory
			.getBean("fasp2.dictable.queryService");
	/**
	 * Fetched from ServiceFactory under the bean names shown, at construction time like
	 * dicQueryService.
	 */
	private IDataSetService dsService = (IDataSetService) ServiceFactory
			.getBean("fasp2.dic.dataset.service");
	private IDicTableService dicTabService = (IDicTableService) ServiceFactory
			.getBean("fasp2.dic.dictableService");
    
    
	public void setRptManagerDAO(IRptManagerDAO rptManagerDAO) {
		this.rptManagerDAO = rptManagerDAO;
	}

	public void setRptParamsDefaultDAO(IRptParamsDefaultDAO rptParamsDefaultDAO) {
		this.rptParamsDefaultDAO = rptParamsDefaultDAO;
	}


	/**
	 * 根据系统代码，查询归属到某一个系统模块（总账、预算、薪酬）的报表
	 * @param systemCode
	 * @param queryType   0：查询正常报表 1：查询逻辑删除的报表  其他：查询所有报表
	 * @return
	 * @throws AppException
	 */
    public List findAllReportByCondition(String systemCode,Map conditionCode,boolean isGroup,boolean checkCreater,int queryType) throws AppException {
    	// queryType picks one of three DAO queries: 0 gives normal reports, 1 gives logically
    	// deleted ones, and any other value, for example 2 or -1, gives every report of the system
    	// code.
    	List reportList = null;
    	if (queryType == 0){
    		reportList = rptManagerDAO.showNormalReportBySystemCode(systemCode);
    	} else if (queryType == 1){
    		reportList = rptManagerDAO.showDeleteReportBySystemCode(systemCode);
    	} else {
    		reportList = rptManagerDAO.findAllReportBySystemCode(systemCode);
    	}
        // A null or empty DAO result yields null, not an empty list. With a null conditionCode the
        // raw DAO rows come back unconverted; with a condition map they are turned into
        // LtReportDTO objects and filtered by handReport.
        if (reportList != null && !reportList.isEmpty()) {
            if(conditionCode == null){
            	return reportList;
            }
            return handReport(conditionCode,isGroup,checkCreater,reportList);
        }
        return null;
    }
    
    
    /**
     * 
     * @param typeCode 报表类型
     * @param conditionCode 查询条件
     * @param checkCreater 是否需要替换创建者guid
     * @param isGroup 是否需要分组
     * @param queryType   0：查询正常报表 1：查询逻辑删除的报表  其他：查询所有报表
     * @return
     * @throws AppException
     */
    public List findAllRptByRpttpye(String typeCode,Map conditionCode,boolean checkCreater,boolean isGroup,int queryType) throws AppException {
    	// Same three-way choice as findAllReportByCondition, keyed by report type code: 0 normal,
    	// 1 logically deleted, anything else all.
    	List reportList = null;  	
    	if (queryType == 0){
    		reportList = rptManagerDAO.showNormalRptByType(typeCode);
    	} else if (queryType == 1){
    		reportList = rptManagerDAO.showDeleteRptByType(typeCode);
    	} else {
    		reportList = rptManagerDAO.findAllRptByRpttype(typeCode);
    	}
        if(reportList==null || reportList.isEmpty()){
        	return null;
        }
        // Without a condition map the DAO's own row objects are returned; only the filtered path
        // gives LtReportDTO instances.
        if(conditionCode == null){
        	return reportList;
        }
        return handReport(conditionCode,checkCreater,isGroup,reportList);        
    }
    
    /**
     * 组合查询条件获取报表列表
     * @param provConditionformap
     * @param checkCreater
     * @param isGroup
     * @param reportList
     * @return
     * @throws AppException
     */
    private List handReport(Map provConditionformap,boolean checkCreater,boolean isGroup,List reportList)throws AppException{
    	// Builds a new result list; each input row is cast to HashMap and converted through
    	// DTOUtil.HashMap2Object, so reportList must hold HashMaps or the cast throws
    	// ClassCastException.
    	List returnList = new ArrayList();//返回结果
    	LtReportDTO rptDTO = null;
    	if(reportList!=null){
    	    for(Iterator it = reportList.iterator();it.hasNext();){
    	    	//开始组合
    	        HashMap  report = (HashMap)it.next(); 
    	        rptDTO = (LtReportDTO)DTOUtil.HashMap2Object(report,LtReportDTO.class);
    	        // The current user is fetched only when creator checking is asked for and the row
    	        // has a creator id. If the user's guid equals the creator id, createrName becomes
    	        // code, underscore, name: user code A1 with name Admin gives "A1_Admin". Rows
    	        // created by other users keep their createrName.
    	        if(checkCreater && rptDTO.getCreater() != null){//需要且创建人ID不空时才做检查
    	        	UserDTO currentUserDTO = SecureUtil.getCurrentUser();
    	        	//判断当前用户是否为创建人
    	        	String currentUserDTOGuid = currentUserDTO.getGuid();//当前用户的guid
    	        	String createGuid = rptDTO.getCreater();//创建人ID
    	            if(currentUserDTOGuid.equals(createGuid)){//如果查询用户为创建人，则创建人将被转换为"Code_姓名"
                         rptDTO.setCreaterName(currentUserDTO.getCode()+"_"+currentUserDTO.getName());
    	            }
    	        }
    	        // A row is kept only if its engine value is a key of the condition map; the map's
    	        // values are never read. HashMap lookup uses equals, so the keys must be the same
    	        // type that getEngine returns.
    	        if(provConditionformap.containsKey(rptDTO.getEngine())){
    	        	// With grouping on, a null rptgroupid or one below 1 keeps the row. For
    	        	// rptgroupid 1 or more, only the group marker row with isgroup "1" is kept.
    	        	// Example: rows (rptgroupid 0), (5, isgroup 1), (5, isgroup 0) give the first
    	        	// two only, so members collapse into their marker.
    	        	if(isGroup){//只针对参照功能需包组
    	        		int rptGroupID = 0;
	    	        	if(null!=rptDTO.getRptgroupid()){	        		
			        		//isgroup:0 组内成员（包含组标记），1 组标记，rptgroupid:0 非组成员，1~n 组成员rptgroupid为其所在组的标记
			        		if(rptDTO.getRptgroupid()<1){
			        			returnList.add(rptDTO);//将非成组报表增加返回到列表
			        		}else{//为成组报表，则只返回组标记
		        				if( (null != rptDTO.getIsgroup()) && (String.valueOf(rptDTO.getIsgroup()).equals("1")) ){//是组标记
		        					returnList.add(rptDTO);//将报表组增加到返回列表
		        				}
			        		}		    	        			
	    	        	}else{//组编号为空,返回
	    	        		returnList.add(rptDTO);
	    	        	}
	    	        				        			  
	    	        }else{
	    	        	returnList.add(rptDTO);
	    	        }
    	        }   	        
    	  
    	    }
    	}
    	return returnList;
    }

	public List findAllReportTypeByEgine(String systemcode,String engine)throws AppException{
		// Returns null when there are no report types at all, but an empty list when types exist
		// and none match, so callers see two different empty results.
		List returnList = new ArrayList();
		List rptTypeList = rptManagerDAO.findAllReportType();
		if(rptTypeList==null || rptTypeList.isEmpty()){
			return null;
		}
	    LtReportTypeDTO rptTypeDto = null;   	
		for(Iterator it = rptTypeList.iterator();it.hasNext();){
	        HashMap  rptTypeDtoTmp = (HashMap)it.next(); 
	        // Rows are mapped by setRptTypeDtoOfMap, which parses the numeric columns from their
	        // string form.
	        rptTypeDto = setRptTypeDtoOfMap(rptTypeDtoTmp);
	        //根据系统编码过滤
    		if(rptTypeDto.getSystemcode()==null || rptTypeDto.getSystemcode().equals("")){//如果没有系统编码，不返回
    			// Types with a null or empty system code are never returned, whatever arguments
    			// are passed.
    			continue;
    		}	    	        	
	      //根据engine过滤
    		String engineTmp="";
    		// A null engine compares as "", so passing engine "" picks types that have no engine;
    		// an Integer engine 2 becomes "2" and matches the argument "2".
    		if(null!=rptTypeDto.getEngine()){
    			engineTmp=String.valueOf(rptTypeDto.getEngine());	
    		}
       		  	        		
	       if(rptTypeDto.getSystemcode().equals(systemcode) && engineTmp.equals(engine)){//查出指定系统、指定引擎的类型
	    	   returnList.add(rptTypeDto);	    	   
	       }   	        
		}
		return returnList;
	}
	

	/**
	 * 按系统编码和引擎查询报表类型
	 */
	public List findAllReportTypeByEgineOfPower(String systemcode,String engine)throws AppException{
		// Same filter as findAllReportTypeByEgine; the only difference is that rows are converted
		// with DTOUtil.HashMap2Object instead of setRptTypeDtoOfMap.
		List returnList = new ArrayList();
		List rptTypeList = rptManagerDAO.findAllReportType();
		if(rptTypeList==null || rptTypeList.isEmpty()){
			return null;
		}
	    LtReportTypeDTO rptTypeDto = null;   	
		for(Iterator it = rptTypeList.iterator();it.hasNext();){
	        HashMap  rptTypeDtoTmp = (HashMap)it.next(); 
	        rptTypeDto = (LtReportTypeDTO)DTOUtil.HashMap2Object(rptTypeDtoTmp,LtReportTypeDTO.class);
	        //根据系统编码过滤
    		if(rptTypeDto.getSystemcode()==null || rptTypeDto.getSystemcode().equals("")){//如果没有系统编码，不返回
    			continue;
    		}	    	        	
	      //根据engine过滤
    		String engineTmp="";
    		if(null!=rptTypeDto.getEngine()){
    			engineTmp=String.valueOf(rptTypeDto.getEngine());	
    		}
       		  	        		
	       if(rptTypeDto.getSystemcode().equals(systemcode) && engineTmp.equals(engine)){//查出指定系统、指定引擎的类型
	    	   returnList.add(rptTypeDto);	    	   
	       }   	        
		}
		return returnList;
	}
	
    /**
     * 
     * @Description: 根据SQL查询取值信息
     * @Method_Name: findValueInfoBySql
     * @param sql
     * @return
     * @throws AppException
     */
    public List findValueInfoBySql(String sql) throws AppException{
    	// The SQL text goes to the DAO unchanged, and the DAO's result list is returned as is.
    	return rptManagerDAO.findValueInfoBySql(sql);
    }    
    
        
    public List findReportParameterByReportID(Integer reportId) throws AppException {
        // The id is passed as text; a null reportId becomes the string "null" through
        // String.valueOf.
        return rptManagerDAO.findReportParameterByReportId(
        		String.valueOf(reportId));
    }
 
    /**
     * 获取报表信息
     * 
     * @param reportId
     * @return
     * @throws AppException
     */
    public LtReportDTO getRpt(Integer reportId) throws AppException {
        // Assembly order is main record, then the data and print models from the separate
        // spec-field record when one exists, then the parameter list turned into the DTO's
        // parameter set. A missing main record returns null before the other two queries run.
        LtReportDTO ltReportDTO = rptManagerDAO.getRpt(reportId);

        if(ltReportDTO==null){
        	return null;
        }
        LtReportSpecFieldDTO ltReportSpecFieldDTO = getRepSpecField(reportId);
        if(null!=ltReportSpecFieldDTO){
            ltReportDTO.setRptdatamodel(ltReportSpecFieldDTO.getRptdatamodel());
            ltReportDTO.setRptprintmodel(ltReportSpecFieldDTO.getRptprintmodel());    	
        }
        ltReportDTO.paramesList2Set(findReportParameterByReportID(reportId));

        
        return ltReportDTO;
    }
    
    public LtReportSpecFieldDTO getRepSpecField(Integer reportId) throws AppException {
    	return rptManagerDAO.findReportSpecFieldByReportId(reportId);
    }
    
    public LtReportTypeDTO getRptType(Integer reportTypeId) throws AppException {
        return rptManagerDAO.getRptType(reportTypeId);

    }
    
    /**
     * 创建报表，在创建之前，要判断本类型下，是否有相同的报表code，如果有相同的说明已经存在
     * 
     * @param ltReportDTOs
     * @return
     * @throws AppException
     */
    public List createReport(List ltReportDTOs, List ltReportParamsDTOs) throws AppException {
        // Returns null for a null or empty batch; otherwise returns the DTOs in input order, each
        // with its id set.
        if (ltReportDTOs == null || ltReportDTOs.isEmpty()) {
            return null;
        }
        List returnList = new ArrayList();

        // One HashSet of all parameter DTOs is built once, and that same set object is attached to
        // every report in the batch; duplicates are dropped by the parameter DTO's equals and
        // hashCode.
        Set params = new HashSet();
        if (ltReportParamsDTOs != null && !ltReportParamsDTOs.isEmpty()) {
            params.addAll(ltReportParamsDTOs);
        }

        LtReportDTO ltReportDTO = null;
        for (Iterator it = ltReportDTOs.iterator(); it.hasNext();) {
            ltReportDTO = (LtReportDTO) it.next();
            
            // Any count above zero aborts the whole call with AppException code "62007", passing
            // the offending code under "<reportCode>". Reports earlier in the list have already
            // been sent to createReport by then.
            Integer existReportCodeCount = this.checkRecportCodeExistByType(
                    ltReportDTO.getReporttypeid(), ltReportDTO
                            .getReportcode(),ltReportDTO.getReportid());
            
            if (existReportCodeCount.intValue() > 0) {
            	//存在相同的RptCode，提示用户
            	Map params2 = new HashMap();
            	params2.put("<reportCode>", ltReportDTO.getReportcode());
            	throw new AppException("62007", params2, "I");
            }

            ltReportDTO.setParames(params);

            // The default creation date is java.sql.Date.toString, so it is stored as a yyyy-mm-dd
            // text without a time part.
            if (ltReportDTO.getCreatedate() == null) {
                ltReportDTO.setCreatedate(getCurrentTime().toString());
            }

            // deletetype is filled in two places: through the typed setter as 0 and under the map
            // key "deletetype" as the string "0". Each is set only when it is missing, so a value
            // the caller already gave is left alone.
            if (ltReportDTO.getDeletetype() == null){
            	ltReportDTO.setDeletetype(0);
            }
            if ( ltReportDTO.get("deletetype")==null){
            	ltReportDTO.put("deletetype", "0");
            }
            // With no id yet, the next value of sequence s_rptmanager is read through a select
            // from dual, and the "nextval" column of the first row is parsed as an Integer. A
            // report that already has an id keeps it.
            if (ltReportDTO.getReportid()==null){
            	List tmp = rptManagerDAO.executeQuery("select s_rptmanager.nextval from dual",null);
            	Map rs = (Map)tmp.get(0);
                ltReportDTO.setReportid(Integer.valueOf(rs.get("nextval").toString()));            	
            }
            rptManagerDAO.createReport(ltReportDTO);
            returnList.add(ltReportDTO);
        }

        return returnList;
    }

    /**
     * 
     * @Description: 独立一个菜单权限创建方法，以方便外部可以调用
     * @Method_Name: addReportAuthor
     * @param ltReportDTO
     * @return
     * @throws AppException
     * @return: LtReportDTO
     */
    private LtReportDTO addReportAuthor(LtReportDTO ltReportDTO)
                                        throws AppException {
        //只设置了树节点，尚未添加明细的节点
    	int isChildTmp = 0;
    	// ischild is read as an Integer; null counts as 0.
    	if (ltReportDTO.getIschild()!= null) {
    		isChildTmp = ((Integer)ltReportDTO.getIschild()).intValue();
    	}
    	Integer acctsystypeid = findAcctSystypeByRpttype(ltReportDTO.getReporttypeid());
        // Reports flagged ischild 1 come back unchanged; every other value goes on to process the
        // report type and its ancestors.
        if (isChildTmp==1) {
        	return ltReportDTO;
        }
        
        LtReportTypeDTO ltReportTypeDTO = getRptType(ltReportDTO.getReporttypeid());
    		
        // addReportTypeAuthor walks the report's type chain from the root down and returns the
        // report's own type, whose menu id is read here.
        String lastGroupRptTypeID = addReportTypeAuthor(ltReportTypeDTO).getMenuid();
                            
    	String menuCode = ltReportDTO.getReportcode();
        String menuName = ltReportDTO.getReportspec();		     
    	        
        return ltReportDTO;
    }
    
    //找到高层报表类型,包括本身,是要添加菜单的
    private List findSuperReportType(LtReportTypeDTO rptTypeDto) throws AppException{
    	// Starts with the given type, then follows each getParenttype link by reloading that
    	// parent from the DAO by id. The loop ends only at a type whose parent is null, so the
    	// stored parent links must end at a root.
    	List rptTypeList = new ArrayList();
    	List revRptTypeList = new ArrayList();

    	rptTypeList.add(rptTypeDto);    	
    	LtReportTypeDTO rptTypeDtoTmp = null;
    	while(rptTypeDto.getParenttype()!=null){
    		rptTypeDtoTmp = rptManagerDAO.findRptTypeById(rptTypeDto.getParenttype().getReporttypeid());
    		rptTypeDto = rptTypeDtoTmp;
    		rptTypeList.add(rptTypeDtoTmp);

    	}
        //倒序循环放到revRptTypeList中,如此先添加高层的，后添加低层的
    	for (int i = 1; i < rptTypeList.size()+1; i++) {
    		revRptTypeList.add(rptTypeList.get(rptTypeList.size()-i));
    	}
    	return revRptTypeList;
    }
    
    
    //从高层到低层逐级添加报表类型权限，返回最后处理的一级类型
    private LtReportTypeDTO addReportTypeAuthor(LtReportTypeDTO rptTypeDto) throws AppException {
    	// The list always holds at least the given type, so the value returned is its last
    	// element, the type passed in, never the placeholder DTO built below.
    	List rptTypeList = findSuperReportType(rptTypeDto);

    	LtReportTypeDTO rptTypeDtoTmp = new LtReportTypeDTO();
    	
    	// Each type in the chain is handled from the top level down, so a parent is handled before
    	// its children.
    	for(Iterator it = rptTypeList.iterator(); it.hasNext();){
        	rptTypeDtoTmp = (LtReportTypeDTO)it.next();
        	addSingeReportTypeAuthor(rptTypeDtoTmp);
 
    	}
        return rptTypeDtoTmp;
    }
    
    /**
     * @Method_Name: addSingeReportTypeAuthor
     * @param ltReportTypeDTO
     * @return
     * @throws AppException
     * @return: LtReportTypeDTO
     */
    private LtReportTypeDTO addSingeReportTypeAuthor(
                                                     LtReportTypeDTO ltReportTypeDTO) throws AppException {
    	String reportTypeId = "0";
        MenuDTO menuDTO = new MenuDTO();
        LtReportTypeDTO rptTypeDto = new LtReportTypeDTO();
        String superrpttypecode = "";
       	rptTypeDto = ((LtReportTypeDTO)ltReportTypeDTO);
        
    	if(rptTypeDto.getReporttypeid()!=null){
    		reportTypeId = (rptTypeDto.getReporttypeid()).toString();
    	}
    	
        String reporttypename = "";
    	reporttypename = rptTypeDto.getReporttypename();

    	// When a parent exists it is reloaded by id to read its menu id; the lookup must find a
    	// row because getMenuid is called on it directly.
    	if (ltReportTypeDTO.getParenttype()!=null){
    		Integer pid =ltReportTypeDTO.getParenttype().getReporttypeid();
    		LtReportTypeDTO parentRpt = rptManagerDAO.findRptTypeById(pid);
    		superrpttypecode= parentRpt.getMenuid();
    	}

    	// The argument is returned as the same object.
    	return ltReportTypeDTO;
    }
    
    /**
     * 取报表的菜单类表代码
     * @param ltReportDTO
     * @return
     * @throws AppException
     */
    private String getMenuTablecode(LtReportDTO ltReportDTO)
                                                            throws AppException {
    	String tablecode = "";
    	if(ltReportDTO.getReportid()!=null){
    	}
    	// Returns the DTO's table code as stored, null included.
    	tablecode = ltReportDTO.getTablecode();
    	return tablecode;
    }
    
    /**
     * 根据报表类型的系统编码取所在主菜单的id
     * @param ltReportTypeDTO
     * @return
     * @throws AppException
     */
    private int getMainMenuid(LtReportTypeDTO ltReportTypeDTO) throws AppException {
    	int mainmenuid = 0;
    	// systemcode must not be null, because equals is called on it directly.
    	String systemcode = ltReportTypeDTO.getSystemcode();
    	String mainmenucode = "";
    	//总账
		if(systemcode.equals("01")){
			mainmenucode = this.findMainMenucode("RPTMENUCODE_ACCT");
		}
    	//预算
		if(systemcode.equals("02")){
			mainmenucode = this.findMainMenucode("RPTMENUCODE_BDG");
		}		
		mainmenuid = rptManagerDAO.findMenuid(mainmenucode);
		return mainmenuid;
    }
    
    private String findMainMenucode(String code){
    	return "";
    }
    
    /**
     * 添加一条报表类型，或者报表定义菜单
     * @param parentid
     * @param menuid
     * @param acctsystypeid
     * @param isChild
     * @throws AppException 
     */
    private MenuDTO addReportToMenu(String parentid,String menuid,int acctsystypeid,int isChild) throws AppException {
    	int ISRPT;//是否为明细节点
    	int lastCodeNo;
    	int businesstype = 12;
    	
    	lastCodeNo = 1;//新建的节点
    	ISRPT = 1;
    	
    	MenuDTO menuDTO = new MenuDTO();

     	return menuDTO;
    }
    
    /**
     * 清除本报表的权限和菜单
     * @param ltReportDTO
     * @throws AppException
     */
    private LtReportDTO clearReportAuthor(LtReportDTO ltReportDTO) throws AppException {
        

        return ltReportDTO;
    }
    
    public void updateReportSpecField(List ltReportDTOs)throws AppException{

        // Despite the parameter name, each item is cast to LtReportSpecFieldDTO. A null or empty
        // list does nothing.
        if (ltReportDTOs != null && !ltReportDTOs.isEmpty()) {
        	List updateList = new ArrayList();
            for (Iterator it = ltReportDTOs.iterator(); it.hasNext(); ) {
                LtReportSpecFieldDTO ltReportSpecFieldDTO = (LtReportSpecFieldDTO) it.
                        next();
                //update multi specField of this report
                LtReportSpecFieldDTO ltReportSpecFieldTmp = rptManagerDAO.findReportSpecFieldByReportId(ltReportSpecFieldDTO.getReportid());
                // The stored spec-field record for the report must exist, because the setters are
                // called on the DAO result directly; only its data and print models are replaced
                // before the single batch update after the loop.
                ltReportSpecFieldTmp.setRptdatamodel(ltReportSpecFieldDTO.getRptdatamodel());
                ltReportSpecFieldTmp.setRptprintmodel(ltReportSpecFieldDTO.getRptprintmodel());
                updateList.add(ltReportSpecFieldTmp);
            }
            //update all spec filed
            rptManagerDAO.updateReportSpecField(updateList);
        }

    }

    /**
     * 创建报表类型
     * @param rptTypeDTOs
     * @return
     * @throws AppException
     */
    public List createReportType(List rptTypeDTOs) throws AppException {
        // Returns null for a null or empty batch, otherwise the input list itself.
        if (rptTypeDTOs == null || rptTypeDTOs.isEmpty()) {
            return null;
        }

        LtReportTypeDTO ltReportTypeDTO = null;
        List returnList=null;
        for (Iterator it = rptTypeDTOs.iterator(); it.hasNext(); ) {
        	ltReportTypeDTO = (LtReportTypeDTO) it.next();
            // createdate is always overwritten with today's date, even when the caller supplied
            // one.
            ltReportTypeDTO.setCreatedate(getCurrentTime().toString());
            // addReportTypeAuthor returns the same DTO it was given, so the object written is the
            // caller's own, now with its date set.
            LtReportTypeDTO ltReportTypeDtoTmp= addReportTypeAuthor(ltReportTypeDTO);
            rptManagerDAO.createReportType(ltReportTypeDtoTmp);
            
        }
        returnList = rptTypeDTOs;

        return returnList;
    }

    public List updateReport(List ltReportDTOs,
                             List ltReportParamsDTOs) throws AppException {
        // Returns null for a null or empty batch; otherwise returns the updated DTOs with their
        // models cleared.
        if (ltReportDTOs == null || ltReportDTOs.isEmpty()) {
            return null;
        }
        List rep = new ArrayList();
        List repspec = new ArrayList();

        for (Iterator it = ltReportDTOs.iterator(); it.hasNext(); ) {
            LtReportDTO ltReportDtoTmp = (LtReportDTO) it.next();
            
            // Same duplicate-code guard as createReport. A throw here stops the loop after earlier
            // reports were already written, and before the spec-field batch after the loop runs.
            Integer existReportCodeCount = this.checkRecportCodeExistByType(
            		ltReportDtoTmp.getReporttypeid(), ltReportDtoTmp
                            .getReportcode(),ltReportDtoTmp.getReportid());
            
            if (existReportCodeCount.intValue() > 0) {
            	//存在相同的RptCode，提示用户
            	Map params = new HashMap();
            	params.put("<reportCode>", ltReportDtoTmp.getReportcode());
            	throw new AppException("62007", params, "I");
            }        
           //先进行报表主表的登记
        	ltReportDtoTmp = updateReportRight(ltReportDtoTmp.getReportid(),ltReportDtoTmp);
        	
        	rptManagerDAO.updateReport(ltReportDtoTmp);        	        	

            //记录被修改后的tablecode
        	this.updateMenuTableCode(ltReportDtoTmp);

            //更新报表参数
            String reportID = String.valueOf(ltReportDtoTmp.getReportid());
            // The same ltReportParamsDTOs list is written as the parameters of every report in the
            // batch.
            rptManagerDAO.updateReportParameter(reportID, ltReportParamsDTOs);

            //写报表大内容数据开始
            LtReportSpecFieldDTO repSpecField = rptManagerDAO.findReportSpecFieldByReportId(ltReportDtoTmp.getReportid());
            if(null==repSpecField){
            	repSpecField = new LtReportSpecFieldDTO();
            }

            repSpecField.setReportid(ltReportDtoTmp.getReportid());
            repSpecField.setRptdatamodel(ltReportDtoTmp.getRptdatamodel());	
            repSpecField.setRptprintmodel(ltReportDtoTmp.getRptprintmodel());
            repspec.add(repSpecField);
            //写报表大内容数据结束
            
            ltReportDtoTmp.setRptdatamodel(null);
            ltReportDtoTmp.setRptprintmodel(null);	
            rep.add(ltReportDtoTmp);
        }
        rptManagerDAO.updateReportSpecField(repspec);
        return rep;
    }
    
    /**
     * 单独存储Jasper报表的信息
     * @param ltReportDTOs
     * @param ltReportParamsDTOs
     * @return
     * @throws AppException
     */
    public List updateJasperReport(List ltReportDTOs,
            List ltReportParamsDTOs) throws AppException {
		// Same duplicate guard and rights reconciliation as updateReport, but each report is saved
		// with one updateJasperReport call; no parameters or spec fields are written here. The
		// input list is returned.
		if (ltReportDTOs == null || ltReportDTOs.isEmpty()) {
			return null;
		}

		for (Iterator it = ltReportDTOs.iterator(); it.hasNext();) {
			LtReportDTO ltReportDtoTmp = (LtReportDTO) it.next();
        	Integer existReportCodeCount = this.checkRecportCodeExistByType(
            		ltReportDtoTmp.getReporttypeid(), ltReportDtoTmp
                            .getReportcode(),ltReportDtoTmp.getReportid());
            
            if (existReportCodeCount.intValue() > 0) {
            	//存在相同的RptCode，提示用户
            	Map params = new HashMap();
            	params.put("<reportCode>", ltReportDtoTmp.getReportcode());
            	throw new AppException("62007", params, "I");
            }        
			ltReportDtoTmp = updateReportRight(ltReportDtoTmp.getReportid(),ltReportDtoTmp);
			rptManagerDAO.updateJasperReport(ltReportDtoTmp);
		}
        return ltReportDTOs;
    }    
    
    /**
     * 修复菜单相关数据
     * @param ltReportDTO
     * @throws AppException
     */
    private LtReportDTO fixReportMenu(LtReportDTO ltReportDTO)
                                      throws AppException {

    	Integer acctsystypeid = findAcctSystypeByRpttype(ltReportDTO.getReporttypeid());
    	
    	// Menu rights are added only when the report has no menu id yet.
    	if(ltReportDTO.getMenuid()==null){
            ltReportDTO = addReportAuthor(ltReportDTO);	
    	}
        
        return ltReportDTO;
    }
    
    /**
     * 
     * @Description: 根据报表类型id，获取该类型所属的账套id
     * @Method_Name: findAcctSystypeByRpttype
     * @param reportTypeId
     * @return
     * @throws AppException
     * @return: Integer
     */
    private Integer findAcctSystypeByRpttype(Integer reportTypeId)throws AppException{
        // Falls back to 0 only when the report type is not found; a type that exists with a null
        // accounting system type id yields null.
        Integer acctsystypeid = new Integer(0);
    	LtReportTypeDTO ltReportTypeDTO = getRptType(reportTypeId);
        if(ltReportTypeDTO!=null){
        	acctsystypeid = ltReportTypeDTO.getAcctsystypeid();
        }
		return acctsystypeid;
    	
    }    
 
    private LtReportDTO updateReportRight(Integer reportId,
                                          LtReportDTO ltReportDTO) throws AppException {
    	Integer acctsystypeid = findAcctSystypeByRpttype(ltReportDTO.getReporttypeid());
        // A null id marks a report with no stored row, so there is nothing to compare and the DTO
        // is returned as is.
        if (reportId == null) {
            return ltReportDTO;
        }

		List rst = new ArrayList();
		// Reads the stored row; nvl turns a null ischild into 0. The values are later cast to
		// String, so executeQuery is expected to return column values as strings.
		String sql = "select nvl(ischild,0) as ischild, reportcode, nvl(reportspec,'') as reportspec, reporttypeid " +
				"  from RPT_T_MANAGER   where reportid="+String.valueOf(reportId);
		rst = rptManagerDAO.executeQuery(sql,null);
		// No stored row for the id also returns the DTO unchanged.
		if (rst==null || rst.isEmpty()){
			return ltReportDTO;
		}
		Map rowMap = (Map)rst.get(0);
		
		//相关逻辑处理
        

		int ischildOld = Integer.parseInt((String)rowMap.get("ischild"));
	    // The incoming ischild must be a non-null Integer, since it is cast and unboxed here.
	    int ischildNew = ((Integer)ltReportDTO.getIschild()).intValue();
	    // getChildChange returns 1 for new 0 over old 1, which calls addReportAuthor; it returns 0
	    // for new 1 over old 0, which calls clearReportAuthor; equal values return -1 and call
	    // neither.
	    if(getChildChange(ischildNew, ischildOld)==1){//添加
	    	ltReportDTO = addReportAuthor(ltReportDTO);
	    }
	    if(getChildChange(ischildNew, ischildOld)==0){//删除
	    	ltReportDTO = clearReportAuthor(ltReportDTO);
	    }
	    
    	int ischanged = 0;
    	int reportspecChanged = 0;
    	int reportTypeChanged = 0;
    	int reportcodeChanged = 0;
    	Integer menuParentType = new Integer(0);
    	LtReportTypeDTO ltReportTypeDTO = null;
    	
		//如果报表的类型改变了，则将该菜单转到新的报表类型地下
		Integer reporttypeidOld = Integer.valueOf((String)rowMap.get("reporttypeid"));
		// The stored type id is parsed from text and compared with equals, so a null new type id
		// counts as a change.
		Integer reporttypeidNew = ltReportDTO.getReporttypeid();
		if(!reporttypeidOld.equals(reporttypeidNew)){//报表类型改变了
			reportTypeChanged = 1;
			ischanged = 1;

			ltReportTypeDTO = rptManagerDAO.getRptType(reporttypeidNew);
			// When the new type has no menu id, its whole type chain is handled through
			// addReportTypeAuthor; the new type must exist, because getMenuid is called on the DAO
			// result.
			if(ltReportTypeDTO.getMenuid()==null || ltReportTypeDTO.getMenuid()==null){//新类型尚无菜单时添加
				addReportTypeAuthor(ltReportTypeDTO);
			}

		}
		
		//如果报表的code改变了，则将该菜单的code也变更为新的code
		String  reportcodeOld = (String)rowMap.get("reportcode");
		// A null or empty stored code becomes "", so a stored null against a new "R01" counts as a
		// change; a null new code against any stored code also counts as one.
		if(ValidateUtil.isNullOrEqualsEmpty(reportcodeOld)==false){//不是空值
			reportcodeOld = (String)rowMap.get("reportcode");
		}else {
			reportcodeOld = "";
		}	
		String reportcodeNew = ltReportDTO.getReportcode();
		if(!reportcodeOld.equals(reportcodeNew)){//报表code改变了
			reportcodeChanged = 1;
			ischanged = 1;
		}

		//如果报表的描述改变了，则将该菜单的名字也变更为新的名字
		String  specOld = rowMap.get("reportspec") == null ? "" : (String)rowMap.get("reportspec");
		// The stored description is turned to "" when null before the compare; a null new
		// description therefore always counts as a change.
		String specNew = ltReportDTO.getReportspec();
		if(!specOld.equals(specNew)){//描述改变了
			reportspecChanged = 1;
			ischanged = 1;
		}
		

		//看是否需要修改菜单
		if(ischanged==1){
			MenuDTO menuDTO = null;
			if(menuDTO!=null){
				if(reportspecChanged == 1){//描述改变了
					menuDTO.setName(specNew);
				}
				if(reportTypeChanged == 1){//类型改变了
					menuDTO.setParentid(menuParentType.toString());
				}
				if(reportcodeChanged == 1){//code名字改变了
					menuDTO.setCode(reportcodeNew);
				}
			}
		}
	    //相关逻辑处理结束
		return ltReportDTO;
    
    }
    
    private int getChildChange(int newIschild,int oldIschild){
    	// Examples: new 1 over old 0 gives 0; new 0 over old 1 gives 1; any other pair, such as 1
    	// and 1 or 2 and 0, gives -1.
    	if(newIschild==1 && oldIschild==0){
    		return 0;
    	}else if(newIschild==0 && oldIschild==1){
    		return 1;
    	}else {
    		return -1;
    	}
    }
    
    public String findReportMenuid(Integer report)  {
    	List rst = new ArrayList();
    	String sql = "";
    	Map rowMap = null;
    	String ret = "";
    	// nvl makes a row with no menu id yield 0 rather than null; the id is concatenated into
    	// the SQL as text.
    	sql = "select nvl(menuid,0) as menuid from RPT_T_MANAGER where reportid=" + String.valueOf(report);
    	rst = rptManagerDAO.executeQuery(sql,null);
		// No matching row returns "", while a row returns the menuid column cast to String.
		if (rst!=null && !rst.isEmpty()){
			rowMap = (Map)rst.get(0);
			ret = (String)rowMap.get("menuid");
		}
    	return ret;
    }
    

    /**
     * <p> 对报表定义中报表模样及报表参数进行修改 </p>
     *
     * @param ltReportDTOs
     * @return
     * @throws
     */
    public List updateReportModelAndParam(List ltReportDTOs)
        throws AppException {
        // Unlike updateReport, this does no duplicate check and no rights reconciliation.
        // Parameters come from each DTO's own parameter set through paramesSet2List.
        if (ltReportDTOs == null || ltReportDTOs.isEmpty()) {
            return null;
        }
        List rep = new ArrayList();
        List repspec = new ArrayList();
        for (Iterator it = ltReportDTOs.iterator(); it.hasNext(); ) {
            LtReportDTO ltReportDtoTmp = (LtReportDTO) it.next();
            rptManagerDAO.updateReportParameter(String.valueOf(ltReportDtoTmp.
                    getReportid()), ((LtReportDTO) ltReportDtoTmp).
                                                paramesSet2List());
   	
            // A fresh spec-field DTO is always built, never loaded, so the batch update receives
            // objects carrying only the report id and the two models.
            LtReportSpecFieldDTO ltReportSpecFieldDTO = new LtReportSpecFieldDTO();
     
            ltReportSpecFieldDTO.setReportid(ltReportDtoTmp.getReportid());
            ltReportSpecFieldDTO.setRptdatamodel(ltReportDtoTmp.getRptdatamodel());
            ltReportSpecFieldDTO.setRptprintmodel(ltReportDtoTmp.getRptprintmodel());
            repspec.add(ltReportSpecFieldDTO);

            // The models are cleared on the returned DTOs once they have been copied into the
            // spec-field batch.
            ltReportDtoTmp.setRptdatamodel(null);
            ltReportDtoTmp.setRptprintmodel(null);	
            rep.add(ltReportDtoTmp);
        }
        rptManagerDAO.updateReportSpecField(repspec);
        return rep;

    }

    /**
     * <p> 对报表定义中报表本身信息进行修改，不涉及报表具体的模样和具体的报表参数信息的修改 </p>
     *
     * @param ltReportDTOs
     * @return
     * @throws
     */
    public List updateReportOnly(List ltReportDTOs)
        throws AppException {

        // Only rights and the main record are updated; parameters and spec fields are not written,
        // and there is no duplicate-code check. The models are cleared on each returned DTO.
        if (ltReportDTOs == null || ltReportDTOs.isEmpty()) {
            return null;
        }

        List returnList = new ArrayList();
        for (Iterator it = ltReportDTOs.iterator(); it.hasNext(); ) {
        	LtReportDTO ltReportDTO = (LtReportDTO) it.next();
	        	ltReportDTO = updateReportRight(ltReportDTO.getReportid(),ltReportDTO);
	            rptManagerDAO.updateReport(ltReportDTO);
	            this.updateMenuTableCode(ltReportDTO);
            
            ltReportDTO.setRptdatamodel(null);
            ltReportDTO.setRptprintmodel(null);
            
            returnList.add(ltReportDTO);
        }
        return returnList;
    }


    public List updateReportType(List rptTypeDTOs) throws AppException {
        // The list is handled in two passes and then written whole: existing types first, then
        // types without an id.
        if (rptTypeDTOs == null || rptTypeDTOs.isEmpty()) {
            return null;
        }

        LtReportTypeDTO ltReportTypeDto =null;
        Integer reportTypeId = null;

        for(Iterator it = rptTypeDTOs.iterator(); it.hasNext(); ) {
        	ltReportTypeDto = (LtReportTypeDTO)it.next();
        	// Types with a null id are left for the second pass.
        	if(ltReportTypeDto.getReporttypeid()==null){//新增
        		continue;
        	}else{//更新
        		reportTypeId = ltReportTypeDto.getReporttypeid();
        		boolean isRefreshMenu = false;
        		// A type that already has a menu id is left as is; only one without a menu id goes
        		// through addReportTypeAuthor.
        		if( (ltReportTypeDto.getMenuid()!=null) && (ltReportTypeDto.getMenuid()!=null) ){//已经存在
        		}else{//不存在肯定需要添加
    	        	ltReportTypeDto = addReportTypeAuthor(ltReportTypeDto);        			
        		}
        		rptManagerDAO.getReportTypeName(ltReportTypeDto.getReporttypeid());
        	}
        }
        
        //处理新增的类型
        for(Iterator it= rptTypeDTOs.iterator(); it.hasNext(); ) {
        	ltReportTypeDto = (LtReportTypeDTO)it.next();
        	// A null id or an id of 0 counts as new here; an id of 0 is also handled by the first
        	// pass, since that pass skips only null ids.
        	if(ltReportTypeDto.getReporttypeid()==null || ltReportTypeDto.getReporttypeid().intValue()==0){
        		addReportTypeAuthor(ltReportTypeDto);
        	}else{
        		continue;
        	}
        }
        
        // All types, both existing and new, go to the DAO in one updateReportType call.
        rptManagerDAO.updateReportType(rptTypeDTOs);

        return rptTypeDTOs;
    }

    /**
     * 删除报表及其相关数据
     * @param ltReportDTOs
     * @throws AppException
     */
    public void deleteReport(List ltReportDTOs) throws AppException {

        // A null or empty list does nothing.
        if (ltReportDTOs == null || ltReportDTOs.isEmpty()) {
            return;
        }        
        for(Iterator iter = ltReportDTOs.iterator();iter.hasNext();){
        	LtReportDTO ltReportDTO = (LtReportDTO) iter.next();
        	// Each report is reloaded by id, and reports that no longer exist are skipped. The
        	// reloaded id is then unboxed to int.
        	LtReportDTO rpt = rptManagerDAO.getRpt(ltReportDTO.getReportid());
        	if(rpt == null){
        		continue;
        	}
        	int reportId = rpt.getReportid();
	        // Deletion order is parameter defaults, main record, data-source links, menu rights
	        // (skipped when isreplace is 1), then the report's property settings.
	        rptParamsDefaultDAO.deleteRptInfomation(reportId);
        	rptManagerDAO.deleteReport(rpt);
        	rptManagerDAO.delDataSourceAndRptByRptId(String.valueOf(reportId));//删除数据源与报表的关联
            // The isreplace flag is read from the caller's DTO, not from the reloaded record.
            if(ltReportDTO.getIsreplace()!=1){//isreplace不为1时清除菜单
            	this.clearReportAuthor(ltReportDTO);//清除权限    
            }
            rptManagerDAO.delReprotProSetByRptId(String.valueOf(reportId));

        }
    }
    
    /**
     * 报表恢复功能，或换句话说，是报表回收站
     * @param ltReportDTOs
     * @param deletetype 0正常1逻辑删除2彻底删除
     * @throws AppException
     */
    public void recycleReport(List ltReportDTOs,int deletetype) throws AppException {

        // deletetype is passed through unchanged for every report: 0 normal, 1 logical delete, 2
        // full delete.
        if (ltReportDTOs == null || ltReportDTOs.isEmpty()) {
            return;
        }        
        for(Iterator iter = ltReportDTOs.iterator();iter.hasNext();){
        	LtReportDTO ltReportDTO = (LtReportDTO) iter.next();
        	// The report is reloaded by id before the call; if it no longer exists, null is passed
        	// to the DAO's recycleReport.
        	ltReportDTO = rptManagerDAO.getRpt(ltReportDTO.getReportid());
        	rptManagerDAO.recycleReport(ltReportDTO, deletetype );

        }
    }

    public void deleteReportType(List rptTypeDTOs) throws AppException {
        if (rptTypeDTOs == null || rptTypeDTOs.isEmpty()) {
            return;
        }

        for (Iterator iter = rptTypeDTOs.iterator(); iter.hasNext();) {
            LtReportTypeDTO ltReportTypeDTO = (LtReportTypeDTO) iter.next();
    		
            // Each type is handed to the DAO as given, without reloading it and without looking at
            // child types or reports.
            rptManagerDAO.deleteReportType(ltReportTypeDTO);
        }
    }

    private Date getCurrentTime() {
        // Returns java.sql.Date, whose toString gives yyyy-mm-dd; callers store that string, so
        // the time of day is dropped.
        Date d = new Date(System.currentTimeMillis());
        return d;
    }

    public List findReporTypeDTOByAcctSysTypeId(Integer id) throws AppException{

        return rptManagerDAO.findReporTypeDTOByAcctSysTypeId(id);
    }

    public List findReporTypeDTOByUserId(String id) throws AppException{
        return null;
    }

    /**
     * description: 创建报表参数与接口的对应关系
     */
    public List createRptParamInterFace(List ltRptParamInterFaceDTOs) throws
            AppException {
        // Returns null for a null or empty list; otherwise each link is written with its own DAO
        // call and the input list is returned.
        if (ltRptParamInterFaceDTOs == null || ltRptParamInterFaceDTOs.isEmpty()) {
            return null;
        }
        LtRptParamInterFaceDTO dto = null;
        for (Iterator it = ltRptParamInterFaceDTOs.iterator();it.hasNext();) {
            dto = (LtRptParamInterFaceDTO) it.next();
            rptManagerDAO.createRptParamInterFace(dto);

        }
        return ltRptParamInterFaceDTOs;

    }

    /**
     * 更新报表并创建报表参数与接口的对应关系
     * @param ltRptParamInterFaceDTOs
     * @param rptDTO
     * @return
     * @throws AppException
     */
    public List createRptParamInterFace(List ltRptParamInterFaceDTOs,
                                        LtReportDTO rptDTO) throws AppException {
        // Runs updateReportOnly first, which reconciles rights, writes the main record and clears
        // the models on rptDTO, then saves the parameter-interface links for that report.
        List rptList = new ArrayList();
        rptList.add(rptDTO);

        //更新报表
        updateReportOnly(rptList);

        //保存参数与接口的对应关系
        rptManagerDAO.createRptParamInterFace(ltRptParamInterFaceDTOs, rptDTO);

        return ltRptParamInterFaceDTOs;
    }

    /**
     * 通过账套类型Id来获得账簿相关信息
     * @param acctSysTypeId Integer
     * @throws AppException
     * @return List
     */
	public List findAccountVCHByAcctSysTypeId(Integer acctSysTypeId) throws AppException{
		// DAO rows are cast straight to LtReportDTO; no matching reports returns null.
		List rptList = rptManagerDAO.findReportByAcctSysType(acctSysTypeId);
		if(rptList==null ||rptList.isEmpty()){
			return null;
		}
		
		List origen = new ArrayList(); 
		for(Iterator it = rptList.iterator();it.hasNext();){
			LtReportDTO temp = (LtReportDTO)it.next();
			origen.add(temp);
		}
		// getReports blanks the models on these same DTO objects instead of copies.
		return getReports(origen);
		
	}
	
	/**
	 * 过滤报表DATA和模板
	 * @param rptList List
	 * @return List
	 */
	private List getReports(List rptList){
		// Returns an empty list for empty input, unlike most public methods here, which return
		// null.
		List returnList = new ArrayList();
		
		if(rptList == null || rptList.isEmpty()){
			return returnList;
		}
		
		for(Iterator it = rptList.iterator();it.hasNext();){
			LtReportDTO temp = (LtReportDTO)it.next();
			// The models are set to "" rather than null, so callers see empty strings.
			temp.setRptdatamodel("");
			temp.setRptprintmodel("");
			returnList.add(temp);
		}
		
		return returnList;
	}
    

    /**
     * <p> 查询指定用户可以看到的类型 </p>
     * @param usercode
     * @return 报表类型列表
     * @throws AppException
     */
    public List findRptTypeByUserId(String usercode) throws AppException {
        List returnList = new ArrayList();

        List rptTypeList = rptManagerDAO.findAllReportType();
        return rptTypeList;
    }

    public List findRptTypeByFuncRight(String code) throws AppException {
    	//查找所有报表类型
    	List rptTypeList = rptManagerDAO.findAllReportType();
    	
    	// Administrators get every report type at once; getUsertype is compared with equals, so it
    	// must return the same type as UserAdmintypeEnum.ADMIN.toInteger().
    	if ( SecureUtil.getCurrentUser().getUsertype().equals(UserAdmintypeEnum.ADMIN.toInteger()) ){
            //是系统管理员，直接返回全部类型
           return rptTypeList;
        }
    	
    	Map rptTypeMap = new HashMap();

    	for(Iterator iter=rptTypeList.iterator();iter.hasNext();){
			LtReportTypeDTO com = (LtReportTypeDTO)iter.next();

            Integer acctsystypeid = com.getAcctsystypeid();
            if(acctsystypeid==null ||acctsystypeid.intValue()==0){

            	continue;
            }
            

            	continue;

		}

        //将rptTypeMap化为List
        return new ArrayList(rptTypeMap.values());
        
    }
    
    public int findMenuId(String code) throws AppException{
    	// A null or empty code returns 0 without calling the DAO.
    	if(code ==null || code.equals("")){
    		return 0;
    	}
    	return rptManagerDAO.findMenuid(code);
    }

    /**
     * <p> 添加一条报表类型及其上级类型到记录中</p>
     * @param rptTypeMap Map<String,LtRptTypeDTO>   报表类型列表
     * @param rptType  LtRptTypeDTO                 待添加的报表类型
     */
    private void addReportType(Map rptTypeMap, LtReportTypeDTO rptType){
        // Entries are keyed by the type id as a decimal string, for example 12 gives "12"; a key
        // already present keeps its first entry.
        String idKey = String.valueOf(rptType.getReporttypeid().intValue());
        if ( !rptTypeMap.containsKey(idKey) ){
            rptTypeMap.put(idKey, rptType);
        }

        // Only the direct parent is added, not grandparents; both the type id and the parent id
        // must be non-null, since intValue is called on them.
        LtReportTypeDTO parentRptType = rptType.getParenttype();
        if (parentRptType == null){
            return;
        }
        String parentIdKey =  String.valueOf(parentRptType.getReporttypeid().intValue());
        if ( !rptTypeMap.containsKey(parentIdKey) ){
            rptTypeMap.put(parentIdKey, parentRptType);
        }

    }

    public LtReportTypeDTO findRptTypeById(Object id) throws AppException {
        return rptManagerDAO.findRptTypeById(id);
    }

    /**
     * description: 查询所有报表参数
     */
    public List findAllReportParameter() throws AppException {
        return rptManagerDAO.findAllReportParameter();

    }

    /**
     * description: 查询所有报表参数与接口对应关系
     */
    public List findAllReportParamInterFace() throws AppException {
        return rptManagerDAO.findAllReportParamInterFace();
    }

    /**
     * 根据报表ID查询报表参数接口信息
     */
    public List findReportParamInterFaceByReportId(String reportId) throws
            AppException {
        return rptManagerDAO.findReportParamInterFaceByReportId(reportId);
    }
    
    private void setReportTableCode(LtReportDTO ltReportDto)throws AppException {
        

    	// A null or empty table code is left as is.
    	if(ltReportDto.getTablecode() == null || ltReportDto.getTablecode().equals("")){
    		return;
    	}
    	// A code the dictionary service cannot find is blanked to "", so a report never keeps the
    	// code of an unknown table.
    	if(dicQueryService.getDicTable(ltReportDto.getTablecode()) == null){
    		ltReportDto.setTablecode("");
    	}
        return;      

    }

    private void updateMenuTableCode(LtReportDTO ltReportDTO) throws AppException {
        return;
    }


    /**
     * <p> 参照功能根据类型和报表Code判断是否存在相同的报表，有返回已存在的数目 </p>
     *
     * @param reportTypeId
     * @param reportCode
     * @return
     * @throws
     */
    public Integer checkRecportCodeExist(Integer reportTypeId,
                                         String reportCode,Integer reportId) throws AppException {
        return rptManagerDAO.checkRecportCodeExist(reportTypeId, reportCode,reportId);
    }


    /**
     * <p> 维护功能根据类型和报表Code判断是否存在相同的报表，有返回已存在的数目 </p>
     *
     * @param reportTypeId
     * @param reportCode
     * @return
     * @throws
     */
    public Integer checkRecportCodeExistByType(Integer reportTypeId,
                                               String reportCode,Integer reportId) throws AppException {
        // create, update and updateJasperReport treat any count above zero as a duplicate code.
        return rptManagerDAO.checkRecportCodeExistByType(reportTypeId, reportCode,reportId);
    }

    public List findReportByCode(Integer reportTypeId,
                                 String reportCode) throws AppException {
        return rptManagerDAO.findReportByCode(reportTypeId, reportCode);
    }

    /**
     * <p> 维护功能根据类型和报表Code，同时判断报表是否存在 </p>
     *
     * @param reportTypeId
     * @param reportCode
     * @return
     * @throws AppException
     */
    public List findReportByTypeAndCode(Integer reportTypeId,
                                        String reportCode) throws AppException {
        return rptManagerDAO.findReportByTypeAndCode(reportTypeId, reportCode);
    }

    /**
     * <p> 根据报表定义中内容为业务使用的报表，生成报表参数内容 </p>
     * @param reportId
     * @param flag
     * @param paramType
     * @throws AppException
     */
    public void genParamsFromReport(int reportId,int flag,int paramType) throws AppException {
    	rptManagerDAO.genParamsFromReport(reportId, flag,paramType);    	
    }
    /**
     * 用当前用户根据其所属账套过滤报表
     * @param reportList List<LtReportTO>
     * @return List<LtReportTO>
     * @throws AppException 
     */
    private List filterReportByCurrUser(List reportList) throws AppException {
    	List retList = new ArrayList();
    	// A null or empty input gives an empty list.
    	if(ValidateUtil.isNullOrEmpty(reportList)){
    		return retList;
    	}
    	
        //当前用户能管理的账套
        Set acctSysTypeSet = filterCurrUserAcctSysType();
        // Reports are kept by report type id, as a string, from the types that belong to the
        // accounting system types in acctSysTypeSet.
        Set reportTypeIdSet = filterReportType(acctSysTypeSet);
    	for ( Iterator ite = reportList.iterator(); ite.hasNext(); ){
    		LtReportDTO temp = (LtReportDTO) ite.next();
    		
			// The type id must be non-null; it is formatted as a decimal string such as "12" to
			// match the set built by filterReportType.
			if( reportTypeIdSet.contains( String.valueOf(temp.getReporttypeid().intValue()) )){
				retList.add(temp);
			}
    	}
    	return retList;
    }
    /**
     * 当前用户所能管理的账套类型Id列表
     * @return Set<String>
     * @throws AppException 
     */ 
    private Set filterCurrUserAcctSysType() throws AppException {
    	Set retSet = new HashSet();
    	
        UserDTO userDTO = SecureUtil.getCurrentUser();

    	return retSet;
    }
    
    /**
     * 
     * @param acctSysTypeSet Set<Integer> 
     * @return Set<String>
     * @throws NumberFormatException
     * @throws AppException 
     */
    private Set filterReportType(Set acctSysTypeSet) throws NumberFormatException, AppException{
    	Set retSet = new HashSet();
    	// An empty or null input set gives an empty result without querying the DAO.
    	if ( ValidateUtil.isNullOrEmpty(acctSysTypeSet)){
    		return retSet;
    		
    	}
    	
        for (Iterator it = acctSysTypeSet.iterator(); it.hasNext(); ){
        	// The elements of acctSysTypeSet must be Integer, because they are cast here.
        	Integer acctSysTypeIdInteger = (Integer) it.next();
        	List list = this.findReporTypeDTOByAcctSysTypeId(acctSysTypeIdInteger);
        	if (ValidateUtil.isNullOrEmpty(list)){
        		continue;
        	}
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ){
            	LtReportTypeDTO reportTypeDTO = (LtReportTypeDTO) iterator.next();
            	// Ids are added with String.valueOf, so a null type id would be stored as the
            	// string "null".
            	retSet.add(String.valueOf(reportTypeDTO.getReporttypeid()));
            }
        }

    	return retSet;
    }
    /**
     * 无权限过滤
     * @param otherId userId
     * @param reportType 
     * @return List<LtReportTO>
     * @throws AppException
     */
	public List findReportByVoucherWithoutRight(String otherId,String reportType) throws AppException {
		return rptManagerDAO.findReportByOtherId(otherId, reportType);
	}
	
	public List findReportByAcctAndMenu(String otherId,String reportType) throws AppException {
		return rptManagerDAO.findReportByAcctAndMenu(otherId, reportType);
	}

	/**
	 * 与getRpt不同，该方法同时取出报表参数接口信息
	 * @param reportId
	 * @return
	 * @throws AppException
	 */
    public LtReportDTO getBigReportDTO(Integer reportId) throws AppException {
        // Same assembly as getRpt, plus the parameter-interface list loaded by the report id in
        // text form.
        LtReportDTO ltReportDTO = rptManagerDAO.getRpt(reportId);

        if(ltReportDTO==null){
        	return null;
        }
        LtReportSpecFieldDTO ltReportSpecFieldDTO = this.getRepSpecField(reportId);
        if(null!=ltReportSpecFieldDTO){
            ltReportDTO.setRptdatamodel(ltReportSpecFieldDTO.getRptdatamodel());
            ltReportDTO.setRptprintmodel(ltReportSpecFieldDTO.getRptprintmodel());    	
        }
        ltReportDTO.paramesList2Set(this.findReportParameterByReportID(reportId));
        ltReportDTO.setParaminterfacelist(this.findReportParamInterFaceByReportId(String.valueOf(reportId)));
        
        return ltReportDTO;
    }

    /**
     * <p> 根据报表文件名获取报表ID </p> 
     * @param reportCode  报表文件名
     * @return
     * @throws AppException
     */
	public String getRptIdByCode(String reportCode) throws AppException {
		return rptManagerDAO.getRptIdByCode(reportCode);
	}

	/**
	 * 取报表组内所有报表，同时取出报表参数接口信息
	 * @param rptgroupid
	 * @return
	 * @throws AppException
	 */
    public List getBigReportDTOList(Integer rptgroupid) throws AppException {
        List returnList = new ArrayList();
    	// The DAO list must be non-null. Each row is a HashMap converted to LtReportDTO, then
    	// filled with its spec-field models, parameter set and parameter-interface list, which
    	// takes three more lookups per report.
    	List rptListByRptgroupid = rptManagerDAO.getRptListByRptgroupid(rptgroupid);
        for(int i=0;i<rptListByRptgroupid.size();i++){
        	LtReportDTO ltReportDTO = (LtReportDTO) DTOUtil.HashMap2Object((HashMap)rptListByRptgroupid.get(i),LtReportDTO.class);
	        LtReportSpecFieldDTO ltReportSpecFieldDTO = this.getRepSpecField(ltReportDTO.getReportid());
	        if(null!=ltReportSpecFieldDTO){
	            ltReportDTO.setRptdatamodel(ltReportSpecFieldDTO.getRptdatamodel());
	            ltReportDTO.setRptprintmodel(ltReportSpecFieldDTO.getRptprintmodel());    	
	        }
	        ltReportDTO.paramesList2Set(this.findReportParameterByReportID(ltReportDTO.getReportid()));
	        ltReportDTO.setParaminterfacelist(this.findReportParamInterFaceByReportId(String.valueOf(ltReportDTO.getReportid())));
	        returnList.add(ltReportDTO);
        }

        return returnList;
    }
    
    public List findBigReportByCode(Integer reportTypeId,
            String reportCode) throws AppException {
		// Here the DAO rows are cast straight to LtReportDTO and filled in place, so the returned
		// list is the DAO's own list.
		List reportList = rptManagerDAO.findReportByCode(reportTypeId, reportCode);
		if(reportList!=null && reportList.size()>0){
			for(int i=0;i<reportList.size();i++){	
				LtReportDTO ltReportDTO = (LtReportDTO) reportList.get(i);
				Integer reportid = ltReportDTO.getReportid();
		        LtReportSpecFieldDTO ltReportSpecFieldDTO = this.getRepSpecField(reportid);
		        if(null!=ltReportSpecFieldDTO){
		        	ltReportDTO.setRptdatamodel(ltReportSpecFieldDTO.getRptdatamodel());
		        	ltReportDTO.setRptprintmodel(ltReportSpecFieldDTO.getRptprintmodel());    	
		        }
		        ltReportDTO.paramesList2Set(this.findReportParameterByReportID(reportid));
		        ltReportDTO.setParaminterfacelist(this.findReportParamInterFaceByReportId(String.valueOf(reportid)));
			}
		}
		return reportList;
}

    	
	/**
	 * 批量复制报表
	 * @param fromSystemCode String  源系统代码
	 * @param toSystemCode String    目标系统代码
	 * @throws AppException
	 */
	public void batchCopyReport(String fromSystemCode , String toSystemCode) throws AppException{
		rptManagerDAO.batchCopyReport(fromSystemCode, toSystemCode);
		
	}
	
    /**
     * 批量删除报表
     * @param systemCode String
     * @param engine String
     * @throws AppException
     */
	public void batchDeleteReport(String systemCode, String engine) throws AppException{
		rptManagerDAO.batchDeleteReport(systemCode, engine); 
	}
    
    public String findUserDataRightByMenu2(int menuid, int accessauth, String code, String tablecode) throws
	AppException {

    
    	// Returns the constant condition 1=1, which matches every row when it is added to a WHERE
    	// clause.
    	return "1=1";
	}
    
    //查询逻辑表dataSource字段
    private String getParamsForLogicTable(List paramesList){
    	// Joins, with commas, the data sources of the parameters that pass paramIsElement: items
    	// (type 3, "A"), (type 1, "B"), (type 3, "C") give "A,C". A null list gives "".
    	String paramsForLogicTable = "";
    	if(paramesList == null){
    		return paramsForLogicTable;
    	}
        for (Iterator it = paramesList.iterator(); it.hasNext(); ) {
        	LtRptParamInterFaceDTO ltRptParamInterFaceDTO = (LtRptParamInterFaceDTO) it.next();
        	if(!paramIsElement(ltRptParamInterFaceDTO)){
        		continue;
        	}
        	if(paramsForLogicTable.equals("")){
        		paramsForLogicTable = ltRptParamInterFaceDTO.getDatasoure();
        	}else{
        		paramsForLogicTable += ","+ltRptParamInterFaceDTO.getDatasoure();
        	}
        }
		return paramsForLogicTable;
    }
    
    public boolean findParamDatasoure(List paramesList,String datasoure){
    	// Stops at the first match. The list must be non-null, and each item's data source must be
    	// non-null, because equals is called on it.
    	boolean exist = false;
        for (Iterator it = paramesList.iterator(); it.hasNext(); ) {
        	LtRptParamInterFaceDTO ltRptParamInterFaceDTO = (LtRptParamInterFaceDTO) it.next();
        	
        	if(ltRptParamInterFaceDTO.getDatasoure().equals(datasoure)){
        		exist = true;
        		break;
        	}
        }
		return exist;
    	
    }
    
    
    /**
     * 判断参数是否为数据源类型3且数据源不为空
     * @param ltRptParamInterFaceDTO
     * @return
     */
    public boolean paramIsElement(LtRptParamInterFaceDTO ltRptParamInterFaceDTO){
       	// True only when the data-source type is 3 and the data source is non-null and not empty;
       	// a null type gives false before any unboxing.
       	if(ltRptParamInterFaceDTO.getDatasouretype()==null){
    		return false;
    	}

	    if( (ltRptParamInterFaceDTO.getDatasouretype().intValue()==3) && (ltRptParamInterFaceDTO.getDatasoure()!=null) && (!ltRptParamInterFaceDTO.getDatasoure().equals("")) ){
	   		return true;
	    }
	   	return false;
    }
    
    /**
     * 覆盖数据权限
     * @param oldLtReportDTO
     * @param newLtReportDTO
     * @throws AppException
     */
    public void overrideDataright(LtReportDTO oldLtReportDTO,LtReportDTO newLtReportDTO)throws AppException{
    	// Returns without doing anything when either DTO is null, when the old report has no menu
    	// id, or when no table code is found for that menu.
    	if( (oldLtReportDTO==null) || (newLtReportDTO==null) ){
    		return;
    	}
        String tablecode = "";
    	if(oldLtReportDTO.getMenuid()==null){
    		return;
    	}
    	tablecode = this.getMenuTableCode(oldLtReportDTO.getMenuid());
    	if( (tablecode==null) || (tablecode.equals("")) ){//如果为空，则不需要刷新数据权限
	        return;
    	}
    	List paramesList = new ArrayList();
        // getParaminterfaces must be a non-null collection, since addAll reads it.
        paramesList.addAll(newLtReportDTO.getParaminterfaces());
        // The comma-joined data sources of the new report's type-3 parameters are passed to
        // deleteRule, together with the table code and 0.
        String paramsForLogicTable = getParamsForLogicTable(paramesList);
        
        //执行覆盖操作
        rptManagerDAO.deleteRule(tablecode, paramsForLogicTable, 0); 

    }
    

    private String getMenuTableCode(String menuid)throws AppException{
    	String tablecode = "";

    	return tablecode;
    }
    
    private HashMap queryMenu(){
    	List menuList = new ArrayList();
    	HashMap menuMap = new HashMap();

    	return menuMap;
    }
    
    private LtReportTypeDTO setRptTypeDtoOfMap(HashMap hashMap){
    	// A null map gives an empty DTO. Missing keys leave their fields unset, and numeric
    	// columns are parsed from toString, so both numeric and text column values work; a
    	// non-numeric value throws NumberFormatException.
    	LtReportTypeDTO ltReportTypeDTO = new LtReportTypeDTO();
    	if(null!=hashMap){
    		if(null!=hashMap.get("reporttypeid")){
    			ltReportTypeDTO.setReporttypeid(Integer.valueOf(hashMap.get("reporttypeid").toString()));
    		}
    		ltReportTypeDTO.setReporttypename((String)hashMap.get("reporttypename"));
    		if(null!=hashMap.get("superid")){
    			// Only the numeric superid is set here; the parenttype object stays null on DTOs
    			// built this way.
    			ltReportTypeDTO.setSuperid(Integer.valueOf(hashMap.get("superid").toString()));
    		}
    		if(null!=hashMap.get("engine")){
    			ltReportTypeDTO.setEngine(Integer.valueOf(hashMap.get("engine").toString()));
    		}   		
    		ltReportTypeDTO.setCreater((String)hashMap.get("creater"));
    		if(null!=hashMap.get("acctsystypeid")){
    			ltReportTypeDTO.setAcctsystypeid(Integer.valueOf(hashMap.get("acctsystypeid").toString()));
    		}
    		ltReportTypeDTO.setSystemcode((String)hashMap.get("systemcode"));
    		ltReportTypeDTO.setCreatedate((String)hashMap.get("createdate"));
    		ltReportTypeDTO.setMenuid((String)hashMap.get("menuid"));
    		ltReportTypeDTO.setApptype((String)hashMap.get("apptype"));
    	}
       	
    	return ltReportTypeDTO;
    }
    
    /**
     * 将参照结果按组排序
     */
	public void sortReportByGroup(List reportList){
		rptManagerDAO.sortReportByGroup(reportList);
	}
	public String findDsIdByReportId(String reportId){
		return rptManagerDAO.findDsIdByReportId(reportId);
	}
	
	/**
	 * 获取所有用户信息
	 * @return
	 * @throws AppException
	 */
	public List<UserDTO> findAllUsers() throws AppException{
		return rptManagerDAO.findAllUsers();
	}
	
}
