/*
 * Turns account-book and report requests into dictionary lookups, SQL fragments and DAO calls,
 * then arranges the returned ledger rows. Element lookups resolve an element to its physical table
 * through the dictionary service and reshape the rows into maps keyed by element code. The ledger
 * methods first rewrite the request map in place: convertFilterForQuery adds SQL text, bind lists
 * and the account's debit/credit side, and marks the map CONVERTED. After that, the start balance,
 * earlier-term totals and detail rows are fetched and walked in order, inserting monthly total and
 * running total rows. Formula text is turned into readable element names through the same
 * dictionary.
 */
package com.zenmelin.rpt.acctetc.lc.bpotx;

import com.zenmelin.rpt.acctetc.lc.dao.AccountBookManageDAO;
import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.dic.IDictionaryService;
import gov.calridor.fasp.dic.table.dto.TableDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stateless apart from the two injected collaborators, so both setters must be called before any
 * other method is used.
 */
public class AccountBookManageBPOTx implements IAccountBookManageBPO {
	private static Log logger = LogFactory.getLog(AccountBookManageBPOTx.class);
	/**
	 * Dictionary table type that conListToElementValueDTOs treats as a flat list with no
	 * parent/leaf columns.
	 */
	private static final int ENUMBER_TABLE = 4;
	/**
	 * Data access object that runs every query and save in this class; it receives the request
	 * maps after this class has added SQL fragments to them.
	 */
	private AccountBookManageDAO accountBookManageDAO;

	public AccountBookManageDAO getAccountBookManageDAO() {
		return accountBookManageDAO;
	}

	public void setAccountBookManageDAO(AccountBookManageDAO accountBookManageDAO) {
		this.accountBookManageDAO = accountBookManageDAO;
	}

	/**
	 * Resolves an element code to its physical table and its key, code, name, parent and leaf
	 * column names, and returns element rows as maps.
	 */
	private IDictionaryService theDictionaryService;

	public IDictionaryService getTheDictionaryService() {
		return theDictionaryService;
	}

	public void setTheDictionaryService(IDictionaryService theDictionaryService) {
		this.theDictionaryService = theDictionaryService;
	}


	/**
	 * Resolves rptelement to its physical table and table description, fetches that element's rows
	 * using orgcode as the second argument, and returns them keyed by code through
	 * conListToElementValueDTOs. Any failure during lookup is logged and rethrown as an
	 * AppException with a generic message, so callers do not see the original exception type.
	 */
	public Map findElementValueListByElementCode(String rptelement, String orgcode) throws AppException{
		List list = null;
		TableDTO tableDto = null;
		try {
			String physicalTableName = theDictionaryService.findPhysicalTable(rptelement);
			tableDto = theDictionaryService.findTableByCode(physicalTableName);
			list = theDictionaryService.findElementCodeByElement(rptelement,orgcode);
			// A null list yields an empty map rather than an exception; an empty list also ends up
			// as an empty map below.
			if (list == null){
				logger.warn("指定的单据属性域("+rptelement+")中没有授权数据！");
				return new HashMap();
			}
		} catch (Exception e) {
			logger.error("查找要素时出现了不知名的错误，错误如下：",e);
			throw new AppException("查找要素时出现了不知名的错误！");
		}
		return conListToElementValueDTOs(list,tableDto);
	}
	/**
	 * Adds the fixed keys itemid, code, name, superid and isleaf to each row map in place, copying
	 * them from the columns that the table description names, and indexes the rows by their code
	 * value.
	 */
	public Map conListToElementValueDTOs(List list,TableDTO tableDto){
		Map filterMap = new HashMap();
		//TODO:直接使用sql转换表的小写字母
		String keyColumn = tableDto.getKeycolumn().toLowerCase();
		String nameColumn = tableDto.getNamecolumn().toLowerCase();
		String codeColumn = tableDto.getCodecolumn().toLowerCase();
		String superColumn = tableDto.getSupercolumn()==null?null:tableDto.getSupercolumn().toLowerCase();
		String isleafColumn = tableDto.getIsleafcolumn()==null?null:tableDto.getIsleafcolumn().toLowerCase();
		for (int i = 0; i < list.size(); i++) {
			HashMap data =(HashMap) list.get(i);
			data.put("itemid", data.get(keyColumn));
			data.put("code", data.get(codeColumn));
			data.put("name", data.get(nameColumn));
			// Rows of an ENUMBER_TABLE table, or of a table with no parent column, are made roots
			// and leaves: superid "0" and isleaf "1". Otherwise both values come from the row, and
			// a null leaf column simply gives a null isleaf.
			if (ENUMBER_TABLE == tableDto.getTabletype() || null == superColumn) {
				data.put("superid", "0");
				data.put("isleaf", "1");
			} else {
				data.put("superid", data.get(superColumn));
				data.put("isleaf", data.get(isleafColumn));
			}
			// Rows with the same code overwrite each other, so the last one in the list wins.
			filterMap.put(data.get("code"), data);
		}
		return filterMap;
	}
	/**
	 * A null or empty filter becomes 1<>1, a condition no row meets, so an empty filter returns no
	 * rows instead of all rows; the next three finders apply the same rule.
	 */
	public List findAllElementByAccount(String filter, Map extCols) throws AppException {
		if(filter == null || "".equals(filter)){
			filter = "1<>1";
		}
		return accountBookManageDAO.findAllElementByAccount(filter, extCols);
	}

	public List findElementByAccount(String filter) throws AppException {
		if(filter == null || "".equals(filter)){
			filter = "1<>1";
		}
		return accountBookManageDAO.findElementByAccount(filter);
	}

	public List findAccountElementSetPro(String filter) throws AppException {
		if(filter == null || "".equals(filter)){
			filter = "1<>1";
		}
		return accountBookManageDAO.findAccountElementSetPro(filter);
	}

	public List findAccountElementSetByAccount(String filter) throws AppException {
		if(filter == null || "".equals(filter)){
			filter = "1<>1";
		}
		return accountBookManageDAO.findAccountElementSetByAccount(filter);
	}

	/**
	 * vo holds, in order, the new scheme name, the previous name (empty for a new scheme) and the
	 * element list to store. Names are quoted with escapeSqlLiteral before they are placed into
	 * the SQL text.
	 */
	public void saveAccountElementSet(String filter,List vo) throws AppException {

		String name = (String)vo.get(0);
		String oldName = (String)vo.get(1);
		String oldNameCon = "";
		String nameCon = " and PRONAME = '"+escapeSqlLiteral(name)+"' ";
		// A non-empty old name means an edit: the duplicate check then excludes the row under the
		// old name, and when the name changes the save condition covers both names.
		if(oldName != null && !oldName.equals("")){
			oldNameCon = " and PRONAME <> '"+escapeSqlLiteral(oldName)+"' ";
			if(!oldName.equals(name)){
				nameCon = " and (PRONAME = '"+escapeSqlLiteral(name)+"' "+"or PRONAME='"+escapeSqlLiteral(oldName)+"')";
			}
		}
		// Examples: a new scheme named B checks PRONAME='B'. Renaming A to B checks PRONAME='B'
		// and PRONAME<>'A', which finds another B. Keeping the name A checks PRONAME='A' and
		// PRONAME<>'A', which matches nothing, so saving an unchanged name never counts as a
		// duplicate.
		if(accountBookManageDAO.checkDupAccountElementSetPro(filter+" and PRONAME = '"+escapeSqlLiteral(name)+"' "+oldNameCon)){
			throw new AppException("报表科目设置方案重复！");
		}
		// On a rename from A to B the DAO gets (PRONAME='B' or PRONAME='A'), so rows under both
		// the old and the new name are in scope for the save.
		accountBookManageDAO.saveAccountElementSet(filter+nameCon, (List)vo.get(2));
	}

	public void deleteAccountElementSet(String filter) throws AppException {
		accountBookManageDAO.deleteAccountElementSet(filter);
	}

	public void saveAccountCondition(Map vo) throws AppException {
		accountBookManageDAO.saveAccountCondtion(vo);
	}

	public Map findAccountCondition(Map vo) throws AppException {
		return accountBookManageDAO.findAccountCondition(vo);
	}


