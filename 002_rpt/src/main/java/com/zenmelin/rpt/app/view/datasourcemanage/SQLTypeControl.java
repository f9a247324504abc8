/*
 * Provides a Swing panel, shown in a modal dialog, where a user types the SQL behind a report
 * query control, checks it through the report management service and previews the result. The
 * constructor builds the SQL editor and a hint area. `showDialog` wraps the panel in a dialog and
 * blocks until the OK or Cancel button hides it, then returns `exitCode`. Before any check or
 * query, the placeholders `{!userid}`, `{!acctsystype}` and `{!reportid}` are replaced from one
 * cached parameter map. The `controltype` given at construction (7, 9 or 10) picks the hint, the
 * title and whether the preview is a combo box or a read-only field with a pick button.
 */
package com.zenmelin.rpt.app.view.datasourcemanage;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.view.RptQueryConditionActive;
import com.zenmelin.rpt.app.view.SelectElementTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SQLTypeControl extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static final int CANCEL = 0;

	public static final int OK = 1;

	private JPanel toolPane;
	private JScrollPane jsEditSql;
	private JScrollPane jsDescSql;
	private JPanel btnPane;
	private JPanel viewPane;
	private JPanel textupPane;
	public JTextArea sqlEditTxt;
	private JTextArea sqlDesc;
	private JTextField textup;
	private JButton textBtn;
	private JButton viewButton;
	private JButton OKButton;
	private JButton cancelButton;
	private JButton closeButton;
	public JComboBox combox;

	private JDialog dialog;
	private JDialog viewdialog;

	/**
	 * Reset to CANCEL each time `showDialog` runs; only the OK button sets it to OK, and only
	 * after the SQL check passes.
	 */
	public int exitCode;
	/**
	 * The branches handle only the values 7, 9 and 10.
	 */
	private int controltype;
	/**
	 * Filled lazily by `getParaValue` and then kept, so the placeholder values are read from
	 * `Application` once per panel.
	 */
	private Map<String, String> value = null;
	/**
	 * Looked up from the application's bean registry when the panel is created; it checks SQL text
	 * and returns code/name pairs for previews.
	 */
	private IReportManage rms = (IReportManage) Main.app.getBean("ReportManageService");

	/**
	 * Hint for type 7, shown in red under the editor; `desc1` serves type 9 and `desc2` type 10,
	 * and the `diaTitle` fields follow the same numbering.
	 */
	public static String desc = "注意：输入的SQL语句中必须要有编码CODE和名称NAME"
			+ "而且CODE要在NAME前面，例如：SELECT CODE,NAME FROM TBNAME+WHERE子句";

	public static String diaTitle = "下拉SQL类型控件条件设置";

	public static String desc1 = "注意：输入的SQL语句中必须要有能够查出文本编号名称的字段项。例如：SELECT textcode FROM TBNAME+WHERE子句。";

	public static String diaTitle1 = "文本弹出框类型控件设置";

	public static String desc2 = "注意：输入的SQL语句中必须要有该数据项的ID和名称NAME"
			+ "而且ID要在NAME前面，例如：SELECT ID,NAME FROM TBNAME+WHERE子句+自定义参数";

	public static String diaTitle2 = "SQL多选弹出框类型控件条件设置";

	public SQLTypeControl()
	{

	}

	public SQLTypeControl(String editSql, int controltype)
	{
		this.controltype = controltype;
		initialize(editSql);
	}

	/**
	 * An `acctsystype` that is null, empty or the literal `!acctsystype!` becomes the word
	 * `acctsystype`; `reportid` is always "0".
	 */
	private Map<String, String> getParaValue()
	{
		if (null == value)
		{
			value = new HashMap<String, String>();
			value.put("userid", String.valueOf(Application.user.getUserid()));
			if ((null != Application.acctsystype) && !"".equals(Application.acctsystype))
			{
				if (("!acctsystype!").equals(Application.acctsystype))
				{
					value.put("acctsystype", "acctsystype");
				} else
				{
					value.put("acctsystype", Application.acctsystype);
				}
			} else
			{
				value.put("acctsystype", "acctsystype");
			}
			value.put("reportid", "0");
		}

		return value;
	}

	private void initialize(String editSql)
	{
		// With a null layout, every child is placed by `setBounds` or `setSize`; the buttons sit
		// at y 180, just below the 180-high tool pane.
		this.setLayout(null);
		this.add(getToolPane(editSql));
		this.add(getButtonPanel());
	}

	/**
	 * The pane is reused if it exists, but the buttons are created on every call; `initialize` is
	 * the only caller here.
	 */
	private JPanel getButtonPanel()
	{
		if (this.btnPane == null)
		{
			this.btnPane = new JPanel();
			this.btnPane.setLayout(null);
			this.btnPane.setSize(300, 215);
		}
		this.viewButton = new JButton("预览");
		this.viewButton.setBounds(10, 180, 60, 24);
		this.viewButton.setEnabled(true);
		this.viewButton.addActionListener(getViewButtonListener());
		this.btnPane.add(this.viewButton);
		this.OKButton = new JButton("确定");
		this.OKButton.setBounds(125, 180, 60, 24);
		this.OKButton.addActionListener(addEditSqlValue());
		this.btnPane.add(this.OKButton);
		this.cancelButton = new JButton("取消");
		this.cancelButton.setBounds(240, 180, 60, 24);
		this.cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.setVisible(false);
			}
		});
		this.btnPane.add(this.cancelButton);

		return this.btnPane;
	}

	private ActionListener addEditSqlValue()
	{
		return new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// `inputSQLIsCorrect` returns true when it found a problem, so the dialog stays
				// open; hiding it otherwise lets the blocked `showDialog` return OK.
				if (inputSQLIsCorrect())
				{
					return;
				} else
				{
					exitCode = OK;
					dialog.setVisible(false);
				}

			}
		};
	}

	/**
	 * Returns true on failure: when the text is empty, or when the service returns a non-empty
	 * message. The editor text itself is never changed; only the substituted, parsed copy is
	 * checked.
	 */
	private boolean inputSQLIsCorrect()
	{
		String editSql = sqlEditTxt.getText().toString();
		
		//判断必填
		if ("".equals(editSql))
		{
			JOptionPane.showMessageDialog(null, "输入的SQL语句不能为空!", "提示", JOptionPane.INFORMATION_MESSAGE);
			sqlEditTxt.requestFocus();
			return true;
		}
		
		value = getParaValue();
		
		if (editSql.contains("{!userid}"))
		{
			editSql = editSql.replace("{!userid}", value.get("userid"));
		}

		if (editSql.contains("{!acctsystype}"))
		{
			editSql = editSql.replace("{!acctsystype}", value.get("acctsystype"));
		}

		if (editSql.contains("{!reportid}"))
		{
			// Turns a reportid filter into a constant comparison. For example, "reportid =
			// '{!reportid}'" matches with group " = '" and becomes "0 = '0'", and
			// "reportid={!reportid}" becomes "0=0"; any other `{!reportid}` is then replaced by
			// "0".
			editSql = editSql.replaceAll("reportid(\\s*=\\s*'?)\\{!reportid\\}", "0$1" + value.get("reportid")).replace("{!reportid}", value.get("reportid"));
		}

		String parsedSql = RptQueryConditionActive.parseUserdefinedSql(editSql, new HashMap<String, String>());
		String code = rms.checkInputSQLIsCorrect(parsedSql);
		// The service reports success with an empty string; any other text is shown to the user as
		// the error.
		if (!"".equals(code))
		{
			JOptionPane.showMessageDialog(null, code, "提示", JOptionPane.INFORMATION_MESSAGE);
			sqlEditTxt.requestFocus();
			return true;
		}


		return false;
	}

	private JPanel getToolPane(String editSql)
	{

		if (this.toolPane == null)
		{
			this.toolPane = new JPanel();
			this.toolPane.setLayout(null);
			this.toolPane.setSize(300, 180);

			// Public, so callers can read the final SQL once `showDialog` returns OK.
			sqlEditTxt = new JTextArea(editSql);
			sqlEditTxt.setLineWrap(true);
			if (this.jsEditSql == null)
			{
				this.jsEditSql = new JScrollPane(sqlEditTxt);
				this.jsEditSql.setSize(300, 90);
				this.jsEditSql.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			}
			this.jsEditSql.setBounds(10, 20, 290, 90);
			this.toolPane.add(this.jsEditSql);

			// Picks the hint for the control type.
			if (controltype == 7)
				sqlDesc = new JTextArea(desc);
			else if (controltype == 9)
				sqlDesc = new JTextArea(desc1);
			else if (controltype == 10)
				sqlDesc = new JTextArea(desc2);

			sqlDesc.setForeground(Color.red);
			sqlDesc.setLineWrap(true);
			sqlDesc.setEditable(false);
			if (this.jsDescSql == null)
			{
				this.jsDescSql = new JScrollPane(sqlDesc);
				this.jsDescSql.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			}
			this.jsDescSql.setBounds(10, 113, 290, 50);
			this.toolPane.add(this.jsDescSql);
		}
		return this.toolPane;
	}

	private ActionListener getViewButtonListener()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{

				// 点击预览校验SQL
				if (inputSQLIsCorrect())
				{
					return;
				}

				// Created once as a non-modal child of the main dialog; its content is set again
				// on every preview.
				if (viewdialog == null)
				{
					viewdialog = new JDialog(dialog, false);
				}

				viewdialog.setTitle("预览效果");
				viewdialog.setBounds(100, 100, 320, 250);
				viewdialog.setSize(320, 250);
				viewdialog.setContentPane(initViewPanel());
				viewdialog.setVisible(true);
				viewdialog.setLocationRelativeTo(dialog);
			}
		};
	}

	/**
	 * Built only on the first call. On later calls a type 7 combo is refilled from the current
	 * SQL, while the type 9/10 panel is reused as it is. The close listener is attached once,
	 * inside the first-build branch.
	 */
	protected JPanel initViewPanel()
	{
		if (viewPane == null)
		{
			viewPane = new JPanel();
			viewPane.setSize(200, 200);
			viewPane.add(new JLabel("预览效果:"));
			if (closeButton == null)
			{
				closeButton = new JButton("关闭");
			}

			if (7 == controltype)
			{
				viewPane.add(initCombox());
				closeButton.setPreferredSize(new Dimension(60, 25));
			} else if (9 == controltype || 10 == controltype)
			{
				viewPane.add(initTextPopUpBox());
				closeButton.setPreferredSize(new Dimension(45, 20));
			}

			closeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					viewdialog.setVisible(false);
				}
			});
			viewPane.add(closeButton);
		} else if (7 == controltype)
		{
			initCombox();
		}
		return viewPane;
	}

	/**
	 * Clears the combo and refills it from the service. For example, an entry ("01", "Cash") shows
	 * as "01-Cash", in the map's iteration order.
	 */
	private Component initCombox()
	{
		if (combox == null)
		{
			// 下拉SQL
			combox = new JComboBox();
			combox.setPreferredSize(new Dimension(170, 25));
		}
		combox.removeAllItems();

		// 解析用户Sql
		String editSql = this.parseSql(sqlEditTxt.getText().toString(), "0");
		Map<String, String> map = rms.getDataSourceCodeAndNameBySQL(editSql, controltype);
		if (map != null)
		{
			for (Map.Entry<String, String> entry : map.entrySet())
			{
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				combox.addItem(key + "-" + value);
			}
		}
		return combox;
	}

	/**
	 * The field is read-only; only the "." button fills it.
	 */
	private Component initTextPopUpBox()
	{
		// 文本弹出框
		if (null == textupPane)
		{
			textupPane = new JPanel();
			textup = new JTextField();
			textup.setPreferredSize(new Dimension(150, 20));
			textup.setEditable(false);
			textupPane.add(textup);

			textBtn = new JButton(".");
			textBtn.addActionListener(textboxListenner());

			textupPane.add(textBtn);
		}

		return textupPane;
	}

	private ActionListener textboxListenner()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Applies the same substitutions as `inputSQLIsCorrect`, but does not upper-case
				// the text.
				String editSql = sqlEditTxt.getText().toString();
				if (!"".equals(editSql))
				{
					value = getParaValue();

					if (editSql.contains("{!userid}"))
					{
						editSql = editSql.replace("{!userid}", value.get("userid"));
					}

					if (editSql.contains("{!acctsystype}"))
					{
						editSql = editSql.replace("{!acctsystype}", value.get("acctsystype"));
					}

					if (editSql.contains("{!reportid}"))
					{
						editSql = editSql.replaceAll("reportid(\\s*=\\s*'?)\\{!reportid\\}", "0$1" + value.get("reportid")).replace("{!reportid}", value.get("reportid"));
					}

					editSql = RptQueryConditionActive.parseUserdefinedSql(editSql, new HashMap<String, String>());
				}

				// Wraps the query with ROWNUM so the pick list holds at most ten rows.
				editSql = "select * from (" + editSql + ") where ROWNUM <= 10";
				Map<String, String> map = rms.getDataSourceCodeAndNameBySQL(editSql, controltype);
				// With no rows, a message is shown and no selection dialog opens.
				if (null == map || 0 == map.size())
				{
					// 未查找到SQL多选弹出框数据项
					JOptionPane.showMessageDialog(null, "未找到SQL多选弹出框数据项,请检查SQL语句配置是否正确!", "提示信息", JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				// 弹出选择框
				SelectElementTree treepop = new SelectElementTree("", "", null, null, map, controltype, null);
				treepop.showDialog(getParentFrame(), "");
				int code = treepop.getExitCode();
				// Compared against this class's OK constant; on OK, the selection's "texts" entry
				// replaces the field's text.
				if (code == OK)
				{
					// 获取选择结果
					Map<String, String> map2 = treepop.getSelectedData();
					textup.setText("");
					textup.setText((map2.get("texts")).toString());
				}
			}

		};

	}

	/**
	 * Walks up the parent chain and stops at the first Frame or at the topmost container; returns
	 * null when the panel has no parent.
	 */
	protected Frame getParentFrame()
	{

		Container cp = getParent();
		while (cp != null && !(cp instanceof Frame) && cp.getParent() != null)
		{
			cp = cp.getParent();
		}
		return cp == null ? null : (Frame) cp;
	}

	public int showDialog(Frame parent)
	{
		// The dialog is created on the first call only, so later calls keep the first parent and
		// title.
		if (this.dialog == null)
		{
			dialog = new JDialog(parent, true);
			if (controltype == 7)
			{
				dialog.setTitle(diaTitle);
			} else if (controltype == 9)
			{
				dialog.setTitle(diaTitle1);
			} else if (controltype == 10)
			{
				dialog.setTitle(diaTitle2);
			}

			dialog.setBounds(100, 100, 320, 250);
			dialog.setContentPane(SQLTypeControl.this);
			dialog.setLocationRelativeTo(parent);
		}
		// Reset before showing, so closing through Cancel or the window frame returns CANCEL; the
		// modal `setVisible` blocks until the dialog is hidden.
		exitCode = CANCEL;
		dialog.setVisible(true);

		return exitCode;
	}

	// 解析SQL
	public String parseSql(String editSql, String isParse)
	{
		if (!"".equals(editSql))
		{
			value = getParaValue();

			if (editSql.contains("{!userid}"))
			{
				editSql = editSql.replace("{!userid}", value.get("userid"));
			}

			if (editSql.contains("{!acctsystype}"))
			{
				editSql = editSql.replace("{!acctsystype}", value.get("acctsystype"));
			}

			if (editSql.contains("{!reportid}"))
			{
				editSql = editSql.replaceAll("reportid(\\s*=\\s*'?)\\{!reportid\\}", "0$1" + value.get("reportid")).replace("{!reportid}", value.get("reportid"));
			}
			if ("0".equals(isParse))
				editSql = RptQueryConditionActive.parseUserdefinedSql(editSql.toUpperCase(), new HashMap<String, String>());
		}
		return editSql;
	}
}
