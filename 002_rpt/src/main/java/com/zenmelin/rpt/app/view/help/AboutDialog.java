/*
 * Builds and shows a fixed-size modal about box: a bordered center panel with a logo, a title and
 * text lines laid out on a grid, above a bottom panel holding one OK button. The constructor
 * builds the content through lazily created panels, centers the dialog and shows it. Because the
 * dialog is modal, the constructor returns only after the dialog is hidden, which the OK button
 * does.
 */
package com.zenmelin.rpt.app.view.help;

import and.swing.Utils;

import com.zenmelin.rpt.app.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import jdbreport.grid.ReportResources;

/**
 * About Dialog
 */
final class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel bottomPanel = null;
	private JButton jButton = null;
	private JPanel centerPanel = null;

	public AboutDialog(Frame owner) {
		// True makes the dialog modal, so the setVisible call below blocks the caller until the
		// dialog is hidden.
		super(owner, true);
		// Size and content are set before centering and showing, so the dialog is placed and
		// displayed at its final 350 by 300 size.
		initialize();
		Utils.screenCenter(this);
		setVisible(true);
	}

	private void initialize() {
		this.setSize(new Dimension(350, 300));
		this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setTitle(Messages.getString("AboutDialog.title"));
		this.setContentPane(getJContentPane());
	}

	/**
	 * Each panel getter creates its component on the first call and returns the cached one
	 * afterwards, so the content pane and its children are built only once.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getCenterPanel(), BorderLayout.CENTER);
			jContentPane.add(getBottomPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			// ipadx adds 30 pixels to the button's width.
			gridBagConstraints.ipadx = 30;
			gridBagConstraints.weightx = 0.0D;
			gridBagConstraints.insets = new Insets(16, 28, 12, 28);
			bottomPanel = new JPanel();
			bottomPanel.setLayout(new GridBagLayout());
			bottomPanel.add(getJButton(), gridBagConstraints);
		}
		return bottomPanel;
	}

	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("OK");
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the modal dialog lets the blocking setVisible(true) call in the
					// constructor return.
					setVisible(false);
				}
			});
		}
		return jButton;
	}
	private JPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = new JPanel();
			centerPanel.setLayout(new GridBagLayout());
			centerPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			// The logo is the first component, so it lands in column 0. The lines added after it
			// use gridy 1 to 4 with a gridwidth of 2, so they span both the logo column and the
			// title column.
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(4, 4, 4, 4);
		
			JLabel logo = new JLabel();
			logo.setIcon(ReportResources.getInstance().getIcon("logo100x66.png"));
			centerPanel.add(logo, c);
			
		
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.CENTER;
			c.insets = new Insets(20, 12, 4, 4);
			c.gridx = 1;
			c.weightx = 0.1d;
			 
			JLabel title = new JLabel();
			title.setFont(new Font("Tahoma", Font.BOLD, 22));
			title.setText("AcmeReport");
			centerPanel.add(title, c);

			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(8, 4, 8, 4);
			c.gridy = 1;
			c.gridwidth = 2;

			JLabel product = new JLabel();
			product.setFont(new Font("Tahoma", Font.BOLD, 16));
			product.setText("Report Generator");
			centerPanel.add(product, c);

			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.CENTER;
			c.insets = new Insets(8, 4, 8, 4);
			c.gridy = 2;
			c.gridwidth = 2;
			JLabel version = new JLabel();
			version.setText("Version: 2.3.5.1");
			version.setFont(title.getFont().deriveFont(14f));
			centerPanel.add(version, c);
			
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(8, 4, 4, 4);
			c.gridy = 3;
			c.gridwidth = 2;
			JLabel copyright = new JLabel();
			copyright.setText("   (C) 2010-2011 Acme. All rights reserved.");
			copyright.setFont(title.getFont().deriveFont(12f));
			centerPanel.add(copyright, c);

			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.CENTER;
			c.insets = new Insets(4, 4, 4, 4);
			c.gridy = 4;
			c.gridwidth = 2;
			// Only this last row has a vertical weight, so it takes all extra height and the rows
			// above keep their preferred heights.
			c.weighty = 0.1d;
			c.weightx = 1.0d;
			JLabel website = new JLabel();
			website.setText("http://www.acme.example/");
			website.setFont(copyright.getFont());
			centerPanel.add(website, c);
		}
		return centerPanel;
	}
}
