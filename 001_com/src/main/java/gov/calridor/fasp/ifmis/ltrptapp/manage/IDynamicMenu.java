package gov.calridor.fasp.ifmis.ltrptapp.manage;

import gov.calridor.fasp.AppException;

import java.util.List;

/**
 * @ClassName: IDynamicMenu
 * @Description: 动态菜单管理接口
 * 
 */
public interface IDynamicMenu {

	/**
	 * 添加动态菜单到菜单列表
	 * @param menuList
	 * @throws AppException
	 */
	public void addDynamicMenus(List menuList) throws AppException ;
	
}