	/**
	 * Builds a grouped query over payment-bill rows for the account and every account whose code
	 * starts with its code, limited to rows where each requested element column is positive. The
	 * two placeholders are bound by the DAO in the order account-system type, then code prefix.
	 */
	public List findAccountAElementByHasPayBillData(int acctid , List elementList,Map vo) throws AppException{

		StringBuffer strB = new StringBuffer();

		strB.append("SELECT ");
		String strGroupby = " DEBITACCOUNT";
		String strItem = " DEBITACCOUNT" ;
		StringBuffer strWhere = new StringBuffer();

		//1. 根据会计科目id，取得账套类型及科目代码
		List gList = theDictionaryService.findElementCodeByElement("ACCOUNT", " acctid="+acctid);
		Map acctMap = null;
		// The account is looked up by id. Its account-system type and code supply the bind values,
		// and an unknown id stops the method with an AppException.
		if(gList.size() > 0){
			acctMap = (Map) gList.get(0);
			strWhere.append(" WHERE  DEBITACCOUNT IN (SELECT ACCTID FROM T_FMACCOUNT  WHERE ACCTSYSTYPEID = ? AND ACCTCODE LIKE ?) ");
		}else{
			throw new AppException("0","ID="+acctid+"的会计科目不存在!","");
		}

		// Example: elementList ["element01"] gives SELECT DEBITACCOUNT, ELEMENT01 … and
		// ELEMENT01>0 GROUP BY DEBITACCOUNT, ELEMENT01 ORDER BY the same list. Column names are
		// uppercased but otherwise used as given.
		for(int i=0;i<elementList.size();i++){
			String strColumn = ((String)elementList.get(i)).toUpperCase();
			strItem = strItem+", "+strColumn;
			strWhere = strWhere.append(" and " + strColumn + ">0 ");
			strGroupby = strGroupby+ ", "+ strColumn;
		}

		strB.append(strItem + " FROM T_BCALPAYBILL ");

		strB.append(strWhere);

		//  2. 分 组部分
		strB.append(" GROUP BY "+strGroupby);

		//  3. 排序
		strB.append(" ORDER BY "+strGroupby);

		System.out.println("查询存在拨款单数据的会计科目及其核算要素查询脚本："+strB.toString());

		// acctsystypeid must be a numeric string. Appending % to acctcode turns the LIKE into a
		// prefix match over the account and its sub-accounts.
		return accountBookManageDAO.findAccountAElementByHasData(Integer.valueOf((String)acctMap.get("acctsystypeid")),(String)acctMap.get("acctcode")+"%",strB.toString());

	}

	/**
	 * Same construction as the payment-bill variant but over the ledger-and-year-opening view,
	 * keeping non-zero element values. It also adds a date range, a status filter and an optional
	 * free condition taken from vo.
	 */
	public List findAccountAElementByHasData(int acctid , List elementList,Map vo) throws AppException{

		StringBuffer strB = new StringBuffer();

		strB.append("SELECT ");
		String strGroupby = " ACCOUNT";
		String strItem = " ACCOUNT" ;
		StringBuffer strWhere = new StringBuffer();

		//1. 根据会计科目id，取得账套类型及科目代码
		List gList = theDictionaryService.findElementCodeByElement("ACCOUNT", " acctid="+acctid);
		Map acctMap = null;
		if(gList.size() > 0){
			acctMap = (Map) gList.get(0);
			strWhere.append(" WHERE  ACCOUNT IN (SELECT ACCTID FROM T_FMACCOUNT  WHERE ACCTSYSTYPEID = ? AND ACCTCODE LIKE ?) ");
		}else{
			throw new AppException("0","ID="+acctid+"的会计科目不存在!","");
		}

		for(int i=0;i<elementList.size();i++){
			String strColumn = ((String)elementList.get(i)).toUpperCase();
			strItem = strItem+", "+strColumn;
			strWhere = strWhere.append(" and " + strColumn + "<>0 ");
			strGroupby = strGroupby+ ", "+ strColumn;
		}

		// The range starts on the first day of STARTDATE's year, made from its first four
		// characters plus 0101, and ends at ENDDATE as given. Rows with TERM=0 are kept regardless
		// of date.
		String acctYear = (vo.get("STARTDATE")+"").substring(0, 4);
		String acctTerm = vo.get("ENDDATE")+"";
		String status = vo.get("STATUS")+"";
		strWhere.append(" AND ( (ACCTDATE between "+acctYear+"0101 AND "+acctTerm+")"+" OR TERM=0)");
		// STATUS is read as text and parsed: 1 keeps statuses -1 to 2, 2 keeps only 3, and any
		// other number adds no status condition. A non-numeric value throws NumberFormatException.
		if (Integer.parseInt(status) == 1) {
			strWhere.append(" AND STATUS IN (-1, 0, 1, 2)");
		}else if (Integer.parseInt(status) == 2) {
			strWhere.append(" AND STATUS=3");
		}

		String otherCondition = (String) vo.get("OTHERCONDITION");
		// OTHERCONDITION is appended in parentheses after every semicolon is replaced with a
		// comma.
		if (otherCondition != null && otherCondition.length() > 0 ) {
			strWhere.append(" AND ("+otherCondition.replaceAll(";", ",")+")" );
		}

		strB.append(strItem + " FROM VW_GLRECORD_AND_YEARINIT ");

		strB.append(strWhere);

		//  2. 分 组部分
		strB.append(" GROUP BY "+strGroupby);

		//  3. 排序
		strB.append(" ORDER BY "+strGroupby);

		System.out.println("科目设置查询脚本："+strB.toString());

		return accountBookManageDAO.findAccountAElementByHasData(Integer.valueOf((String)acctMap.get("acctsystypeid")),(String)acctMap.get("acctcode")+"%",strB.toString());

	}

	/**
	 * STATUS must be an Integer here and cannot be null. 1 maps to -1,0,1,2; 2 maps to 3; anything
	 * else maps to all five values. The result goes into STATUSFORSQL and the tree conversion
	 * follows.
	 */
	private void convertFilterForQuery(Map vo) throws AppException{
		Integer status = (Integer) vo.get("STATUS");
		if (status.intValue() == 1) {
			vo.put("STATUSFORSQL", "-1,0,1,2");
		}else if (status.intValue() == 2)   {
			vo.put("STATUSFORSQL", "3");
		}else {
			vo.put("STATUSFORSQL", "-1,0,1,2,3");
		}
		converFilterForMultCols(vo);
		// The CONVERTED marker lets the find…ForAccountBook helpers skip conversion when the
		// caller has already converted vo.
		vo.put("CONVERTED", "true");
	}

