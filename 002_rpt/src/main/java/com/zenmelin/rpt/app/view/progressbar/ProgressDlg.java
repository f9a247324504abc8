/*
 * Shows a modal, fixed-size dialog centred on the screen that holds an indeterminate progress bar.
 * The constructor adds only the lazily built middle panel, which holds the bar. The top panel with
 * its scrolling text area is built only when getTopPanel is called, so getTaskOutput returns null
 * until then. Property-change events are accepted but ignored.
 */
package com.zenmelin.rpt.app.view.progressbar;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ProgressDlg extends JDialog implements PropertyChangeListener{
	private static final long serialVersionUID = 1L;
	private JPanel panel_top;
	private JPanel panel_mid;
	private JProgressBar progressBar;
	private JTextArea taskOutput;
	private String progressComment;
	
	public String getProgressComment() {
		return progressComment;
	}
	public void setProgressComment(String progressComment) {
		this.progressComment = progressComment;
	}
	
	public JTextArea getTaskOutput() {
		return taskOutput;
	}
	
	/**
	 * Built once and reused, so later callers get the same bar that the middle panel holds.
	 */
	public JProgressBar getProgressBar() {
		if(progressBar==null){
			progressBar = new JProgressBar(JProgressBar.VERTICAL,25);
			progressBar.setBounds(10, 5, 354, 20);
			progressBar.setValue(0);
			// Indeterminate mode animates the bar with no known amount of work, so the value set
			// above is not what the user sees.
			progressBar.setIndeterminate(true);

		}
		return progressBar;
	}
	public ProgressDlg(String title) {
		this.setTitle(title);
		Dimension dimension= Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog by subtracting fixed sizes from the screen size; on a 1920x1080
		// screen x = (1920-360)/2 = 780 and y = (1080-100)/2 = 490.
		this.setBounds((int)(dimension.getWidth()-360)/2, (int)(dimension.getHeight()-100)/2, 400, 60);
		this.setResizable(false);
		JPanel panel=new JPanel();
		panel.setLayout(null);
		this.getContentPane().add(getMidPanel());
		repaint();
		// Being modal, showing this dialog blocks the caller until the dialog is hidden or
		// disposed.
		this.setModal(true);
	}
	protected JPanel getTopPanel(){
		if(panel_top==null){
			panel_top = new JPanel();
			panel_top.setLayout(null);
			panel_top.setBounds(10, 4, 376, 52);
			
			// The text area is created only here, together with the top panel.
			taskOutput = new JTextArea(5,20);
			taskOutput.setMargin(new Insets(5,5,5,5));
			taskOutput.setEditable(false);
			JScrollPane scrollPane = new JScrollPane(taskOutput);
			scrollPane.setBounds(10, 7, 356, 45);
			panel_top.add(scrollPane);
			taskOutput.append("正在加载数据，请稍后...\n");
			
		}
		return panel_top;
	}
	protected JPanel getMidPanel(){
		if(panel_mid==null){
			panel_mid = new JPanel();
			panel_mid.setLayout(null);
			panel_mid.setBounds(10, 60, 430, 50);
			panel_mid.add(getProgressBar());
		}
		return panel_mid;
	}
	public void propertyChange(PropertyChangeEvent e) {
		
	}

}
