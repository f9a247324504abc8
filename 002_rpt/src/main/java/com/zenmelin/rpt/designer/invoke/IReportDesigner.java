/*
 * Contract between the report designer and its host program: the designer calls it to save and
 * preview reports and to fetch the custom panels registered for formula editing and by panel
 * number.
 */
package com.zenmelin.rpt.designer.invoke;

import com.zenmelin.rpt.designer.control.CommonPanel;
import com.zenmelin.rpt.dto.ReportTemplet;

import java.io.File;

import jdbreport.design.view.TemplatePane;
import jdbreport.view.ReportPane;

/**
 * 报表设计器与宿主程序的接口：设计器通过它保存、预览报表，取得注册的自定义面板
 */
public interface IReportDesigner {

	/** 注册公式编辑处的自定义面板 */
	public void registerFunctionDesignerPane(CommonPanel panel) throws Exception;

	/**
	 * Returns the panel given to registerFunctionDesignerPane.
	 */
	public CommonPanel getFunctionDesignerPane() throws Exception;

	/** 按编号注册面板，编号见 MrReportCommonPanel */
	public void registerCommonPanel(Integer panel, CommonPanel commonPanel);

	/**
	 * Looks up a panel by the same number used in registerCommonPanel.
	 */
	public CommonPanel getCommonPanel(Integer panel);

	/** 保存报表：dataModelFile 为设计器写出的报表文件 */
	public void save(File dataModelFile, String str, ReportPane pane) throws Exception;

	/** 预览报表 */
	public ReportTemplet run(TemplatePane templetPane) throws Exception;
}