	/**
	 * Parses ELEMENTTREE, in the form element:code,code;element:code…, and the optional
	 * ELEMENTTREECHILD, in the form element:code,code. From them it builds the parent-level
	 * filter, the child-level filter, the per-code pivot columns and the code-prefix mapping. Each
	 * piece is stored in vo with its own ordered bind list. ELEMENTTREE must be present.
	 */
	private void converFilterForMultCols(Map vo) throws AppException{
		String elementtreechild = (String) vo.get("ELEMENTTREECHILD");
		// An empty child becomes " : ", which splits into two single spaces; a blank element name
		// then means there is no child level.
		if (elementtreechild == null || elementtreechild.equals("")) {
			elementtreechild = " : ";
		}
		String[] elementTreeChild = elementtreechild.split(":");
		String elementTree = (String) vo.get("ELEMENTTREE");
		String[] elementTrees = elementTree.split(";");
		List paramList = new ArrayList();
		List paramList1 = new ArrayList();
		List startRowToColParam = new ArrayList();
		List dataRowToColParam = new ArrayList();
		List codeSubstrParam = new ArrayList();
		StringBuffer strb = new StringBuffer();
		StringBuffer strPark = new StringBuffer();
		StringBuffer startRowToCol = new StringBuffer();
		StringBuffer dataRowToCol = new StringBuffer();		//行转列
		StringBuffer codeSubstr = new StringBuffer();		//行转列
		boolean lastTwoLevelSame = false;
		int subLevel = 0;

		// Maps a report column name to the element name used for dictionary lookups. Columns
		// without an entry keep their own name.
		Map fmColumnMap = accountBookManageDAO.findFmColumn();

		// Levels are handled in tree order, and each one narrows the query with an IN subquery on
		// its element table.
		for (subLevel =0;subLevel<elementTrees.length;subLevel++){
			String[] elementCode = elementTrees[subLevel].split(":");
			// The first level naming the child element ends the loop, so that level and any after
			// it are filtered only through the child section below.
			if(!elementTreeChild[0].equals(elementCode[0])){
				String elementColumn = elementCode[0].toUpperCase();//rptelementcolumn
				String elementName = elementCode[0];//element name

				if(fmColumnMap.get(elementName) != null){
					elementName = (String)fmColumnMap.get(elementName);
				}

				String tableName = theDictionaryService.findPhysicalTable(elementName);
				TableDTO tableDto = theDictionaryService.findTableByCode(tableName);
				// Example: ACCOUNT:1001,1002 gives and v.ACCOUNT in (select key from table where
				// acctsystypeid = ? and (hsagency is null or hsagency=?) and (code like ? or code
				// like ?)), with binds [ACCTSYSTYPE, agency, "1001%", "1002%"].
				strb.append(" and v."+elementColumn + " in (select "+tableDto.getKeycolumn()+" from "+tableName+" where ");
				if(elementCode[0].toUpperCase().equals("ACCOUNT")){
					strb.append(" acctsystypeid = ?  and (hsagency is null or hsagency=?) and ");
					paramList.add((Integer) vo.get("ACCTSYSTYPE"));
					String hsAgency = (String) vo.get("HSAGENCY");
					// A single agency id is bound as an Integer. An empty value or a
					// comma-separated list binds 0, so only accounts with no agency or agency 0
					// match.
					if (hsAgency != null && !hsAgency.equals("") && hsAgency.indexOf(",") < 0) {
						paramList.add(Integer.valueOf((String)vo.get("HSAGENCY")));
					}else{
						paramList.add(Integer.valueOf("0"));
					}
					// Records the debit/credit side of the account whose code equals this level's
					// code text, when one exists. A later ACCOUNT level overwrites an earlier one.
					addAccountDc2Filter(vo, elementCode[1]);
				}else if(elementCode[0].toUpperCase().equals("ELEMENT01")||elementCode[0].toUpperCase().equals("ELEMENT02")||elementCode[0].toUpperCase().equals("ELEMENT03")){
					strb.append(" acctsystype = ? and ");
					paramList.add((Integer) vo.get("ACCTSYSTYPE"));
				}
				// Each comma-separated code becomes a prefix LIKE, and the codes are joined with
				// or inside parentheses.
				String[] code = elementCode[1].split(",");
				strb.append("(");
				for(int i=0;i<code.length;i++){
					strb.append(tableDto.getCodecolumn()+" like ?");
					paramList.add(code[i]+"%");
					if(i<code.length-1){
						strb.append(" or ");
					}
				}
				strb.append("))");
			}else{
				// Records that the child element also appears in the tree. An ACCOUNT child still
				// sets ACCOUNTDC from that tree level's codes.
				lastTwoLevelSame = true;
				if(elementTreeChild[0].toUpperCase().equals("ACCOUNT")){
					addAccountDc2Filter(vo, elementCode[1]);
				}
				break;
			}
		}
		// Builds the child filter twice. DATASQL gets an IN subquery on the data view, and
		// CONVERTSQL gets a join condition against the element table aliased p, with data rows
		// aliased d.
		if(!elementTreeChild[0].equals(" ")){
			String elementColumn = elementTreeChild[0].toUpperCase();//rptelementcolumn
			vo.put("ELEMENTCOLUMN", elementColumn);
			String elementName = elementTreeChild[0];//element name
			if(fmColumnMap.get(elementName) != null){
				elementName = (String)fmColumnMap.get(elementName);
			}
			String tableName = theDictionaryService.findPhysicalTable(elementName);
			TableDTO tableDto = theDictionaryService.findTableByCode(tableName);

			// CONVERTSQL begins with d where, so the caller is expected to place it directly after
			// the alias d.
			strPark.append(" d where ");
			strb.append(" and v."+elementColumn + " in (select "+tableDto.getKeycolumn()+" from "+tableName+" where ");
			//TODO:splitacct
			if(elementTreeChild[0].toUpperCase().equals("ACCOUNT")){
				// For an ACCOUNT child both filters add the account-system type. DATASQL also
				// opens an extra parenthesis here, which is closed further down.
				strb.append(" acctsystypeid = ? and (");
				paramList.add((Integer) vo.get("ACCTSYSTYPE"));
				strPark.append(" acctsystypeid = ? and ");
				paramList1.add((Integer) vo.get("ACCTSYSTYPE"));
			}
			strPark.append(" (");
			//多个子要素
			StringBuffer tmpStrb = new StringBuffer();
			StringBuffer closeParens = new StringBuffer();
			// Each child code i gets one pivot column MultCol i in both the start-balance and
			// detail forms, one placeholder per column bound to the code. DATAROWTOCOL takes
			// debitamt or creditamt depending on dc.
			String[] code = elementTreeChild[1].split(",");

			codeSubstr.append(" select ");

			for(int i=0;i<code.length;i++){
				//行转列
				startRowToCol.append(", to_number(replace(max(case code when ? then amt else '0'  end),'a','-')) as MultCol"+(i));

				//行转列
				dataRowToCol.append(", to_number(replace(max(case code when ? then decode(dc,1,debitamt,creditamt) else '0'  end),'a','-')) as MultCol"+(i));

				// Nested decodes map an element code onto the child code it starts with. For codes
				// A and B this gives select decode(substr(c,1,len(?)),?,?,
				// decode(substr(c,1,len(?)),?,?, c)) code, with binds [A,A,A,B,B,B]; codes
				// matching neither keep their own value.
				codeSubstr.append(" decode("+"substr("+tableDto.getCodecolumn()+",1,len(?)),?,?,");

				//行转列
				startRowToColParam.add(code[i]);

				//行转列
				dataRowToColParam.add(code[i]);

				codeSubstrParam.add(code[i]);
				codeSubstrParam.add(code[i]);
				codeSubstrParam.add(code[i]);

				paramList.add(code[i]+"%");
				paramList1.add(code[i]+"%");
				tmpStrb.append(tableDto.getCodecolumn()+" like ?");

				// 每个 decode 的右括号，最后统一闭合
				closeParens.append(")");

				if(i<code.length-1){
					tmpStrb.append(" or ");
				}else{

					// After the last code, the plain code column is the innermost fallback, and
					// one closing parenthesis is added per decode.
					codeSubstr.append(" "+tableDto.getCodecolumn()+closeParens.toString()+" code,");

				}
			}

			// The text ends with a trailing comma after p, so the caller must append another table
			// source.
			codeSubstr.append(" d.* from "+tableName+" p,");

			strb.append(tmpStrb.toString());
			strPark.append(tmpStrb.toString());

			// Closes the parenthesis opened for the account-system condition of an ACCOUNT child.
			if(elementTreeChild[0].toUpperCase().equals("ACCOUNT")){
				strb.append(")");
			}
			strb.append(")");
			strPark.append(" )");
			// Joins the data rows to element rows by key, so the CONVERTSQL binds are the
			// account-system type (for ACCOUNT only) followed by one prefix per child code.
			strPark.append(" and d."+elementColumn + " = "+"p."+tableDto.getKeycolumn());
		}
		// Every key is written even without a child level, in which case the child texts and lists
		// are empty. Each SQL text is stored next to the bind list whose order matches its
		// placeholders.
		vo.put("DATASQL", strb.toString());
		vo.put("DATASQLPARAMS", paramList);
		vo.put("CONVERTSQL", strPark.toString());
		vo.put("CONVERTSQLPARAMS", paramList1);
		vo.put("LASTTWOLEVELSAME", String.valueOf(lastTwoLevelSame));
		//行转列
		vo.put("STARTROWTOCOL", startRowToCol.toString());
		vo.put("STARTROWTOCOLPARAMS", startRowToColParam);
		//行转列
		vo.put("DATAROWTOCOL", dataRowToCol.toString());
		vo.put("DATAROWTOCOLPARAMS", dataRowToColParam);
		vo.put("CODESUBSTR", codeSubstr.toString());
		vo.put("CODESUBSTRPARAMS", codeSubstrParam);

	}
	/**
	 * Looks up the account whose code equals curAcctCode within vo's account system and stores its
	 * dc value as ACCOUNTDC. If nothing matches, vo is left unchanged.
	 */
	protected void addAccountDc2Filter(Map vo, String curAcctCode) throws AppException {
		List list = theDictionaryService.findElementCodeByElement("ACCOUNT", " acctsystypeid = "+vo.get("ACCTSYSTYPE") +" and  acctcode='"+escapeSqlLiteral(curAcctCode)+"'");
		if(list.size()>0){//存在该科目
			vo.put("ACCOUNTDC", (String)((Map)list.get(0)).get("dc"));
		}
	}

