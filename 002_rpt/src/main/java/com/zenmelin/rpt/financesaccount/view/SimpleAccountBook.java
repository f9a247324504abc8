/*
 * Shows an account book in a modal, nearly full-screen dialog. createBook(Map) stores the
 * condition map, fills the book's fields from it through createBook(), and places a two-line
 * heading above the book panel, which is this object itself. createAccountElement builds the
 * heading's second line by walking the current account's parent chain, and getAccountbook turns
 * the book-type flag into its title. conditionMap must be set before createBook() runs, because
 * every step reads it.
 */
package com.zenmelin.rpt.financesaccount.view;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SimpleAccountBook extends AccountBook {

	public synchronized void createBook(Map conditionMap) {
		this.conditionMap = conditionMap;
		createBook();
		// The dialog is modal and owned by the condition frame, so setVisible(true) at the end
		// blocks the caller until the dialog is closed.
		final JDialog dialog = new JDialog(getFrame(), true);
		dialog.setTitle(getTitle());
		// Makes the dialog 40 pixels smaller than the screen each way; the location (20, 0)
		// centres it horizontally against the top edge.
		dialog.setSize(Toolkit.getDefaultToolkit().getScreenSize().width - 40, Toolkit.getDefaultToolkit().getScreenSize().height - 40);
		dialog.setLocation(20, 0);
		dialog.setLayout(new BorderLayout());
		dialog.setResizable(true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				super.windowClosed(e);
				dialog.dispose();
			}

		});
		dialog.add(getLableHead(), BorderLayout.NORTH);
		dialog.add(this, BorderLayout.CENTER);
		dialog.setVisible(true);
	}

	@Override
	public synchronized void createBook() {
		clearBook();
		// Without an ELEMENTTREE entry the book is only cleared, and this call sets none of the
		// fields below.
		if (conditionMap.get("ELEMENTTREE") == null) {
			return;
		}
		title = createTitle(conditionMap);
		accountSys = getAccountSysString();
		term = getTermString(conditionMap);
		accountElement = createAccountElement();
		amtUnit = (String) conditionMap.get("AMTUNITNAME");
		// The map must hold Integer objects under AMTUNIT and NUM, because any other type fails
		// this cast.
		amtUnitNum = (Integer) conditionMap.get("AMTUNIT");
		num = (Integer) conditionMap.get("NUM");
		createReportTable();
	}
	
	private JPanel getLableHead() {
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(2, 1));
		
		// Adding "" to the value lets the map store the type as an Integer or a String; a missing
		// entry becomes "null" and parseInt throws NumberFormatException.
		Integer type = Integer.parseInt(conditionMap.get("ACCOUNTBOOKTYPE") + "");
		JLabel lable1 = new JLabel(getAccountbook(type), JLabel.CENTER);
		lable1.setFont(new Font("宋体",Font.BOLD,18));
		p.add(lable1);
		JLabel lable2 = new JLabel(accountElement);
		p.add(lable2);
		return p;
		
	}

	/**
	 * Flags 2 and 3 select the detail-book titles; any other flag gets the same title as flag 1.
	 */
	private String getAccountbook(int accountbookFlag){
		String name ;
		switch (accountbookFlag) {
		case 1:
			name = "总分类账";
			break;
		case 2:
			name = "三栏明细账";
			break;
		case 3:
			name = "多栏明细账";
			break;
		default:
			name = "总分类账";
			break;
		}
		return name;
	}
	@SuppressWarnings("unchecked")
	protected String createAccountElement() {
		Map leafAccountMap = (Map) conditionMap.get("CURRENTMAP");
		Map accountMap = leafAccountMap;
		List<String> ls = new ArrayList<String>();
		Integer type = Integer.parseInt(conditionMap.get("ACCOUNTBOOKTYPE") + "");
		ls.add(getAccountbook(type));
		ls.add("科目名称：");
		ls.add(2,leafAccountMap.get("name") + "");
		// Each ancestor is inserted at index 2, ahead of the names already there, so the root
		// comes first; for leaf C, parent B and root A the list becomes [type, label, A, " - ", B,
		// " - ", C].
		while ((accountMap = (Map) accountMap.get("ParentAccountMap")) != null) {
			ls.add(2," - ");
			ls.add(2,accountMap.get("name") + "");
		}
		// The list's toString adds brackets and ", " separators, and removing them joins the
		// parts; it also removes any ", " or bracket inside an account name.
		return ls.toString().replace(", ", "").replace("[", "").replace("]", "");
	}

	@Override
	public JFrame getFrame() {
		return SimpleAccountConditionFrame.getInstance();
	}
}
