/*
 * Holds a page's margins and size as ints fixed at construction; there are no setters, so a
 * changed layout needs a new instance.
 */
package com.zenmelin.rpt.jasper.design;

/**
 * 页面设置：页边距及纸张宽高（像素），构造参数顺序为 左,右,上,下,宽,高
 */
public class PageDTO {
	private int leftMargin;
	private int rightMargin;
	private int topMargin;
	private int bottomMargin;
	private int pageWidth;
	private int pageHeight;

	/**
	 * Values are stored as given without checks, so margins wider than the page or negative
	 * numbers pass through unchanged.
	 */
	public PageDTO(int leftMargin, int rightMargin, int topMargin, int bottomMargin, int pageWidth, int pageHeight) {
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
	}
	public int getLeftMargin() {
		return leftMargin;
	}
	public int getRightMargin() {
		return rightMargin;
	}
	public int getTopMargin() {
		return topMargin;
	}
	public int getBottomMargin() {
		return bottomMargin;
	}
	public int getPageWidth() {
		return pageWidth;
	}
	public int getPageHeight() {
		return pageHeight;
	}
}
