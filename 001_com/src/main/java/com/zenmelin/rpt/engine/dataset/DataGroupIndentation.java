/*
 * Turns a flat list of row maps into a grouped, indented report with subtotal and grand-total
 * rows. groupCaclData runs one pass of exceGroup per group field, and each pass takes the output
 * of the previous one. Later passes therefore see the total rows already inserted, which carry a
 * non-null "group_flag"; they copy those rows through and nest new subtotal rows beneath them.
 * Each pass sums values with caclDataSet, and when the group value changes it fills the pending
 * subtotal row through addGroupValue. It also indents detail cells through addGroupIndent. The
 * first pass also sums the whole set into the shared totalMap, from which the grand-total row is
 * built.
 */
package com.zenmelin.rpt.engine.dataset;

import gov.calridor.fasp.AppException;
import com.zenmelin.rpt.dto.DataSetField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**缩进**/
public class DataGroupIndentation {
    public final String GROUPTYPE_ACCOUNT = "ACCOUNT";
    public final String GROUPTYPE_GENERAL = "GENERAL";

    /**
     * Prefix added once per nesting step; at level 2, addGroupIndent writes three copies, which is
     * six spaces.
     */
    private final static String GROUP_INDENT = "  ";

    /**
     * Grand totals per calculated field, filled only during the first grouping pass and read when
     * the "tl" row is built.
     */
    private Map totalMap = new HashMap();// 总合计值
    private List caclfield = new ArrayList();// 参与计算的字段
    private List formulaList = new ArrayList();// 字段公式
    private Map siteMap = new HashMap();// 数字字段配置信息
    private String totalSite ;//总计位置
    private List sameList ;//相同值字段
    /**
     * Field codes taken from the constructor's oriField list; in ACCOUNT mode their values get the
     * "&&&" tag.
     */
    private List oriGroups = new ArrayList();//账簿报表：分组字段id
    /**
     * Set by each groupCaclData call and read by exceGroup to choose between sameList and
     * oriGroups tagging.
     */
    private String groupTypeFlag;
    /**
     * Keyed by the string form of each allSetField element; addGroupIndent uses it to decide
     * whether a "code#n" field takes its depth from n.
     */
    private Map allSetFildMap = new HashMap();
    public DataGroupIndentation(List caclfield, Map siteMap, List formulaList , String totalSite , List sameList,List oriField,List allSetField) {
        this.caclfield = caclfield;
        this.siteMap = siteMap;
        this.formulaList = formulaList;
        this.totalSite = totalSite;
        this.sameList = sameList;
        // 组装账簿报表，分组字段类中的field信息
        if(null != oriField && oriField.size()>0){
            for(int i =0;i<oriField.size();i++){
                DataSetField dataField = (DataSetField)oriField.get(i);
                oriGroups.add(dataField.getFieldcode());
            }
        }
        if(null != allSetField && allSetField.size()>0){
            for(int i =0;i<allSetField.size();i++){
                allSetFildMap.put(allSetField.get(i).toString(), allSetField.get(i).toString());
            }
        }       
    }

    /**
     * 进行分组，合计，缩进
     * 
     * @param datalist 已经进行动态字段扩展，和代码转换名称之后的数据
     */
	public List groupCaclData(List datalist, List groupField, Map params, String groupTypeFlag) throws AppException {
		List finalList = new ArrayList();
		List list = datalist;
		this.groupTypeFlag = groupTypeFlag;
		if (datalist != null && datalist.size() > 0 && groupField != null
				&& groupField.size() > 0) {
			// Pass i groups by field i, so the order of groupField decides the nesting depth.
			for (int i = 0; i < groupField.size(); i++) {
				DataSetField dsf = (DataSetField) groupField.get(i);
				finalList = exceGroup(list, dsf.getFieldcode(), i,
						groupField.size(), params);
				list = finalList;

			}
		} else if (datalist != null && datalist.size() > 0
				&& (groupField == null || groupField.size() == 0)) {
			// With no group fields a single grand-total row is built here; this local map is
			// separate from the totalMap field.
			Map totalMap = new HashMap();
			// The total label goes under totalSite, or under the column named by the "frist"
			// parameter when totalSite is empty.
			if(this.totalSite.equals("")){
				totalMap.put(	params.get("frist")==null?"":params.get("frist").toString(),"总计:");
			}else{
				totalMap.put(	this.totalSite,"总计:");
			}
			totalMap.put("group_flag", "group_m");
			for (int m = 0; m < caclfield.size(); m++) {
				BigDecimal ttotal = new BigDecimal("0");
				for (int j = 0; j < datalist.size(); j++) {
					Map m1 = (Map) datalist.get(j);

					// Null and empty values are skipped; any other value must parse as BigDecimal,
					// so "10" and "2.5" sum to 12.5.
					if (m1.get(caclfield.get(m)) != null
							&& !m1.get(caclfield.get(m)).equals("")) {
						try {
							ttotal = ttotal.add(new BigDecimal(m1.get(
									caclfield.get(m)).toString()));
						} catch (Exception e) {
							throw new AppException("0", "数字字段【"+caclfield.get(m)+"】的结果中存在字符："+e.getMessage());
						}
					}

				}

				totalMap.put(caclfield.get(m), String.valueOf(ttotal));
			}
			totalMap = DataFormula.chanceFormulaColumn(totalMap, formulaList,
					params, "g");

			// Inserted at index 0, so the caller's list is itself changed and then returned.
			datalist.add(0, totalMap);

			finalList = datalist;

		} else {
			finalList = datalist;
		}
		return finalList;
	}

