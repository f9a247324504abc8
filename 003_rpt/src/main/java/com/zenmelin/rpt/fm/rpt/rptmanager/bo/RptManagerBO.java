/*
 * Reads, writes and deletes report definitions and report categories, and keeps a menu tree in
 * step with them. Queries go to the report DAO; when an engine map is given, results are filtered
 * by engine and group and can carry creator names. When a category's accounting system type has
 * isctrlright equal to 1, the create and update paths give the category and each of its missing
 * ancestors a menu node, top down, and give reports whose ischild is not 1 a menu node under their
 * category's menu. Renames, category moves and ischild changes on update are pushed into those
 * menu nodes. The data and print models live in a separate spec-field record, so reads merge them
 * back in and updates split them out and save them in one batch.
 */
package com.zenmelin.rpt.fm.rpt.rptmanager.bo;

import com.zenmelin.rpt.fm.rpt.accountrange.IRptCOAAccountDAO;
import com.zenmelin.rpt.fm.rpt.author.bpo.IRptAuthorBPO;
import com.zenmelin.rpt.fm.rpt.rptdefaultvalue.IRptParamsDefaultDAO;
import com.zenmelin.rpt.fm.rpt.rptdisplayset.RptElementBO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dao.IRptManagerDAO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportSpecFieldDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.data.IDataRightBPO;
import gov.calridor.fasp.ca.func.IFuncRightBPO;
import gov.calridor.fasp.ca.menu.IMenuBPO;
import gov.calridor.fasp.ca.menu.MenuDTO;
import gov.calridor.fasp.dic.IDictionaryService;
import com.zenmelin.rpt.common.serviceDto.CommonElementDTO;
import gov.calridor.fasp.fm.acctsystype.bo.FmAccountSystemTypeBO;
import gov.calridor.fasp.fm.acctsystype.dto.FmAccountSystemTypeDTO;
import gov.calridor.fasp.fm.coaflexibility.bpo.IFlexInfoService;
import gov.calridor.fasp.fm.util.ValidateFmVoucherUtil;
import gov.calridor.fasp.sec.util.SecureUtil;
import gov.calridor.fasp.systemset.bpo.ISystemSetService;
import gov.calridor.fasp.systemset.dto.SystemSetDTO;
import gov.calridor.fasp2.ca.user.dto.UserDTO;
import gov.calridor.framework.cache.CacheManagerDAO;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every field is a collaborator that is assigned only through the setters, never in a constructor,
 * so each one has to be injected before any method that uses it runs.
 */
public class RptManagerBO {

    /**
     * Stores reports, categories, parameters and spec-field records, and also runs the raw SQL
     * that updateReportRight and findReportMenuid build to read a report row as it is still
     * stored.
     */
    private IRptManagerDAO rptManagerDAO = null;

    private IFlexInfoService flexInfoBPO = null;

    private IRptAuthorBPO rptAuthor = null;

    private IDataRightBPO dataRightBPO = null; // 数据权限


    private IRptCOAAccountDAO rptCOAAccountDAO;



    private IRptParamsDefaultDAO rptParamsDefaultDAO = null;

    /**
     * Menu tree service. Every menu node that this class creates, renames, moves, deletes or looks
     * up goes through it.
     */
    private IMenuBPO menuBPO = null;

    private IFuncRightBPO funcRightBPO = null;

    private RptElementBO rptElementBO = null;

    /**
     * Supplies the USERID element map used to fill creator names and the table lookup used by
     * setReportTableCode.
     */
    private IDictionaryService dicService = null;


    private CacheManagerDAO cache = null;

    /**
     * Resolves the system settings that name the root menu code under which top-level categories
     * get their menu nodes.
     */
    private ISystemSetService sysSetService = null;



    /**
     * Looks up accounting system types. Their isctrlright flag decides whether menu control
     * applies, and the user's data purview decides which types the current user may see.
     */
    private FmAccountSystemTypeBO theFmAccountSysTypeBO;

    public void setSysSetService(ISystemSetService sysSetService) {
        this.sysSetService = sysSetService;
    }

    public ISystemSetService getSysSetService() {
        return sysSetService;
    }


    public void setRptManagerDAO(IRptManagerDAO rptManagerDAO) {
        this.rptManagerDAO = rptManagerDAO;
    }

    public void setFlexInfoBPO(IFlexInfoService flexInfoBPO) {
        this.flexInfoBPO = flexInfoBPO;
    }

    public void setRptAuthor(IRptAuthorBPO rptAuthor) {
        this.rptAuthor = rptAuthor;
    }

    public void setDataRightBPO(IDataRightBPO dataRightBPO) {
        this.dataRightBPO = dataRightBPO;
    }

    public void setRptParamsDefaultDAO(IRptParamsDefaultDAO rptParamsDefaultDAO) {
        this.rptParamsDefaultDAO = rptParamsDefaultDAO;
    }

    public void setRptCOAAccountDAO(IRptCOAAccountDAO rptCOAAccountDAO) {
        this.rptCOAAccountDAO = rptCOAAccountDAO;
    }

    public void setMenuBPO(IMenuBPO menuBPO) {
        this.menuBPO = menuBPO;
    }

    public void setFuncRightBPO(IFuncRightBPO funcRightBPO) {
        this.funcRightBPO = funcRightBPO;
    }

    public void setTheFmAccountSysTypeBO(FmAccountSystemTypeBO theFmAccountSysTypeBO) {
        this.theFmAccountSysTypeBO = theFmAccountSysTypeBO;
    }

    public void setRptElementBO(RptElementBO rptElementBO) {
        this.rptElementBO = rptElementBO;
    }

    public void setDicService(IDictionaryService dicService) {
        this.dicService = dicService;
    }

    public void setCache(CacheManagerDAO cache) {
        this.cache = cache;
    }


    /**
     * 查询指定系统的报表 queryType 0：查询正常报表 1：删除报表 其他：所有
     *
     * @param systemCode
     * @return
     */
    public List findAllReportByCondition(String systemCode, Map engineMap, boolean isFindCreaterName,
                                         boolean isFindGroup, int queryType) throws AppException {
        // queryType picks the DAO query: 0 reads normal reports, 1 reads logically deleted ones,
        // and any other value, for example 2 or -1, reads every report of the system.
        List allReport = null;
        if (queryType == 0) {
            allReport = rptManagerDAO.showNormalReportBySystemCode(systemCode);
        } else if (queryType == 1) {
            allReport = rptManagerDAO.showDeleteReportBySystemCode(systemCode);
        } else {
            allReport = rptManagerDAO.findAllReportBySystemCode(systemCode);
        }
        // 1、如果没数据，直接返回
        if (allReport == null || allReport.isEmpty()) {
            // An empty result comes back as null rather than as an empty list, so callers have to
            // check for null.
            return null;
        }

        // 2、如果不查询引擎，直接返回
        if (engineMap == null) {
            // A null engineMap skips handReport entirely, so creator names and group filtering are
            // not applied even when those flags are true.
            return allReport;
        }

        // Only reports whose engine is a key of engineMap survive. The map's values are never
        // read.
        return handReport(engineMap, isFindCreaterName, isFindGroup, allReport);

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
    	// Same query selection as findAllReportByCondition, but by category code: 0 reads normal
    	// reports, 1 reads logically deleted ones, and any other value reads all of them.
    	List reportList = null;  	
    	if (queryType == 0){
    		reportList = rptManagerDAO.showNormalRptByType(typeCode);
    	} else if (queryType == 1){
    		reportList = rptManagerDAO.showDeleteRptByType(typeCode);
    	} else {
    		reportList = rptManagerDAO.findAllRptByRpttype(typeCode);
    	}
        if(reportList==null || reportList.isEmpty()){
        	// An empty result is returned as null, and a null conditionCode returns the raw list
        	// without filtering.
        	return null;
        }
        if(conditionCode == null){
        	return reportList;
        }
        return handReport(conditionCode,checkCreater,isGroup,reportList);        
    }

