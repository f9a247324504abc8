/*
 * Loads the account tree nodes and looks up cell formula names through the account book service
 * bean, filtered by the application's account system type and agency. Both methods default the
 * agency to "0" when none is set, and each shows a dialog when the service call fails.
 */
package com.zenmelin.rpt.multirowreport.util;

import com.zenmelin.rpt.acctetc.rm.bpo.IAccountBookManageBPO;
import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.view.tree.ComparatorDTreeNode;
import com.zenmelin.rpt.app.view.tree.DTreeNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public final class MrReportAccountUtil {
	
	private MrReportAccountUtil() {	
		
	}
	
		public static List<DTreeNode> initAccount(boolean isAppendAll) {
		
		// Used when Application.hsagency is null or empty, so the filter always has an agency
		// value.
		String hsagency_param = "0";
		
		if(Application.hsagency!=null&&!Application.hsagency.equals("")){
			
			hsagency_param = Application.hsagency;
		}
						
		IAccountBookManageBPO AccountBookService = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
	
		try {

			// The filter text is built by concatenation: accounts of the current acctsystype whose
			// hsagency is null or equals hsagency_param; isAppendAll is passed through to the tree
			// conversion.
			List<DTreeNode> dateElementRoot = MrReportTreeUtil.elementMaptoTreeList(
					AccountBookService.findElementValueListByElementCode("ACCOUNT","acctsystypeid="
							+Application.acctsystype + " and (t.hsagency is null or t.hsagency="
							+hsagency_param+")"), "ACCOUNT",
							isAppendAll);					
							
			// Sorts the returned list in place, in the order ComparatorDTreeNode defines.
			Collections.sort(dateElementRoot, new ComparatorDTreeNode());								

						
		  return dateElementRoot;
		}
		catch(Exception ex) {
			JOptionPane.showMessageDialog(null,ex.getMessage(),"信息提示",JOptionPane.INFORMATION_MESSAGE);
			ex.printStackTrace();
		}
            
		// Reached only after an exception, so callers must handle a null list.
		return null;
		
	}
	
	public static String getCelllFormulaNameByCode(String cellFormula) {
		
		IAccountBookManageBPO AccountBookService = (IAccountBookManageBPO) Main.app.getBean("/RPT/ACCTETC/AccountBookService");
		
	
		try {
			
			Map<Object,Object> paraMap = new HashMap<Object,Object>(); 
			
			String hsagency_param = "0";
			
			if(Application.hsagency!=null&&!Application.hsagency.equals("")){
				
				hsagency_param = Application.hsagency;
			}
			
			// The service receives the filter values under the keys "acctsystype" and "hsagency".
			paraMap.put("acctsystype", Application.acctsystype);
			paraMap.put("hsagency", hsagency_param);
			
			return AccountBookService.getCelllFormulaNameByCode(cellFormula,paraMap);
			
		}
		catch(Exception ex) {
			JOptionPane.showMessageDialog(null,ex.getMessage(),"信息提示",JOptionPane.INFORMATION_MESSAGE);
			ex.printStackTrace();
			// On failure this returns an empty string, whereas initAccount returns null.
			return "";
		}
		
	}

}
