/*
 * Builds accounting-ledger queries and reports on top of AccountBookManageDAO and the dictionary
 * service. Simple lookups and saves are handed to the DAO after light condition handling, while
 * the ledger methods build a list of AccountBookRowDTO rows that carry running balances. Each
 * ledger call first reads the terms and then runs convertFilterForQuery, which rewrites the shared
 * conditions map in place. It adds SQL fragments with their parameter lists, ACCOUNTDC, and the
 * CONVERTED flag that the start-balance and accumulation wrappers check before they query. The
 * ledger then adds an opening row, the DAO's rows with a 本月合计 and a 本月累计 row after each term, and
 * a 结转下年 row when the range ends on 1231.
 */
package com.zenmelin.rpt.acctetc.lc.bpotx;

import com.zenmelin.framework.exception.AppException;
import com.zenmelin.rpt.acctetc.lc.dao.AccountBookManageDAO;
import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountBookRowDTO;
import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;

import gov.calridor.fasp.dic.IDictionaryService;
import gov.calridor.fasp2.dic.table.dto.DicTableDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 会计账簿管理BPO事务
 */
@SuppressWarnings("unchecked")
public class AccountBookManageBPOTx implements IAccountBookManageBPO
{
	private static Log logger = LogFactory.getLog(AccountBookManageBPOTx.class);

	private static final int ENUMBER_TABLE = 4;

	/**
	 * Every persistence call in the class goes through this DAO, so it must be injected through
	 * the setter before any business method runs.
	 */
	private AccountBookManageDAO accountBookManageDAO;

	public AccountBookManageDAO getAccountBookManageDAO()
	{
		return accountBookManageDAO;
	}

	public void setAccountBookManageDAO(AccountBookManageDAO aAccountBookManageDAO)
	{
		this.accountBookManageDAO = aAccountBookManageDAO;
	}

	/**
	 * Used to read ACCOUNT dictionary rows; callers read the keys acctsystypeid, acctcode and dc
	 * from the returned maps. It must be injected before the query-building methods are used.
	 */
	private IDictionaryService theDictionaryService;

	public void setTheDictionaryService(IDictionaryService theDictionaryService)
	{
		this.theDictionaryService = theDictionaryService;
	}

	/**
	 * 查找某字典名关联的字典项列表
	 * 
	 * @param domain String
	 * @param conditions String
	 * @return Map
	 * @throws AppException
	 */
	public Map findElementValueListByElementCode(String domain, String conditions) throws AppException
	{
		List dic = null;
		DicTableDTO tabDto = null;
		try
		{
			if (dic == null)
			{
				logger.warn("指定的单据属性域(" + domain + ")中没有授权数据！");
				return new HashMap();
			}
		}
		catch (Exception e)
		{
			logger.error("查找要素时出现了不知名的错误，错误如下：", e);
		}
		return conListToElementValueDTOs(dic, tabDto);
	}

	/**
	 * Each element of dic is cast to HashMap and changed in place: itemid is copied from guid and
	 * tree fields are added. The result is keyed by code, so when two items share a code the later
	 * one replaces the earlier one. A null dic throws NullPointerException.
	 */
	public Map conListToElementValueDTOs(List dic, DicTableDTO tabDto)
	{
		Map res = new HashMap();
		for (int i = 0; i < dic.size(); i++)
		{
			Map map = (HashMap) dic.get(i);
			map.put("itemid", map.get("guid"));
			map.put("code", map.get("code"));
			map.put("name", map.get("name"));
			// With no table DTO, or a table whose type is 4, every item is treated as a root leaf
			// (superid "0", isleaf "1"). Otherwise the item's own superid and isleaf are kept.
			if ((null == tabDto) || (4 == tabDto.getTabletype2Int()))
			{
				map.put("superid", "0");
				map.put("isleaf", "1");
			}
			else
			{
				map.put("superid", map.get("superid"));
				map.put("isleaf", map.get("isleaf"));
			}
			res.put(map.get("code"), map);
		}
		return res;
	}

	/**
	 * 根据条件查找所有账目要素
	 */
	public List findAllElementByAccount(String conditions, Map accountTypeIds) throws AppException
	{
		// A null or empty condition becomes the always-false predicate 1<>1, so the DAO returns no
		// rows instead of running an unfiltered query. The three finders below use the same guard.
		if ((conditions == null) || (conditions.equals("")))
		{
			conditions = "1<>1";
		}
		return this.accountBookManageDAO.findAllElementByAccount(conditions, accountTypeIds);
	}

	/**
	 * 根据条件查找账目要素
	 */
	public List findElementByAccount(String conditions) throws AppException
	{
		if ((conditions == null) || (conditions.equals("")))
		{
			conditions = "1<>1";
		}
		return this.accountBookManageDAO.findElementByAccount(conditions);
	}

	/**
	 * 根据条件查找账目要素设置方案
	 */
	public List findAccountElementSetPro(String conditions) throws AppException
	{
		if ((conditions == null) || (conditions.equals("")))
		{
			conditions = "1<>1";
		}
		return this.accountBookManageDAO.findAccountElementSetPro(conditions);
	}

	/**
	 * 根据条件查找账目要素设置方案
	 */
	public List findAccountElementSetByAccount(String conditions) throws AppException
	{
		if ((conditions == null) || (conditions.equals("")))
		{
			conditions = "1<>1";
		}
		return this.accountBookManageDAO.findAccountElementSetByAccount(conditions);
	}

