package com.zenmelin.rpt.fm.rpt.data.dao;

import java.util.List;

/**
 * <p>Title: IRptDataSetDAO</p>
 *
 *
 */
public interface IRptDataSetDAO {

	/**
	 * 执行取数SQL
	 *
	 * @param sql
	 * @param paramValueList
	 * @return List
	 */
	public List executeQuery(String sql, List paramValueList);

	public void updateFmVoucherPoste(String begin,String end,String fundtype,String contag,String paytype,String back,String expoert);

}