    /**
     * Builds a new list in input order from the reports whose engine is a key of engineMap. When
     * creator names are requested, the input DTOs are changed in place.
     */
    private List handReport(Map engineMap, boolean isFindCreaterName, boolean isFindGroup, List allReport)
            throws AppException {
        List realReport = new ArrayList();


        CommonElementDTO element = null;
        // The user map is fetched once per call rather than once per report. It is keyed by the
        // user id as text, so creator 15 is looked up as "15".
        Map usermap = dicService.findElementInfoInIDMap("USERID");

        if (allReport != null) {
            for (Object obj : allReport) {
                LtReportDTO reportDTO = (LtReportDTO) obj;

                // 1、加创建人
                if (isFindCreaterName) {
                    if (reportDTO.getCreater() != null) {
                        // A creator found in the map gets code and name joined by an underscore,
                        // so code "A01" and name "Admin" give "A01_Admin". An unknown creator
                        // leaves createrName unchanged.
                        element = (CommonElementDTO) usermap.get(reportDTO.getCreater().toString());
                        if (element != null) {
                            reportDTO.setCreaterName(element.getCode() + "_" + element.getName());
                        }
                    }
                }


                // 2、过滤引擎
                if (engineMap.containsKey(reportDTO.getEngine())) {
                    // With isFindGroup set, a report whose rptgroupid is null falls through to the
                    // plain add at the end, as if grouping were off.
                    if (isFindGroup) {// 区分是否查询分组号
                        if (null != reportDTO.getRptgroupid()) {
                            // An rptgroupid below 1, such as 0, marks an ungrouped report, which
                            // is always kept. An id of 1 or more keeps only the report whose
                            // isgroup reads "1", so each group shows just its main report.
                            if (reportDTO.getRptgroupid() < 1) {
                                realReport.add(reportDTO);
                                // Both continue statements stop control from reaching the add at
                                // the end of the loop body, which would otherwise add the report a
                                // second time or add the group's other members.
                                continue;
                            } else {
                                // 分组主报表才放入列表
                                if (null != reportDTO.getIsgroup()
                                        && String.valueOf(reportDTO.getIsgroup()).equals("1")) {
                                    realReport.add(reportDTO);
                                }
                                continue;
                            }
                        }
                    }
                    // Reached when isFindGroup is false or when rptgroupid is null.
                    realReport.add(reportDTO);

                }
            }
        }
        return realReport;
    }


    /**
     * Filters every category in memory: a category is kept when its systemcode equals sysCode and
     * its engine, as text, equals egine. A null engine becomes "", and categories with a blank
     * systemcode are skipped.
     */
    public List findAllReportTypeByEgine(String sysCode, String egine) throws AppException {
        List listReadPort = new ArrayList();
        List listRptType = rptManagerDAO.findAllReportType();
        // Having no categories at all gives null, while categories that all fail the filter give
        // an empty list.
        if (listRptType == null || listRptType.isEmpty())
            return null;
        for (Iterator iterator = listRptType.iterator(); iterator.hasNext(); ) {
            LtReportTypeDTO dto = (LtReportTypeDTO) iterator.next();
            if (dto.getSystemcode() == null || dto.getSystemcode().equals(""))
                continue;
            String rptType_Engine = "";
            if (null != dto.getEngine()) {
                rptType_Engine = String.valueOf(dto.getEngine());
            }
            if (dto.getSystemcode().equals(sysCode) && rptType_Engine.equals(egine)) {
                listReadPort.add(dto);
            }
        }
        return listReadPort;
    }

    /**
     * 按照拥有权限的菜单查询报表类型
     *
     * @param sysCode
     * @param egine
     * @return
     */
    public List findAllReportTypeByEgineOfPower(String sysCode, String egine) throws AppException {
        // Applies the same filter as findAllReportTypeByEgine and also requires the category's
        // menuid to be among the menus the current user can reach, as found by queryMenu.
        List listReadPort = new ArrayList();
        List listRptType = rptManagerDAO.findAllReportType();
        if (listRptType == null || listRptType.isEmpty())
            return null;

        Map mapMenu = new HashMap();
        mapMenu = queryMenu();
        // If queryMenu failed and returned null, or the user has no menus, the loop is skipped and
        // an empty list is returned.
        if (null != mapMenu && mapMenu.size() > 0) {
            for (Iterator iterator = listRptType.iterator(); iterator.hasNext(); ) {
                LtReportTypeDTO dto = (LtReportTypeDTO) iterator.next();
                if (dto.getSystemcode() == null || dto.getSystemcode().equals(""))
                    continue;
                String rptType_Engine = "";
                if (null != dto.getEngine()) {
                    rptType_Engine = String.valueOf(dto.getEngine());
                }
                if (dto.getSystemcode().equals(sysCode) && rptType_Engine.equals(egine)
                        && null != mapMenu.get(String.valueOf(dto.getMenuid()))) {
                    listReadPort.add(dto);
                }
            }
        }

        return listReadPort;
    }

    public List findValueInfoBySql(String strSql) throws AppException {
        return rptManagerDAO.findValueInfoBySql(strSql);
    }

    public List findReportParameterByReportID(Integer reportID) throws AppException {
        return rptManagerDAO.findReportParameterByReportId(String.valueOf(reportID));
    }

    /**
     * Assembles a complete report: the definition row first, then the data and print models from
     * the separate spec-field record, and the parameters last.
     */
    public LtReportDTO getRpt(Integer reportId) throws AppException {
        LtReportDTO dto = rptManagerDAO.getRpt(reportId);
        if (dto == null)
            return null;

        // A report without a spec-field record keeps whatever model values the definition DTO
        // already holds.
        LtReportSpecFieldDTO repSpecField = getRepSpecField(reportId);
        if (null != repSpecField) {// t_rptspecfield中存在数据
            dto.setRptdatamodel(repSpecField.getRptdatamodel());
            dto.setRptprintmodel(repSpecField.getRptprintmodel());
        }

        dto.paramesList2Set(findReportParameterByReportID(reportId));
        return dto;
    }

    /**
     * 获取报表的模型字段
     *
     * @param reportId
     * @return
     */
    public LtReportSpecFieldDTO getRepSpecField(Integer reportId) throws AppException {
        return rptManagerDAO.findReportSpecFieldByReportId(reportId);
    }

    public LtReportTypeDTO getRptType(Integer rptTypeID) throws AppException {
        return rptManagerDAO.getRptType(rptTypeID);
    }


    /**
     * Inserts the reports in list order and returns the same DTO objects that were passed in. A
     * null or empty list returns null.
     */
    public List createReport(List listReport, List listParame) throws AppException {
        if (listReport == null || listReport.isEmpty())
            return null;
        LtReportDTO dto = null;
        List listOldReportType = new ArrayList();
        // One set built from listParame is given to every report in the batch, so all the reports
        // created here share the same set object.
        Set setParames = new HashSet();
        if (listParame != null && !listParame.isEmpty()) {
            setParames.addAll(listParame);
        }

        for (Iterator iterator = listReport.iterator(); iterator.hasNext(); ) {
            dto = (LtReportDTO) iterator.next();
            // The duplicate-code check runs before each insert. A hit throws error 62007 with the
            // code under "<reportCode>", and that stops the loop, so the later reports in the list
            // are not created.
            if (checkRecportCodeExistByType(dto.getReporttypeid(), dto.getReportcode(), dto.getReportid()).intValue() > 0) {
                HashMap message = new HashMap();
                message.put("<reportCode>", dto.getReportcode());
                throw new AppException("62007", message, "I");

            }
            dto.setParames(setParames);
            // A creation date that is supplied is kept; only a null date is set to the current
            // time.
            if (dto.getCreatedate() == null) {
                dto.setCreatedate(getCurrentTime());
            }
            rptManagerDAO.createReport(dto);
            // Copies the report's tablecode onto its menu node when the DTO carries a menuid that
            // resolves to a menu.
            updateMenuTableCode(dto);
            listOldReportType.add(dto);
        }
        return listOldReportType;
    }

