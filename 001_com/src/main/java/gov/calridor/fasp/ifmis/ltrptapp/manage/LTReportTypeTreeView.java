/*
 * Tree node that pairs a report-type DTO with its list of child nodes. showTree walks the nodes
 * depth first and writes one d.add(...) statement per node into a StringBuffer.
 */
package gov.calridor.fasp.ifmis.ltrptapp.manage;

import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LTReportTypeTreeView {
	
	/**
	 * Starts empty, so a node with no children gives an empty list unless null is set.
	 */
	private List subList = new ArrayList();
	
	private LtReportTypeDTO reportTypeDTO;


	

	public LtReportTypeDTO getReportTypeDTO() {
		return reportTypeDTO;
	}

	public void setReportTypeDTO(LtReportTypeDTO reportTypeDTO) {
		this.reportTypeDTO = reportTypeDTO;
	}

	public List getSubList() {
		return subList;
	}

	public void setSubList(List subList) {
		this.subList = subList;
	}
	/**
	 * Each node is written before its children, and its own id becomes their superId. For example,
	 * root id 1 named X, called with superId 0 and target "main", appends d.add(1,0,'X','main');
	 * and then its children with superId 1.
	 */
	public static void showTree(List trv,int superId,String target,StringBuffer strbuf){
		if(null!=trv){
			for(Iterator it=trv.iterator();it.hasNext();){
				LTReportTypeTreeView view=(LTReportTypeTreeView)it.next();
				int id=view.getReportTypeDTO().getReporttypeid();
				int rptType=view.getReportTypeDTO().getEngine().intValue();
					strbuf.append("d.add(").append(id).append(",").append(superId).append(",'")
					.append(view.getReportTypeDTO().getReporttypename()).append("','").append(target).append("');");
				List sublist=view.getSubList();
				
				if(null!=sublist&&sublist.size()>0){
					
					showTree(sublist,id,target,strbuf);
				}
			}
		}
	}

}
