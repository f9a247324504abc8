/*
 * Post-processes the rows of a dataset query, where each row is a Map from field code to value.
 * The two public row methods pick one of four paths. The choice depends on whether
 * StringPool.addField returns any fields to translate and whether formula_col is non-empty. Rows
 * may first be filtered and filled by an extend rule (runExdend or runExdend2); then
 * DataFormula.chanceFormulaColumn adds formula columns, and runChange replaces codes with display
 * names while keeping the raw code under the id column name. getCodeName stands apart: it builds,
 * from the dictionary services, a map of range DTOs for each matching column.
 */
package com.zenmelin.rpt.engine.dataset;

import gov.calridor.fasp.AppException;
import com.zenmelin.framework.util.ServiceFactory;
import com.zenmelin.rpt.dto.DataSetField;
import com.zenmelin.rpt.util.StringPool;

import gov.calridor.fasp2.dic.dataset.service.IDataSetService;
import gov.calridor.fasp2.dic.dto.DicRangeDTO;
import gov.calridor.fasp2.dic.table.dto.DicColumnDTO;
import gov.calridor.fasp2.dic.table.service.IDicTableQueryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so every method works only on the arguments it is given and the maps it
 * mutates.
 */
public class DataChanceId {
    /**
     * Returns the caller's own data_result when there is nothing to translate and no extend field;
     * otherwise it builds a new list. When any field is an extend field, rows for which runExdend
     * returns false are dropped: for example, with three rows of which only the second matches,
     * one row is returned. Null rows are always skipped, and kept rows are the same Map objects,
     * modified in place.
     */
    public List changeIdToName(String tmpTableName, List data_result, List fields, List formula_col,
                               Map formula_col_map, List ext_fields) {
        Map m_field = StringPool.addField(tmpTableName, fields);
        List list = new ArrayList();
        int second_count = 0;
        boolean isexdend = isExdend(fields);
        // An empty m_field together with no formula columns means no per-row transformation is
        // needed, so only extend filtering can apply.
        if ((m_field.size() == 0) && (formula_col.size() == 0)) { // 无翻译
            if (!isexdend) {
                return data_result;
            } else {
                for (int i = 0; i < data_result.size(); i++) {
                    Map m_data = (Map) data_result.get(i);
                    second_count = 0;
                    // runExdend writes the extend value into the row before the row is kept; rows
                    // where no extend field matched are left out.
                    boolean excount = runExdend(m_data, fields);
                    if ((m_data != null) && excount) {
                        list.add(m_data);
                    }
                }
                return list;
            }

        } else if ((m_field.size() > 0) && (formula_col.size() > 0)) { // 既翻译又公式
            for (int i = 0; i < data_result.size(); i++) {
                Map m_data = (Map) data_result.get(i);
                Map m_ret = null;
                second_count = 0;
                if (isexdend) {
                    boolean excount = runExdend(m_data, fields);
                    if ((m_data != null) && excount) {
                        // Formulas are evaluated on the row before runChange turns codes into
                        // display names, so formula columns are computed from the untranslated
                        // values.
                        m_ret = DataFormula.chanceFormulaColumn(m_data, formula_col, formula_col_map, "m");
                        m_ret = runChange(m_ret, m_field, fields, ext_fields);
                        list.add(m_ret);
                    }
                } else if (m_data != null) {
                    m_ret = DataFormula.chanceFormulaColumn(m_data, formula_col, formula_col_map, "m");
                    m_ret = runChange(m_ret, m_field, fields, ext_fields);
                    list.add(m_ret);
                }

            }
            return list;
        } else if (m_field.size() > 0 && (formula_col.size() == 0)) { // 只有翻译
            for (int i = 0; i < data_result.size(); i++) {
                Map m_data = (Map) data_result.get(i);
                Map m_ret = null;
                second_count = 0;
                if (isexdend) {
                    boolean excount = runExdend(m_data, fields);
                    if ((m_data != null) && excount) {
                        m_ret = runChange(m_data, m_field, fields, ext_fields);
                        list.add(m_ret);
                    }
                } else if (m_data != null) {
                    m_ret = runChange(m_data, m_field, fields, ext_fields);
                    list.add(m_ret);
                }
            }
            return list;
        } else { // 只有公式
            for (int i = 0; i < data_result.size(); i++) {
                Map m_data = (Map) data_result.get(i);
                Map m_ret = null;
                second_count = 0;
                if (isexdend) {
                    boolean excount = runExdend(m_data, fields);
                    if ((m_data != null) && excount) {
                        m_ret = DataFormula.chanceFormulaColumn(m_data, formula_col, formula_col_map, "m");
                        list.add(m_ret);
                    }
                } else if (m_data != null) {
                    m_ret = DataFormula.chanceFormulaColumn(m_data, formula_col, formula_col_map, "m");
                    list.add(m_ret);
                }

            }
            return list;
        }

    }