    /**
     * 处理当新增叶子节点报表的时候，对应的菜单的创建
     *
     * @param dto
     * @return
     * @throws AppException
     */
    private LtReportDTO addReportAuthor(LtReportDTO dto)
            throws AppException {

        // 0、已经有菜单的报表直接返回
        int dbmenu = findReportMenuid(dto.getReportid());
        // The menuid is read from the stored row by reportid rather than from the DTO. A live menu
        // found that way makes the method return at once, while an id that points at a deleted
        // menu falls through so a new one is created.
        if (dbmenu != 0) {
            MenuDTO menu = menuBPO.findMenubyMenuid(dbmenu);

            if (menu != null) {
                return dto;
            }
        }

        // 1、非叶子子点报表直接返回
        int isChild = 0;
        // A null ischild is treated as 0.
        if (dto.getIschild() != null) {
            isChild = dto.getIschild().intValue();
        }

        // 2、不需要的报表直接返回
        Integer fmSysTypeID = findAcctSystypeByRpttype(dto.getReporttypeid());
        // A menu is created only when ischild is not 1 and the category's accounting system type
        // controls rights. For example, ischild 1 or isctrlright 0 returns the DTO unchanged.
        if (isChild != 1 && getIsCtrlRight(fmSysTypeID)) {
            // 3、得到菜单id，完成菜单的创建
            LtReportTypeDTO tempRptType = getRptType(dto.getReporttypeid());
            // addReportTypeAuthor builds any missing menus along the category chain and returns
            // the report's own category. That category's menuid becomes the parent of the new
            // report menu.
            int menuId = addReportTypeAuthor(tempRptType).getMenuid()
                    .intValue();
            // The report code becomes the menu code and the reportspec becomes the menu name. The
            // new menuid is set only on the DTO in memory.
            MenuDTO menuDto = addReportToMenu(dto.getReportcode(),
                    dto.getReportspec(), menuId, 0);
            if (menuDto != null) {
                dto.setMenuid(new Integer(menuDto.getMenuid()));
            }
        }

        return dto;
    }

    /**
     * 查询报表分类信息
     *
     * @param reportType 当前报表分类
     * @return 从最上级到当前的报表分类
     * @throws AppException
     */
    private List findSuperReportType(LtReportTypeDTO reportType)
            throws AppException {
        // Walks the parenttype links upward, fetching each parent by id, then reverses the chain.
        // For example, category C under B under root A gives [A, B, C], and the last element is
        // always the argument itself.
        List result = new ArrayList();
        List info = new ArrayList();
        result.add(reportType);
        LtReportTypeDTO dto = reportType;
        // The walk ends only at a category that has no parenttype.
        while (dto.getParenttype() != null) {
            Integer id = dto.getParenttype().getReporttypeid();
            dto = rptManagerDAO.findRptTypeById(id);
            result.add(dto);
        }
        // Reverse copy: i runs from 1 to size and takes elements from the last to the first.
        for (int i = 1; i < result.size() + 1; i++) {
            info.add(result.get(result.size() - i));
        }
        return info;
    }

    /**
     * 更新菜单结构，同时把菜单id写到rpttype实体
     *
     * @param dto
     * @throws AppException
     */
    private LtReportTypeDTO addReportTypeAuthor(LtReportTypeDTO dto)
            throws AppException {
        // For a category under menu control, creates a menu node for every category in its
        // root-to-leaf chain that lacks a live menu. Uncontrolled categories are returned
        // untouched.
        if (!getIsCtrlRight(dto.getAcctsystypeid())) {// 假如不需要菜单控制
            return dto;
        }
        List superTypes = findSuperReportType(dto);
        LtReportTypeDTO tempRptType = new LtReportTypeDTO();
        // Parents come before children in the chain, so a child's menu is created after its
        // parent's menu exists and can be found through the parent's menuid.
        for (Iterator itrTemp = superTypes.iterator(); itrTemp.hasNext(); ) {
            tempRptType = (LtReportTypeDTO) itrTemp.next();
            if (tempRptType.getMenuid() != null
                    && menuBPO.findMenubyMenuid(tempRptType.getMenuid()) != null) {
                // A category whose menuid resolves to an existing menu is left as it is.
                continue;
            } else {
                addSingeReportTypeAuthor(tempRptType);
            }
        }
        // The loop leaves the last chain element, which is the argument object itself, so callers
        // receive the same DTO with its menuid set if one was created.
        return tempRptType;
    }

    /**
     * Creates one menu node for a category. The menu code is the category id as text and the name
     * is the category name. The parent menu is the system root menu for a top-level category, or
     * the parent category's menuid otherwise.
     */
    private LtReportTypeDTO addSingeReportTypeAuthor(LtReportTypeDTO child)
            throws AppException {

        MenuDTO dtoReporyType = new MenuDTO();
        LtReportTypeDTO dto = new LtReportTypeDTO();


        String menuCode = "";
        // A null category id gives an empty menu code.
        if (child.getReporttypeid() != null) {
            menuCode = child.getReporttypeid().toString();
        }

        String menuName = child.getReporttypename();

        int menuid = 0;
        if (child.getParenttype() == null) {
            // A top-level category hangs under the root menu configured for its system code.
            menuid = getMainMenuid(child);
        } else {
            Integer parentRpttypeid = child.getParenttype().getReporttypeid();
            dto = rptManagerDAO.findRptTypeById(parentRpttypeid);
            // The parent is re-read by id and its menuid is unboxed, so the parent category has to
            // hold a menuid by this point; addReportTypeAuthor's top-down order provides that.
            menuid = dto.getMenuid().intValue();
        }
        dtoReporyType = addReportToMenu(menuCode, menuName, menuid, 0);
        // The new menu id is written only to the category DTO in memory.
        child.setMenuid(new Integer(dtoReporyType.getMenuid()));
        return child;
    }

    private String getMenuTablecode(LtReportDTO dto)
            throws AppException {
        String tablecode;
        tablecode = "";
        if (dto.getReportid() != null) {
        }
        tablecode = dto.getTablecode();

        return tablecode;
    }

    /**
     * Maps system code "01" to the setting RPTMENUCODE_ACCT and "02" to RPTMENUCODE_BDG, reads the
     * menu code stored in that setting, and looks up its id. Any other code leaves menuCode as ""
     * for the lookup.
     */
    private int getMainMenuid(LtReportTypeDTO child)
            throws AppException {

        int menuid = 0;
        String systemCode = "";
        systemCode = child.getSystemcode();
        String menuCode = "";
        // equals is called on systemcode, so the category has to carry a non-null systemcode.
        if (systemCode.equals("01")) {
            menuCode = findMainMenucode("RPTMENUCODE_ACCT");
        }
        if (systemCode.equals("02")) {
            menuCode = findMainMenucode("RPTMENUCODE_BDG");
        }
        menuid = rptManagerDAO.findMenuid(menuCode);
        return menuid;
    }


    /**
     * Returns the paramdata of the named system setting, or "" when no such setting exists.
     */
    private String findMainMenucode(String sysCode) {
        String menuCode = "";
        SystemSetDTO dto = sysSetService.findSystemSetByCode(sysCode);
        if (dto != null) {
            menuCode = dto.getParamdata();
        }
        return menuCode;

    }


    /**
     * Creates a menu node under parentId with fixed deploy, app-system and right flags, and marks
     * it as a leaf in status 2 with element code MENU.
     */
    private MenuDTO addReportToMenu(String code, String name, int parentId,
                                    int notTreeType) throws AppException {
        MenuDTO fatherDTO = new MenuDTO();
        MenuDTO dto = new MenuDTO();
        // The father lookup sets the level. A missing father, or one whose level is null or below
        // 1, puts the new node at level 0; otherwise it goes one level deeper, so a father at
        // level 2 gives level 3.
        fatherDTO = menuBPO.findMenubyMenuid(parentId);
        dto = new MenuDTO();

        dto.setParentid(parentId);
        dto.setCode(code);
        dto.setName(name);
        byte isDeploy = 1;
        byte isBelongPG = 12;
        byte isCtrlRight = 1;
        dto.setDeploytag(isDeploy);
        dto.setAppsystem(isBelongPG);
        dto.setRighttag(isCtrlRight);
        if (fatherDTO == null || fatherDTO.getLevelno() == null
                || fatherDTO.getLevelno().intValue() < 1) {
            dto.setLevelno(new Integer(0));
        } else {
            dto.setLevelno(new Integer(fatherDTO.getLevelno().intValue() + 1));
            // Only in this branch is the father marked as a non-leaf, yet it is saved below
            // whenever it exists.
            fatherDTO.setIsleaf(new Integer(0));
        }
        dto.setIsleaf(new Integer(1));
        dto.setStatus(new Integer(2));
        dto.setElementcode("MENU");
        // The child is created before the father is updated. Callers read the new node's menuid
        // from this same DTO after create.
        menuBPO.create(dto);
        if (fatherDTO != null) {
            menuBPO.update(fatherDTO);
        }
        return dto;
    }