	/**
	 * 保存账目要素设置方案
	 */
	public void saveAccountElementSet(String conditions, List elements) throws AppException
	{
		// The elements list is positional: index 0 is the new scheme name, index 1 is the old name
		// (null or empty for a new scheme), and index 2 is the list of settings passed to the DAO.
		// A list shorter than three throws IndexOutOfBoundsException.
		String newAccountSetPro = (String) elements.get(0);
		String oldAccountSetPro = (String) elements.get(1);
		String newProLiteral = escapeSqlLiteral(newAccountSetPro);
		String oldProLiteral = escapeSqlLiteral(oldAccountSetPro);
		String exp1 = "";
		// By default, the duplicate check uses no extra clause (exp1) and the save is scoped to
		// the new name only (exp2).
		String exp2 = " and PRONAME = '" + newProLiteral + "' ";
		if ((oldAccountSetPro == null) || (oldAccountSetPro.equals("")))
		{
			exp2 = " and PRONAME = '" + newProLiteral + "' ";
		}
		else
		{
			// When an existing scheme is edited, the duplicate check excludes the old name, so
			// saving under an unchanged name is not reported as a duplicate. If the name changes,
			// the save scope covers both names. Example: old "A", new "B" gives the check "PRONAME
			// = 'B' and PRONAME <> 'A'" and the save scope "(PRONAME = 'B' or PRONAME='A')".
			exp1 = " and PRONAME <> '" + oldProLiteral + "' ";
			if (!oldAccountSetPro.equals(newAccountSetPro))
			{
				exp2 = " and (PRONAME = '" + newProLiteral + "' or PRONAME='" + oldProLiteral + "')";
			}
		}
		// The duplicate check runs before any write, so a clash throws AppException and nothing is
		// saved.
		boolean bo = this.accountBookManageDAO.checkDupAccountElementSetPro(conditions
				+ " and PRONAME = '" + newProLiteral + "' " + exp1);
		if (bo)
		{
			throw new AppException("报表科目设置方案重复！");
		}
		this.accountBookManageDAO.saveAccountElementSet(conditions + exp2, (List) elements.get(2));
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal; for example,
	 * it's becomes it''s. A null input stays null, and Java string concatenation then writes it as
	 * the text null.
	 */
	private static String escapeSqlLiteral(String value)
	{
		return (value == null) ? null : value.replace("'", "''");
	}

	/**
	 * 删除账目要素设置方案
	 */
	public void deleteAccountElementSet(String conditions) throws AppException
	{
		this.accountBookManageDAO.deleteAccountElementSet(conditions);
	}

	/**
	 * 保存会计科目条件
	 */
	public void saveAccountCondition(Map conditions) throws AppException
	{
		this.accountBookManageDAO.saveAccountCondtion(conditions);
	}

	/**
	 * 读取会计科目条件
	 */
	public Map findAccountCondition(Map conditions) throws AppException
	{
		return this.accountBookManageDAO.findAccountCondition(conditions);
	}

	/**
	 * 根据条件进行查询存在拨款单数据的会计科目及其核算要素
	 */
	public List findAccountAElementByHasPayBillData(int acctSysType, List elements, Map conditions)
			throws AppException
	{
		// Builds a grouped query over T_BCALPAYBILL. Example: elements ["element01"] gives "SELECT
		// DEBITACCOUNT, ELEMENT01 FROM T_BCALPAYBILL WHERE DEBITACCOUNT IN (…) and ELEMENT01>0
		// GROUP BY DEBITACCOUNT, ELEMENT01 ORDER BY DEBITACCOUNT, ELEMENT01".
		StringBuffer select = new StringBuffer();
		select.append("SELECT ");
		String universalSelect = " DEBITACCOUNT";
		String universalCondition = " DEBITACCOUNT";
		StringBuffer condition = new StringBuffer();
		// The account is looked up by acctid and only the first returned row is used. An empty
		// result skips the query and reaches the AppException at the end of the method.
		List accountList = this.theDictionaryService.findElementCodeByElement("ACCOUNT", " acctid=" + acctSysType);
		if (accountList.size() > 0)
		{
			Map accountMap = (Map) accountList.get(0);
			// The two ? placeholders are bound by the DAO call below: the numeric acctsystypeid,
			// then acctcode followed by "%", so every account under that code prefix matches.
			condition
					.append(" WHERE  DEBITACCOUNT IN (SELECT ACCTID FROM T_FMACCOUNT  WHERE ACCTSYSTYPEID = ? AND ACCTCODE LIKE ?) ");
			for (int i = 0; i < elements.size(); i++)
			{
				String element = ((String) elements.get(i)).toUpperCase();
				universalSelect = universalSelect + ", " + element;
				// The "> 0" test keeps only rows where each requested element column holds a
				// positive value; SQL comparison drops rows where it is null.
				condition = condition.append(" and " + element + ">0 ");
				universalCondition = universalCondition + ", " + element;
			}
			select.append(universalSelect + " FROM T_BCALPAYBILL ");
			select.append(condition);
			select.append(" GROUP BY " + universalCondition);
			select.append(" ORDER BY " + universalCondition);
			System.out.println("查询存在拨款单数据的会计科目及其核算要素查询脚本：" + select.toString());
			// acctsystypeid must be a String holding an integer; otherwise the cast or
			// Integer.valueOf throws before the DAO is reached.
			return this.accountBookManageDAO.findAccountAElementByHasData(Integer.valueOf(
				(String) accountMap.get("acctsystypeid")).intValue(), (String) accountMap.get("acctcode")
					+ "%", select.toString());
		}
		throw new AppException("0", "ID=" + acctSysType + "的会计科目不存在!", "");
	}

	/**
	 * 根据条件进行查询存在指定数据的会计科目及其核算要素
	 */
	public List findAccountAElementByHasData(int acctSysType, List elements, Map conditions)
			throws AppException
	{
		// Same grouped-query pattern as the method above, but over the ACCOUNT column of
		// VW_GLRECORD_AND_YEARINIT, with a date range, a status filter and an optional extra
		// condition added.
		StringBuffer select = new StringBuffer();
		select.append("SELECT ");
		String universalSelect = " ACCOUNT";
		String universalCondition = " ACCOUNT";
		StringBuffer condition = new StringBuffer();
		List accountList = this.theDictionaryService.findElementCodeByElement("ACCOUNT", " acctid=" + acctSysType);
		if (accountList.size() > 0)
		{
			Map accountMap = (Map) accountList.get(0);
			condition
					.append(" WHERE  ACCOUNT IN (SELECT ACCTID FROM T_FMACCOUNT  WHERE ACCTSYSTYPEID = ? AND ACCTCODE LIKE ?) ");
			for (int i = 0; i < elements.size(); i++)
			{
				String element = ((String) elements.get(i)).toUpperCase();
				universalSelect = universalSelect + ", " + element;
				condition = condition.append(" and " + element + ">0 ");
				universalCondition = universalCondition + ", " + element;
			}
			// Only the first four characters of STARTDATE are kept, as the year, and 0101 is
			// appended to them. The range therefore always starts on the first day of that year
			// and runs to ENDDATE in full, and rows with TERM=0 are also kept.
			String st = (conditions.get("STARTDATE") + "").substring(0, 4);
			String ed = conditions.get("ENDDATE") + "";
			// STATUS is read through string concatenation, so either an Integer or a String works
			// here. A missing STATUS becomes the text "null" and makes Integer.valueOf throw.
			// Value 1 keeps statuses -1 to 2, value 2 keeps only 3, and any other value adds no
			// status filter.
			Integer date = Integer.valueOf(conditions.get("STATUS") + "");
			condition.append(new StringBuilder().append(
				" AND ( (ACCTDATE between ").append(st).append("0101").append(" AND ").append(ed)
					.append(")").append(" OR TERM=0)").toString());
			if (date.intValue() == 1)
			{
				condition.append(" AND STATUS IN (-1, 0, 1, 2)");
			}
			else if (date.intValue() == 2)
			{
				condition.append(" AND STATUS=3");
			}
			String other = (String) conditions.get("OTHERCONDITION");
			if ((other != null) && (other.length() > 0))
			{
				condition.append(" AND (" + other.replaceAll(";", ",") + ")");
			}
			select.append(universalSelect + " FROM VW_GLRECORD_AND_YEARINIT ");
			select.append(condition);
			select.append(" GROUP BY " + universalCondition);
			select.append(" ORDER BY " + universalCondition);
			System.out.println("科目设置查询脚本：" + select.toString());
			return this.accountBookManageDAO.findAccountAElementByHasData(Integer.valueOf(
				(String) accountMap.get("acctsystypeid")).intValue(), (String) accountMap.get("acctcode")
					+ "%", select.toString());
		}
		throw new AppException("0", "ID=" + acctSysType + "的会计科目不存在!", "");
	}

	/**
	 * STATUS must be an Integer here, because the cast fails on a String. Value 1 maps to
	 * "-1,0,1,2", value 2 to "3", and anything else to all five statuses. CONVERTED is set last,
	 * so the find* wrappers skip a second conversion only after every fragment has been built.
	 */
	private void convertFilterForQuery(Map conditions) throws AppException
	{
		Integer date = (Integer) conditions.get("STATUS");
		if (date.intValue() == 1)
		{
			conditions.put("STATUSFORSQL", "-1,0,1,2");
		}
		else if (date.intValue() == 2)
		{
			conditions.put("STATUSFORSQL", "3");
		}
		else
		{
			conditions.put("STATUSFORSQL", "-1,0,1,2,3");
		}
		converFilterForMultCols(conditions);
		conditions.put("CONVERTED", "true");
	}

	/**
	 * ELEMENTTREE is a ";"-separated list of "COLUMN:code1,code2" entries, and ELEMENTTREECHILD is
	 * one such entry naming the column to spread into several columns. Each tree entry before the
	 * one matching the child column adds a filter to DATASQL, and its ? values are appended to
	 * dateList in placeholder order.
	 */
	private void converFilterForMultCols(Map conditions) throws AppException
	{
		String subArray = (String) conditions.get("ELEMENTTREECHILD");
		if ((subArray == null) || (subArray.equals("")))
		{
			// The default " : " splits into [" ", " "]. A blank column name matches no tree entry,
			// and the test on subArraySplit[0] further down then skips the multi-column block.
			subArray = " : ";
		}
		String[] subArraySplit = subArray.split(":");
		// ELEMENTTREE must be present, and each entry read must contain ":". A missing part throws
		// NullPointerException or ArrayIndexOutOfBoundsException.
		String[] mulArrays = ((String) conditions.get("ELEMENTTREE")).split(";");
		List dateList = new ArrayList();
		List conList = new ArrayList();
		List list = new ArrayList();
		List list1 = new ArrayList();
		List list2 = new ArrayList();
		StringBuffer mulSql = new StringBuffer();
		StringBuffer conSql = new StringBuffer();
		StringBuffer texSql = new StringBuffer();
		StringBuffer sql = new StringBuffer();
		StringBuffer str = new StringBuffer();
		boolean bl = false;
		// Maps column names, with their case as given, to the dictionary table the subselect reads
		// from. Columns not in the map get an empty table name.
		Map fmColMap = this.accountBookManageDAO.findFmColumn();
		int j = 0;
		while (j < mulArrays.length)
		{
			String[] mulArraysSplit = mulArrays[j].split(":");
			// Reaching the child's column stops the walk, so later tree entries add no filter. The
			// match is recorded as LASTTWOLEVELSAME "true", and for ACCOUNT the account's
			// debit/credit direction is stored first.
			if (subArraySplit[0].equals(mulArraysSplit[0]))
			{
				bl = true;
				if (mulArraysSplit[0].toUpperCase().equals("ACCOUNT"))
				{
					addAccountDc2Filter(conditions, mulArraysSplit[1]);
				}
				break;
			}
			String column1 = mulArraysSplit[0].toUpperCase();
			String column2 = mulArraysSplit[0];
			String flagFm = "";
			if (fmColMap.get(column2) != null)
			{
				flagFm = (String) fmColMap.get(column2);
			}
			mulSql.append(" and v." + column1 + " in (select code from " + flagFm + " where ");
			// An ACCOUNT entry adds two parameters: ACCTSYSTYPE, then HSAGENCY as an Integer when
			// it is a single value. For example, "12" binds 12, while an empty, missing or
			// comma-separated value such as "3,4" binds 0.
			if (mulArraysSplit[0].toUpperCase().equals("ACCOUNT"))
			{
				mulSql.append(" acctsystypeid = ?  and (hsagency is null or hsagency=?) and ");
				dateList.add((Integer) conditions.get("ACCTSYSTYPE"));
				String str0 = (String) conditions.get("HSAGENCY");
				if ((str0 != null) && (!str0.equals("")) && (str0.indexOf(",") < 0))
				{
					dateList.add(Integer.valueOf((String) conditions.get("HSAGENCY")));
				}
				else
				{
					dateList.add(Integer.valueOf("0"));
				}
				String column3 = mulArraysSplit[1];
				addAccountDc2Filter(conditions, column3);
			}
			else if ((mulArraysSplit[0].toUpperCase().equals("ELEMENT01"))
					|| (mulArraysSplit[0].toUpperCase().equals("ELEMENT02"))
					|| (mulArraysSplit[0].toUpperCase().equals("ELEMENT03")))
			{
				mulSql.append(" acctsystype = ? and ");
				dateList.add((Integer) conditions.get("ACCTSYSTYPE"));
			}
			String str1 = mulArraysSplit[1];
			// Each comma-separated code becomes a prefix match. Example: "101,102" appends "(code
			// like ? or code like ?)" and adds the parameters "101%" and "102%".
			String[] strArray = str1.split(",");
			mulSql.append("(");
			for (int ii = 0; ii < strArray.length; ii++)
			{
				mulSql.append("code like ?");
				dateList.add(strArray[ii] + "%");
				if (ii >= strArray.length - 1) continue;
				mulSql.append(" or ");
			}
			// The two parentheses close the OR group and the "in (select code …" subselect opened
			// above.
			mulSql.append("))");
			j++;
		}
		// Runs only when a child column was given. It builds four outputs: a guid filter appended
		// to DATASQL; CONVERTSQL over alias d with its own parameter list; two per-code pivot
		// column lists; and the CODESUBSTR decode chain.
		if (!subArraySplit[0].equals(" "))
		{
			String column1 = subArraySplit[0].toUpperCase();
			conditions.put("ELEMENTCOLUMN", column1);
			String column2 = subArraySplit[0];
			String flagFm = "";
			if (fmColMap.get(column2) != null)
			{
				flagFm = (String) fmColMap.get(column2);
			}
			conSql.append(" d where ");
			mulSql.append(" and v." + column1 + " in (select guid from " + flagFm + " where ");
			if (subArraySplit[0].toUpperCase().equals("ACCOUNT"))
			{
				mulSql.append(" acctsystypeid = ? and (");
				dateList.add((Integer) conditions.get("ACCTSYSTYPE"));
				conSql.append(" acctsystypeid = ? and ");
				conList.add((Integer) conditions.get("ACCTSYSTYPE"));
			}
			conSql.append(" (");
			StringBuffer sql1 = new StringBuffer();
			StringBuffer sql2 = new StringBuffer();
			String str2 = subArraySplit[1];
			String[] strArray = str2.split(",");
			texSql.append(" select ");
			for (int i = 0; i < strArray.length; i++)
			{
				// One pivot column MultCol<i> per child code, each with one ? bound to that code
				// through list. The column takes the max of amt where the code matches, or '0',
				// after replacing 'a' with '-'.
				sql.append(", to_number(replace(max(case code when ? then amt else '0'  end),'a','-')) as MultCol"
						+ i);
				// Same pivot, but it reads debitamt when dc is 1 and creditamt otherwise; its ?
				// values come from list1.
				str.append(", to_number(replace(max(case code when ? then decode(dc,1,debitamt,creditamt) else '0'  end),'a','-')) as MultCol"
						+ i);
				// Nests one decode per code, each taking three ? values, which is why list2 adds
				// every code three times. For codes [c0, c1] the text is
				// "decode(substr(code,1,len(?)),?,?, decode(…,?,?, code)) code": a code starting
				// with ci becomes ci, and any other code is kept.
				texSql.append(" decode(substr(code,1,len(?)),?,?,");
				sql1.append("code like ?");
				dateList.add(strArray[i] + "%");
				list.add(strArray[i]);
				list1.add(strArray[i]);
				list2.add(strArray[i]);
				list2.add(strArray[i]);
				list2.add(strArray[i]);
				conList.add(strArray[i] + "%");
				sql2.append(")");
				if (i < strArray.length - 1)
				{
					sql1.append(" or ");
				}
				else
				{
					texSql.append(" code" + sql2.toString() + " code,");
				}
			}
			// The fragment ends with a trailing comma after alias p, which is the alias that
			// CONVERTSQL's closing join "d.COLUMN = p.guid" refers to.
			texSql.append(" d.* from " + flagFm + " p,");
			mulSql.append(sql1.toString());
			conSql.append(sql1.toString());
			if (subArraySplit[0].toUpperCase().equals("ACCOUNT"))
			{
				// For ACCOUNT, the extra parenthesis closes the "acctsystypeid = ? and (" group
				// opened above, before the subselect itself is closed.
				mulSql.append(")");
			}
			mulSql.append(")");
			conSql.append(" )");
			conSql.append(" and d." + column1 + " = p.guid");
		}
		// Every key is written even when there is no child column; the fragments are then empty
		// strings and the lists empty. Each SQL fragment and its params list must keep the same
		// order as its ? placeholders.
		conditions.put("DATASQL", mulSql.toString());
		conditions.put("DATASQLPARAMS", dateList);
		conditions.put("CONVERTSQL", conSql.toString());
		conditions.put("CONVERTSQLPARAMS", conList);
		conditions.put("LASTTWOLEVELSAME", String.valueOf(bl));
		conditions.put("STARTROWTOCOL", sql.toString());
		conditions.put("STARTROWTOCOLPARAMS", list);
		conditions.put("DATAROWTOCOL", str.toString());
		conditions.put("DATAROWTOCOLPARAMS", list1);
		conditions.put("CODESUBSTR", texSql.toString());
		conditions.put("CODESUBSTRPARAMS", list2);
	}

	/**
	 * Looks up the account by ACCTSYSTYPE and exact code, and stores the first row's dc as
	 * ACCOUNTDC. With no match ACCOUNTDC is left as it was, and the ledgers' Integer.valueOf on a
	 * missing value then throws NumberFormatException.
	 */
	protected void addAccountDc2Filter(Map conditions, String accountCode) throws AppException
	{
		List accountList = this.theDictionaryService.findElementCodeByElement("ACCOUNT", " acctsystypeid = "
				+ conditions.get("ACCTSYSTYPE") + " and  acctcode='" + escapeSqlLiteral(accountCode) + "'");
		if (accountList.size() > 0)
		{
			conditions.put("ACCOUNTDC", (String) ((Map) accountList.get(0)).get("dc"));
		}
	}

	/**
	 * 查询会计账簿期初余额
	 */
	public AccountBookRowDTO findStartBalForAccountBook(Map conditions) throws AppException
	{
		// The conversion is lazy, so a caller can run these queries without converting first.
		// After findMainAccountBook and the other ledgers convert, the flag makes this call skip
		// the work.
		if (conditions.get("CONVERTED") == null)
		{
			convertFilterForQuery(conditions);
		}
		return this.accountBookManageDAO.findStartBalForAccountBook(conditions);
	}

	/**
	 * 查询本年累计发生
	 */
	public AccountBookRowDTO findLastTermAccumForAccountBook(Map conditions) throws AppException
	{
		if (conditions.get("CONVERTED") == null)
		{
			convertFilterForQuery(conditions);
		}
		return this.accountBookManageDAO.findLastTermAccumForAccountBook(conditions);
	}

	public AccountBookRowDTO findMultColsStartBalForAccountBook(Map conditions) throws AppException
	{
		if (conditions.get("CONVERTED") == null)
		{
			convertFilterForQuery(conditions);
		}
		return this.accountBookManageDAO.findMultColsStartBalForAccountBook(conditions);
	}

	public AccountBookRowDTO findMultColsLastTermAccumForAccountBook(Map conditions)
			throws AppException
	{
		if (conditions.get("CONVERTED") == null)
		{
			convertFilterForQuery(conditions);
		}
		return this.accountBookManageDAO.findMultColsLastTermAccumForAccountBook(conditions);
	}

	/**
	 * 会计账簿主页面处理
	 */
	public List findMainAccountBook(Map conditions) throws AppException
	{
		// The terms are read before conversion because convertFilterForQuery changes the map.
		// Output order is: the opening row, then each term's detail rows followed by its 本月合计 and
		// 本月累计 rows, then the optional 结转下年 row.
		List terms = this.accountBookManageDAO.findAcctSysTypeTerm(conditions);

		// Runs on every call, even if CONVERTED is already set, so the filter is rebuilt from the
		// current ELEMENTTREE values.
		convertFilterForQuery(conditions);

		List list = new ArrayList();
		AccountBookRowDTO ybr = findStartBalForAccountBook(conditions);

		// ACCOUNTDC is set only when ELEMENTTREE walks into an ACCOUNT entry and the dictionary
		// finds it. In every other case this parse throws.
		int acctDc = Integer.valueOf((String) conditions.get("ACCOUNTDC")).intValue();
		AccountBookRowDTO lastRow = null;
		// When the range starts on 0101, the year-start row itself is appended. The derived 上年结转
		// row ypcr only seeds lastRow and is not added to the list.
		if (needYearInitRow(conditions, terms))
		{
			list.add(ybr);
			AccountBookRowDTO ypcr = new AccountBookRowDTO();
			ypcr.setDataType(ybr.getDataType());
			ypcr.setDc(ybr.getDc());
			ypcr.setDebitAmt(ybr.getDebitAmt());
			ypcr.setCreditAmt(ybr.getCreditAmt());
			ypcr.setBalanceDc(ybr.getBalanceDc());
			ypcr.setRemark("上年结转");
			// Balance direction 1 adds debit and subtracts credit; any other direction does the
			// reverse. Example: balance 100, debit 30, credit 10 gives 120 for direction 1 and 80
			// otherwise.
			if (ybr.getBalanceDc() == 1)
			{
				ypcr.setBalanceAmt(ybr.getBalanceAmt().add(ybr.getDebitAmt()).subtract(
					ybr.getCreditAmt()));
			}
			else
			{
				ypcr.setBalanceAmt(ybr.getBalanceAmt().subtract(ybr.getDebitAmt()).add(
					ybr.getCreditAmt()));
			}
			lastRow = ypcr;
		}
		else
		{
			// For a mid-year start, the accumulation up to the prior term is merged with the
			// year-start amounts. Example: year-start debit 30 and accumulated debit 50 give 80,
			// applied to the balance with the same direction rule. Here the row keeps ybr's
			// balance direction.
			AccountBookRowDTO bnlj = findLastTermAccumForAccountBook(conditions);
			bnlj.setDebitAmt(ybr.getDebitAmt().add(bnlj.getDebitAmt()));
			bnlj.setCreditAmt(ybr.getCreditAmt().add(bnlj.getCreditAmt()));
			if (ybr.getBalanceDc() == 1)
			{
				bnlj.setBalanceAmt(ybr.getBalanceAmt().add(bnlj.getDebitAmt()).subtract(
					bnlj.getCreditAmt()));
			}
			else
			{
				bnlj.setBalanceAmt(ybr.getBalanceAmt().subtract(bnlj.getDebitAmt()).add(
					bnlj.getCreditAmt()));
			}
			bnlj.setBalanceDc(ybr.getBalanceDc());
			list.add(bnlj);
			lastRow = bnlj;
		}
		List mainAccountBook = this.accountBookManageDAO.findMainAccountBook(conditions);

		AccountBookRowDTO yekr = null;

		AccountBookRowDTO bykr = null;

		// The running year-to-date totals start from the opening row and feed each 本月累计 row.
		BigDecimal multDebitAmt = lastRow.getDebitAmt();
		BigDecimal multCreditAmt = lastRow.getCreditAmt();
		for (int i = 0; i < mainAccountBook.size(); i++)
		{
			AccountBookRowDTO curAccountBook = (AccountBookRowDTO) mainAccountBook.get(i);
			if (yekr == null)
			{
				yekr = createCurSumAccountBookRowDTO(curAccountBook);
				bykr = createCurAccumAccountBookRowDTO(curAccountBook);
			}
			curAccountBook.setBalanceDc(acctDc);
			// Each row's balance continues from the previous row. If the previous balance
			// direction equals the row's dc, both debit and credit are added; otherwise both are
			// subtracted. Example: previous 120 with direction 1; a dc-1 row with debit 50 gives
			// 170, and a dc-2 row with credit 20 gives 100.
			if (lastRow.getBalanceDc() == curAccountBook.getDc())
			{
				curAccountBook.setBalanceAmt(lastRow.getBalanceAmt().add(curAccountBook.getDebitAmt())
					.add(curAccountBook.getCreditAmt()));
			}
			else
			{
				curAccountBook.setBalanceAmt(lastRow.getBalanceAmt().subtract(
					curAccountBook.getDebitAmt()).subtract(curAccountBook.getCreditAmt()));
			}
			// A term change flushes the previous term's 本月合计 and 本月累计 rows, using lastRow's
			// balance, before the current row is appended. New zeroed rows then start for the
			// current term.
			if (yekr.getTermno() != curAccountBook.getTermno())
			{
				bykr.setDebitAmt(multDebitAmt);
				bykr.setCreditAmt(multCreditAmt);
				yekr.setBalanceDc(lastRow.getBalanceDc());
				yekr.setBalanceAmt(lastRow.getBalanceAmt());
				bykr.setBalanceDc(lastRow.getBalanceDc());
				bykr.setBalanceAmt(lastRow.getBalanceAmt());
				list.add(yekr);
				list.add(bykr);
				yekr = createCurSumAccountBookRowDTO(curAccountBook);
				bykr = createCurAccumAccountBookRowDTO(curAccountBook);
			}
			// The last row also closes its own term, using its balance, so the final term gets its
			// subtotal rows. With no detail rows, no subtotal rows are added.
			if (i != mainAccountBook.size() - 1)
			{
				list.add(curAccountBook);

				yekr.setDebitAmt(yekr.getDebitAmt().add(curAccountBook.getDebitAmt()));

				yekr.setCreditAmt(yekr.getCreditAmt().add(curAccountBook.getCreditAmt()));
				multDebitAmt = multDebitAmt.add(curAccountBook.getDebitAmt());
				multCreditAmt = multCreditAmt.add(curAccountBook.getCreditAmt());
				lastRow = curAccountBook;
			}
			else
			{
				list.add(curAccountBook);

				yekr.setDebitAmt(yekr.getDebitAmt().add(curAccountBook.getDebitAmt()));

				yekr.setCreditAmt(yekr.getCreditAmt().add(curAccountBook.getCreditAmt()));

				BigDecimal ddebitAmt = multDebitAmt.add(curAccountBook.getDebitAmt());
				BigDecimal dcreditAmt = multCreditAmt.add(curAccountBook.getCreditAmt());
				bykr.setDebitAmt(ddebitAmt);
				bykr.setCreditAmt(dcreditAmt);
				yekr.setBalanceDc(curAccountBook.getBalanceDc());
				yekr.setBalanceAmt(curAccountBook.getBalanceAmt());
				bykr.setBalanceDc(curAccountBook.getBalanceDc());
				bykr.setBalanceAmt(curAccountBook.getBalanceAmt());
				list.add(yekr);
				list.add(bykr);
				lastRow = curAccountBook;
				break;
			}
		}
		// The 结转下年 row (type 51, term 100) carries the final balance and is added only when
		// ENDDATE ends in 1231.
		if (needYearEndRow(conditions, terms))
		{
			AccountBookRowDTO ffhr = new AccountBookRowDTO();
			ffhr.setDataType(51);
			ffhr.setTermno(100);
			ffhr.setRemark("结转下年");
			ffhr.setBalanceDc(lastRow.getBalanceDc());
			ffhr.setBalanceAmt(lastRow.getBalanceAmt());

			list.add(ffhr);
		}
		return list;
	}

	/**
	 * True when characters 4 through 7 of the STARTDATE text are 0101. A value shorter than eight
	 * characters throws StringIndexOutOfBoundsException.
	 */
	public boolean needYearInitRow(Map conditions, List terms)
	{
		String stidDate = conditions.get("STARTDATE") + "";
		String mid = stidDate.substring(4, 8);
		if (mid.equals("0101"))
		{
			return true;
		}
		return false;
	}

	/**
	 * Same test on ENDDATE, against 1231.
	 */
	public boolean needYearEndRow(Map conditions, List terms)
	{
		String endDate = conditions.get("ENDDATE") + "";
		String mid = endDate.substring(4, 8);
		if (mid.equals("1231"))
		{
			return true;
		}
		return false;
	}

	public List findDetailAccountBookByHsAgencys(Map conditions) throws AppException
	{
		return new ArrayList();
	}

	/**
	 * 明细账查询(无核算要素)
	 */
	public List findDetailAccountBook(Map conditions) throws AppException
	{
		// Follows findMainAccountBook step for step, but reads rows from findDetailAccountBook.
		// The mid-year opening row also takes acctDc as its balance direction instead of ybr's.
		List terms = this.accountBookManageDAO.findAcctSysTypeTerm(conditions);
		convertFilterForQuery(conditions);

		List list = new ArrayList();
		int acctDc = Integer.valueOf((String) conditions.get("ACCOUNTDC")).intValue();
		AccountBookRowDTO ybr = findStartBalForAccountBook(conditions);
		AccountBookRowDTO lastRow = null;
		if (needYearInitRow(conditions, terms))
		{
			list.add(ybr);
			AccountBookRowDTO ypcr = new AccountBookRowDTO();
			ypcr.setDataType(ybr.getDataType());
			ypcr.setDc(ybr.getDc());
			ypcr.setDebitAmt(ybr.getDebitAmt());
			ypcr.setCreditAmt(ybr.getCreditAmt());
			ypcr.setBalanceDc(ybr.getBalanceDc());
			ypcr.setRemark("上年结转");
			if (ybr.getBalanceDc() == 1)
			{
				ypcr.setBalanceAmt(ybr.getBalanceAmt().add(ybr.getDebitAmt()).subtract(
					ybr.getCreditAmt()));
			}
			else
			{
				ypcr.setBalanceAmt(ybr.getBalanceAmt().subtract(ybr.getDebitAmt()).add(
					ybr.getCreditAmt()));
			}
			lastRow = ypcr;
		}
		else
		{
			AccountBookRowDTO bnlj = findLastTermAccumForAccountBook(conditions);
			bnlj.setDebitAmt(ybr.getDebitAmt().add(bnlj.getDebitAmt()));
			bnlj.setCreditAmt(ybr.getCreditAmt().add(bnlj.getCreditAmt()));
			if (ybr.getBalanceDc() == 1)
			{
				bnlj.setBalanceAmt(ybr.getBalanceAmt().add(bnlj.getDebitAmt()).subtract(
					bnlj.getCreditAmt()));
			}
			else
			{
				bnlj.setBalanceAmt(ybr.getBalanceAmt().subtract(bnlj.getDebitAmt()).add(
					bnlj.getCreditAmt()));
			}
			bnlj.setBalanceDc(acctDc);
			list.add(bnlj);
			lastRow = bnlj;
		}
		List detailAccountBook = this.accountBookManageDAO.findDetailAccountBook(conditions);

		AccountBookRowDTO yekr = null;
		AccountBookRowDTO bykr = null;
		BigDecimal multDebitAmt = lastRow.getDebitAmt();
		BigDecimal multCreditAmt = lastRow.getCreditAmt();
		for (int i = 0; i < detailAccountBook.size(); i++)
		{
			AccountBookRowDTO curAccountBook = (AccountBookRowDTO) detailAccountBook.get(i);
			if (yekr == null)
			{
				yekr = createCurSumAccountBookRowDTO(curAccountBook);
				bykr = createCurAccumAccountBookRowDTO(curAccountBook);
			}
			curAccountBook.setBalanceDc(acctDc);
			if (lastRow.getBalanceDc() == curAccountBook.getDc())
			{
				curAccountBook.setBalanceAmt(lastRow.getBalanceAmt().add(curAccountBook.getDebitAmt())
					.add(curAccountBook.getCreditAmt()));
			}
			else
			{
				curAccountBook.setBalanceAmt(lastRow.getBalanceAmt().subtract(
					curAccountBook.getDebitAmt()).subtract(curAccountBook.getCreditAmt()));
			}
			if (yekr.getTermno() != curAccountBook.getTermno())
			{
				bykr.setDebitAmt(multDebitAmt);
				bykr.setCreditAmt(multCreditAmt);
				yekr.setBalanceDc(lastRow.getBalanceDc());
				yekr.setBalanceAmt(lastRow.getBalanceAmt());
				bykr.setBalanceDc(lastRow.getBalanceDc());
				bykr.setBalanceAmt(lastRow.getBalanceAmt());
				list.add(yekr);
				list.add(bykr);
				yekr = createCurSumAccountBookRowDTO(curAccountBook);
				bykr = createCurAccumAccountBookRowDTO(curAccountBook);
			}
			if (i != detailAccountBook.size() - 1)
			{
				list.add(curAccountBook);

				yekr.setDebitAmt(yekr.getDebitAmt().add(curAccountBook.getDebitAmt()));

				yekr.setCreditAmt(yekr.getCreditAmt().add(curAccountBook.getCreditAmt()));
				multDebitAmt = multDebitAmt.add(curAccountBook.getDebitAmt());
				multCreditAmt = multCreditAmt.add(curAccountBook.getCreditAmt());
				lastRow = curAccountBook;
			}
			else
			{
				list.add(curAccountBook);

				yekr.setDebitAmt(yekr.getDebitAmt().add(curAccountBook.getDebitAmt()));

				yekr.setCreditAmt(yekr.getCreditAmt().add(curAccountBook.getCreditAmt()));

				BigDecimal ddebitAmt = multDebitAmt.add(curAccountBook.getDebitAmt());
				BigDecimal dcreditAmt = multCreditAmt.add(curAccountBook.getCreditAmt());
				bykr.setDebitAmt(ddebitAmt);
				bykr.setCreditAmt(dcreditAmt);
				yekr.setBalanceDc(curAccountBook.getBalanceDc());
				yekr.setBalanceAmt(curAccountBook.getBalanceAmt());
				bykr.setBalanceDc(curAccountBook.getBalanceDc());
				bykr.setBalanceAmt(curAccountBook.getBalanceAmt());
				list.add(yekr);
				list.add(bykr);
				lastRow = curAccountBook;
				break;
			}
		}
		if (needYearEndRow(conditions, terms))
		{
			AccountBookRowDTO ffhr = new AccountBookRowDTO();
			ffhr.setTermno(100);
			ffhr.setRemark("结转下年");
			ffhr.setDataType(51);
			ffhr.setBalanceDc(lastRow.getBalanceDc());
			ffhr.setBalanceAmt(lastRow.getBalanceAmt());

			list.add(ffhr);
		}
		return list;
	}

	/**
	 * Returns an empty 本月累计 row (type 41) for the given term with zero amounts. The caller sets
	 * its totals and balance when the term is flushed.
	 */
	private AccountBookRowDTO createCurAccumAccountBookRowDTO(AccountBookRowDTO curAccountBook)
	{
		AccountBookRowDTO yekr = new AccountBookRowDTO();
		yekr.setDataType(41);
		yekr.setTermno(curAccountBook.getTermno());
		yekr.setRemark("本月累计");
		yekr.setDebitAmt(new BigDecimal(0.0D));
		yekr.setCreditAmt(new BigDecimal(0.0D));
		return yekr;
	}

	/**
	 * Returns an empty 本月合计 row (type 31) for the given term with zero amounts. The caller adds
	 * each detail row's amounts to it.
	 */
	private AccountBookRowDTO createCurSumAccountBookRowDTO(AccountBookRowDTO curAccountBook)
	{
		AccountBookRowDTO yekr = new AccountBookRowDTO();
		yekr.setDataType(31);
		yekr.setTermno(curAccountBook.getTermno());
		yekr.setRemark("本月合计");
		yekr.setDebitAmt(new BigDecimal(0.0D));
		yekr.setCreditAmt(new BigDecimal(0.0D));
		return yekr;
	}

	/**
	 * Without a child column there are no extra columns to spread, so the plain detail ledger is
	 * returned instead.
	 */
	public List findMultColDetailAccountBook(Map conditions) throws AppException
	{
		String subStr = (String) conditions.get("ELEMENTTREECHILD");
		if ((subStr == null) || (subStr.equals("")))
		{
			return findDetailAccountBook(conditions);
		}
		List terms = this.accountBookManageDAO.findAcctSysTypeTerm(conditions);
		convertFilterForQuery(conditions);

		List list = new ArrayList();
		// The codes after ":" name the extra columns. Example: "ELEMENT01:101,102" gives ["101",
		// "102"], and each one becomes a key in the rows' extCols.
		String colCodes = subStr.split(":")[1];
		String[] columnNames = colCodes.split(",");

		int acctDc = Integer.valueOf((String) conditions.get("ACCOUNTDC")).intValue();
		AccountBookRowDTO ybr = findMultColsStartBalForAccountBook(conditions);
		AccountBookRowDTO lastRow = null;
		if (needYearInitRow(conditions, terms))
		{
			list.add(ybr);
			AccountBookRowDTO ypcr = new AccountBookRowDTO();
			ypcr.setDataType(ybr.getDataType());
			ypcr.setDc(ybr.getDc());
			ypcr.setDebitAmt(ybr.getDebitAmt());
			ypcr.setCreditAmt(ybr.getCreditAmt());
			ypcr.setBalanceDc(ybr.getBalanceDc());
			ypcr.setExtCols(ybr.getExtCols());
			ypcr.setRemark("上年结转");
			if (ybr.getBalanceDc() == 1)
			{
				ypcr.setBalanceAmt(ybr.getBalanceAmt().add(ybr.getDebitAmt()).subtract(
					ybr.getCreditAmt()));
			}
			else
			{
				ypcr.setBalanceAmt(ybr.getBalanceAmt().subtract(ybr.getDebitAmt()).add(
					ybr.getCreditAmt()));
			}
			lastRow = ypcr;
		}
		else
		{
			AccountBookRowDTO bnlj = findMultColsLastTermAccumForAccountBook(conditions);
			bnlj.setDebitAmt(ybr.getDebitAmt().add(bnlj.getDebitAmt()));
			bnlj.setCreditAmt(ybr.getCreditAmt().add(bnlj.getCreditAmt()));
			if (ybr.getBalanceDc() == 1)
			{
				bnlj.setBalanceAmt(ybr.getBalanceAmt().add(bnlj.getDebitAmt()).subtract(
					bnlj.getCreditAmt()));
			}
			else
			{
				bnlj.setBalanceAmt(ybr.getBalanceAmt().subtract(bnlj.getDebitAmt()).add(
					bnlj.getCreditAmt()));
			}
			// When both rows share a balance direction, the extra columns are added, but only
			// where ybr has a value. Otherwise they are subtracted for every column, so ybr must
			// then hold each one.
			if (ybr.getBalanceDc() == bnlj.getBalanceDc())
			{
				for (int i = 0; i < columnNames.length; i++)
				{
					if (null != ybr.getExtCols().get(columnNames[i]))
					{
						bnlj.getExtCols().put(
							columnNames[i],
							((BigDecimal) ybr.getExtCols().get(columnNames[i])).add((BigDecimal) bnlj
								.getExtCols().get(columnNames[i])));
					}
				}
			}
			else
			{
				for (int i = 0; i < columnNames.length; i++)
				{
					bnlj.getExtCols().put(
						columnNames[i],
						((BigDecimal) ybr.getExtCols().get(columnNames[i])).subtract((BigDecimal) bnlj
							.getExtCols().get(columnNames[i])));
				}
			}
			bnlj.setBalanceDc(acctDc);
			list.add(bnlj);
			lastRow = bnlj;
		}
		List detailAccountBook = this.accountBookManageDAO.findMultColDetailAccountBook(conditions,
			acctDc);

		AccountBookRowDTO yekr = null;
		// yekrExts holds the current term's column sums and is reset at each flush. bykrExts and
		// ffhrExts start from lastRow's values and only grow. Each detail row therefore needs
		// every column, and so does lastRow whenever rows exist, or the additions throw
		// NullPointerException.
		Map yekrExts = new HashMap();
		AccountBookRowDTO bykr = null;
		Map bykrExts = new HashMap();

		AccountBookRowDTO ffhr = new AccountBookRowDTO();
		ffhr.setDataType(51);
		ffhr.setTermno(100);
		ffhr.setRemark("结转下年");

		Map ffhrExts = new HashMap();
		for (int i1 = 0; i1 < columnNames.length; i1++)
		{
			yekrExts.put(columnNames[i1], new BigDecimal(0.0D));
			bykrExts.put(columnNames[i1], lastRow.getExtCols().get(columnNames[i1]));
			ffhrExts.put(columnNames[i1], lastRow.getExtCols().get(columnNames[i1]));
		}
		BigDecimal multDebitAmt = lastRow.getDebitAmt();
		BigDecimal multCreditAmt = lastRow.getCreditAmt();
		for (int i = 0; i < detailAccountBook.size(); i++)
		{
			AccountBookRowDTO curAccountBook = (AccountBookRowDTO) detailAccountBook.get(i);
			if (yekr == null)
			{
				yekr = createCurSumAccountBookRowDTO(curAccountBook);
				bykr = createCurAccumAccountBookRowDTO(curAccountBook);
			}
			curAccountBook.setBalanceDc(acctDc);
			if (lastRow.getBalanceDc() == curAccountBook.getDc())
			{
				curAccountBook.setBalanceAmt(lastRow.getBalanceAmt().add(curAccountBook.getDebitAmt())
					.add(curAccountBook.getCreditAmt()));
			}
			else
			{
				curAccountBook.setBalanceAmt(lastRow.getBalanceAmt().subtract(
					curAccountBook.getDebitAmt()).subtract(curAccountBook.getCreditAmt()));
			}
			if (yekr.getTermno() != curAccountBook.getTermno())
			{
				bykr.setDebitAmt(multDebitAmt);
				bykr.setCreditAmt(multCreditAmt);
				// The flush copies the term sums into yekr and the running sums into bykr, resets
				// the term sums, and refreshes ffhr's columns, in that order.
				setMultColSumAndAccum(columnNames, yekr, yekrExts, bykr, bykrExts, ffhr, ffhrExts);
				yekr.setBalanceDc(lastRow.getBalanceDc());
				yekr.setBalanceAmt(lastRow.getBalanceAmt());
				bykr.setBalanceDc(lastRow.getBalanceDc());
				bykr.setBalanceAmt(lastRow.getBalanceAmt());
				list.add(yekr);
				list.add(bykr);
				yekr = createCurSumAccountBookRowDTO(curAccountBook);
				bykr = createCurAccumAccountBookRowDTO(curAccountBook);
			}
			if (i != detailAccountBook.size() - 1)
			{
				list.add(curAccountBook);

				calcMultColSumAndAccum(columnNames, curAccountBook, yekrExts, bykrExts, ffhrExts);
				multDebitAmt = multDebitAmt.add(curAccountBook.getDebitAmt());
				multCreditAmt = multCreditAmt.add(curAccountBook.getCreditAmt());

				yekr.setDebitAmt(yekr.getDebitAmt().add(curAccountBook.getDebitAmt()));

				yekr.setCreditAmt(yekr.getCreditAmt().add(curAccountBook.getCreditAmt()));

				lastRow = curAccountBook;
			}
			else
			{
				list.add(curAccountBook);

				yekr.setDebitAmt(yekr.getDebitAmt().add(curAccountBook.getDebitAmt()));

				yekr.setCreditAmt(yekr.getCreditAmt().add(curAccountBook.getCreditAmt()));
				calcMultColSumAndAccum(columnNames, curAccountBook, yekrExts, bykrExts, ffhrExts);

				BigDecimal ddebitAmt = multDebitAmt.add(curAccountBook.getDebitAmt());
				BigDecimal dcreditAmt = multCreditAmt.add(curAccountBook.getCreditAmt());
				bykr.setDebitAmt(ddebitAmt);
				bykr.setCreditAmt(dcreditAmt);
				setMultColSumAndAccum(columnNames, yekr, yekrExts, bykr, bykrExts, ffhr, ffhrExts);
				yekr.setBalanceDc(curAccountBook.getBalanceDc());
				yekr.setBalanceAmt(curAccountBook.getBalanceAmt());
				bykr.setBalanceDc(curAccountBook.getBalanceDc());
				bykr.setBalanceAmt(curAccountBook.getBalanceAmt());
				list.add(yekr);
				list.add(bykr);
				lastRow = curAccountBook;
				break;
			}
		}
		if (needYearEndRow(conditions, terms))
		{
			// With no detail rows, no flush ever filled ffhr's columns, so they are copied here
			// from the opening values.
			if (detailAccountBook.size() < 1)
			{
				for (int i = 0; i < columnNames.length; i++)
				{
					ffhr.getExtCols().put(columnNames[i],
						(BigDecimal) ffhrExts.get(columnNames[i]));
				}
			}
			ffhr.setBalanceDc(lastRow.getBalanceDc());
			ffhr.setBalanceAmt(lastRow.getBalanceAmt());
			list.add(ffhr);
		}
		return list;
	}

	/**
	 * Writes the current per-column values into the 本月合计, 本月累计 and 结转下年 rows, then zeroes only the
	 * term sums, so the next term starts fresh while the running totals carry on.
	 */
	protected void setMultColSumAndAccum(String[] columnNames, AccountBookRowDTO yekr, Map yekrExts,
			AccountBookRowDTO bykr, Map bykrExts, AccountBookRowDTO ffhr, Map ffhrExts)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			yekr.getExtCols().put(columnNames[i], (BigDecimal) yekrExts.get(columnNames[i]));
			bykr.getExtCols().put(columnNames[i], (BigDecimal) bykrExts.get(columnNames[i]));
			yekrExts.put(columnNames[i], new BigDecimal(0.0D));

			ffhr.getExtCols().put(columnNames[i], (BigDecimal) ffhrExts.get(columnNames[i]));
		}
	}

	/**
	 * Adds the row's value for each column into all three sum maps. Example: with the term sum at
	 * 5, the running sum at 40 and a row value of 3, they become 8 and 43.
	 */
	protected void calcMultColSumAndAccum(String[] columnNames, AccountBookRowDTO curAccountBook,
			Map yekrExts, Map bykrExts, Map ffhrExts)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			BigDecimal yeExt = (BigDecimal) curAccountBook.getExtCols().get(columnNames[i]);
			BigDecimal yeExt0 = (BigDecimal) yekrExts.get(columnNames[i]);
			yekrExts.put(columnNames[i], yeExt.add(yeExt0));

			BigDecimal bkExt = (BigDecimal) curAccountBook.getExtCols().get(columnNames[i]);
			BigDecimal bkExt0 = (BigDecimal) bykrExts.get(columnNames[i]);
			bykrExts.put(columnNames[i], bkExt.add(bkExt0));

			BigDecimal ffExt = (BigDecimal) curAccountBook.getExtCols().get(columnNames[i]);
			BigDecimal ffExt0 = (BigDecimal) ffhrExts.get(columnNames[i]);
			ffhrExts.put(columnNames[i], ffExt.add(ffExt0));
		}
	}

	/**
	 * 根据条件查询存在数据的会计科目
	 */
	public List findAccountListHasData(Map conditions) throws AppException
	{
		return this.accountBookManageDAO.findAccountListHasData(conditions);
	}

	/**
	 * 根据条件查询存在拨款单数据的会计科目
	 */
	public List findAccountListHasPayBillData(Map conditions) throws AppException
	{
		return this.accountBookManageDAO.findAccountListHasPayBillData(conditions);
	}

	public Map findElementCodeIncludeSuper(String domain, List conditions) throws AppException
	{
		ArrayList dic = new ArrayList();
		String tmp = "t_tmp" + System.currentTimeMillis() + ""
				+ new Random().nextInt(100);
		try
		{
			Map fmColMap = this.accountBookManageDAO.findFmColumn();
			String column2 = domain;
			if (fmColMap.get(column2) != null)
			{
				column2 = (String) fmColMap.get(column2);
			}
			String gidsSql = "";
			String selectSql = "";
			// More than 900 ids go into a uniquely named temporary table and are matched by a
			// subselect; smaller lists become a literal IN list. The finally block attempts the
			// drop on both branches, and a failed drop is only logged.
			if (conditions.size() > 900)
			{
				this.accountBookManageDAO.createTempTable(tmp, "guid", 256);
				this.accountBookManageDAO.insertTempTable(tmp, conditions);

				selectSql = " guid in( select guid from " + tmp + ")";
			}
			else
			{
				selectSql = getInString("guid", conditions);
			}

			dic = null;

			if (dic == null)
			{
				logger.warn("指定的单据属性域(" + column2 + ")中没有授权数据！");
				return new HashMap();
			}
		}
		catch (Exception e)
		{
			logger.error("查找要素时出现了不知名的错误，错误如下：", e);
			throw new AppException("查找要素时出现了不知名的错误！");
		}
		finally
		{
			try
			{
				this.accountBookManageDAO.dropTempTable(tmp);
			}
			catch (Exception ex)
			{
				logger.error("删除临时表时出现错误，错误如下：", ex);
			}
		}
		return conListToElementValueDTOs(dic, null);
	}

	/**
	 * Joins the values, unquoted, with commas. Example: [1, 2, 3] gives "guid in (1,2,3)". An
	 * empty list gives the always-false " 1 = 0 ".
	 */
	private String getInString(String column2, List conditions)
	{
		String listStr = column2 + " in (";
		if (conditions.size() == 0)
		{
			listStr = " 1 = 0 ";
		}
		else
		{
			for (int i = 0; i < conditions.size(); i++)
			{
				listStr = listStr + conditions.get(i);
				if (i != conditions.size() - 1)
				{
					listStr = listStr + ",";
				}
			}
			listStr = listStr + ")";
		}
		return listStr;
	}

	/**
	 * 保存表外科目要素设置方案
	 * 
	 * @param conditions Map
	 * @param elements List
	 */
	public void saveStatementElementSet(Map conditions, List elements) throws AppException
	{
		this.accountBookManageDAO.saveStatementElementSet(conditions, elements);
	}

	/**
	 * 查询表外科目要素设置方案
	 * 
	 * @param conditions Map
	 * @return List
	 */
	public List findStatementElementSet(Map conditions) throws AppException
	{
		return this.accountBookManageDAO.findStatementElementSet(conditions);
	}

	public List findStateMent(String pro) throws AppException
	{
		return this.accountBookManageDAO.findStateMent(pro);
	}

	public List getReportData(Map conditions) throws AppException
	{
		return this.accountBookManageDAO.getReportData(conditions);
	}

	/**
	 * 保存报表条件
	 */
	public void saveReportCondition(Map conditions) throws AppException
	{
		this.accountBookManageDAO.saveReportCondtion(conditions);
	}

	/**
	 * 读取报表条件
	 */
	public Map findReportCondition(Map conditions) throws AppException
	{
		return this.accountBookManageDAO.findReportCondition(conditions);
	}

	public List findReportGenConfig(Map conditions) throws AppException
	{
		return this.accountBookManageDAO.findReportGenConfig(conditions);
	}

	public List findAccountElementSetByGenConfig(Map conditions) throws AppException
	{
		return this.accountBookManageDAO.findAccountElementSetByGenConfig(conditions);
	}

	public void saveReportGenConfig(List list1, Map conditions) throws AppException
	{
		this.accountBookManageDAO.saveReportGenConfig(list1, conditions);
	}

	public void deleteReportGenConfig(Map conditions) throws AppException
	{
		this.accountBookManageDAO.deleteReportGenConfig(conditions);
	}

	/**
	 * Looks up a single value by fid, unlike the no-argument findFmColumn map that
	 * converFilterForMultCols and findElementCodeIncludeSuper use.
	 */
	public String findFmColumn(String fid) throws AppException
	{
		return this.accountBookManageDAO.findFmColumn(fid);
	}

	/**
	 * All results go into one map. The start-balance map is filled, the prior-term accumulation is
	 * added into it for a mid-year start, the main-book data is added, and the map is returned as
	 * a single-element list.
	 */
	public List findHaAccountSumMainAccountBook(Map conditions) throws AppException
	{
		List list = new ArrayList();
		addAccountDcMap2Filter(conditions);

		// LASTYEARBALANCEDOWN tells the DAO whether the range starts on 0101 ("1") or not ("11").
		// No terms list is needed, because needYearInitRow reads only STARTDATE.
		boolean needYearInit = needYearInitRow(conditions, null);
		if (!needYearInit)
		{
			conditions.put("LASTYEARBALANCEDOWN", "11");
		}
		else
		{
			conditions.put("LASTYEARBALANCEDOWN", "1");
		}
		Map ybr = findStartBalForHaAccountSum(conditions);
		if (!needYearInit)
		{
			findLastTermAccumForHaAccountSum(conditions, ybr);
		}
		this.accountBookManageDAO.findHaAccountSumMainAccountBook(conditions, ybr);

		list.add(ybr);
		return list;
	}

	public Map findStartBalForHaAccountSum(Map conditions) throws AppException
	{
		return this.accountBookManageDAO.findStartBalForHaAccountSum(conditions);
	}

	public void findLastTermAccumForHaAccountSum(Map conditions, Map result) throws AppException
	{
		this.accountBookManageDAO.findLastTermAccumForHaAccountSum(conditions, result);
	}

	/**
	 * Builds BOOKTYPEDCMAP from code to direction. For ACCOUNT books, the directions come from the
	 * dictionary, and codes it does not return get no entry. Any other book type gives every code
	 * BALANCEDC, or "1" when none is set.
	 */
	protected void addAccountDcMap2Filter(Map conditions) throws AppException
	{
		List bookTypeList = (List) conditions.get("BOOKTYPELIST");
		Map dcMap = new HashMap();
		if (((String) conditions.get("BOOKTYPE")).equals("ACCOUNT"))
		{
			// The '-1' seed keeps the IN list valid when BOOKTYPELIST is empty.
			String subStr = "'-1'";
			for (int i = 0; i < bookTypeList.size(); i++)
			{
				subStr = subStr + ", '" + escapeSqlLiteral((String) bookTypeList.get(i)) + "'";
			}
			List list1 = this.theDictionaryService.findElementCodeByElement("ACCOUNT", " acctsystypeid = "
					+ conditions.get("ACCTSYSTYPE") + " and  acctcode in (" + subStr + ")");
			for (int j = 0; j < list1.size(); j++)
			{
				Map dcMapTmp = (Map) list1.get(j);
				dcMap.put((String) dcMapTmp.get("acctcode"), (String) dcMapTmp.get("dc"));
			}
		}
		else
		{
			String dc = "1";
			if (conditions.get("BALANCEDC") != null)
			{
				dc = conditions.get("BALANCEDC").toString();
			}
			for (int j = 0; j < bookTypeList.size(); j++)
			{
				dcMap.put((String) bookTypeList.get(j), dc);
			}
		}
		conditions.put("BOOKTYPEDCMAP", dcMap);
	}

	/**
	 * 将单元格公式中的要素编码转换为要素名称
	 * 
	 * @param cellFormula
	 * @param conditions
	 * @return
	 */
	public String getCelllFormulaNameByCode(String cellFormula, Map conditions) throws AppException
	{
		// Splits the formula at every + or - and converts each operand with converCf, keeping the
		// operators in place. Example: "ACCOUNT=101+ACCOUNT=102" becomes the converted first
		// operand, "+", then the converted second. A minus sign inside a code would also split the
		// formula.
		StringBuffer sb = new StringBuffer();
		String formula = "";
		String noformula = "";
		int i = 0;
		for (int j = 0; j < cellFormula.length(); j++)
		{
			if ((cellFormula.substring(j, j + 1).equals("+"))
				|| (cellFormula.substring(j, j + 1).equals("-")))
			{
				formula = cellFormula.substring(i, j);

				String[] fs = formula.split("/");
				sb.append(converCf(formula, conditions));
				sb.append(cellFormula.substring(j, j + 1));
				i = j + 1;
			}
		}

		// i stays 0 only when no operator was found after position 0, so the whole formula is one
		// operand.
		if (i == 0)
		{
			sb.append(converCf(cellFormula, conditions));
		}
		else
		{
			sb.append(converCf(cellFormula.substring(i, cellFormula.length()), conditions));
		}
		return sb.toString();
	}

	/**
	 * An operand is a "/"-separated list of DOMAIN=code pairs. If any pair does not split into
	 * exactly two parts, the whole operand becomes an empty string. Converted pairs are joined
	 * with " 且 ".
	 */
	private String converCf(String formula, Map conditions)
	{
		String[] fs = formula.split("/");
		String cellExpre = "";
		String elementCode = "";
		String elementName = "";
		List msList = new ArrayList();

		for (int i = 0; i < fs.length; i++)
		{
			String[] fsf = fs[i].split("=");
			if (fsf.length != 2)
			{
				return "";
			}
			try
			{
				elementName = findElementNameByElementCode(fsf[0], fsf[1], conditions);
				if (elementName.equals(""))
				{
					elementName = "#Error";
				}
				// The ACCOUNT pair resets the text to "[会计科目]=[name]" and loads that account's
				// element settings into msList. This reads the lowercase keys acctsystype and
				// hsagency, and hsagency defaults to 0.
				if (fsf[0].equals("ACCOUNT"))
				{
					String hsagency = (String) conditions.get("hsagency");
					if (hsagency == null)
					{
						hsagency = "0";
					}
					String conditionEx = " and acctid in(select acctid from t_fmaccount where acctsystypeid="
							+ (String) conditions.get("acctsystype")
							+ " and (hsagency is null or hsagency="
							+ hsagency
							+ ") and acctcode='"
							+ escapeSqlLiteral(fsf[1])
							+ "')"
							+ " and e.acctsystype in "
							+ "  ("
							+ (String) conditions.get("acctsystype") + ")";
					List acceleList = this.accountBookManageDAO
						.findAccountElement(conditionEx, null);
					msList = acceleList;
					elementCode = "[会计科目]=[" + elementName + "]";
					if (i != fs.length - 1)
					{
						elementCode += " 且 ";
					}
				}
				else
				{
					// Other pairs take their label from msList, filled by an earlier ACCOUNT pair
					// in the same operand. Without one, the label stays #Error.
					String sourceElementName = "#Error";
					for (int msflag = 0; msflag < msList.size(); msflag++)
					{
						AccountElementSetDTO dto = (AccountElementSetDTO) msList.get(msflag);
						if (fsf[0].equals(dto.getSourceelement()))
						{
							sourceElementName = dto.getElementname();
							break;
						}
					}
					if (i != fs.length - 1)
					{
						elementCode = elementCode + "[" + sourceElementName + "]=" + "[" + elementName
								+ "]" + " 且 ";
					}
					else
					{
						elementCode = elementCode + "[" + sourceElementName + "]=" + "[" + elementName
								+ "]";
					}
				}
			}
			catch (AppException e1)
			{
				e1.printStackTrace();
			}
		}
		cellExpre = elementCode;
		return cellExpre;
	}

	private String findElementNameByElementCode(String domain, String code, Map conditions)
			throws AppException
	{
		List dic = null;
		try
		{
			String conditions0 = "";
			String condition = "";
			conditions0 = "code='" + escapeSqlLiteral(code) + "'";
			if (domain.equals("ACCOUNT"))
			{
				String hsagency = (String) conditions.get("hsagency");
				if (hsagency == null)
				{
					hsagency = "0";
				}
				condition = conditions0 + " and acctsystypeid="
						+ (String) conditions.get("acctsystype") + " and (hsagency is null or hsagency="
						+ hsagency + ")";
			}
			if (dic == null)
			{
				logger.warn("指定的单据属性域(" + domain + ")中没有授权数据！");
				return "";
			}
			if (dic.size() != 1)
			{
				return "";
			}
			String tmp = (String) ((HashMap) dic.get(0)).get("name");
			return tmp;
		}
		catch (Exception e)
		{
			logger.error("查找要素时出现了不知名的错误，错误如下：", e);
		}
		return "";
	}

	public List findAccountCls(int aTerm) throws AppException
	{
		return this.accountBookManageDAO.findAccountCls(aTerm);
	}
}
