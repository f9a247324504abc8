/*
 * Shows a small dialog with a waiting message for about six seconds and then closes it itself. The
 * constructor lays out the label and starts a thread whose run loop sleeps one second per step,
 * then disposes the dialog.
 */
package com.zenmelin.rpt.app.view;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JDialogLayer extends JDialog implements Runnable
{
	private static final long serialVersionUID = 1L;
	private JPanel panel = new JPanel();
	private Thread thread;

	private int x ;

	// 提示标签 显示"正在同步公共参数"
	private JLabel label = new JLabel();

	public JDialogLayer(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		try
		{
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jbInit();
			pack();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setPreferredSize(new Dimension(270, 110));
		panel.setLayout(null);
		getContentPane().setLayout(null);
		getContentPane().add(panel, null);
		// 显示
		panel.add(label, null);
		label.setBounds(50, 20, 200, 30);
		panel.setBounds(0, 0, 300, 50);
		// The countdown starts during construction, before the dialog is shown, so less time may
		// remain visible.
		thread = new Thread(this);
		thread.start();
	}

	public void run()
	{
		x = 6;
		// Six one-second sleeps; an interrupted sleep is printed and still counts as a step.
		while (x > 0)
		{
			label.setText("正在同步公共参数,请稍等....");
			try
			{
				Thread.sleep(1000);
			} catch (Exception ex1)
			{
				System.out.println("异常: " + ex1);
			}
			x--;
		}
		// Disposing also releases a modal setVisible(true) caller.
		this.dispose();
	}

	/**
	 * A standalone demo that opens the dialog over an empty frame.
	 */
	public static void main(String[] args) {

		Frame f = new JFrame();
		f.setSize(400,300);
		f.setLayout(null);

		JDialogLayer alert = new JDialogLayer(f,"8888888888", true);
		alert.setSize(400, 300);
		alert.setVisible(true);
	}

}