    /**
     * 分组，缩进，合计
     */
	private List exceGroup(List datalist, Object groupField, int i,
			int groupsize, Map params) throws AppException {
		// Worked example at level 0, with dept values A, A, B and amounts 10, 20, 5. Row 0 opens
		// subtotal T_A at index 0. Row 1 only adds, for a total of 30. Row 2 writes 30 into T_A,
		// appends T_B at index 3 and restarts with 5. After the last row, T_B receives 5 and the
		// grand total 35 goes to index 0, which gives GT, T_A, A, A, T_B, B.
		List finalList = new ArrayList();

		// 得到分组字段的值
		String groupvalue = "";
		// 最近一次出现的分组合计行
		Map rowMap = null;
		// 当前分组的合计值
		Map total = new HashMap();

		// Index in finalList of the subtotal row still waiting for its sums; at level 0 the first
		// subtotal row is appended first, so it sits at 0.
		int total_size = 0;

		for (int j = 0; j < datalist.size(); j++) {

			Map m1 = (Map) datalist.get(j);

			boolean forthis = false;
			Map retMap = null; // 前一行

			// Rows with a group_flag are totals from earlier passes: they are copied unchanged and
			// kept as the parent for subtotals opened below them.
			if (m1.get("group_flag") != null) {
				finalList.add(m1);
				rowMap = m1;

			} else {
				//原始行
				if (j != 0)
					// 取出前一行
					retMap = (Map) datalist.get(j - 1);

				// 分组字段为空时置为空串
				if (m1.get(groupField) == null) {
					m1.put(groupField, "");
				}
				String s = m1.get(groupField).toString();

				// "0" counts as an empty group value, so after the first row such rows neither
				// open a subtotal nor get indented or summed.
				if (s.equals("0") || s.equals("")) {
					s = "";
				}

				// Only the first pass feeds the grand total, so each detail row is counted once
				// however many levels run.
				if (i == 0) {
					totalMap = caclDataSet(totalMap, m1);
				}

				// 第一次加合计行
				if (i == 0 && j == 0) {
					// 第一次添加分组字段值，后面正常循环不添加
					groupvalue = s;
					finalList.add(addTotalRow(m1, groupField,"",params, i, null));
					m1 = addGroupIndent(m1, i,groupField);

				} else {

					if (!s.equals("")) {

						// An equal value normally continues the group, but a total row just before
						// it means a parent group has started, so a new subtotal is opened even
						// for a repeated value.
						if (groupvalue.equals(s)) {
							if (retMap.get("group_flag") != null) {
								groupvalue = s;
								// 合计行
								finalList = addGroupValue(finalList, total,
										groupField, total_size, params);
								finalList.add(addTotalRow(m1, groupField, "",params, i,
										rowMap));
								total_size = finalList.size() - 1;
								total = new HashMap();
							}
						} else {
							groupvalue = s;
							// 合计行

							finalList = addGroupValue(finalList, total, groupField,
									total_size, params);

							finalList.add(addTotalRow(m1, groupField, "",params, i, rowMap));
							total_size = finalList.size() - 1;
							total = new HashMap();
						}
						m1 = addGroupIndent(m1, i,groupField);
						// 累计当前行的值
						total = caclDataSet(total, m1);
						forthis = true;
					}
				}
				// Covers the first detail row, which the branch above does not add to its group's
				// sums.
				if (null == retMap && forthis == false) {

					total = caclDataSet(total, m1);
				}

				// Tagging happens only on the last pass, where the previous input row already
				// includes the total rows from earlier passes.
				if (i ==  groupsize-1){
					if(groupTypeFlag.equals("GENERAL")){
						for(int k =0;k<sameList.size();k++){
							if (j != 0) {
								String other = sameList.get(k).toString();
                                // A value equal to the previous detail row's value, ignoring
                                // existing "&&&" tags, gets "&&&" appended; a previous total row
                                // breaks the run.
                                if(retMap.get("group_flag") == null&&m1.get(other)!=null&&retMap.get(other)!=null&&m1.get(other).toString().replaceAll("&&&", "").equals(retMap.get(other).toString().replaceAll("&&&", ""))){
    								m1.put(other, m1.get(other)+"&&&");
    							}
							}
							
						}
					}
					//账簿报表用到
					if(groupTypeFlag.equals("ACCOUNT")){
						for(int k =0;k<oriGroups.size();k++){
							if (j != 0) {
								String other = oriGroups.get(k).toString();
								// Both rows of an equal pair are tagged, and the previous row only
								// once; when the values differ, or the previous row is a total,
								// the current row is still tagged.
								if(retMap.get("group_flag") == null&&m1.get(other)!=null&&m1.get(other).toString().replaceAll("&&&", "").equals(retMap.get(other).toString().replaceAll("&&&", ""))){
									m1.put(other, m1.get(other)+"&&&");
									if(null != retMap.get(other) && retMap.get(other).toString().indexOf("&&&")<0){
										retMap.put(other, retMap.get(other)+"&&&");
									}
									
								}else if(m1.get("group_flag") == null){//如果不是合计行，加&&&
								    m1.put(other, m1.get(other)+"&&&");
								}
							}
							
						}
					}
				}
			
				finalList.add(m1);

				// After the last row, the open subtotal receives its sums.
				if (j == datalist.size() - 1) {

					finalList = addGroupValue(finalList, total, groupField,
							total_size, params);

				}
				// The grand-total row goes to the front only in the first pass; later passes meet
				// it as a flagged row and copy it through.
				if (i == 0 && j == datalist.size() - 1) {
					total = addTotalRow(m1, groupField, "tl",params, i, null);
					finalList.add(0, total);

				}
			}

		}

		return finalList;
	}

