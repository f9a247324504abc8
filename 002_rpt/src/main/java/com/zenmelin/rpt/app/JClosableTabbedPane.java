/*
 * Puts a close button on every tab. insertTab, which JTabbedPane's addTab methods go through,
 * replaces the tab title with a panel holding the label and a "×" button that removes the tab's
 * component.
 */
package com.zenmelin.rpt.app;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * <p>可关闭的页签容器：每个页签标题后带关闭按钮，点击移除该页签</p>
 */
public class JClosableTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public void insertTab(String title, Icon icon, final Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		JPanel tabTitle = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		tabTitle.setOpaque(false);
		tabTitle.add(new JLabel(title));
		JButton closeButton = new JButton("×");
		closeButton.setBorderPainted(false);
		closeButton.setContentAreaFilled(false);
		closeButton.setFocusable(false);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The tab is removed by its component rather than by index, so the right tab
				// closes even after earlier tabs have been removed.
				remove(component);
			}
		});
		tabTitle.add(closeButton);
		// This panel takes over the tab's title display, so the icon passed in is not shown.
		setTabComponentAt(index, tabTitle);
	}
}
