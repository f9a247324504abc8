/*
 * Declares data access for a report's account range: reading and replacing the accounts tied to a
 * report id, and listing an account system's accounts and combinations, some narrowed by a filter
 * string.
 */
package com.zenmelin.rpt.fm.rpt.accountrange;

import java.util.List;

/**
 * 报表科目范围：报表限定的科目及账套的科目组合。
 */
public interface IRptCOAAccountDAO {

	public List findRptCoaAccount(int reportid);

	public List updateRptCOAAccount(int reportid, List dtos);

	public List findRptCoaAccountByAcctSystemID(int acctsystemid, String filterstring);

	public List findRptCompagesByAcctSystemID(int acctsystemid);

	public List findRptCompagesByParams(int acctsystemid, int reportid, String filterstring);

	public List findRptCompagesByParams2(int acctsystemid, int reportid, String filterstring);

	public List findRptCompagesByParams3(int acctsystemid, String filterstring);
}
