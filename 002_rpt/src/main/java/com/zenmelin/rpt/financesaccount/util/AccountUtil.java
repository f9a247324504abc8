package com.zenmelin.rpt.financesaccount.util;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.tree.ComparatorDTreeNode;
import com.zenmelin.rpt.app.view.tree.DTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Loads the account subject nodes from a service bean into a shared static list, sorted with
 * ComparatorDTreeNode. The lists are public static fields, so every caller sees the same
 * instances. initAccount replaces accountNoteList with a new list rather than filling the old one.
 */
public final class AccountUtil {
	public static List<DTreeNode> accountNoteList = new ArrayList<DTreeNode>();
	public static boolean isViewVoucherDetail = false;//是否显示凭证明细
	public static List<DTreeNode> accountNoteListFilter = new ArrayList<DTreeNode>();

	private AccountUtil() {
		super();
	}

	public static void initAccount() {
		IAccountBookManageBPO bo = (IAccountBookManageBPO) Main.app
				.getBean("/RPT/ACCTETC/AccountBookService");
		// The agency filter defaults to 0 and uses Application.hsagency only when it is a single
		// non-empty value: "12" gives "t.hsagency=12", while "12,13" falls back to 0.
		String agencyId = "0";
		if (Application.hsagency != null
				&& !Application.hsagency.equals("")
				&& Application.hsagency.indexOf(",") < 0){
			agencyId = Application.hsagency;
		}
		try {
			accountNoteList = TreeUtil.elementMaptoTreeList(
					bo.findElementValueListByElementCode(
							AccountConst.TREE_ACCOUNT_CODE,
							"acctsystypeid="
									+ Application.acctsystype
									+ " and (t.hsagency is null or t.hsagency="
									+ agencyId + ")"),
					AccountConst.TREE_ACCOUNT_CODE);

			Collections.sort(accountNoteList, new ComparatorDTreeNode());
		} catch (Exception e) {
			// Any failure shows its message in a dialog and then ends the whole process.
			JOptionPane.showMessageDialog(null, e.getMessage(), "信息提示",
					JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
			System.exit(0);
		}

	}
	
	
}