    /**
     * 创建合计行
     */
	private Map addTotalRow(Map m1, Object groupField, String flag,
			Map params, int level, Map superObj) {

		// With flag "tl" this builds the grand-total row from totalMap. Otherwise it builds a
		// subtotal by copying each column of m1 that siteMap maps for this group field into its
		// mapped column.
		Map p = new HashMap();
		Object[] o = m1.keySet().toArray();

		if (flag.equals("tl")) {
			// 总合计行
			for (int i = 0; i < o.length; i++) {
				// 加入总合计文字描述
				if (o[i].equals(groupField)) {
					// The label is set only when m1 has the group field as a key.
					if(this.totalSite!=null&&!this.totalSite.equals("")){
						p.put(this.totalSite, Messages.getString("DataSetFill.total"));
					}else{
						p.put(params.get("frist"), Messages
								.getString("DataSetFill.total"));
					}
					break;
				}
			}
			p.put("group_flag", "group_m");
			// 加入每个字段的合计值
			if (totalMap != null && totalMap.size() > 0) {
				for (int i = 0; i < caclfield.size(); i++) {
					p.put(caclfield.get(i), totalMap.get(caclfield
							.get(i)));

				}
				p = DataFormula.chanceFormulaColumn(p, formulaList, params, "g");
			}
			// Returned early, so the grand-total row has no superObj and keeps group_flag
			// "group_m".
			return p;

		} else {
			boolean isOneLevel = false;
			Map fieldsites = null;
			String cfield;
			int morelevel = 0;
			// A field of the form code#n looks up siteMap by code and uses n as the depth;
			// "dept#3" gives cfield "dept" and morelevel 3.
			if (!(groupField.toString().indexOf("#") > 0)) {
				fieldsites = (Map) siteMap.get(groupField);
				cfield = groupField.toString();
			} else {
				fieldsites = (Map) siteMap.get(groupField.toString().split("#")[0]);
				cfield = groupField.toString().split("#")[0];
				morelevel = Integer.parseInt(groupField.toString().split("#")[1]);
				Map fieldmap = (Map) siteMap.get(cfield);
				Object obj = fieldmap.get(cfield);
				// A field counts as one level when its site map sends the code to itself.
				if (cfield.equals(obj.toString())) {
					isOneLevel = true;
				} else {
					isOneLevel = false;
				}
			}
			for (int i = 0; i < o.length; i++) {
				Object kobj = o[i];// map中取出的列
				if (fieldsites != null) {
					Object siteobj = fieldsites.get(kobj);
					if (siteobj!= null) {
						String space = "";
						if (o[i].equals(cfield)) {
							// When a multi-level field is moved to another column, it gets level
							// copies of GROUP_INDENT; otherwise it gets morelevel - 1 copies, so
							// morelevel 3 gives four spaces and morelevel 0 or 1 gives none.
							if (isOneLevel == false && !kobj.equals(siteobj)) {
								for (int k = 0; k < level; k++) {
									space = space + GROUP_INDENT;
								}
							} else {
								if(morelevel != 1){
									for (int k = 0; k < morelevel - 1; k++) {
										space = space + GROUP_INDENT;
									}
								}
							}
							// The label takes m1's value under the full group field key, including
							// any #n suffix.
							p.put(siteobj, space + m1.get(groupField));
							
						} else {
							p.put(siteobj, space + m1.get(kobj));
						}
					}
				}
			}
			
			if (null != m1.get(groupField) || m1.get(groupField+"_id") != null)
                p.put(groupField + "_id", m1.get(groupField+"_id"));

		}
		// superObj points to the latest total row met earlier in this pass, or null when there was
		// none.
		p.put("superObj", superObj);

		// The level is part of the flag; "group_c_1" marks a subtotal of the second group field.
		p.put("group_flag", "group_c_" + level);

		return p;
	}

