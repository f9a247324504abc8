/*
 * Static helpers that build and combine where-clause fragments for report queries. createAllWhere
 * joins the caller's clause, the current user's data-right clause for a menu and a clause built
 * from a list of SQL conditions. MergeWhere puts " and " only between non-empty parts.
 * getBaseDTOProperties lists BaseDTO's bean property names through Spring's BeanWrapper.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.data.IDataRightBPO;
import gov.calridor.fasp.gl.service.dto.BaseDTO;
import gov.calridor.fasp.sec.util.SecureUtil;
import com.zenmelin.rpt.common.service.SQLUtil;

import java.beans.PropertyDescriptor;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 报表系统工具类
 */
public class AppUtil {
	public static String createDataRightHQLWhere(int menuId, IDataRightBPO dataRightBPO, String alias) throws AppException {
		String hsql = "";
		// Needs a logged-in user for SecureUtil.getAuthUser; a menuId of zero or less, or a null
		// BPO, yields "".
		if (menuId > 0 && null != dataRightBPO) {
			hsql = dataRightBPO.findUserDataRightByMenu(menuId, SecureUtil.getAuthUser().getAccuserid(), 't', alias);
		}
		return hsql;
	}

	public static String createWFHQLWhere(List wfList) {
		return "";
	}

	public static String createSQLDTOWhere(List duList) {
		if (duList == null)
			return "";
		String sqlStr = SQLUtil.Collction2SQL(duList);
		// 去掉末尾4个字符
		if (sqlStr.length() > 4) {
			// For example, a 12-character result keeps its first 8 characters; results of four
			// characters or fewer are returned whole.
			sqlStr = sqlStr.substring(0, sqlStr.length() - 4);
		}
		return sqlStr;
	}

	/**
	 * 用 and 合并两个where子句，空的一方忽略
	 * 
	 * @param prewherestr
	 *            前一个where子句
	 * @param wherestr
	 *            后一个where子句
	 * @return String 合并后的where子句
	 */
	public static String MergeWhere(String prewherestr, String wherestr) {
		String tempPrewhere = (prewherestr == null) ? "" : prewherestr.trim();
		String tempWherestr = (wherestr == null) ? "" : wherestr.trim();
		// Example: (" a=1 ", "b=2") gives "a=1 and b=2"; ("a=1", null) gives "a=1"; two blanks
		// give "".
		if (!tempPrewhere.equals("") && !tempWherestr.equals("")) {
			tempPrewhere += " and " + tempWherestr;
		} else {
			tempPrewhere += tempWherestr;
		}
		return tempPrewhere;
	}

	/**
	 * 根据DataRight和wflist和duList生成where子句
	 * 
	 * @param hsql
	 *            原始where子句
	 * @param menuId
	 *            菜单ID
	 * @param dataRightBPO
	 *            角色分权BPO
	 * @param wflist
	 *            流程KEYLIST
	 * @param duList
	 *            SQL语句
	 * @param alias
	 *            别名
	 * @return hql
	 */
	public static String createAllWhere(String hsql, int menuId, IDataRightBPO dataRightBPO, List wflist, List duList, String alias) throws AppException {
		String prewhere = createDataRightHQLWhere(menuId, dataRightBPO, alias);// 角色分权
		// 合并条件
		hsql = MergeWhere(hsql, prewhere);

		// createWFHQLWhere returns "", so after the merge below prewhere is just the duList
		// clause.
		prewhere = createWFHQLWhere(wflist);
		String wf_sql = createSQLDTOWhere(duList);
		// 合并条件
		prewhere = MergeWhere(prewhere, wf_sql);

		// 合并条件
		hsql = MergeWhere(hsql, prewhere);
		return hsql;
	}

	/**
	 * 获取基类成员变量别名
	 * 
	 * @return String[] 属性名
	 */
	public static String[] getBaseDTOProperties() {
		try {
			// Needs an accessible no-argument constructor on BaseDTO; if instantiation fails, the
			// trace is printed and an empty array is returned.
			BeanWrapper bw = new BeanWrapperImpl(BaseDTO.class.newInstance());
			PropertyDescriptor[] pds = bw.getPropertyDescriptors();
			String[] basePros = new String[pds.length];
			for (int i = 0; i < pds.length; i++) {
				basePros[i] = pds[i].getName();
			}
			return basePros;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return new String[0];
	}
}