    /**
     * For a category under menu control, deletes the report's menu node and clears the DTO's
     * menuid. The node is found through the menuid stored for the report's id.
     */
    private LtReportDTO clearReportAuthor(LtReportDTO dto)
            throws AppException {
        Integer isCtrlSysID = findAcctSystypeByRpttype(dto.getReporttypeid());
        if (!getIsCtrlRight(isCtrlSysID)) {// 假如不需要菜单控制
            return dto;
        }
        MenuDTO menuDto = null;
        int menuID = findReportMenuid(dto.getReportid());
        // When the report has no stored row or its menuid is null, menuID is 0. If no menu
        // resolves, nothing is deleted and the DTO keeps its menuid.
        menuDto = menuBPO.findMenubyMenuid(menuID);

        if (menuDto != null) {
            menuBPO.delete(menuDto);
            dto.setMenuid(null);

        }
        return dto;
    }

    /**
     * Copies only the data and print models onto each report's stored spec-field record, then
     * saves all the records in one DAO call after the loop.
     */
    public void updateReportSpecField(List dtoList) throws AppException {

        if (dtoList == null || dtoList.isEmpty()) {
            return;
        }
        List specList = new ArrayList();
        for (Iterator iter = dtoList.iterator(); iter.hasNext(); ) {
            LtReportSpecFieldDTO itemDTO = (LtReportSpecFieldDTO) iter.next();

            // updateReport builds a new spec-field record when none is stored, but this path
            // expects each report to have one already.
            LtReportSpecFieldDTO dbDto = rptManagerDAO.findReportSpecFieldByReportId(itemDTO.getReportid());

            dbDto.setRptdatamodel(itemDTO.getRptdatamodel());
            dbDto.setRptprintmodel(itemDTO.getRptprintmodel());

            specList.add(dbDto);

        }
        rptManagerDAO.updateReportSpecField(specList);
    }

    /**
     * Each category's creation date is overwritten with the current time. Menu nodes are then
     * built for the category and its missing ancestors before the insert, so it is stored along
     * with any menuid it received.
     */
    public List createReportType(List listRpt) throws AppException {
        if (listRpt == null || listRpt.isEmpty())
            return null;
        LtReportTypeDTO dtoReporyType = null;
        for (Iterator iterator = listRpt.iterator(); iterator.hasNext(); ) {
            dtoReporyType = (LtReportTypeDTO) iterator.next();
            dtoReporyType.setCreatedate(getCurrentTime());
            dtoReporyType = addReportTypeAuthor(dtoReporyType);
            rptManagerDAO.createReportType(dtoReporyType);
        }
        return listRpt;
    }