    /**
     * 添加缩进
     */
    private Map addGroupIndent(Map m1, int group_flag,Object groupField) {

        // Only fields present in siteMap are indented; cfield is the column this field maps to in
        // its own site map.
        if (siteMap.get(groupField) == null)
            return m1;

        Object cfield = ((Map) siteMap.get(groupField)).get(groupField);

        if (m1.get(cfield) != null) {

            String space = GROUP_INDENT;
            // Extra indents are added only when the group field equals or contains cfield;
            // otherwise the cell gets a single GROUP_INDENT.
            if (cfield.equals(groupField)||groupField.toString().indexOf(cfield.toString())>-1) {
                if(null!=allSetFildMap&&null!=allSetFildMap.get(cfield)&&(groupField.toString().indexOf("#")>0)){
                    // For a cfield in allSetFildMap and a "code#n" field, the depth comes from n,
                    // so "#3" gives level 2.
                    group_flag = Integer.parseInt(groupField.toString().split("#")[1])-1;
                }
                
                for (int i = 0; i < (group_flag); i++) {
                    space = space + GROUP_INDENT;
                }
            }

            m1.put(cfield, space + m1.get(cfield)); 

        }

        return m1;
    }

	/**
	 * 添加分组值
	 */
	private List addGroupValue(List finalList, Map total,
			Object groupField, int total_size, Map params) {

		// Writes the sums into the subtotal at total_size and reruns the formula columns on it,
		// even when total is empty. The return value of chanceFormulaColumn is not used, so only
		// changes made to m in place take effect.
		if (finalList.size() > 0) {
			Map m = (Map) finalList.get(total_size);

			if (total != null && total.size() > 0) {
				for (int j = 0; j < caclfield.size(); j++) {
					m.put(caclfield.get(j), total.get(caclfield.get(j)));

				}
			}
			DataFormula.chanceFormulaColumn(m, formulaList, params,
                    "g");
		}

		return finalList;
	}

    /**
     * 存放需要进行计算的列的合计
     * 
     */
	private Map caclDataSet(Map total, Map m1) throws AppException {
		// Total rows are never summed again.
		if (m1.get("group_flag") != null)
			return total;

		for (int m = 0; m < caclfield.size(); m++) {
			String cfield = (String) caclfield.get(m);

			Object tobj = total.get(cfield);
			try {
				// An absent or empty running total takes the row's value unparsed, so parsing
				// starts with the second row; "10" followed by a blank gives 10 + 0 = "10".
				if (tobj != null && !tobj.equals("")) {
					BigDecimal tnum = new BigDecimal(tobj.toString());
					// m1.get(cfield) 原始记录

					BigDecimal snum = null;

					if (m1.get(cfield) != null
							&& !m1.get(cfield).toString().trim().equals("")) {
						snum = new BigDecimal(m1.get(cfield).toString());
					} else {
						snum = new BigDecimal("0");
					}

					tnum = snum.add(tnum);
					total.put(cfield, String.valueOf(tnum));
				} else {

					total.put(cfield, m1.get(cfield));
				}
			} catch (Exception e) {
				throw new AppException("0", "数字字段【"+ cfield +"】的结果中存在字符："+e.getMessage());
			}

		}
		return total;
	}

}
