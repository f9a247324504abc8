/*
 * Draws a tabbed pane whose tabs sit to the right of a 全选 check box, using tab and content colours
 * from MultisheetReportHelper. The custom layout lets the base class compute the tab rectangles,
 * then shifts them right and places the check box in the strip this frees on the left. The paint
 * overrides fill each tab's background and the content area below the tab row.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

class CustomPlaf extends BasicTabbedPaneUI {
	/**
	 * There is one check box per UI instance, and layoutContainer re-adds this same object on
	 * every pass; AWT moves a component that already has a parent rather than adding a second
	 * copy.
	 */
	SheetCheckBox checkBox = new SheetCheckBox("全选");

	protected LayoutManager createLayoutManager() {
		return new CustomPlaf.CustomTabPaneLayout();
	}

	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		// If selectedColor is null, the selected tab falls back to defaultColor, so it looks the
		// same as the unselected tabs.
		if (isSelected && MultisheetReportHelper.selectedColor != null) {
			g.setColor(MultisheetReportHelper.selectedColor); // 设置选中Sheet的Tab颜色背景
		} else {
			g.setColor(MultisheetReportHelper.defaultColor);// 设置未选中Tab颜色背景
		}

		// For each placement the fill rectangle is inset by a few pixels, on different sides, so
		// it stays inside the tab outline.
		switch (tabPlacement) {
		case LEFT:
			g.fillRect(x + 1, y + 1, w - 1, h - 3);
			break;

		case BOTTOM:
			g.fillRect(x + 1, y, w - 3, h - 1);
			break;

		case RIGHT:
			g.fillRect(x, y + 1, w - 2, h - 3);
			break;

		case TOP:
		default:
			g.fillRect(x + 1, y + 1, w - 3, h - 1);
		}
	}

	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		int width = this.tabPane.getWidth();
		int height = this.tabPane.getHeight();
		Insets insets = this.tabPane.getInsets();
		Insets tabAreaInsets = this.getTabAreaInsets(tabPlacement);
		int x = insets.left;
		int y = insets.top;
		int w = width - insets.right - insets.left;
		int h = height - insets.top - insets.bottom;
		// The content area starts below the tab row: y moves down by the tab area height less the
		// tab area's bottom inset, and h shrinks by the same amount. This offset is applied at the
		// top whatever the placement.
		y += this.calculateTabAreaHeight(tabPlacement, this.runCount, this.maxTabHeight);
		y -= tabAreaInsets.bottom;
		h -= y - insets.top;
		// If the look and feel defines no content colour, the selected-tab colour fills the whole
		// content area.
		Color dcolor = UIManager.getColor("TabbedPane.contentAreaColor");
		if (dcolor != null) {
			g.setColor(dcolor);
		} else {
			g.setColor(MultisheetReportHelper.selectedColor);
		}

		g.fillRect(x, y, w, h);
		g.setColor(MultisheetReportHelper.selectedColor);
		Graphics2D g2d = (Graphics2D) g;
		// A 10-pixel stroke paints a band 5 pixels either side of y + 5, along the top edge of the
		// content area. The stroke is reset to 1 afterwards so later drawing with this Graphics is
		// not thick.
		g2d.setStroke(new BasicStroke(10f));
		g.drawLine(x + 6, y + 5, w, y + 5);
		g2d.setStroke(new BasicStroke(1f));
	}

	protected int calculateTabHeight(int tabPlacement, int tabCount, int fontHeight) {
		return super.calculateTabHeight(tabPlacement, tabCount, fontHeight);
	}

	class CustomTabPaneLayout extends BasicTabbedPaneUI.TabbedPaneLayout {
		protected void calculateTabRects(int tabPlacement, int tabCount) {
			super.calculateTabRects(tabPlacement, tabCount);
			this.setRec(5);
			// Zeroing the vertical tab insets after the rectangles are built affects later tab
			// height calculations, which read tabInsets.
			tabInsets.top = 0;
			tabInsets.bottom = 0;
		}

		public void setRec(int offset) {
			for (int i = 0; i < rects.length; i++) {
				// Tab i moves right by 65 + 5 * i, so tab 0 moves 65 and tab 2 moves 75. This
				// leaves room for the check box, which spans x 5 to 65, and puts a 5-pixel gap
				// between neighbouring tabs.
				rects[i].x = rects[i].x + offset * i + 65;
			}
		}

		/**
		 * 重写父类中的方法，在Tab区域左侧放置全选复选框
		 */
		public void layoutContainer(Container parent) {
			super.layoutContainer(parent);
			checkBox.setSize(60, 20);
			checkBox.setLocation(5, 8);

			checkBox.setBackground(MultisheetReportHelper.defaultColor);
			// Because SheetCheckBox is a UIResource, JTabbedPane.add adds it as a plain child
			// component instead of creating a tab for it.
			tabPane.add(checkBox);
		}
	}

	class SheetCheckBox extends JCheckBox implements UIResource {
		private static final long serialVersionUID = 1L;

		/**
		 * 创建无边距的复选框
		 * 
		 * @param text
		 *            页面上方显示的文本
		 */
		public SheetCheckBox(String text) {
			super(text);
			this.setMargin(new Insets(0, 0, 0, 0));
		}
	}
}