    /**
     * For each report, in order: duplicate-code check, menu sync against the stored row,
     * definition update, copy of the tablecode to the menu, and replacement of the parameters. The
     * models are gathered into spec-field records that are saved together after the loop.
     */
    public List updateReport(List rptList, List rptParames)
            throws AppException {
        if (rptList == null || rptList.isEmpty()) {
            return null;
        } else {

            List specFieldList = new ArrayList();
            List returnList = new ArrayList();
            // 更新报表及参数表，1）数据权限更新，2）定义信息更新，3）参数信息更新
            for (Iterator iter = rptList.iterator(); iter.hasNext(); ) {
                LtReportDTO itemDto = (LtReportDTO) iter.next();
                // The check throws 62007 before any write is made for this report; reports handled
                // earlier in the loop have already been written.
                if (checkRecportCodeExistByType(itemDto.getReporttypeid(), itemDto.getReportcode(), itemDto.getReportid()).intValue() > 0) {
                    HashMap message = new HashMap();
                    message.put("<reportCode>", itemDto.getReportcode());
                    throw new AppException("62007", message, "I");

                }
                // Has to run before updateReport writes the row, because updateReportRight
                // compares the DTO with the values that are still stored.
                LtReportDTO dto = updateReportRight(itemDto.getReportid(), itemDto);
                rptManagerDAO.updateReport(dto);
                updateMenuTableCode(dto);
                // The same rptParames list is applied to every report in the batch.
                rptManagerDAO.updateReportParameter(String.valueOf(dto.getReportid()), rptParames);

                LtReportSpecFieldDTO specFiledDTO = rptManagerDAO.findReportSpecFieldByReportId(dto.getReportid());
                // A report that has no stored spec-field record gets a new one.
                if (specFiledDTO == null) {
                    specFiledDTO = new LtReportSpecFieldDTO();
                }
                specFiledDTO.setReportid(dto.getReportid());
                specFiledDTO.setRptdatamodel(dto.getRptdatamodel());
                specFiledDTO.setRptprintmodel(dto.getRptprintmodel());

                specFieldList.add(specFiledDTO);
                // 模型字段单独保存，返回的报表不带模型
                dto.setRptdatamodel(null);
                dto.setRptprintmodel(null);
                returnList.add(dto);

            }
            // All spec-field records are saved in one call. If an exception stops the loop, none
            // of this call's records are saved here.
            rptManagerDAO.updateReportSpecField(specFieldList);
            return returnList;

        }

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
		// Like updateReport, it checks codes and syncs menus, but it writes only through
		// updateJasperReport. Parameters and model fields are left alone, and the input list is
		// returned.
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
			// updateReportRight hands back the object it was given, so the returned list holds the
			// updated DTOs.
			ltReportDtoTmp = updateReportRight(ltReportDtoTmp.getReportid(),ltReportDtoTmp);
			rptManagerDAO.updateJasperReport(ltReportDtoTmp);
		}
        return ltReportDTOs;
    }    

    /**
     * 重新检查菜单。1）原菜单已经删除了，就重新添加 2）无具体菜单，新建菜单
     *
     * @param dto
     * @return
     * @throws AppException
     */
    private LtReportDTO fixReportMenu(LtReportDTO dto)
            throws AppException {
        // Recreates the report's menu when the DTO has no menuid (null or 0) or its menuid no
        // longer resolves. This applies only to categories under menu control.
        Integer isCtrlSysID = findAcctSystypeByRpttype(dto.getReporttypeid());
        if (!getIsCtrlRight(isCtrlSysID)) {// 假如不需要菜单控制
            return dto;
        }

        if (dto.getMenuid() == null || dto.getMenuid().intValue() == 0) {
            dto = addReportAuthor(dto);

        } else {
            int oldMenuid = dto.getMenuid().intValue();
            if (menuBPO.findMenubyMenuid(oldMenuid) == null) {
                dto = addReportAuthor(dto);
            }
        }
        return dto;
    }

    /**
     * 填入的是会计系统类型ID，返回是否控制菜单权限
     *
     * @param acctSysTypeID 会计系统类型标识
     * @return
     * @throws AppException
     */
    public boolean getIsCtrlRight(Integer acctSysTypeID)
            throws AppException {
        // A null id means no control. Otherwise the accounting system type is read and the result
        // is true only when isctrlright equals 1; 0 or 2 give false.
        if (acctSysTypeID == null) return false;
        FmAccountSystemTypeDTO acctSysDTO = new FmAccountSystemTypeDTO();

        acctSysDTO = theFmAccountSysTypeBO.find(acctSysTypeID.intValue());
        boolean isCtrolRight = false;
        if (acctSysDTO.getIsctrlright() == 1) {
            isCtrolRight = true;
        }
        return isCtrolRight;
    }

    /**
     * 返回会计系统类型
     *
     * @param rptTypeID 报表分类标识
     * @return
     * @throws AppException
     */
    private Integer findAcctSystypeByRpttype(Integer rptTypeID)
            throws AppException {
        // Returns 0 when the category does not exist, and otherwise the category's own
        // acctsystypeid, which may be null. getIsCtrlRight treats null as not controlled.
        Integer acctSysTypeID = new Integer(0);
        LtReportTypeDTO dto = getRptType(rptTypeID);
        if (dto != null) {
            acctSysTypeID = dto.getAcctsystypeid();
        }
        return acctSysTypeID;
    }

    /**
     * 更新完报表后，校验是否有新增报表菜单
     *
     * @param rptID 传进的NEW报表标识
     * @param dto   报表定义表
     * @return
     * @throws AppException
     */
    private LtReportDTO updateReportRight(Integer rptID, LtReportDTO dto)
            throws AppException {

        // Compares the incoming DTO with the row still stored under rptID and brings the report's
        // menu node in line. Without menu control or with a null rptID, the DTO is returned
        // untouched. Every path returns the same object it was given.
        Integer isCtrlSysID = findAcctSystypeByRpttype(dto.getReporttypeid());
        if (getIsCtrlRight(isCtrlSysID) && rptID != null) {// 假如需要菜单控制
            List oldReportInfo = new ArrayList();

            // nvl turns a null ischild into 0 and a null reportspec into ''. The values are read
            // as strings and parsed further down.
            String sql = "select nvl(ischild,0) as ischild, reportcode, nvl(reportspec,'') as reportspec, reporttypeid "
                    + "  from t_rptmanager "
                    + "  where reportid="
                    + String.valueOf(rptID.intValue())
                    + "";

            oldReportInfo = rptManagerDAO.executeQuery(sql, null);

            // When no row is stored, every menu change is skipped.
            if (oldReportInfo != null && !oldReportInfo.isEmpty()) {
                Map oldReportInfoMap = (Map) oldReportInfo.get(0);

                // 1.先处理子节点变化的情况
                int newChildTag = dto.getIschild();
                // The incoming ischild is unboxed into an int, so it has to be non-null on this
                // path.
                int oldChildTag = Integer.parseInt((String) oldReportInfoMap
                        .get("ischild"));
                // getChildChange returns 1 when ischild goes from 1 to 0, which adds a menu, and 0
                // when it goes from 0 to 1, which deletes the menu. Any other pair returns -1 and
                // neither branch runs.
                if (getChildChange(newChildTag, oldChildTag) == 1) {
                    dto = addReportAuthor(dto);
                }
                if (getChildChange(newChildTag, oldChildTag) == 0) {
                    dto = clearReportAuthor(dto);
                }

                // 2.判断报表代码，报表全称，报表类型（涉及到父节点，子节点不处理），有变化则更新对应菜单
                boolean typeChangeTag = false;
                boolean nameChangeTag = false;
                boolean codeChangeTag = false;

                Integer parentId = new Integer(0);
                Integer oldReporttypeid = Integer.valueOf((String) oldReportInfoMap
                        .get("reporttypeid"));
                Integer newReporttypeid = dto.getReporttypeid();
                // When the category changes, the menu node is moved under the new category's menu.
                // If that category has no menuid yet, its menu chain is created first.
                if (!oldReporttypeid.equals(newReporttypeid)) {
                    typeChangeTag = true;
                    LtReportTypeDTO tempReportTypeDto = rptManagerDAO
                            .getRptType(newReporttypeid);
                    if (tempReportTypeDto.getMenuid() == null
                            || tempReportTypeDto.getMenuid().intValue() == 0) {
                        tempReportTypeDto = addReportTypeAuthor(tempReportTypeDto);

                    }
                    // parentId stays 0 unless the category changed, and it is applied only when
                    // typeChangeTag is set.
                    parentId = tempReportTypeDto.getMenuid();
                }

                String oldReportCode = (String) oldReportInfoMap
                        .get("reportcode");
                // A null or empty stored code becomes "", so an incoming null code still counts as
                // a change because "".equals(null) is false.
                if (ValidateFmVoucherUtil.isNullOrEqualsEmpty(oldReportCode)) {
                    oldReportCode = "";
                }
                String newReportCode = dto.getReportcode();
                if (!oldReportCode.equals(newReportCode)) {
                    codeChangeTag = true;
                }
                String oldReportName = (String) oldReportInfoMap
                        .get("reportspec");
                if (oldReportName == null) {
                    oldReportName = "";
                }
                String newReportName = dto.getReportspec();
                if (!oldReportName.equals(newReportName)) {
                    nameChangeTag = true;
                }

                // Any of the three changes leads to a single menu update that carries only the
                // changed fields, and only when the DTO holds a nonzero menuid that resolves to a
                // menu.
                if (typeChangeTag || nameChangeTag || codeChangeTag) {
                    MenuDTO menuDto = null;

                    if (dto.getMenuid() != null && dto.getMenuid().intValue() != 0) {
                        menuDto = menuBPO.findMenubyMenuid(dto.getMenuid());
                    }
                    if (menuDto != null) {
                        if (nameChangeTag) {
                            menuDto.setName(newReportName);
                        }
                        if (typeChangeTag) {
                            menuDto.setParentid(parentId);
                        }
                        if (codeChangeTag) {
                            menuDto.setCode(newReportCode);

                        }
                        menuBPO.update(menuDto);
                    }
                }
            }

            return dto;
        } else {
            return dto;
        }
    }


    /**
     * Reads the stored menuid for the report with raw SQL. A missing row gives 0, and nvl also
     * turns a null menuid into 0.
     */
    public int findReportMenuid(Integer reportid) {
        List oldReportInfo = new ArrayList();
        int menuid = 0;
        String sql = "select nvl(menuid,0) as menuid from t_rptmanager where reportid="
                + String.valueOf(reportid) + "";
        oldReportInfo = rptManagerDAO.executeQuery(sql, null);

        if (oldReportInfo != null && !oldReportInfo.isEmpty()) {
            Map oldReportInfoMap = (Map) oldReportInfo.get(0);
            // Only the first row is used; its menuid is read as text and parsed.
            menuid = Integer
                    .parseInt((String) (oldReportInfoMap.get("menuid")));
        }
        return menuid;
    }

    /**
     * 更新报表实体的定义、模型及参数
     *
     * @param rptList
     * @return
     * @throws AppException
     */
    public List updateReportModelAndParam(List rptList) throws AppException {
        // Writes the parameters from each DTO's own parameter set, and the models into newly built
        // spec-field records saved in one call. The definition row and the menus are not touched,
        // and the returned DTOs have their models cleared.
        if (rptList == null || rptList.isEmpty()) return null;
        List retList = new ArrayList();
        List specFieldForUpdate = new ArrayList();
        for (Iterator iter = rptList.iterator(); iter.hasNext(); ) {
            LtReportDTO itemDto = (LtReportDTO) iter.next();
            rptManagerDAO.updateReportParameter(String
                    .valueOf(itemDto.getReportid()), itemDto.paramesSet2List());
            // A new spec-field record is built each time instead of loading the stored one, unlike
            // in updateReport.
            LtReportSpecFieldDTO specDto = new LtReportSpecFieldDTO();

            specDto.setReportid(itemDto.getReportid());
            specDto.setRptdatamodel(itemDto.getRptdatamodel());
            specDto.setRptprintmodel(itemDto.getRptprintmodel());
            specFieldForUpdate.add(specDto);

            itemDto.setRptdatamodel(null);
            itemDto.setRptprintmodel(null);
            retList.add(itemDto);
        }
        rptManagerDAO.updateReportSpecField(specFieldForUpdate);

        return retList;
    }

    /**
     * Updates the definitions and menus without the duplicate-code check, parameters or model
     * fields. The models are cleared on the returned DTOs, which are the input objects themselves.
     */
    public List updateReportOnly(List rptList) throws AppException {
        if (rptList == null || rptList.isEmpty()) {
            return null;
        } else {
            List returnList = new ArrayList();

            for (Iterator iter = rptList.iterator(); iter.hasNext(); ) {
                LtReportDTO itemDto = (LtReportDTO) iter.next();
                LtReportDTO dto = updateReportRight(itemDto.getReportid(), itemDto);
                rptManagerDAO.updateReport(dto);
                updateMenuTableCode(dto);
                dto.setRptdatamodel(null);
                dto.setRptprintmodel(null);

                returnList.add(dto);
            }
            return returnList;
        }
    }

    /**
     * The first pass gives each category that has an id a live menu, creating missing ancestors as
     * well, and renames its menu when the incoming name differs from the stored one. The second
     * pass builds menus for categories without an id, and then every category is saved in one
     * call.
     */
    public List updateReportType(List listRpt) throws AppException {
        if (listRpt == null || listRpt.isEmpty()) {
            return null;
        } else {
            LtReportTypeDTO dto = null;
            for (Iterator iterator = listRpt.iterator(); iterator.hasNext(); ) {
                dto = (LtReportTypeDTO) iterator.next();
                // Categories without an id are left for the second loop.
                if (dto.getReporttypeid() == null) {
                    continue;
                }
                int menuId = 0;
                if (dto.getMenuid() == null || dto.getMenuid().intValue() == 0) {
                    dto = addReportTypeAuthor(dto);
                    if (dto.getMenuid() != null) {
                        menuId = dto.getMenuid().intValue();
                    }
                } else {
                    menuId = dto.getMenuid().intValue();
                    // A menuid whose menu was deleted gets its menu chain rebuilt and its new id
                    // used.
                    if (menuBPO.findMenubyMenuid(menuId) == null) {
                        dto = addReportTypeAuthor(dto);
                        menuId = dto.getMenuid().intValue();
                    }
                }

                // The name is compared with the one still stored, so this has to run before
                // updateReportType saves the new names.
                if (!dto.getReporttypename().equals(
                        rptManagerDAO.getReportTypeName(
                                dto.getReporttypeid()))) { // name changed
                    MenuDTO menuDto = menuBPO.findMenubyMenuid(menuId);
                    if (menuDto != null) {
                        menuDto.setName(dto.getReporttypename());
                        menuBPO.update(menuDto);
                    }
                }
            }
            for (Iterator iterator = listRpt.iterator(); iterator.hasNext(); ) {
                dto = (LtReportTypeDTO) iterator.next();
                if (dto.getReporttypeid() == null
                        || dto.getReporttypeid().intValue() == 0) {

                    // addReportTypeAuthor returns the object it was given, so the list entries
                    // themselves carry any new menuid into the save below.
                    dto = addReportTypeAuthor(dto);
                }
            }
            rptManagerDAO.updateReportType(listRpt);

            return listRpt;
        }
    }

    /**
     * 删除报表实体
     *
     * @param listRpt 报表集合
     * @throws AppException
     */
    public void deleteReport(List listRpt) throws AppException {
        // For each report that is still stored, removes its display elements, default parameter
        // values, definition row, data-source links and property settings. The menu step is
        // skipped when the incoming DTO's isreplace is 1.
        if (listRpt == null || listRpt.isEmpty())
            return;
        LtReportDTO dto = null;
        LtReportDTO deleteReport = null;
        for (Iterator iterator = listRpt.iterator(); iterator.hasNext(); ) {
            dto = (LtReportDTO) iterator.next();
            // The report is reloaded by id, so reports that are already gone are skipped, and the
            // loaded copy is the one that gets deleted.
            deleteReport = rptManagerDAO.getRpt(dto.getReportid());
            if (deleteReport == null) {
                continue;
            }
            int rptID = deleteReport.getReportid();
            rptElementBO.deleteRptElementByRptid(rptID);
            rptParamsDefaultDAO.deleteRptInfomation(rptID);
            rptManagerDAO.deleteReport(deleteReport);
            rptManagerDAO.delDataSourceAndRptByRptId(String.valueOf(rptID));
            if (dto.getIsreplace() != 1) {
                // The incoming DTO is passed, so its reporttypeid decides whether menu control
                // applies.
                clearReportAuthor(dto);
            }
            rptManagerDAO.delReprotProSetByRptId(String.valueOf(rptID));

        }
    }

    /**
     * 回收处理报表实体
     *
     * @param listRpt 报表集合
     * @param recycle 回收处理方式
     * @throws AppException
     */

    public void recycleReport(List listRpt, int recycle) throws AppException {
        // Hands each report and the recycle mode to the DAO one at a time, in list order.
        if (listRpt == null || listRpt.isEmpty())
            return;
        for (Iterator iterator = listRpt.iterator(); iterator.hasNext(); ) {
            rptManagerDAO.recycleReport(
                    (LtReportDTO) iterator.next(), recycle);
        }

    }




    /**
     * Deletes the categories one at a time. Their menu nodes are not removed by this method.
     */
    public void deleteReportType(List listDto) throws AppException {
        if (listDto == null || listDto.isEmpty())
            return;
        LtReportTypeDTO dto = null;
        for (Iterator iterator = listDto.iterator(); iterator.hasNext(); ) {
            dto = (LtReportTypeDTO) iterator.next();
            rptManagerDAO.deleteReportType(dto);
        }

    }


    private Date getCurrentTime() {
        return new Date(System.currentTimeMillis());
    }


    public List findReporTypeDTOByAcctSysTypeId(Integer acctSysTypeId)
            throws AppException {
        return rptManagerDAO.findReporTypeDTOByAcctSysTypeId(acctSysTypeId);
    }

    public List findReporTypeDTOByUserId(Integer userId)
            throws AppException {
        return null;
    }

    /**
     * 创建特殊的参数联系（此参数联系是在接口层独立使用的）
     *
     * @param listParamInterFaces
     * @return
     * @throws AppException
     */
    public List createRptParamInterFace(List listParamInterFaces) throws AppException {
        // Stores each interface parameter link on its own and returns the input list. A null or
        // empty list returns null.
        if (listParamInterFaces == null || listParamInterFaces.isEmpty())
            return null;
        LtRptParamInterFaceDTO dto = null;
        for (Iterator iterator = listParamInterFaces.iterator(); iterator.hasNext(); ) {
            dto = (LtRptParamInterFaceDTO) iterator.next();
            rptManagerDAO.createRptParamInterFace(dto);
        }
        return listParamInterFaces;
    }


    /**
     * 更新报表定义后保存传入的接口参数对应表，返回传入的接口参数
     *
     * @param listParamInterFaces
     * @param dto
     * @return
     * @throws AppException
     */
    public List createRptParamInterFace(List listParamInterFaces, LtReportDTO dto) throws AppException {
        // Saves the report definition and menus through updateReportOnly first, then stores the
        // interface parameter links for that report.
        List listReport = new ArrayList();
        listReport.add(dto);
        updateReportOnly(listReport);
        rptManagerDAO.createRptParamInterFace(listParamInterFaces, dto);

        return listParamInterFaces;
    }

    /**
     * 根据会计系统类型id获取对应的报表
     *
     * @return
     * @throws AppException
     */
    public List findAccountVCHByAcctSysTypeId(Integer acctSysTypeId)
            throws AppException {
        // 返回该会计系统类型对应的报表列表
        List listAllRpt = rptManagerDAO.findReportByAcctSysType(acctSysTypeId);
        // No reports returns null. Otherwise the DAO result is copied into a new list and passed
        // to getReports, which blanks the models.
        if (listAllRpt == null || listAllRpt.isEmpty()) {
            return null;
        }

        List allRpt = new ArrayList();

        for (Iterator it1 = listAllRpt.iterator(); it1.hasNext(); ) {
            LtReportDTO dto = (LtReportDTO) it1.next();
            allRpt.add(dto);
        }

        return getReports(allRpt);

    }


    /**
     * Sets both models to "" on each DTO in place and keeps the input order. A null or empty input
     * gives an empty list.
     */
    private List getReports(List allRpt) {
        List allReport = new ArrayList();

        // 过滤掉rpt中的无用数据

        // 过滤掉1）rptdatamodel 2)rptprintmodel
        if (allRpt == null || allRpt.isEmpty()) {
            return allReport;
        }
        for (Iterator it = allRpt.iterator(); it.hasNext(); ) {
            LtReportDTO temp = (LtReportDTO) it.next();
            temp.setRptdatamodel("");
            temp.setRptprintmodel("");
            allReport.add(temp);
        }
        return allReport;
    }

    /**
     * 获取所有报表分类
     *
     * @param userID 用户ID
     * @return List
     * @throws AppException
     */
    public List findRptTypeByUserId(Integer userID) throws AppException {
        List listAuthorRPTType = new ArrayList();

        listAuthorRPTType = rptManagerDAO.findAllReportType();

        return listAuthorRPTType;
    }


    /**
     * Decides which categories a user may see through their functions, with each category
     * appearing once in the result.
     */
    public List findRptTypeByFuncRight(Integer userID) throws AppException {
        List listAuthorRPTType = rptManagerDAO.findAllReportType();
        // 超级用户认为有所有
        if (SecureUtil.getCurrentUser().getType() == 2) {
            // User type 2 skips all filtering and gets every category from the DAO.
            return listAuthorRPTType;
        }

        Map dreport = new HashMap();
        List menuList = funcRightBPO.findVaildFuncByUser(userID);
        for (Iterator iter = listAuthorRPTType.iterator(); iter.hasNext(); ) {
            LtReportTypeDTO dto = (LtReportTypeDTO) iter.next();
            Integer acctsysid = dto.getAcctsystypeid();
            // Categories without an accounting system type, or with id 0, are never shown on this
            // path.
            if (acctsysid == null || acctsysid.intValue() == 0)
                continue;
            FmAccountSystemTypeDTO sysdto = theFmAccountSysTypeBO
                    .find(acctsysid);
            if (sysdto == null)
                continue;
            // 如果不受控制，直接显示
            if (sysdto.getIsctrlright() == 0) {
                // A category whose isctrlright is 0 is shown without checking menus.
                addReportType(dreport, dto);
            }// if
            if (sysdto.getIsctrlright() == 1) {

                if (menuList == null)
                    continue;
                // A controlled category is shown as soon as one of its reports has a menuid found
                // in the user's valid functions. A null function list hides every controlled
                // category.
                List rptList = rptManagerDAO.findReportByTypeId(dto.getReporttypeid());
                for (Iterator iter2 = rptList.iterator(); iter2.hasNext(); ) {
                    LtReportDTO rptdto = (LtReportDTO) iter2.next();
                    // 如果找到了一份报表，则把该分类加入
                    if (menuList.contains(rptdto.getMenuid())) {
                        addReportType(dreport, dto);
                        break;
                    }
                }

            }// if

        }
        // The values come out of a HashMap, so the order is not defined.
        return new ArrayList(dreport.values());
    }

    /**
     * A null or empty code returns 0 without a query.
     */
    public int findMenuId(String menuCode) throws AppException {
        if (menuCode == null || menuCode.equals("")) {
            return 0;
        }

        return rptManagerDAO.findMenuid(menuCode);
    }

    /**
     * Adds the category and only its direct parent, keyed by id as text, so id 12 is stored under
     * "12". Grandparents are not added, and an existing key is never overwritten.
     */
    private void addReportType(Map dreport, LtReportTypeDTO dto) {
        String key = String.valueOf(dto.getReporttypeid().intValue());
        if (!dreport.containsKey(key)) {
            dreport.put(key, dto);
        }
        LtReportTypeDTO parent = dto.getParenttype();
        if (parent == null)
            return;
        String pkey = String.valueOf(parent.getReporttypeid().intValue());
        if (!dreport.containsKey(pkey)) {
            dreport.put(pkey, parent);
        }

    }


    public LtReportTypeDTO findRptTypeById(Object id)
            throws AppException {
        return rptManagerDAO.findRptTypeById(id);
    }

    public List findAllReportParameter() throws AppException {
        return rptManagerDAO.findAllReportParameter();
    }

    public List findAllReportParamInterFace() throws AppException {
        return rptManagerDAO.findAllReportParamInterFace();
    }

    public List findReportParamInterFaceByReportId(String reportid) throws AppException {
        return rptManagerDAO.findReportParamInterFaceByReportId(reportid);
    }


    /**
     * Clears a tablecode the dictionary does not know. A null or empty code is left as it is.
     */
    private void setReportTableCode(LtReportDTO dto) throws AppException {
        if (dto.getTablecode() == null || dto.getTablecode().equals("")) {
            return;
        } else {
            if (dicService.findTableByCode(dto.getTablecode()) == null) {
                dto.setTablecode("");
            }
        }

    }

    /**
     * Copies the report's tablecode onto its menu node. A null menuid or a missing menu changes
     * nothing.
     */
    private void updateMenuTableCode(LtReportDTO dto) throws AppException {
        MenuDTO menuDto = null;
        if (dto.getMenuid() != null) {
            menuDto = menuBPO.findMenubyMenuid(dto.getMenuid());
            if (menuDto != null) {
                menuDto.setTablecode(dto.getTablecode());
                menuBPO.update(menuDto);
            }
        }
    }

    /**
     * Only the two moves between 0 and 1 give 0 or 1: (1,0) gives 0 and (0,1) gives 1, while
     * (1,1), (0,0) or (2,0) give -1.
     */
    private int getChildChange(int newChild, int oldChild) {
        if (newChild == 1 && oldChild == 0) {// clear auth
            return 0;
        } else if (newChild == 0 && oldChild == 1) {// add auth
            return 1;
        } else {// no change
            return -1;
        }
    }

    /**
     * 检查编码是否重复
     *
     * @param reporttypeID
     * @param reportcode
     *            传入的报表编码
     * @param reportid
     *            传入的报表标识
     * @return
     * @throws AppException
     */
    public Integer checkRecportCodeExist(Integer reporttypeID,
                                         String reportcode, Integer reportid) throws AppException {
        return rptManagerDAO.checkRecportCodeExist(reporttypeID, reportcode,
                reportid);
    }

    public Integer checkRecportCodeExistByType(Integer reporttypeID,
                                               String reportcode, Integer reportid) throws AppException {
        // Used by the create and update paths before each write; a result above 0 is treated as a
        // duplicate code.
        return rptManagerDAO.checkRecportCodeExistByType(reporttypeID,
                reportcode, reportid);
    }


    public List findReportByCode(Integer reporttypeID, String reportcode) throws AppException {
        return rptManagerDAO.findReportByCode(reporttypeID, reportcode);
    }

    public List findReportByTypeAndCode(Integer reporttypeID, String reportcode) throws AppException {
        return rptManagerDAO.findReportByTypeAndCode(reporttypeID, reportcode);
    }


    public void genParamsFromReport(int isSingle, int rptmanageridSrc, int rptmanageridDest) throws AppException {
        rptManagerDAO.genParamsFromReport(isSingle, rptmanageridSrc, rptmanageridDest);
    }

    /**
     * 根据当前用户的权限过滤报表
     *
     * @param allReport
     * @return
     * @throws AppException
     */
    private List filterReportByCurrUser(List allReport) throws AppException {
        // Keeps reports whose category belongs to an accounting system type the current user may
        // see through data purview.
        List result = new ArrayList();
        // 传入的报表为空
        if (ValidateFmVoucherUtil.isNullOrEmpty(allReport)) {
            return result;
        }

        // 当前用户可访问的报表分类
        Set acctSysTypeIds = filterCurrUserAcctSysType();
        // Category ids are collected as strings, so the lookup below converts the report's Integer
        // id; 7 is looked up as "7".
        Set reportType = filterReportType(acctSysTypeIds);
        for (Object o : allReport) {
            LtReportDTO rpt = (LtReportDTO) o;
            if (reportType.contains(String.valueOf(rpt.getReporttypeid()
                    .intValue()))) {
                result.add(rpt);
            }
        }
        return result;
    }

    /**
     * Collects the ids of the accounting system types the current user may see through data
     * purview; the set is empty when there are none.
     */
    private Set filterCurrUserAcctSysType() throws AppException {
        Set result = new HashSet();

        int currUserId = SecureUtil.getCurrentUser().getUserid();
        List list = theFmAccountSysTypeBO.findAccSysTypeByDataPurview(
                currUserId);
        if (ValidateFmVoucherUtil.isNullOrEmpty(list)) {
            return result;
        }
        for (Object o : list) {
            FmAccountSystemTypeDTO acct = (FmAccountSystemTypeDTO) o;
            result.add(new Integer(acct.getAcctsystypeid()));
        }
        return result;
    }

    /**
     * Expands each accounting system type into its categories and gathers their ids as strings. An
     * empty input or type without categories adds nothing.
     */
    private Set filterReportType(Set acctSysTypeIds) throws NumberFormatException, AppException {
        Set result = new HashSet();
        // 当前用户可访问的会计系统类型为空
        if (ValidateFmVoucherUtil.isNullOrEmpty(acctSysTypeIds)) {
            return result;
        }

        for (Iterator iterator = acctSysTypeIds.iterator(); iterator.hasNext(); ) {
            Integer acctSysTypeId = (Integer) iterator.next();
            List list = findReporTypeDTOByAcctSysTypeId(acctSysTypeId);
            if (ValidateFmVoucherUtil.isNullOrEmpty(list)) {
                continue;
            }
            for (Object o : list) {
                LtReportTypeDTO type = (LtReportTypeDTO) o;
                result.add(String.valueOf(type.getReporttypeid()));
            }
        }
        return result;
    }

    /**
     * 不做权限判断，直接查询
     */
    public List findReportByVoucherWithoutRight(String name, String value)
            throws AppException {
        return rptManagerDAO.findReportByOtherId(name, value);
    }

    public List findReportByAcctAndMenu(String customCode, String menuCode) throws AppException {
        return rptManagerDAO.findReportByAcctAndMenu(customCode, menuCode);
    }


    /**
     * Built like getRpt, and also attaches the interface parameter links.
     */
    public LtReportDTO getBigReportDTO(Integer rptid) throws AppException {

        LtReportDTO dto = rptManagerDAO.getRpt(rptid);
        if (dto == null)
            return null;

        LtReportSpecFieldDTO repSpecField = getRepSpecField(rptid);
        if (null != repSpecField) {//t_rptspecfield中存在数据
            dto.setRptdatamodel(repSpecField.getRptdatamodel());
            dto.setRptprintmodel(repSpecField.getRptprintmodel());
        }

        dto.paramesList2Set(findReportParameterByReportID(rptid));
        dto.setParaminterfacelist(findReportParamInterFaceByReportId(String.valueOf(rptid)));
        return dto;
    }

    public String getRptIdByCode(String rptCode) throws AppException {
        return rptManagerDAO.getRptIdByCode(rptCode);
    }

    /**
     * Loads every report of a group and fills each one as getBigReportDTO does. The list is read
     * by index, so the DAO has to return a non-null list.
     */
    public List getBigReportDTOList(Integer rptgroupid) throws AppException {
        List result = new ArrayList();

        List list = rptManagerDAO.getRptListByRptgroupid(rptgroupid);//根据分组号查询分组报表
        for (int i = 0; i < list.size(); i++) {

            LtReportDTO dto = (LtReportDTO) list.get(i);
            LtReportSpecFieldDTO repSpecField = getRepSpecField(dto.getReportid());
            if (null != repSpecField) {//t_rptspecfield中存在数据
                dto.setRptdatamodel(repSpecField.getRptdatamodel());
                dto.setRptprintmodel(repSpecField.getRptprintmodel());
            }

            dto.paramesList2Set(findReportParameterByReportID(dto.getReportid()));
            dto.setParaminterfacelist(findReportParamInterFaceByReportId(String.valueOf(dto.getReportid())));

            result.add(dto);
        }
        return result;
    }

    /**
     * Fills the models, parameters and interface links into each report found by category and
     * code. A null or empty result is returned as it is.
     */
    public List findBigReportByCode(Integer reporttypeID, String reportcode)
            throws AppException {
        List result = rptManagerDAO.findReportByCode(reporttypeID, reportcode);
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                LtReportDTO drpt = (LtReportDTO) result.get(i);
                Integer reportid = drpt.getReportid();
                LtReportSpecFieldDTO repSpecField = getRepSpecField(reportid);
                if (null != repSpecField) {//t_rptspecfield中存在数据
                    drpt.setRptdatamodel(repSpecField.getRptdatamodel());
                    drpt.setRptprintmodel(repSpecField.getRptprintmodel());
                }
                drpt.paramesList2Set(findReportParameterByReportID(reportid));
                drpt.setParaminterfacelist(findReportParamInterFaceByReportId(String.valueOf(reportid)));
            }
        }

        return result;
    }


    public void batchCopyReport(String systemCode, String reportCode)
            throws AppException {
        rptManagerDAO.batchCopyReport(systemCode, reportCode);
    }


    public void batchDeleteReport(String systemCode, String reportCode)
            throws AppException {
        rptManagerDAO.batchDeleteReport(systemCode, reportCode);
    }

    public String findUserDataRightByMenu2(int userid, int systemid, String menucode,
                                           String accountCode) throws AppException {
        return this.dataRightBPO.findUserDataRightByMenu2(userid, systemid,
                menucode, accountCode);
    }

    /**
     * Joins the datasoure values of the element-type parameters with commas. For example, sources
     * A and B give "A,B", and a null list gives "".
     */
    private String getParamsForLogicTable(List listParam) {
        String paramCode = "";
        if (listParam != null) {
            for (Iterator itrPara = listParam.iterator();
                 itrPara.hasNext(); ) {
                LtRptParamInterFaceDTO dto = (LtRptParamInterFaceDTO) itrPara.next();
                if (!paramIsElement(dto)) {// 只处理要素类参数
                    continue;
                }
                if (paramCode.equals("")) {
                    paramCode = dto.getDatasoure();
                } else {
                    paramCode = paramCode + "," + dto.getDatasoure();
                }
            }
        }
        return paramCode;
    }

    /**
     * True when any parameter's datasoure equals paramCode. The loop stops at the first match, and
     * the list has to be non-null.
     */
    public boolean findParamDatasoure(List listParam, String paramCode) {
        boolean flag = false;
        for (Iterator itrPara = listParam.iterator(); itrPara.hasNext(); ) {
            LtRptParamInterFaceDTO dto = (LtRptParamInterFaceDTO) itrPara.next();
            if (dto.getDatasoure().equals(paramCode)) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * A parameter counts as an element only when datasouretype is 3 and datasoure is non-empty, so
     * type 3 with "" gives false.
     */
    public boolean paramIsElement(LtRptParamInterFaceDTO dto) {
        if (dto.getDatasouretype() == null) {
            return false;
        } else {
            if (dto.getDatasouretype().intValue() != 3 || dto.getDatasoure() == null || dto.getDatasoure().equals("")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 过滤要素权限：按新报表的要素参数删除原报表菜单对应表的规则
     *
     * @param oldReport
     * @param newReport
     * @throws AppException
     */
    public void overrideDataright(LtReportDTO oldReport, LtReportDTO newReport)
            throws AppException {
        // Deletes data-right rules in the old report's menu table for the element parameters of
        // the new report. Nothing happens when either report is null, the old report has no
        // menuid, or its menu has no tablecode.
        if (oldReport == null || newReport == null) {
            return;
        } else {
            if (oldReport.getMenuid() == null || oldReport.getMenuid().intValue() == 0) {
                return;
            } else {
                String menuTableCode = getMenuTableCode(oldReport.getMenuid());
                if (menuTableCode == null || menuTableCode.equals("")) {
                    return;
                } else {
                    List listParamInterFace = new ArrayList();
                    // The interface parameters are copied into a list because
                    // getParamsForLogicTable walks a List.
                    listParamInterFace.addAll(newReport.getParaminterfaces());
                    String paramCode = getParamsForLogicTable(listParamInterFace);
                    rptManagerDAO.deleteRule(menuTableCode, paramCode, 0);
                }
            }
        }
    }

    /**
     * Returns "" when the menu is missing. A menu whose tablecode is null gives null.
     */
    private String getMenuTableCode(int menuid) throws AppException {
        String tableCode = "";
        MenuDTO menu = null;
        menu = menuBPO.findMenubyMenuid(menuid);
        if (menu != null) {
            tableCode = menu.getTablecode();
        }
        return tableCode;
    }

    /**
     * 获取有权限的菜单Map
     *
     * @return
     */
    private HashMap queryMenu() {

        // Maps each menu id the current user can reach to the same id, both as strings. Null
        // entries and ids of 0 or below are skipped.
        List allMenu = new ArrayList();
        HashMap mapCanUserRptType = new HashMap();
        try {
            allMenu = menuBPO.findMenuForUser((byte) 3, 0);
            MenuDTO dto = null;
            for (Iterator iter = allMenu.iterator(); iter.hasNext(); ) {
                dto = (MenuDTO) iter.next();

                if (null == dto || dto.getMenuid() <= 0)
                    continue;
                String menuid = String.valueOf(dto.getMenuid());
                mapCanUserRptType.put(menuid,
                        String.valueOf(dto.getMenuid()));
            }
        } catch (AppException e) {
            e.printStackTrace();
            // A lookup failure is printed and becomes null, which findAllReportTypeByEgineOfPower
            // treats as the user having no menus.
            return null;
        }
        return mapCanUserRptType;
    }

    /**
     * 根据传入的 List<LtReportDTO>按照分组号进行排序
     */
    public void sortReportByGroup(List allReport) {
        this.rptManagerDAO.sortReportByGroup(allReport);
    }

    public String findDsIdByReportId(String reportId) {
        return this.rptManagerDAO.findDsIdByReportId(reportId);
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
