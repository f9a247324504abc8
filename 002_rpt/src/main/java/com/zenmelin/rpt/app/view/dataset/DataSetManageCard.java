/*
 * Wizard card listing the data sets as "code-name" lines in a scrolling list. init clears the list
 * model and refills it from listDataSource of the ReportManageService bean, called with an empty
 * argument, so calling init again does not duplicate entries. An AppException from the service
 * shows its message in a dialog and leaves the list empty.
 */
package com.zenmelin.rpt.app.view.dataset;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;
import com.zenmelin.rpt.app.wizzard.WizzardCard;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * <p>
 * 数据集管理向导卡片：显示时列出已定义的数据集（编码-名称）
 * </p>
 */
public class DataSetManageCard extends WizzardCard {

	private static final long serialVersionUID = 1L;

	private DefaultListModel dataSetModel = new DefaultListModel();

	public DataSetManageCard() {
		setTitle("数据集");
		add(new JScrollPane(new JList(dataSetModel)), BorderLayout.CENTER);
	}

	/**
	 * 显示时从报表管理服务读取数据集
	 */
	public void init() {
		dataSetModel.clear();
		IReportManage reportManageService = (IReportManage) Main.app.getBean("ReportManageService");
		try {
			List dataSets = reportManageService.listDataSource("");
			for (int i = 0; i < dataSets.size(); i++) {
				DataSourceDTO dto = (DataSourceDTO) dataSets.get(i);
				dataSetModel.addElement(dto.getCode() + "-" + dto.getName());
			}
		} catch (AppException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			e.printStackTrace();
		}
	}
}