    /**
     * 多用户取数据
     *
     * @param tmpTableName
     * @param data_result
     * @param fields
     * @param formula_col
     * @param formula_col_map
     * @param ext_fields
     * @return
     */
    public List changeIdToNameOfexf(String tmpTableName, List data_result, List fields, List formula_col,
                                    Map formula_col_map, List ext_fields) {
        // The extend info is fetched once per call, before any row loop, and must hold both
        // itemFootMap and footItemsMap for runExdend2 to look up.
        Map ExfInfoMap = DataExtend.getExfInfo();
        Map itemFootMap = (Map) ExfInfoMap.get("itemFootMap");
        Map footItemsMap = (Map) ExfInfoMap.get("footItemsMap");
        Map m_field = StringPool.addField(tmpTableName, fields);
        List list = new ArrayList();
        int count = 0;
        boolean isexdend = isExdend(fields);
        // Same branch structure as changeIdToName, but rows are matched through runExdend2 so that
        // foot-item groupings count as matches.
        if ((m_field.size() == 0) && (formula_col.size() == 0)) {// 无翻译
            if (!isexdend) {
                return data_result;
            } else {
                for (int i = 0; i < data_result.size(); i++) {
                    Map m_data = (Map) data_result.get(i);
                    boolean excount = runExdend2(m_data, fields, itemFootMap, footItemsMap);
                    if ((m_data != null) && excount) {
                        list.add(m_data);
                    }
                }
                return list;
            }

        } else if ((m_field.size() > 0) && (formula_col.size() > 0)) {// 既翻译又公式
            for (int i = 0; i < data_result.size(); i++) {
                Map m_data = (Map) data_result.get(i);
                Map m_ret = null;
                count = 0;
                if (isexdend) {
                    boolean excount = runExdend2(m_data, fields, itemFootMap, footItemsMap);
                    if ((m_data != null) && excount) {
                        m_ret = DataFormula.chanceFormulaColumn(m_data, formula_col, formula_col_map, "m");
                        m_ret = runChange(m_ret, m_field, fields, ext_fields);
                        list.add(m_ret);
                    }
                } else if (m_data != null) {
                    m_ret = DataFormula.chanceFormulaColumn(m_data, formula_col, formula_col_map, "m");
                    m_ret = runChange(m_ret, m_field, fields, ext_fields);
                    list.add(m_ret);
                }

            }
            return list;
        } else if (m_field.size() > 0 && (formula_col.size() == 0)) {// 只有翻译
            for (int i = 0; i < data_result.size(); i++) {
                Map m_data = (Map) data_result.get(i);
                Map m_ret = null;
                count = 0;
                if (isexdend) {
                    boolean excount = runExdend2(m_data, fields, itemFootMap, footItemsMap);
                    if ((m_data != null) && excount) {
                        m_ret = runChange(m_data, m_field, fields, ext_fields);
                        list.add(m_ret);
                    }
                } else if (m_data != null) {
                    m_ret = runChange(m_data, m_field, fields, ext_fields);
                    list.add(m_ret);
                }
            }
            return list;
        } else {// 只有公式
            for (int i = 0; i < data_result.size(); i++) {
                Map m_data = (Map) data_result.get(i);
                Map m_ret = null;
                count = 0;
                if (isexdend) {
                    boolean excount = runExdend2(m_data, fields, itemFootMap, footItemsMap);
                    if ((m_data != null) && excount) {
                        m_ret = DataFormula.chanceFormulaColumn(m_data, formula_col, formula_col_map, "m");
                        list.add(m_ret);
                    }
                } else if (m_data != null) {
                    m_ret = DataFormula.chanceFormulaColumn(m_data, formula_col, formula_col_map, "m");
                    list.add(m_ret);
                }

            }
            return list;
        }
    }

