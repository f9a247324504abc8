/*
 * Adds report entries to a business system's menu list. It first checks whether the current user
 * holds a role coded RPTMANAGER, since that decides which reports are listed. It then queries
 * RPT_T_MANAGER joined with RPT_T_TYPE for reports with ENGINE=1 and SHOWMENU=1 under a menu id
 * taken from a menu entry's parentid. Each report found becomes a MenuDTO appended to the same
 * list, as a child of the entry named "报表管理", or of the last entry when no entry has that name.
 * Every query borrows a connection from JdbcDaoSupport and releases it in a finally block.
 */
package gov.calridor.fasp.ifmis.ltrptapp.manage;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.common.util.RptUtil;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;

import gov.calridor.fasp2.ca.menu.MenuDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class DynamicMenuImpl extends JdbcDaoSupport implements IDynamicMenu {

	/**
	 * The list passed in is changed in place, and new entries go at its end; nothing is added when
	 * the list is null or empty or when the query finds no reports.
	 */
	public void addDynamicMenus(List menuList) throws AppException {
		// 判断用户是否是报表管理员权限
		boolean isAdmin = this.checkUserIsadminByUserID(RptUtil.getCurrentUserid());
		
		// 判断是否有动态菜单
		boolean isHasRptList = false;
		if(null != menuList && menuList.size() > 0) {
			// This query only tests whether any report exists; the reports are fetched again
			// below, using the parentid of the chosen entry rather than the first one.
			isHasRptList = this.checkIsHaveRptMenus(Integer.parseInt(((MenuDTO)menuList.get(0)).getParentid()),isAdmin);
		}
		if(isHasRptList) {//有动态报表
			boolean isExistRptManager = false;
			for(int i = 0; i < menuList.size(); i++) {
				MenuDTO mDto = (MenuDTO) menuList.get(i);
				if ("报表管理".equals(mDto.getName())) {
					isExistRptManager =true;
					// The matched entry's parentid picks the reports and its guid becomes the
					// parent of every new entry.
					List addedList = this.addReportMenuByMenuId(Integer.parseInt(mDto.getParentid()),mDto.getGuid(),isAdmin);
					menuList.addAll(addedList);
					// Only the first entry named "报表管理" is used, and the loop stops here before it
					// reaches the entries just appended.
					break;
				}
			}
	
			// 如果不存在动态报表管理菜单增加
			if (!isExistRptManager) {
				menuList.addAll(this.addRptManagerMenu(menuList,isAdmin));
			}
		}
	}

	private List addRptManagerMenu(List oldMenuList,boolean isAdmin) {
		List newList = new ArrayList();
		MenuDTO lastMenu = oldMenuList.size() == 0 ? new MenuDTO() : (MenuDTO) oldMenuList.get(oldMenuList.size() - 1);
		if(oldMenuList.size() == 0) {
			// The message is only printed, and the call below still runs with the empty MenuDTO.
			System.out.println("********本业务系统下没有任何菜单不能进行添加菜单操作*********");
		}
		
		newList.addAll(this.addReportMenuByMenuId(Integer.parseInt(lastMenu.getParentid()),lastMenu.getGuid(),isAdmin));
		return newList;
	}

	private List addReportMenuByMenuId(int parentId, String fguid,boolean isAdmin) {
		List rtnList = new ArrayList();
		// 根据menuId查询本业务系统下的报表
		List rptDtoList = this
				.getRptMenuListByIsAdminAndShowMenu(parentId,isAdmin);

		if(rptDtoList.size() > 0){
			LtReportDTO rptDTO = null;
			for (int i = 0; i < rptDtoList.size(); i++) {
				rptDTO = (LtReportDTO) rptDtoList.get(i);
				String url = "/zenmelin/report?reportid=" + rptDTO.getReportid()
						+ "&&openModel=1";
	
				// 新建MenuDTO对象，并将报表信息赋值给MenuDTO对象
				MenuDTO menuDto = new MenuDTO();
				// The + operators join strings from left to right, so fguid "A" and i = 2 give
				// "A21", not "A3".
				menuDto.setGuid(fguid+i+1+"");
				menuDto.setParentid(fguid);
				rtnList.add(menuDto);
				menuDto.setName(rptDTO.getReportspec());
			}
		}
		return rtnList;
	}


	private boolean checkIsHaveRptMenus(int parentId,boolean isAdmin) {
		boolean isHasRptMenu = false;
		List rptMenuList = this
				.getRptMenuListByIsAdminAndShowMenu(parentId,isAdmin);
		if (rptMenuList.size() > 0) {
			isHasRptMenu = true;
		}
		return isHasRptMenu;
	}

	/**
	 * Returns true if any role row for the user has code RPTMANAGER in any letter case; a
	 * SQLException gives false.
	 */
	private boolean checkUserIsadminByUserID(String userid) {
		boolean isadmin = false;
		Connection con = null;
		PreparedStatement pt = null;
		ResultSet rs = null;
		String sql = "SELECT T1.CODE FROM T_CADATARIGHT T,T_CAROLE T1 WHERE T.ROLEID=T1.ROLEID AND T.USERID=?";
		try {
			con = this.getConnection();
			pt = con.prepareStatement(sql);
			pt.setString(1, userid);
			rs = pt.executeQuery();
			while (rs.next()) {
				if ("RPTMANAGER".equalsIgnoreCase(rs.getString(1))) {
					isadmin = true;
				}
			}

		} catch (SQLException e) {
			isadmin = false;
			e.printStackTrace();
		} finally {
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != pt) {
					pt.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			// The connection is released after the statement is closed, even when closing fails.
			releaseConnection(con);
		}
		return isadmin;
	}

	// isAdmin为true表示管理员，false表示普通用户；MenuId为报表菜单id
	private List getRptMenuListByIsAdminAndShowMenu(int MenuId,boolean isAdmin) {
		List dtoList = new ArrayList();
		dtoList = this.getRptListByShowMenu(isAdmin, RptUtil.getCurrentUserid(), MenuId);
		return dtoList;
	}

	private List getRptListByShowMenu(boolean isAdmin, String userId, int menuId) {
		List rptDtoList = new ArrayList();
		String sql = "";
		// Admins see every shown report of the menu, while other users see only reports they
		// created or that are public.
		if(isAdmin) {//管理员
			sql = "SELECT t.REPORTID,t1.MENUID,t.REPORTSPEC,t.CREATER,t.ISPUBLIC,t.ISGROUP, t.RPTGROUPID FROM RPT_T_MANAGER t,RPT_T_TYPE t1  WHERE t.REPORTTYPEID=t1.REPORTTYPEID AND t.ENGINE=1"
			+" AND t.SHOWMENU=1 and t1.MENUID="+menuId;
		}else{//普通用户
			sql = "SELECT t.REPORTID,t1.MENUID,t.REPORTSPEC,t.CREATER,t.ISPUBLIC,t.ISGROUP, t.RPTGROUPID FROM RPT_T_MANAGER t,RPT_T_TYPE t1  WHERE t.REPORTTYPEID=t1.REPORTTYPEID AND t.ENGINE=1"
			+" AND t.SHOWMENU=1 and t1.MENUID="+menuId+" and (t.CREATER=? or t.ISPUBLIC=1)";
		}
		
		Connection con = null;
		PreparedStatement pt = null;
		ResultSet rs = null;
		try {
			con = this.getConnection();
			pt = con.prepareStatement(sql);
			// Only the non-admin SQL has a placeholder, so this binding must follow the same
			// branch as the SQL text.
			if (!isAdmin) {
				pt.setString(1, userId);
			}
			rs = pt.executeQuery();
			while (rs.next()) {
				//reportid
				LtReportDTO ltreportDTO = new LtReportDTO();
				// Columns 1, 2, 5 and 6 are parsed with Integer.valueOf, so a null or non-numeric
				// value throws NumberFormatException, which the catch below does not take. The
				// return inside the finally block then drops that exception and returns the rows
				// read so far.
				ltreportDTO.setReportid(Integer.valueOf(rs.getString(1)));
				//reporttypeid
				ltreportDTO.setReporttypeid(Integer.valueOf(rs.getString(2)));
				//reportspec
				ltreportDTO.setReportspec(rs.getString(3));
				//creater
				ltreportDTO.setCreater(rs.getString(4));
				//ispublic
				ltreportDTO.setIspublic(Integer.valueOf(rs.getString(5)));
				//isgroup
				ltreportDTO.setIsgroup(Integer.valueOf(rs.getString(6)));
				//rptgroupid
				if(rs.getString(7) != null){
					ltreportDTO.setRptgroupid(Integer.valueOf(rs.getString(7)));
				}else{
					// A null group id is stored as 0.
					ltreportDTO.setRptgroupid(new Integer(0));
				}

				rptDtoList.add(ltreportDTO);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// 关闭资源成功时直接返回已读取的结果
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != pt) {
					pt.close();
				}
				releaseConnection(con);
				return rptDtoList;
			}catch (SQLException e) {
				e.printStackTrace();
			}
			
		}
		// Reached only when closing the result set or the statement throws; the connection is then
		// not released here.
		return rptDtoList;
	}
	
}
