/*
 * A single-line text field with a clear button; its value is always the field's current string,
 * and setValue writes null as an empty string.
 */
package com.zenmelin.rpt.app.view.condition;

import com.zenmelin.rpt.app.Main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * @comments 文本输入框，支持清空按钮
 */
public class TextPanel extends JPanel {
	private int height = 20;
	private int textwidth = 210;

	private JTextField text = new JTextField();
	
	public TextPanel() {	
		setLayout(new FlowLayout(FlowLayout.LEFT));
		text.setPreferredSize(new Dimension(textwidth, height));
		text.setEnabled(true);
		text.setBackground(Color.WHITE);
		final TextPanel instance = this;
		JButton button1 = new JButton(null,new ImageIcon(Main.class.getResource("/icons/clear.gif")));
		button1.setToolTipText("清空内容");
		button1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Clearing leaves the field as an empty string, which getValue then reports as "".
				instance.clear();
			}
		});
		add(text);
		add(button1);
	}
	
	public void clear(){
		text.setText(text.getText());
		text.setText("");
	}
	
	public Object getValue() {
		// Never returns null, so getSearchValue stores "" rather than null for an empty text
		// condition.
		return text.getText();
	}
	public void setValue(Object value) {
		text.setText(value == null ? "" : value + ""); 
	}
	
	public JTextField getJTextField(){
		return text;
	}
}
