/*
 * Builds a multi-row column header in a jdbreport ReportModel for one expanded dimension field.
 * createHeaderColums takes the first head field, gathers the element DTOs named by its code set,
 * sorts them by code and hands them to extendHeader. extendHeader gives columns to plain fields,
 * an optional total column and one column per dimension code and element, fills each header row
 * from the element's ancestors found by findFather, then merges matching cells. Results return
 * through fieldCodes, fieldColumnMap and the calMap entry of styleMap; the static lastCol,
 * maxlevel and leafMap are reset at the start of each createHeaderColums.
 */
package com.zenmelin.rpt.app;

import com.zenmelin.rpt.dto.DataSetField;

import com.zenmelin.rpt.common.serviceDto.CommonElementDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.SwingConstants;

import jdbreport.model.GridRect;
import jdbreport.model.ReportModel;
import jdbreport.model.TableRowModel;

public class ExAccount{
	private  static int maxlevel  = 0;
	private  static int lastCol = -1;
	private static Map leafMap = null; //叶子节点
	
    @SuppressWarnings({"rawtypes", "unchecked" })
    public static void createHeaderColums(LinkedList<String> fieldCodes,HashMap<String, HashMap<String, Integer>> fieldColumnMap,
    		List dimCodes, List fields,ReportModel model,boolean sumcol,Map styleMap,Map allfield,
    		List dimSets,List headfields,Map setsMap,
    		Map codesMap,int headrow,int startRow,Map leafMap) {
    	lastCol=-1;
        maxlevel = 0;
        ExAccount.leafMap = leafMap;
		List headfield = headfields;
		DataSetField f = (DataSetField)headfield.get(0);
		// Only the first head field is used; its codes come from a Set, and codes with no element
		// in rows are dropped before sorting.
		Object[] codes = ((Set<String>)codesMap.get(f.getFieldcode())).toArray();
		// intcol is the number of header rows; dimcol is passed to findFather, where 1 makes
		// labels read code-name.
		int intcol = Integer.parseInt(f.getIntcol());
		int dimcol = Integer.parseInt(f.getReplaceCol());
		HashMap rows = (HashMap)setsMap.get(f.getFieldcode());
		
		List headlist = new ArrayList();
		for(int i=0;i<codes.length;i++){
			CommonElementDTO e = (CommonElementDTO)rows.get(codes[i].toString());
			if(e!=null){
				headlist.add(e);
			}
		}
		Collections.sort(headlist, new Comparator<CommonElementDTO>(){
			public int compare(CommonElementDTO e0, CommonElementDTO e1){
				return e0.Code().compareTo(e1.Code());
			}
		});
		extendHeader(fieldCodes, fieldColumnMap, dimCodes, fields, model,sumcol,styleMap,allfield,headrow, headlist, rows,intcol,dimcol, f.getFieldcode());
    }
    private static void extendHeader(LinkedList<String> fieldCodes,HashMap<String, HashMap<String, Integer>> fieldColumnMap,
    		List dimCodes, List fields,ReportModel model,boolean allcol,Map styleMap,Map allfield,
    		int startRow,List<CommonElementDTO> headlist,HashMap es,int intcol,int dimcol,String fieldcode){
    	List heads = new ArrayList();
		GridRect rec = null;
    	model.addRows(intcol-1,startRow);
		TableRowModel rows = model.getRowModel();
		// The header spans rows startRow to startRow+intcol-1, each tagged with its 1-based
		// number, e.g. startRow 2 and intcol 2 tag rows 2 and 3 with 3 and 4.
		for(int i=0;i<intcol;i++){
			rows.getRow(startRow+i).setTempHeaderValue((startRow+i+1)+" 表头区");
		}
		for(int i=0;i<fields.size();i++){
			DataSetField f = (DataSetField)fields.get(i);
			// Fields already in allfield get no column; fields named in dimCodes or with a
			// non-empty isExdend get none here either, and the rest take the next column.
			if(allfield.get(f.getFieldcode())==null){
				boolean isdim = true;
				for(int j=0;j<dimCodes.size();j++){
					if(f.getFieldcode().equals(dimCodes.get(j))){
						heads.add(f.getFieldname());
						isdim = false;
					}
				}
				if(isdim&&(f.getIsExdend()==null||f.getIsExdend().equals(""))){
					lastCol++;
					// Existing columns are reused; one is added only when lastCol reaches the
					// current count.
					if(model.getColumnCount()<=lastCol)
					model.addColumns(1);
					fieldCodes.add(f.getFieldcode());
					HashMap<String, Integer> col = new HashMap<String, Integer>();
					col.put("col", lastCol);
					fieldColumnMap.put(f.getFieldcode(), col);
				}
			}
		}
		HashMap allmap = new HashMap();
		if(allcol){
			lastCol++;
			if(model.getColumnCount()<=lastCol)
			model.addColumns(1);
			fieldCodes.add("colSum_data");
			allmap.put("colSum_data", "true");
			HashMap<String, Integer> col = new HashMap<String, Integer>();
			col.put("col", lastCol);
			fieldColumnMap.put("colSum_data", col);
			
			
			model.setValueAt("合计", startRow, lastCol);
			model.getReportCell(startRow, lastCol).setStyleId(styleMap.get("extend"));
			model.setVerticalAlignment(rec=new GridRect(startRow, lastCol, startRow, lastCol),SwingConstants.CENTER);
			model.setHorizontalAlignment(rec = new GridRect(startRow, lastCol, startRow, lastCol),SwingConstants.CENTER);
		}
		
		Map leafmap = (Map)leafMap.get(fieldcode);//nodes
		int firstcol=0;
		int width = 200;
		for(int i=0;i<headlist.size();i++){
			HashMap head = new HashMap();
			CommonElementDTO e = headlist.get(i);
			findFather(intcol,e.getItemid().toString(), es, dimcol,head,e.Code());
			for(int j=0;j<dimCodes.size();j++){
				lastCol++;
				// New columns start at width 200, but once an existing column is met its width is
				// carried to later new columns.
				if(model.getColumnCount()<=lastCol){
					model.addColumns(1);
					model.setColumnWidth(lastCol, width);
				}else{
					width = model.getColumnWidth(lastCol);
				}
				// Example: dimension code amt, field dept and item 12 give key amt[dept=12]; the
				// key is recorded in column order and in the calculated-column map.
				String key  = dimCodes.get(j)+"["+fieldcode+"="+e.getItemid()+"]";
				fieldCodes.add(key);
				HashMap<String, Integer> hcol = new HashMap<String, Integer>();
				hcol.put("col", lastCol);
				fieldColumnMap.put(key, hcol);
				
				allmap.put(key, "true");
				//处理合并单元格
				for(int k=1;k<=intcol;k++){
					Account a = (Account)head.get(e.Code()+"#"+k);
					// firstcol ends up at the first extended column, equal to the count of plain
					// and total columns before it.
					if(i==0&&j==0&&k==1){
						firstcol = lastCol;
					}
					if(a!=null){
						model.setValueAt(a.getName(), startRow+k-1, lastCol);
					}else if(leafmap.containsKey(e.getItemid())){
						model.setValueAt("", startRow+k-1, lastCol);
					}else{
						model.setValueAt("小计", startRow+k-1, lastCol);
					}
				}
			}
		}
		// Fixed columns are merged vertically across rows startRow to startRow+maxlevel, but not
		// past the last header row.
		for(int i=0;i<firstcol;i++){
			// Example: maxlevel 3 and intcol 2 give Math.min 1, so each fixed column spans two
			// rows.
			model.unionCells(startRow, i, startRow+Math.min(maxlevel, intcol-1), i);
			model.getReportCell(startRow, i).setStyleId(styleMap.get("extend"));
			model.setHorizontalAlignment(new GridRect(startRow, i, startRow+Math.min(maxlevel, intcol-1), i),SwingConstants.CENTER);
			model.setVerticalAlignment(new GridRect(startRow, i, startRow+Math.min(maxlevel, intcol-1), i),SwingConstants.CENTER);
		}
		
		int first = 0;
		String s = "";
		int end=-1;
		// Each level row is scanned from firstcol: runs of equal names are merged across, and
		// blank or subtotal cells are merged upward over blank cells above them, with 小计 written
		// at the top of the span.
		for(int j=0;j<maxlevel;j++){
			s="";
			first = firstcol;
			end = firstcol;
			for(int i=firstcol;i<model.getColumnCount();i++){
				String name="";
				String sname="";
				if(startRow+j>0&&model.getReportCell(startRow+j-1, 1).getOwner()!=null){
					model.getReportCell(startRow+j-1, 1).isSpan();
				}
				if(model.getValueAt(startRow+j, i)!=null){
					name = (String)model.getValueAt(startRow+j, i);
				}
				// The first extended column opens the first horizontal run; s keeps the run's name
				// and first and end its bounds.
				if(i==firstcol){
					if(name.equals("小计")){
						int l = -1;
						String n = name;
						String s0 = name;
						while(l<j&&n.equals(s0)){
							l++;
							n = (String)model.getValueAt(startRow+j-l, i);
							if(n==null||n.equals("")){
								n = s0;
							}
							if(s0.equals("")&&n.equals("小计")){
								n = s0;
							}
						}
						l--;
						model.unionCells(startRow+j-l, i, startRow+j, i);
						model.setValueAt("小计", startRow+j-l, i);
					}
					s = name;
				}else{
					sname = name;
				}
				if(i>firstcol){
					if(sname!=null&&!sname.equals("")&&!sname.equals("小计")){
						if(s.equals(sname)){
							end = i;
							// the last column closes the running span
							if(i==model.getColumnCount()-1){
								model.unionCells(startRow+j, first, startRow+j, end);
								model.setHorizontalAlignment(new GridRect(startRow+j, first, startRow+j, end),SwingConstants.CENTER);
							}
						}
					}else{
						int l = -1;
						String n = name;
						String s0 = name;
						while(l<j&&n.equals(s0)){
							l++;
							n = (String)model.getValueAt(startRow+j-l, i);
							if(n==null||n.equals("")){
								n = s0;
							}
							if(s0.equals("")&&n.equals("小计")){
								n = s0;
							}
						}
						l--;
						model.unionCells(startRow+j-l, i, startRow+j, i);
						model.setValueAt("小计", startRow+j-l, i);
					}
					// A name change closes the run from first to end and starts a new one at the
					// current column.
					if(!s.equals(sname)){
						model.unionCells(startRow+j, first, startRow+j, end);
						model.getReportCell(startRow+j, first).setStyleId(styleMap.get("extend"));
						model.setHorizontalAlignment(new GridRect(startRow+j, first, startRow+j, end),SwingConstants.CENTER);
						first = i;
						s = sname;
					}
				}
				model.getReportCell(startRow+j, i).setStyleId(styleMap.get("extend"));
			}
		}
		// Lets the caller find the total and extended columns by key through styleMap.
		styleMap.put("calMap", allmap);
    }
    /**
     * Walks up superid links from id. Nodes deeper than intcol are skipped but their parent is
     * still visited; others are stored under code#level and may raise maxlevel. The walk stops at
     * an id missing from es or a null level. Example: with intcol 2, a level-3 item under level-2
     * and level-1 ancestors yields code#2 and code#1, both keyed by the starting item's code.
     */
    private static void findFather(int intcol,String id,HashMap es,int intnum,HashMap head,String code){
    	CommonElementDTO e = (CommonElementDTO)es.get(id);
    	if(e!=null){
    		if(e.getLevelno()==null){
    			return;
    		}
    		if(e.getLevelno().intValue()>intcol){
    			findFather(intcol, e.getSuperid().toString(), es,intnum, head,code);
    		}else{
    			if(e.getLevelno().intValue()>maxlevel)maxlevel=e.getLevelno().intValue();
    			String hcode = code+"#"+e.getLevelno();
    			String name = e.Name();
    			if(intnum==1){
    				name = e.Code()+"-"+e.Name();
    			}
    			Account a = new Account();
    			a.setId(e.itemID());
    			a.setCode(e.Code());
    			a.setName(name);
    			a.setLevel(e.getLevelno().intValue());
    			head.put(hcode, a);
    			findFather(intcol, e.getSuperid().toString(), es,intnum, head,code);
    		}
    	}
    }
}
