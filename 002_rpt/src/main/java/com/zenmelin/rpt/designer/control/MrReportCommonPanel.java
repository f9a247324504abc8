/*
 * Base class for multi-row report setting panels, run as modal OK/Cancel dialogs. showDialog calls
 * init, builds a dialog around this panel and blocks until it closes. It then returns OK only if
 * check passed on an OK press, and CANCEL otherwise. AMTTYPES is a shared lookup between
 * amount-type codes and display names.
 */
package com.zenmelin.rpt.designer.control;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 多行报表设置面板的基类：以模态对话框显示（确定/取消），
 * 显示前调用 init，确定时调用 check，通过后退出码为 OK
 */
public abstract class MrReportCommonPanel extends CommonPanel {

	private static final long serialVersionUID = 1L;

	/** 科目及公式填充面板 */
	public static final int MRREPORTACCTANDFORMULAFILL_PANEL = 1;

	/** 单元格公式设置面板 */
	public static final int MRREPORTCELLFORMULASET_PANEL = 2;

	/** 公用的科目树面板 */
	public static final int MRREPORTACCOUNTTREE_PANEL = 3;

	/**
	 * 金额类型：编码与名称双向对应，界面显示名称，公式 DPBB 中写编码
	 */
	protected static final Map<String, String> AMTTYPES = new HashMap<String, String>();

	static {
		// Each pair is a code and its display name.
		String[][] types = { { "BYHJJE", "本月合计金额" }, { "BYJFJE", "本月借方金额" }, { "BYDFJE", "本月贷方金额" },
				{ "SNJZ", "上年结转" }, { "BYLJJE", "本月累计金额" }, { "BYJFLJJE", "本月借方累计金额" },
				{ "BYDFLJJE", "本月贷方累计金额" } };
		for (int i = 0; i < types.length; i++) {
			AMTTYPES.put(types[i][0], types[i][1]);
			// Both directions go into the same map, which works because no code equals any name;
			// get("SNJZ") gives "上年结转" and get("上年结转") gives "SNJZ".
			AMTTYPES.put(types[i][1], types[i][0]);
		}
	}

	public static final int CANCEL = 0;

	public static final int OK = 1;

	/**
	 * Stays CANCEL unless the OK handler passes check.
	 */
	private int exitCode = CANCEL;

	/**
	 * 显示前的初始化，子类覆盖
	 */
	protected void init() {
	}

	/**
	 * 点击确定时校验，返回false时不关闭对话框
	 */
	protected boolean check() {
		return true;
	}

	/**
	 * 弹出模态对话框，返回退出码
	 */
	public int showDialog(Frame owner, String title, int width, int height) {
		// init runs before the dialog exists, so subclasses can fill their fields before layout.
		init();
		// Reset so that reusing the panel returns CANCEL unless OK is pressed again.
		exitCode = CANCEL;
		final JDialog dialog = new JDialog(owner, title, true);
		// Closing with the window button disposes the dialog without touching exitCode, so it
		// counts as CANCEL.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JButton okButton = new JButton("确　定");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (check()) {
					exitCode = OK;
					dialog.dispose();
				}
			}
		});
		JButton cancelButton = new JButton("取　消");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		dialog.getContentPane().setLayout(new BorderLayout());
		// Adding this panel to the dialog removes it from any container it was in before.
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		dialog.setSize(width, height);
		dialog.setLocationRelativeTo(owner);
		// The dialog is modal, so this call blocks until OK or Cancel disposes it; exitCode is
		// final by the next line.
		dialog.setVisible(true);
		return exitCode;
	}

	public int getExitCode() {
		return exitCode;
	}

	/**
	 * 查询该面板所在的Frame
	 */
	protected Frame getParentFrame() {
		// Walks up the container chain and returns the first Frame, or null if the panel is not
		// inside one.
		for (Container cnt = getParent(); cnt != null; cnt = cnt.getParent()) {
			if (cnt instanceof Frame) {
				return (Frame) cnt;
			}
		}
		return null;
	}
}
