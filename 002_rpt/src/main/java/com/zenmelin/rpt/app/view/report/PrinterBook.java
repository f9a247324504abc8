/*
 * Shows a modal print-preview dialog for an AccountBook. The constructor stores the book and calls
 * init, which sizes the dialog, titles it from the book, centers it on screen, and places a
 * toolbar above a scroll pane. The toolbar widgets are created lazily by getter methods. Only the
 * close button and the zoom combo box have listeners. Because init makes the dialog modal and then
 * visible, the constructor does not return until the dialog is disposed.
 */
package com.zenmelin.rpt.app.view.report;

import com.zenmelin.rpt.financesaccount.view.AccountBook;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 打印预览：账表预览
 *
 */
public class PrinterBook extends JDialog implements ItemListener {
	/**
	 * Source of the dialog title; held for the dialog's whole life.
	 */
	private AccountBook accountBook;//账表
	private JPanel toolBar;//工具条
	private JLabel printZoomLable;//label
	private JComboBox printZoomComboBox;//打印缩放
	private JButton printButton;//打印
	private JButton prevButton;//上一页
	private JButton nextButton;//下一页
	private JButton expandButton;//放大
	private JButton reduceButton;//缩小
	private JButton settingButton;//页面设置
	private JButton closeButton;//关闭
	
	/**
	 * Blocks until the user closes the dialog, because init shows it as a modal dialog as its last
	 * step.
	 */
	public PrinterBook(AccountBook accountBook){
		this.accountBook=accountBook;
		init();
	}

	private void init() {
		// The size must be set before center(), which reads getWidth and getHeight to compute the
		// position.
		this.setSize(new Dimension(800,680));//把对话框设置成800*680
		this.setTitle("打印预览："+this.accountBook.getTitle());
		//将窗体放置屏幕的中央
		center();
		//窗体布局为border布局
		this.getContentPane().setLayout(new BorderLayout());
		this.add(this.getToolBar(),BorderLayout.NORTH);
		// The only content is a button with empty text, so the scrollbars appear only if that
		// button outgrows the viewport.
		JScrollPane jsp=new JScrollPane(new JButton(""));
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.add(jsp,BorderLayout.CENTER);
		// Modality has to be set before setVisible(true), since showing a modal dialog blocks the
		// calling thread until it is hidden or disposed.
		this.setModal(true);//模式对话框
		this.setVisible(true);
	}
	
	private void center(){
		Dimension dSize=Toolkit.getDefaultToolkit().getScreenSize();//获得屏幕的宽和高
		// For example, a 1920×1080 screen places this 800×680 dialog at (560, 200).
		this.setLocation((dSize.width-this.getWidth())/2, (dSize.height-getHeight())/2);
	}

	/**
	 * 获得工具条
	 * @return
	 */
	private JPanel getToolBar() {
		if(this.toolBar==null){
			this.toolBar=new JPanel();
			// BorderLayout gives the NORTH component its preferred height, so this setSize does
			// not decide the final toolbar size.
			this.toolBar.setSize(this.getWidth(), 25);
			this.toolBar.setBorder(BorderFactory.createRaisedBevelBorder());
			this.toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		}
		// A Swing component has only one parent, so calling this again moves the widgets rather
		// than duplicating them; the add order is the left-to-right order on screen.
		this.toolBar.add(this.getPrintZoomLable());
		this.toolBar.add(this.getPrintZoomComboBox());
		this.toolBar.add(this.getPrintButton());
		this.toolBar.add(this.getPrevButton());
		this.toolBar.add(this.getNextButton());
		this.toolBar.add(this.getExpandButton());
		this.toolBar.add(this.getReduceButton());
		this.toolBar.add(this.getSettingButton());
		this.toolBar.add(this.getCloseButton());
		return this.toolBar;
	}
	
	private JLabel getPrintZoomLable() {
		if(this.printZoomLable==null){
			this.printZoomLable=new JLabel("打印缩放：");
		}
		return printZoomLable;
	}
	
	private JComboBox getPrintZoomComboBox() {
		if(this.printZoomComboBox==null){
			// The first item added ("200%") becomes the initial selection. The listener is
			// registered after the items, so filling the box does not trigger the message dialog.
			this.printZoomComboBox=new JComboBox();;
			this.printZoomComboBox.addItem("200%");
			this.printZoomComboBox.addItem("100%");
			this.printZoomComboBox.addItem("75%");
			this.printZoomComboBox.addItem("50%");
			this.printZoomComboBox.addItem("25%");
			this.printZoomComboBox.addItemListener(this);
		}
		return printZoomComboBox;
	}
	
	private JButton getPrintButton() {
		if(this.printButton==null){
			this.printButton=new JButton(" 打　印 ");
			
		}
		return printButton;
	}
	

	private JButton getPrevButton() {
		if(this.prevButton==null){
			this.prevButton=new JButton(" 上一页 ");
			
		}
		return prevButton;
	}
	

	private JButton getNextButton() {
		if(this.nextButton==null){
			this.nextButton=new JButton(" 下一页 ");
			
		}
		return nextButton;
	}

	private JButton getExpandButton() {
		if(this.expandButton==null){
			this.expandButton=new JButton(" 放　大 ");
			
		}
		return expandButton;
	}

	private JButton getReduceButton() {
		if(this.reduceButton==null){
			this.reduceButton=new JButton(" 缩　小  ");
			
		}
		return reduceButton;
	}
	
	private JButton getSettingButton() {
		if(this.settingButton==null){
			this.settingButton=new JButton("页面设置");
			
		}
		return settingButton;
	}
	
	private JButton getCloseButton() {
		if(this.closeButton==null){
			this.closeButton=new JButton(" 关　闭 ");
			// Close is the only toolbar button wired to an action; the other buttons do nothing
			// when clicked.
			this.closeButton.addActionListener(closeListener());
			
		}
		return closeButton;
	}

	private ActionListener closeListener() {
		return new ActionListener(){
		
			@Override
			public void actionPerformed(ActionEvent e) {
				// Disposing ends the modal wait, which lets the PrinterBook constructor return.
				PrinterBook.this.dispose();
			}
		};
		
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Each change fires DESELECTED for the old item and SELECTED for the new one; filtering on
		// SELECTED shows one message per change.
		if (e.getStateChange() ==  ItemEvent.SELECTED) {
			if(e.getSource()==this.printZoomComboBox){
				JOptionPane.showMessageDialog(this, this.printZoomComboBox.getSelectedItem());
			}
		}
		
	}

}