	/**
	 * Converts vo only if no earlier call has, then delegates. The next three finders follow the
	 * same pattern for their own queries.
	 */
	public AccountBookRowDTO findStartBalForAccountBook(Map vo) throws AppException{
		if (vo.get("CONVERTED") == null) { //未转换。根据树形处理rpt值
			convertFilterForQuery(vo);
		}
		return accountBookManageDAO.findStartBalForAccountBook(vo);
	}
	//期初余额行转列
	public AccountBookRowDTO findMultColsStartBalForAccountBook(Map vo) throws AppException{
		if (vo.get("CONVERTED") == null) { //未转换。根据树形处理rpt值
			convertFilterForQuery(vo);
		}
		return accountBookManageDAO.findMultColsStartBalForAccountBook(vo);
	}
	public AccountBookRowDTO findLastTermAccumForAccountBook(Map vo) throws AppException{
		if (vo.get("CONVERTED") == null) { //未转换。根据树形处理rpt值
			convertFilterForQuery(vo);
		}
		return accountBookManageDAO.findLastTermAccumForAccountBook(vo);
	}
	//上期合计行转列
	public AccountBookRowDTO findMultColsLastTermAccumForAccountBook(Map vo) throws AppException{
		if (vo.get("CONVERTED") == null) { //未转换。根据树形处理rpt值
			convertFilterForQuery(vo);
		}
		return accountBookManageDAO.findMultColsLastTermAccumForAccountBook(vo);
	}
	/**
	 * Produces the ledger rows in order: an opening row, then the detail rows with a monthly total
	 * and a running total after each term, and, for a range ending on 1231, a closing row. Each
	 * detail row's balance is carried on from the row before it.
	 */
	public List findMainAccountBook(Map vo) throws AppException{
		List acctSysTypeTermList = accountBookManageDAO.findAcctSysTypeTerm(vo);
		convertFilterForQuery(vo);
		List returnList = new ArrayList();
		AccountBookRowDTO startBal = this.findStartBalForAccountBook(vo);
		// ACCOUNTDC must be set by now, normally by the tree conversion finding an ACCOUNT level;
		// otherwise parsing it fails.
		int acctDefDc = Integer.valueOf((String) vo.get("ACCOUNTDC")).intValue();
		AccountBookRowDTO lastTermData = null;
		// When the range starts on 0101, only the start balance row is emitted. lastTermData is a
		// copy of it with the year's opening amounts applied, and it seeds the running balance.
		if (needYearInitRow(vo, acctSysTypeTermList)) { //含有上年结转的行
			returnList.add(startBal);
			lastTermData = new AccountBookRowDTO();
			lastTermData.setDataType(startBal.getDataType());
			lastTermData.setDc(startBal.getDc());
			lastTermData.setDebitAmt(startBal.getDebitAmt());
			lastTermData.setCreditAmt(startBal.getCreditAmt());
			lastTermData.setBalanceDc(startBal.getBalanceDc());
			lastTermData.setRemark("上年结转");
			if (startBal.getBalanceDc() == 1) {
				// Example: balance 100, debit 30, credit 10. On side 1 this gives 100+30−10 = 120;
				// on the other side it gives 100−30+10 = 80.
				lastTermData.setBalanceAmt(startBal.getBalanceAmt().add(startBal.getDebitAmt()).subtract(startBal.getCreditAmt()));
			}else {
				lastTermData.setBalanceAmt(startBal.getBalanceAmt().subtract(startBal.getDebitAmt()).add(startBal.getCreditAmt()));
			}
		}else { //期初余额结转某个期间上期累计发生
			// For a range starting later in the year, the earlier terms' totals are added to the
			// start amounts and the combined row is emitted. Its balance uses the combined debit
			// and credit.
			lastTermData = this.findLastTermAccumForAccountBook(vo);
			lastTermData.setDebitAmt(startBal.getDebitAmt().add(lastTermData.getDebitAmt()));
			lastTermData.setCreditAmt(startBal.getCreditAmt().add(lastTermData.getCreditAmt()));
			if (startBal.getBalanceDc() == 1) {
				lastTermData.setBalanceAmt(startBal.getBalanceAmt().add(lastTermData.getDebitAmt()).subtract(lastTermData.getCreditAmt()));
			}else {
				lastTermData.setBalanceAmt(startBal.getBalanceAmt().subtract(lastTermData.getDebitAmt()).add(lastTermData.getCreditAmt()));
			}
			lastTermData.setBalanceDc(startBal.getBalanceDc());
			returnList.add(lastTermData);
		}
		List detailAccountBook = accountBookManageDAO.findMainAccountBook(vo);
		AccountBookRowDTO curSum = null;
		AccountBookRowDTO curAccum = null;
		AccountBookRowDTO pre = lastTermData;
		// Running totals start from the opening row's amounts, so each monthly running total
		// counts everything from the start of the year.
		BigDecimal debitAmt = pre.getDebitAmt();
		BigDecimal creditAmt = pre.getCreditAmt();
		for(int i = 0; i < detailAccountBook.size(); i ++) { //特殊处理
			AccountBookRowDTO cur = (AccountBookRowDTO) detailAccountBook.get(i);
			if (curSum == null) {
				curSum = createCurSumAccountBookRowDTO(cur);
				curAccum = createCurAccumAccountBookRowDTO(cur);
			}
			// Every detail row takes the account's own side, so after the first row pre's side is
			// always ACCOUNTDC.
			cur.setBalanceDc(acctDefDc);
			// Both amounts move the balance in the same direction. Example: pre balance 120 on
			// side 1, row dc 1 with debit 50 gives 170; row dc 2 with credit 20 gives 100.
			if (pre.getBalanceDc() == cur.getDc()) {
				cur.setBalanceAmt(pre.getBalanceAmt().add(cur.getDebitAmt()).add(cur.getCreditAmt()));
			}else {
				cur.setBalanceAmt(pre.getBalanceAmt().subtract(cur.getDebitAmt()).subtract(cur.getCreditAmt()));
			}
			// A term change closes the previous term. Its total and running total rows take pre's
			// balance, pre being the last row of that term, and they are emitted before the new
			// term's first row.
			if (curSum.getTermno() != cur.getTermno()) { //插入本月合计和累计
				curAccum.setDebitAmt(debitAmt);
				curAccum.setCreditAmt(creditAmt);
				curSum.setBalanceDc(pre.getBalanceDc());
				curSum.setBalanceAmt(pre.getBalanceAmt());
				curAccum.setBalanceDc(pre.getBalanceDc());
				curAccum.setBalanceAmt(pre.getBalanceAmt());
				returnList.add(curSum);
				returnList.add(curAccum);
				curSum = createCurSumAccountBookRowDTO(cur);
				curAccum = createCurAccumAccountBookRowDTO(cur);
			}
			// The row's amounts are added to the term total and to the running totals after any
			// flush, so a new term's first row counts toward that new term.
			if (i != detailAccountBook.size() - 1) { //不是最后一条
				returnList.add(cur);
				curSum.setDebitAmt(curSum.getDebitAmt().add(cur.getDebitAmt()));
				curSum.setCreditAmt(curSum.getCreditAmt().add(cur.getCreditAmt()));
				debitAmt = debitAmt.add(cur.getDebitAmt());
				creditAmt = creditAmt.add(cur.getCreditAmt());
				pre = cur;
			}else { //最后一条
				// The last row also closes its own term, using its own balance, and the loop ends.
				// With no detail rows no total rows appear at all.
				returnList.add(cur);
				curSum.setDebitAmt(curSum.getDebitAmt().add(cur.getDebitAmt()));
				curSum.setCreditAmt(curSum.getCreditAmt().add(cur.getCreditAmt()));
				debitAmt = debitAmt.add(cur.getDebitAmt());
				creditAmt = creditAmt.add(cur.getCreditAmt());
				curAccum.setDebitAmt(debitAmt);
				curAccum.setCreditAmt(creditAmt);
				curSum.setBalanceDc(cur.getBalanceDc());
				curSum.setBalanceAmt(cur.getBalanceAmt());
				curAccum.setBalanceDc(cur.getBalanceDc());
				curAccum.setBalanceAmt(cur.getBalanceAmt());
				returnList.add(curSum);
				returnList.add(curAccum);
				pre = cur;
				break;
			}
		}
		// The closing row has only a side and a balance, taken from the last row or, if there were
		// no detail rows, from the opening row.
		if (needYearEndRow(vo, acctSysTypeTermList)) {
			AccountBookRowDTO yearEndTerm = new AccountBookRowDTO();
			yearEndTerm.setDataType(51);
			yearEndTerm.setTermno(100);
			yearEndTerm.setRemark("结转下年");
			yearEndTerm.setBalanceDc(pre.getBalanceDc());
			yearEndTerm.setBalanceAmt(pre.getBalanceAmt());
			returnList.add(yearEndTerm);
		}
		return returnList;
	}