    /**
     * 按比率扩展取值1维
     *
     * @param data_result_ext
     * @param fields
     * @return
     */
    @SuppressWarnings("unchecked")
    private boolean runExdend2(Map data_result_ext, List fields, Map itemFootMap, Map footItemsMap) {
        // Like runExdend, but an expected value can also match any row value listed for it in
        // footItemsMap. For a code, footItemsMap gives a map from expected value to a
        // comma-separated list. If the row's value is in that list, it counts as a match.
        boolean exdend = false;
        if (data_result_ext == null) {
            return false;
        }
        for (int j = 0; j < fields.size(); j++) {
            int count = -1;
            DataSetField dsf = (DataSetField) fields.get(j);
            String exdend_null_code = dsf.getFieldcode();
            /** 直接按比例取扩展字段值 */
            if (dsf.getIsExdend() != null && dsf.getIsExdend().equals("1")) {
                // Codes and values are paired by position after splitting on ";". A code with no
                // value at its position never counts, so fewer values than codes means the field
                // cannot match.
                String[] exdend_codes = dsf.getExdendCode().split(";");
                String[] exdend_values = dsf.getExdendValue().split(";");
                String exdend_feild = dsf.getExdendFeild();
                String strExdendCode = "";
                for (int i = 0; i < exdend_codes.length; i++) {
                    if (exdend_values.length >= i + 1) {
                        boolean isInclude = false;
                        // Example: with footItemsMap {"A": {"1": "11,12"}}, expected A=1 and a row
                        // holding A=12, strExdendCode becomes "12" and the code counts as matched.
                        Map tempItemFootMap = (Map) footItemsMap.get(exdend_codes[i]);
                        if (null != tempItemFootMap && tempItemFootMap.size() > 0) {
                            if (null != tempItemFootMap.get(exdend_values[i])) {
                                String[] footValue = tempItemFootMap.get(exdend_values[i]).toString().split(",");
                                boolean isFind = false;
                                for (int iFind = 0; iFind < footValue.length; iFind++) {
                                    if (data_result_ext.get(exdend_codes[i]).toString().equals(footValue[iFind])) {
                                        strExdendCode = data_result_ext.get(exdend_codes[i]).toString();
                                        isFind = true;
                                        break;
                                    }
                                }
                                if (!isFind) {
                                    strExdendCode = exdend_values[i].toString();
                                }
                            } else {
                                // The grouping for this code has no entry for the expected value,
                                // so the plain value is compared. However, if itemFootMap lists
                                // the value, isInclude blocks the count, so that code cannot
                                // match.
                                strExdendCode = exdend_values[i].toString();
                                if (null != ((Map) itemFootMap.get(exdend_codes[i])).get(exdend_values[i])) {
                                    isInclude = true;
                                }
                            }
                        } else {
                            strExdendCode = exdend_values[i].toString();
                        }
                        if (data_result_ext.get(exdend_codes[i]).toString().equals(strExdendCode) && !isInclude) {
                            count++;
                        }

                    }
                }
                // count starts at -1, so it equals codes.length - 1 only when every code matched;
                // for codes "A;B" it goes -1, 0, 1 and 1 equals 2-1. The source field must also
                // hold a non-empty value, which is then copied into the field's own code.
                if (count == exdend_codes.length - 1 && data_result_ext.get(exdend_feild) != null
                        && !data_result_ext.get(exdend_feild).equals("")) {
                    data_result_ext.put(exdend_null_code, data_result_ext.get(exdend_feild));
                    exdend = true;
                }
            }
        }
        // True when at least one extend field matched and was filled; one match keeps the whole
        // row.
        return exdend;
    }

    /**
     * 按比率扩展取值
     *
     * @param data_result_ext
     * @param fields
     * @return
     */
    @SuppressWarnings("unchecked")
    private boolean runExdend(Map data_result_ext, List fields) {
        // Returns false for a null row, which is how the callers drop null rows on the extend
        // path.
        boolean exdend = false;
        if (data_result_ext == null) {
            return false;
        }
        for (int j = 0; j < fields.size(); j++) {
            int count = -1;
            DataSetField dsf = (DataSetField) fields.get(j);
            String exdend_null_code = dsf.getFieldcode();
            /** 直接按比例取扩展字段值 */
            if (dsf.getIsExdend() != null && dsf.getIsExdend().equals("1")) {
                String[] exdend_codes = dsf.getExdendCode().split(";");
                String[] exdend_values = dsf.getExdendValue().split(";");
                String exdend_feild = dsf.getExdendFeild();

                for (int i = 0; i < exdend_codes.length; i++) {
                    if (exdend_values.length >= i + 1) {
                        // Plain positional comparison of each row value with its expected value,
                        // with no foot-item grouping.
                        if (data_result_ext.get(exdend_codes[i]).toString().equals(exdend_values[i])) {
                            count++;
                        }
                    }
                }
                if (count == exdend_codes.length - 1 && data_result_ext.get(exdend_feild) != null
                        && !data_result_ext.get(exdend_feild).equals("")) {
                    data_result_ext.put(exdend_null_code, data_result_ext.get(exdend_feild));
                    exdend = true;
                }
            }
        }
        return exdend;
    }