	/**
	 * STARTDATE must have at least eight characters; characters five to eight equal to 0101 mark a
	 * range that begins a year. acctSysTypeTermList is not read.
	 */
	public boolean needYearInitRow(Map vo, List acctSysTypeTermList) {
		String startDate = vo.get("STARTDATE")+"";
		if (startDate.substring(4, 8).equals("0101")) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Same test on ENDDATE for 1231, which marks a range that ends a year.
	 */
	public boolean needYearEndRow(Map vo, List acctSysTypeTermList) {
		String endDate = vo.get("ENDDATE")+"";
		if (endDate.substring(4, 8).equals("1231")) {
			return true;
		}else {
			return false;
		}
	}
	public List findDetailAccountBookByHsAgencys(Map vo) throws AppException {
		return new ArrayList();
	}

	/**
	 * Same flow as findMainAccountBook but reads detail rows from the detail query. When the range
	 * starts mid-year, the combined opening row takes ACCOUNTDC as its side instead of the start
	 * balance's side.
	 */
	public List findDetailAccountBook(Map vo) throws AppException{
		List acctSysTypeTermList = accountBookManageDAO.findAcctSysTypeTerm(vo);
		convertFilterForQuery(vo);
		List returnList = new ArrayList();
		int acctDefDc = Integer.valueOf((String) vo.get("ACCOUNTDC")).intValue();
		AccountBookRowDTO startBal = this.findStartBalForAccountBook(vo);
		AccountBookRowDTO lastTermData = null;
		if (needYearInitRow(vo, acctSysTypeTermList)) { //含有上年结转的行
			returnList.add(startBal);
			lastTermData = new AccountBookRowDTO();
			lastTermData.setDataType(startBal.getDataType());
			lastTermData.setDc(startBal.getDc());
			lastTermData.setDebitAmt(startBal.getDebitAmt());
			lastTermData.setCreditAmt(startBal.getCreditAmt());
			lastTermData.setBalanceDc(startBal.getBalanceDc());
			lastTermData.setRemark("上年结转");
			if (startBal.getBalanceDc() == 1) {
				lastTermData.setBalanceAmt(startBal.getBalanceAmt().add(startBal.getDebitAmt()).subtract(startBal.getCreditAmt()));
			}else {
				lastTermData.setBalanceAmt(startBal.getBalanceAmt().subtract(startBal.getDebitAmt()).add(startBal.getCreditAmt()));
			}
		}else { //期初余额结转某个期间上期累计发生
			lastTermData = this.findLastTermAccumForAccountBook(vo);
			lastTermData.setDebitAmt(startBal.getDebitAmt().add(lastTermData.getDebitAmt()));
			lastTermData.setCreditAmt(startBal.getCreditAmt().add(lastTermData.getCreditAmt()));
			if (startBal.getBalanceDc() == 1) {
				lastTermData.setBalanceAmt(startBal.getBalanceAmt().add(lastTermData.getDebitAmt()).subtract(lastTermData.getCreditAmt()));
			}else {
				lastTermData.setBalanceAmt(startBal.getBalanceAmt().subtract(lastTermData.getDebitAmt()).add(lastTermData.getCreditAmt()));
			}
			lastTermData.setBalanceDc(acctDefDc);
			returnList.add(lastTermData);
		}
		List detailAccountBook = accountBookManageDAO.findDetailAccountBook(vo);
		AccountBookRowDTO curSum = null;
		AccountBookRowDTO curAccum = null;
		AccountBookRowDTO pre = lastTermData;
		BigDecimal debitAmt = pre.getDebitAmt();
		BigDecimal creditAmt = pre.getCreditAmt();
		for(int i = 0; i < detailAccountBook.size(); i ++) { //特殊处理
			AccountBookRowDTO cur = (AccountBookRowDTO) detailAccountBook.get(i);
			if (curSum == null) {
				curSum = createCurSumAccountBookRowDTO(cur);
				curAccum = createCurAccumAccountBookRowDTO(cur);
			}
			cur.setBalanceDc(acctDefDc);
			if (pre.getBalanceDc() == cur.getDc()) {
				cur.setBalanceAmt(pre.getBalanceAmt().add(cur.getDebitAmt()).add(cur.getCreditAmt()));
			}else {
				cur.setBalanceAmt(pre.getBalanceAmt().subtract(cur.getDebitAmt()).subtract(cur.getCreditAmt()));
			}
			if (curSum.getTermno() != cur.getTermno()) { //插入本月合计和累计
				curAccum.setDebitAmt(debitAmt);
				curAccum.setCreditAmt(creditAmt);
				curSum.setBalanceDc(pre.getBalanceDc());
				curSum.setBalanceAmt(pre.getBalanceAmt());
				curAccum.setBalanceDc(pre.getBalanceDc());
				curAccum.setBalanceAmt(pre.getBalanceAmt());
				returnList.add(curSum);
				returnList.add(curAccum);
				curSum = createCurSumAccountBookRowDTO(cur);
				curAccum = createCurAccumAccountBookRowDTO(cur);
			}
			if (i != detailAccountBook.size() - 1) { //不是最后一条
				returnList.add(cur);
				curSum.setDebitAmt(curSum.getDebitAmt().add(cur.getDebitAmt()));
				curSum.setCreditAmt(curSum.getCreditAmt().add(cur.getCreditAmt()));
				debitAmt = debitAmt.add(cur.getDebitAmt());
				creditAmt = creditAmt.add(cur.getCreditAmt());
				pre = cur;
			}else { //最后一条
				returnList.add(cur);
				curSum.setDebitAmt(curSum.getDebitAmt().add(cur.getDebitAmt()));
				curSum.setCreditAmt(curSum.getCreditAmt().add(cur.getCreditAmt()));
				debitAmt = debitAmt.add(cur.getDebitAmt());
				creditAmt = creditAmt.add(cur.getCreditAmt());
				curAccum.setDebitAmt(debitAmt);
				curAccum.setCreditAmt(creditAmt);
				curSum.setBalanceDc(cur.getBalanceDc());
				curSum.setBalanceAmt(cur.getBalanceAmt());
				curAccum.setBalanceDc(cur.getBalanceDc());
				curAccum.setBalanceAmt(cur.getBalanceAmt());
				returnList.add(curSum);
				returnList.add(curAccum);
				pre = cur;
				break;
			}
		}
		if (needYearEndRow(vo, acctSysTypeTermList)) {
			AccountBookRowDTO yearEndTerm = new AccountBookRowDTO();
			yearEndTerm.setTermno(100);
			yearEndTerm.setRemark("结转下年");
			yearEndTerm.setDataType(51);
			yearEndTerm.setBalanceDc(pre.getBalanceDc());
			yearEndTerm.setBalanceAmt(pre.getBalanceAmt());
			returnList.add(yearEndTerm);
		}
		return returnList;
	}

	/**
	 * Running-total row for cur's term with zero amounts; the caller fills in the amounts and
	 * balance when the term closes.
	 */
	private AccountBookRowDTO createCurAccumAccountBookRowDTO(AccountBookRowDTO cur) {
		AccountBookRowDTO curAccum;
		curAccum = new AccountBookRowDTO();
		curAccum.setDataType(41);
		curAccum.setTermno(cur.getTermno());
		curAccum.setRemark("本月累计");
		curAccum.setDebitAmt(new BigDecimal(0));
		curAccum.setCreditAmt(new BigDecimal(0));
		return curAccum;
	}

	/**
	 * Monthly-total row for cur's term, starting at zero; the caller adds each row's amounts to
	 * it.
	 */
	private AccountBookRowDTO createCurSumAccountBookRowDTO(AccountBookRowDTO cur) {
		AccountBookRowDTO curSum;
		curSum = new AccountBookRowDTO();
		curSum.setDataType(31);
		curSum.setTermno(cur.getTermno());
		curSum.setRemark("本月合计");
		curSum.setDebitAmt(new BigDecimal(0));
		curSum.setCreditAmt(new BigDecimal(0));
		return curSum;
	}
	//跟单列一样处理
	public List findMultColDetailAccountBook(Map vo) throws AppException {
		String elementtreechild = (String) vo.get("ELEMENTTREECHILD");
		// Without a child element there are no extra columns, so the single-column detail book is
		// returned.
		if (elementtreechild == null || elementtreechild.equals("")) {
			return this.findDetailAccountBook(vo);
		}else{
			List acctSysTypeTermList = accountBookManageDAO.findAcctSysTypeTerm(vo);
			convertFilterForQuery(vo);
			List returnList = new ArrayList();
			String[] elementTreeChild = elementtreechild.split(":");
			// The child codes give the keys of the extCols maps, in the same order as the MultCol
			// pivot columns.
			String[] colCodes = elementTreeChild[1].split(",");

			int acctDefDc = Integer.valueOf((String) vo.get("ACCOUNTDC")).intValue();
			AccountBookRowDTO startBal = this.findMultColsStartBalForAccountBook(vo);//期初余额
			AccountBookRowDTO lastTermData = null;	//上期累计
			if (needYearInitRow(vo, acctSysTypeTermList)) { //含有上年结转的行
				returnList.add(startBal);
				lastTermData = new AccountBookRowDTO();
				lastTermData.setDataType(startBal.getDataType());
				lastTermData.setDc(startBal.getDc());
				lastTermData.setDebitAmt(startBal.getDebitAmt());
				lastTermData.setCreditAmt(startBal.getCreditAmt());
				lastTermData.setBalanceDc(startBal.getBalanceDc());
				// The opening row's extra columns are passed on as they are.
				lastTermData.setExtCols(startBal.getExtCols());
				lastTermData.setRemark("上年结转");
				if (startBal.getBalanceDc() == 1) {
					lastTermData.setBalanceAmt(startBal.getBalanceAmt().add(startBal.getDebitAmt()).subtract(startBal.getCreditAmt()));
				}else {
					lastTermData.setBalanceAmt(startBal.getBalanceAmt().subtract(startBal.getDebitAmt()).add(startBal.getCreditAmt()));
				}
			}else { //期初余额结转某个期间上期累计发生
				lastTermData = this.findMultColsLastTermAccumForAccountBook(vo);
				lastTermData.setDebitAmt(startBal.getDebitAmt().add(lastTermData.getDebitAmt()));
				lastTermData.setCreditAmt(startBal.getCreditAmt().add(lastTermData.getCreditAmt()));
				if (startBal.getBalanceDc() == 1) {
					lastTermData.setBalanceAmt(startBal.getBalanceAmt().add(lastTermData.getDebitAmt()).subtract(lastTermData.getCreditAmt()));
				}else {
					lastTermData.setBalanceAmt(startBal.getBalanceAmt().subtract(lastTermData.getDebitAmt()).add(lastTermData.getCreditAmt()));
				}

				//科目是记余额，且在期初和发生额都有明细数据
				if (startBal.getBalanceDc() == lastTermData.getBalanceDc()){
					// When both rows are on the same side, each start amount that is present is
					// added to the earlier-terms amount, for example 50 + 20 = 70. When the sides
					// differ, each earlier-terms amount is subtracted from the start amount
					// instead.
					for(int i = 0;i<colCodes.length;i++){
						if(null != startBal.getExtCols().get(colCodes[i])){
							lastTermData.getExtCols().put(colCodes[i], ((BigDecimal) startBal.getExtCols().get(colCodes[i])).add(
									(BigDecimal) lastTermData.getExtCols().get(colCodes[i])));
						}
					}
				}else{

					for(int i = 0;i<colCodes.length;i++){
						lastTermData.getExtCols().put(colCodes[i], ((BigDecimal) startBal.getExtCols().get(colCodes[i])).subtract(
								(BigDecimal) lastTermData.getExtCols().get(colCodes[i])));
					}
				}
				// The combined row takes the account's own side before it is emitted.
				lastTermData.setBalanceDc(acctDefDc);
				returnList.add(lastTermData);
			}
			//动态编制sql
			List detailAccountBook = accountBookManageDAO.findMultColDetailAccountBook(vo,acctDefDc);
			AccountBookRowDTO curSum = null;
			Map curSumExtCols = new HashMap();
			AccountBookRowDTO curAccum = null;
			Map curAccumExtCols = new HashMap();
			AccountBookRowDTO yearEnd = new AccountBookRowDTO();//年末
			yearEnd.setDataType(51);
			yearEnd.setTermno(100);
			yearEnd.setRemark("结转下年");
			Map yearEndExtCols = new HashMap();
			//map 初始化
			for(int i = 0;i<colCodes.length;i++){
				// Term totals start at zero. The running totals and closing totals start from the
				// opening row's extra columns, so they include the amounts from before the range.
				curSumExtCols.put(colCodes[i],new BigDecimal(0));
				//作为初始值，便于本月累计自相加
				curAccumExtCols.put(colCodes[i], lastTermData.getExtCols().get(colCodes[i]));
				//年末rowdata
				yearEndExtCols.put(colCodes[i], lastTermData.getExtCols().get(colCodes[i]));
			}

			AccountBookRowDTO pre = lastTermData;
			BigDecimal debitAmt = pre.getDebitAmt();
			BigDecimal creditAmt = pre.getCreditAmt();

			for(int i = 0; i < detailAccountBook.size(); i ++) { //特殊处理
				AccountBookRowDTO cur = (AccountBookRowDTO) detailAccountBook.get(i);

				if (curSum == null) {
					curSum = createCurSumAccountBookRowDTO(cur);
					curAccum = createCurAccumAccountBookRowDTO(cur);
				}
				cur.setBalanceDc(acctDefDc);
				if (pre.getBalanceDc() == cur.getDc()) {
					cur.setBalanceAmt(pre.getBalanceAmt().add(cur.getDebitAmt()).add(cur.getCreditAmt()));
				}else {
					cur.setBalanceAmt(pre.getBalanceAmt().subtract(cur.getDebitAmt()).subtract(cur.getCreditAmt()));
				}
				if (curSum.getTermno() != cur.getTermno()) { //插入本月合计和累计
					curAccum.setDebitAmt(debitAmt);
					curAccum.setCreditAmt(creditAmt);
					// Copies the accumulated column values into the closing term's total, running
					// total and closing rows. Only the term map is reset to zero.
					setMultColSumAndAccum(colCodes, curSum, curSumExtCols,//merge
							curAccum, curAccumExtCols,yearEnd,yearEndExtCols);

					curSum.setBalanceDc(pre.getBalanceDc());
					curSum.setBalanceAmt(pre.getBalanceAmt());
					curAccum.setBalanceDc(pre.getBalanceDc());
					curAccum.setBalanceAmt(pre.getBalanceAmt());
					returnList.add(curSum);
					returnList.add(curAccum);
					curSum = createCurSumAccountBookRowDTO(cur);
					curAccum = createCurAccumAccountBookRowDTO(cur);
				}
				if (i != detailAccountBook.size() - 1) { //不是最后一条
					returnList.add(cur);
					// Column values are added to all three maps; every row must carry a value for
					// every child code.
					calcMultColSumAndAccum(colCodes, cur,curSumExtCols, curAccumExtCols,yearEndExtCols);
					debitAmt = debitAmt.add(cur.getDebitAmt());
					creditAmt = creditAmt.add(cur.getCreditAmt());
					curSum.setDebitAmt(curSum.getDebitAmt().add(cur.getDebitAmt()));
					curSum.setCreditAmt(curSum.getCreditAmt().add(cur.getCreditAmt()));
					pre = cur;
				}else { //最后一条
					returnList.add(cur);
					curSum.setDebitAmt(curSum.getDebitAmt().add(cur.getDebitAmt()));
					curSum.setCreditAmt(curSum.getCreditAmt().add(cur.getCreditAmt()));
					calcMultColSumAndAccum(colCodes, cur,curSumExtCols, curAccumExtCols,yearEndExtCols);
					debitAmt = debitAmt.add(cur.getDebitAmt());
					creditAmt = creditAmt.add(cur.getCreditAmt());
					curAccum.setDebitAmt(debitAmt);
					curAccum.setCreditAmt(creditAmt);
					setMultColSumAndAccum(colCodes, curSum, curSumExtCols,//merge
							curAccum, curAccumExtCols,yearEnd,yearEndExtCols);
					curSum.setBalanceDc(cur.getBalanceDc());
					curSum.setBalanceAmt(cur.getBalanceAmt());
					curAccum.setBalanceDc(cur.getBalanceDc());
					curAccum.setBalanceAmt(cur.getBalanceAmt());
					returnList.add(curSum);
					returnList.add(curAccum);
					pre = cur;
					break;
				}
			}
			if (needYearEndRow(vo, acctSysTypeTermList)) {//添加年末余额
				// With no detail rows the closing row never received values through a flush, so it
				// takes the opening seeds directly.
				if(detailAccountBook.size()<1){
					//只有期初余额和上期累计时的年末rowdata
					for(int i = 0;i<colCodes.length;i++){
						yearEnd.getExtCols().put(colCodes[i],
								(BigDecimal) yearEndExtCols.get(colCodes[i]));
					}
				}
				yearEnd.setBalanceDc(pre.getBalanceDc());
				yearEnd.setBalanceAmt(pre.getBalanceAmt());
				returnList.add(yearEnd);
			}

			return returnList;
		}

	}
	protected void setMultColSumAndAccum(String[] colCodes,
			AccountBookRowDTO curSum, Map curSumExtCols,
			AccountBookRowDTO curAccum, Map curAccumExtCols,
			AccountBookRowDTO yearEnd, Map yearEndExtCols) {
		// curSum, curAccum and yearEnd must already have non-null extCols maps. The running-total
		// and closing maps are never reset, so they keep growing across terms.
		for(int i = 0;i<colCodes.length;i++){
			curSum.getExtCols().put(colCodes[i],
					(BigDecimal) curSumExtCols.get(colCodes[i]));
			curAccum.getExtCols().put(colCodes[i],
					(BigDecimal) curAccumExtCols.get(colCodes[i]));
			//刷新map值
			curSumExtCols.put(colCodes[i],new BigDecimal(0));
			//年末rowdata
			yearEnd.getExtCols().put(colCodes[i],
					(BigDecimal) yearEndExtCols.get(colCodes[i]));
		}
	}
	/**
	 * Adds cur's value for each child code to the term, running and closing maps. A missing value
	 * in cur or in any map makes the add fail.
	 */
	protected void calcMultColSumAndAccum(String[] colCodes,
			AccountBookRowDTO cur, Map curSumExtCols, Map curAccumExtCols,
			Map yearEndExtCols) {
		for(int i = 0;i<colCodes.length;i++){
			curSumExtCols.put(colCodes[i],
					((BigDecimal)cur.getExtCols().get(colCodes[i])).add((BigDecimal)curSumExtCols.get(colCodes[i])));
			curAccumExtCols.put(colCodes[i],
					((BigDecimal)cur.getExtCols().get(colCodes[i])).add((BigDecimal)curAccumExtCols.get(colCodes[i])));
			//年末rowdata
			yearEndExtCols.put(colCodes[i],
					((BigDecimal)cur.getExtCols().get(colCodes[i])).add((BigDecimal)yearEndExtCols.get(colCodes[i])));
		}
	}

	public List findAccountListHasData(Map vo) throws AppException {
		return accountBookManageDAO.findAccountListHasData(vo);
	}
	public List findAccountListHasPayBillData(Map vo) throws AppException {
		return accountBookManageDAO.findAccountListHasPayBillData(vo);
	}

	/**
	 * Fetches element rows for the given keys together with their parent rows, and returns them
	 * keyed by code. The temporary table is dropped on every path.
	 */
	public Map findElementCodeIncludeSuper(String elementName, List list) throws AppException {
		List returnList = new ArrayList();
		TableDTO tableDto = null;
		// The temporary table name combines the current time in milliseconds with a random number
		// from 0 to 99.
		String tempTableName = "t_tmp"+System.currentTimeMillis()+""+new Random().nextInt(100);
		try{
			Map fmColumnMap = accountBookManageDAO.findFmColumn();
			String eleName = elementName;
			if(fmColumnMap.get(eleName) != null){
				eleName = (String)fmColumnMap.get(eleName);
			}
			String tableName = theDictionaryService.findPhysicalTable(eleName);
			tableDto = theDictionaryService.findTableByCode(tableName);
			String filter = "";
			// 值过多时改用临时表过滤，避免 in 列表过长
			if(list.size() > 900){
				// More than 900 keys are loaded into a temporary table with a 256-wide key column
				// and matched through a subquery. Smaller lists are written inline.
				accountBookManageDAO.createTempTable(tempTableName,tableDto.getKeycolumn(),256);
				accountBookManageDAO.insertTempTable(tempTableName,list);
				filter =  tableDto.getKeycolumn()+" in( select "+tableDto.getKeycolumn()+" from "+tempTableName+")";
			}else{
				filter = getInString(tableDto.getKeycolumn(), list);
			}
			// Asks for the matching rows plus their parents; a null result becomes an empty map.
			returnList = theDictionaryService.findElementCodeIncludeSuper(eleName,filter,null,true).getResult();
			if (returnList == null){
				logger.warn("指定的单据属性域("+eleName+")中没有授权数据！");
				return new HashMap();
			}
		} catch (Exception e) {
			logger.error("查找要素时出现了不知名的错误，错误如下：",e);
			throw new AppException("查找要素时出现了不知名的错误！");
		} finally {
			// The drop also runs when no table was created. A drop failure is only logged, so it
			// never replaces the method's result or its exception.
			try {
				accountBookManageDAO.dropTempTable(tempTableName);
			} catch (Exception ex) {
				logger.error("删除临时表时出现错误，错误如下：",ex);
			}
		}
		return conListToElementValueDTOs(returnList,tableDto);
	}
	/**
	 * Values are joined with commas exactly as their toString gives them, with no quoting; for
	 * example [3,7] with column id gives id in (3,7). An empty list gives 1 = 0, which matches
	 * nothing.
	 */
	private String getInString(String colcode,List value){
		String st=colcode+" in (";
		if(value.size()==0) {
			st=" 1 = 0 ";
		}else {
			for(int i=0;i<value.size();i++){
				st=st+value.get(i);
				if(i!=value.size()-1){
						st=st+",";
				 }
			}
			st=st+")";
		}
		return st;
	}
	// 转义 SQL 字符串字面量中的单引号
	private static String escapeSqlLiteral(String value){
		// Doubles each single quote so the value fits inside a quoted SQL literal, for example
		// O'Neil becomes O''Neil; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	public void saveStatementElementSet(Map filter, List elementList)
			throws AppException {
		accountBookManageDAO.saveStatementElementSet(filter,elementList);
	}

	public List findStatementElementSet(Map filter) throws AppException {
		return accountBookManageDAO.findStatementElementSet(filter);
	}

	public List findStateMent(String filter) throws AppException {
		return accountBookManageDAO.findStateMent(filter);
	}

	public List getReportData(Map filter) throws AppException {
		return accountBookManageDAO.getReportData(filter);
	}

	public void saveReportCondition(Map filter) throws AppException {
		accountBookManageDAO.saveReportCondtion(filter);
	}

	public Map findReportCondition(Map filter) throws AppException {
		return accountBookManageDAO.findReportCondition(filter);
	}

	public List findReportGenConfig(Map filter) throws AppException {
		return accountBookManageDAO.findReportGenConfig(filter);
	}

	public List findAccountElementSetByGenConfig(Map filter)
			throws AppException {
		return accountBookManageDAO.findAccountElementSetByGenConfig(filter);
	}

	public void saveReportGenConfig(List elementList, Map filter)
			throws AppException {
		accountBookManageDAO.saveReportGenConfig(elementList,filter);
	}

	public void deleteReportGenConfig(Map filter) throws AppException {
		accountBookManageDAO.deleteReportGenConfig(filter);
	}

	public String findFmColumn(String elementCode) throws AppException {
		return accountBookManageDAO.findFmColumn(elementCode);
	}

	/**
	 * Builds one summary map for the account books listed in BOOKTYPELIST. It holds the start
	 * balance, the earlier-terms totals when the range starts mid-year, and the figures the DAO
	 * adds for the main book.
	 */
	public List findHaAccountSumMainAccountBook(Map vo) throws AppException{
		List returnList = new ArrayList();
		this.addAccountDcMap2Filter(vo);
		boolean containsYearInitRow = this.needYearInitRow(vo, null);
		// LASTYEARBALANCEDOWN is 1 for a range starting a year and 11 otherwise, and is left in vo
		// for the DAO.
		if (containsYearInitRow) {
			vo.put("LASTYEARBALANCEDOWN", "1");
		}else {
			vo.put("LASTYEARBALANCEDOWN", "11");
		}
		Map startBal = this.findStartBalForHaAccountSum(vo);
		// Mid-year ranges add the earlier-terms totals into the same startBal map before the main
		// book query.
		if (!containsYearInitRow) {
			this.findLastTermAccumForHaAccountSum(vo,startBal);
		}
		// The DAO fills startBal in place, so the list returned holds that single map.
		accountBookManageDAO.findHaAccountSumMainAccountBook(vo,startBal);
		returnList.add(startBal);
		return returnList;
	}
	public Map findStartBalForHaAccountSum(Map vo) throws AppException {
		return accountBookManageDAO.findStartBalForHaAccountSum(vo);
	}

	public void findLastTermAccumForHaAccountSum(Map vo, Map startBal) throws AppException{
		accountBookManageDAO.findLastTermAccumForHaAccountSum(vo, startBal);
	}

	/**
	 * Builds BOOKTYPEDCMAP from book code to debit/credit side. Account books take each account's
	 * dc from the dictionary, and other book types all take BALANCEDC or 1.
	 */
	protected void addAccountDcMap2Filter(Map vo) throws AppException {
		List bookTypeList = (List) vo.get("BOOKTYPELIST");
		Map accountDc = new HashMap();
		if (((String)vo.get("BOOKTYPE")).equals("ACCOUNT")) { //meaning book type all may has mix account like 1001, 1003 etc..
			// The placeholder '-1' keeps the IN list valid when BOOKTYPELIST is empty. Each code
			// is quoted after escaping.
			String acctCodeRange = "'-1'";
			for (int i = 0; i < bookTypeList.size(); i ++) { //filter account, including mix account
				acctCodeRange = acctCodeRange+", '"+escapeSqlLiteral((String)bookTypeList.get(i))+"'";
			}
			List list = theDictionaryService.findElementCodeByElement("ACCOUNT", " acctsystypeid = "+vo.get("ACCTSYSTYPE") +" and  acctcode in ("+acctCodeRange+")");
			for (int i = 0; i < list.size(); i ++) {
				Map data = (Map) list.get(i);
				accountDc.put((String) data.get("acctcode"), (String) data.get("dc"));
			}
		}
		else { //just add accountdc to each
			// Codes that are not found in the dictionary get no entry in the map.
			String tempAccountDc = "1"; //default is debit for income expenses
			if(vo.get("BALANCEDC") != null){
				tempAccountDc = ""+vo.get("BALANCEDC");
			}
			for (int i = 0; i < bookTypeList.size(); i ++) {
				accountDc.put((String)bookTypeList.get(i), tempAccountDc);
			}
		}
		vo.put("BOOKTYPEDCMAP", accountDc);
	}



	/**
	 * Turns a cell formula written in codes into one written in names. It splits at each + or −,
	 * converts each part with converCf and keeps the operators. Example: ACCOUNT=1001+ACCOUNT=1002
	 * gives [会计科目]=[name1]+[会计科目]=[name2].
	 */
	public String getCelllFormulaNameByCode(String cellFormula, Map vo) throws AppException{
	    StringBuffer cellFormulaBuf = new StringBuffer();

        String strCellFormula       = "";
        String strCellFormulaName   = "";

        //按 + 、- 拆分公式，逐段转换为名称形式
        int j = 0;
        for(int i = 0;i < cellFormula.length();i ++){
            // Each operator ends the current part. j marks where the next part starts, and the
            // text after the last operator is handled below.
            if(cellFormula.substring(i,i + 1).equals("+") || cellFormula.substring(i,i + 1).equals("-")){
                String str = cellFormula.substring(j,i);
                str.split("/");
                cellFormulaBuf.append(converCf(str,vo));
                cellFormulaBuf.append(cellFormula.substring(i,i + 1));
                j = i + 1;
            }
        }

        // With no operator the whole formula is one part.
        if(j == 0)
            cellFormulaBuf.append(converCf(cellFormula,vo));
        else
        	cellFormulaBuf.append(converCf(cellFormula.substring(j,cellFormula.length()),vo));

		return cellFormulaBuf.toString();
	}
    /**
     * converCf:(convert rpt code form to rpt name form)
     */
    private String converCf(String str,Map vo){
        // Each part is a list of element=code conditions separated by /, joined into readable text
        // with 且. A condition without exactly one = makes the whole part empty.
        String[] condition = str.split("/");
        String sql                  = "";
        String strCellFormula       = "";
        String strsql               = "";
        List   sourceelementList    = new ArrayList();

        for(int i = 0;i < condition.length;i ++){
            String[] gs = condition[i].split("=");
            // Returning here discards anything already built for the part.
            if(gs.length != 2){
                return "";
            }else{
                try {
                    String strresult = findElementNameByElementCode(gs[0],gs[1],vo);
					// A code with no unique name shows as #Error.
					if(strresult.equals(""))
						strresult="#Error";
                    // The display name of a non-account element comes from the element list loaded
                    // by an earlier ACCOUNT condition in the same part; without one, or with no
                    // match, it shows as #Error.
                    if(!gs[0].equals("ACCOUNT")){
                        String code    = "#Error";
                        for(int j = 0;j < sourceelementList.size();j ++){
                            AccountElementSetDTO detailDto = (AccountElementSetDTO) sourceelementList.get(j);
                            if(gs[0].equals(detailDto.getSourceelement())){
                               code = detailDto.getElementname();
                               break;
                            }
                        }
                        if(i != condition.length - 1)
                            strCellFormula = strCellFormula + "[" + code + "]=" + "[" + strresult + "]" + " 且 ";
                        else
                            strCellFormula = strCellFormula + "[" + code + "]=" + "[" + strresult + "]";
                    }else{
  						// This path reads the lowercase keys hsagency and acctsystype, not the
  						// uppercase ones used by the ledger methods; a missing agency counts as 0.
  						String strAgency = (String) vo.get("hsagency");
  						if(strAgency==null) strAgency="0";
                        strsql = " and acctid in(select acctid from t_fmaccount where acctsystypeid="+(String)vo.get("acctsystype")+" and (hsagency is null or hsagency="+strAgency+") and acctcode='"+escapeSqlLiteral(gs[1])+"')"+
                                 " and e.acctsystype in " +
                                 "  (" + (String)vo.get("acctsystype") + ")";

                         // Loads the elements set up for this account, which later conditions use
                         // to find display names.
                         sourceelementList = accountBookManageDAO.findAccountElement(strsql, null);
                        // The account condition replaces the text built so far rather than
                        // appending to it, so it is expected to come first in a part.
                        if(i != condition.length-1)
                            strCellFormula = "[会计科目]=[" + strresult + "]" + " 且 ";
                        else
                            strCellFormula = "[会计科目]=[" + strresult + "]";
                    }
                } catch (AppException e) {
                    // A failed lookup is printed, the loop moves on to the next condition, and no
                    // exception reaches the caller.
                    e.printStackTrace();
                }
            }
        }
        return strCellFormula;
    }
    /**
     *
     * findElementNameByElementCode:(每个条件的对应的中文名称)
     */
    private String findElementNameByElementCode(String rptelement, String orgcode,Map vo) throws AppException {
        // Returns the name of the element row whose code matches exactly, read from the table's
        // lowercased name column. Anything other than exactly one row, or any failure, gives an
        // empty string.
        List list = null;
        TableDTO tableDTO = null;
        try {
            String physicalTableName = theDictionaryService.findPhysicalTable(rptelement);
            tableDTO = theDictionaryService.findTableByCode(physicalTableName);
            String whereStr = tableDTO.getCodecolumn() + "='" + escapeSqlLiteral(orgcode) + "'";
            //会计科目还要过滤会计系统和委托单位
            if(rptelement.equals("ACCOUNT")) {
				// Account codes are also narrowed to vo's account system and to accounts with no
				// agency or the given one.
				String strAgency = (String) vo.get("hsagency");
				if(strAgency==null) strAgency="0";
                whereStr += " and acctsystypeid=" + (String) vo.get("acctsystype") + " and (hsagency is null or hsagency="+strAgency+")";
            }
            list = theDictionaryService.findElementCodeByElement(rptelement,whereStr);
            if(list == null){
        		logger.warn("指定的单据属性域("+rptelement+")中没有授权数据！");
        		return "";
            }else if(list.size() != 1){
            	return "";
            }
            return (String) ((HashMap) list.get(0)).get(tableDTO.getNamecolumn().toLowerCase());
        } catch (Exception e) {
			logger.error("查找要素时出现了不知名的错误，错误如下：",e);
			return "";
		}
    }

	public List findAccountCls(int acctSysTypeId) throws AppException {
		return accountBookManageDAO.findAccountCls(acctSysTypeId);
	}

}