    /**
     * 判断是否有设动态取数
     *
     * @param fields
     * @return
     */
    @SuppressWarnings("unchecked")
    private boolean isExdend(List fields) {
        // The loop does not stop at the first extend field; the result is the same, true as soon
        // as any field has isExdend "1".
        boolean isexdend = false;
        for (int j = 0; j < fields.size(); j++) {
            DataSetField dsf = (DataSetField) fields.get(j);
            if (dsf.getIsExdend() != null && dsf.getIsExdend().equals("1")) {
                isexdend = true;
            }
        }
        return isexdend;
    }

    /**
     * Mutates and returns the same row map. Each field's value must be a String because of the
     * cast.
     */
    @SuppressWarnings("unchecked")
    private Map runChange(Map data_result, Map m_field, List fields, List ext_fields) {

        // 获取替换字段
        String replace_field = null;
        // Only the first ext field's replace column is used; with no ext fields, replace_field
        // stays null and is passed as null.
        if (ext_fields != null && ext_fields.size() > 0) {
            DataSetField dsf = (DataSetField) ext_fields.get(0);
            replace_field = dsf.getReplaceCol();
        }

        for (int i = 0; i < fields.size(); i++) {
            DataSetField dsf = (DataSetField) fields.get(i);
            String fieldcode = dsf.getFieldcode();
            if (data_result.get(fieldcode) != null) {
                String v = (String) data_result.get(fieldcode);
                String new_v = StringPool.getDisplayName(replace_field, fieldcode, v);
                // A display name was found: the name goes under the field code, and the original
                // code is kept under the id column name so both can be read later.
                if (!"#NOBASEDATA#".equals(new_v)) {
                    data_result.put(fieldcode, new_v);
                    if (v != null) {
                        data_result.put(StringPool.getIdColName(fieldcode), v);
                    }

                } else {
                    // No base data for this value: the field keeps its raw value. A field code
                    // containing "AMT" gets no id column, and an id column already set on the row
                    // is not overwritten.
                    if (fieldcode.indexOf("AMT") == -1 && data_result.get(StringPool.getIdColName(fieldcode)) == null) {
                        data_result.put(StringPool.getIdColName(fieldcode), v);
                    }
                }
            }
        }
        return data_result;
    }


    /**
     * 获取代码对应名称的MAP
     *
     * @param tablecode
     * @param fields
     * @return
     */
    public Map getCodeName(String tablecode, List fields) {
        // Keys are column codes; each value maps range guid to DicRangeDTO, plus the literal
        // entries "code" and "name".
        Map map = new HashMap();
        IDicTableQueryService queryservice = (IDicTableQueryService) ServiceFactory
                .getBean("fasp2.dictable.queryService");
        IDataSetService datasetService = (IDataSetService) ServiceFactory.getBean("fasp2.dic.dataset.service");
        try {
            // Only columns with a non-empty csid that equals a requested field code, and whose
            // dataset exists, produce an entry. A repeated field code rebuilds and overwrites the
            // same entry.
            List collist = (List) queryservice.getDicTable(tablecode).getListCol();
            if (collist != null && collist.size() > 0) {
                for (int i = 0; i < collist.size(); i++) {
                    DicColumnDTO colDto = (DicColumnDTO) collist.get(i);
                    String csid = colDto.getCsid();
                    if (csid != null && !csid.equals("")) {
                        String columncode = colDto.getColumncode();
                        for (int j = 0; j < fields.size(); j++) {
                            String fieldcode = ((DataSetField) fields.get(j)).getFieldcode();
                            if (columncode.equals(fieldcode) && datasetService.getDataSetByGuid(csid) != null) {
                                List rangelist = datasetService.getRangesByDsGuid(csid);
                                Map valuedata = new HashMap();
                                for (Object obj : rangelist) {
                                    DicRangeDTO rangedto = (DicRangeDTO) obj;
                                    valuedata.put(rangedto.getGuid(), rangedto);
                                }
                                // A column whose range list is empty is left out of the result
                                // entirely.
                                if (valuedata.size() > 0) {
                                    valuedata.put("code", "code");
                                    valuedata.put("name", "name");
                                    map.put(columncode, valuedata);
                                }
                            }
                        }
                    }
                }
            }
        } catch (AppException e) {
            // On AppException the error is printed, and the entries built so far are returned
            // instead of the exception being thrown.
            e.printStackTrace();
        }
        return map;
    }


}
