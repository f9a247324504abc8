/*
 * Builds the Swing input controls for a report's query conditions and answers lookups over
 * parameter definitions. addControl turns one parameter-interface row into a label plus a text,
 * combo, date, number or tree-picker control, naming each component after its target parameter.
 * Tree pickers open a SelectElementTree dialog whose menu id comes from getMenuId. The text each
 * picker selects is written into the shared static MultisheetReportHelper.queryParas. getMenuId2
 * sets HttpInvokerRequestExecutor._cookies2 around one remote call and resets it afterwards. The
 * remaining static helpers pick default values, tree flags and interface rows out of parameter
 * lists.
 */
package com.zenmelin.rpt.app.view.rptview.multisheet;

import and.swing.Utils;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.RptParamInterFaceViewDTO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;
import com.zenmelin.rpt.app.util.Util;
import com.zenmelin.rpt.app.view.SelectElementTree;
import com.zenmelin.rpt.dto.ReportDataSet;
import com.zenmelin.rpt.dto.ReportParameter;
import com.zenmelin.rpt.dto.ReportTemplet;
import com.zenmelin.rpt.fm.rpt.rptmanager.bpo.IRptManagerBPO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtParameterDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParamInterFaceDTO;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtRptParameterDTO;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import jdbreport.design.view.TemplateEditor;

public class QureyConditionUtil {
    /**
     * Adds nothing at all, not even the label, for a hidden row. A mandatory row gets its label
     * suffixed with "*". Control types 1–6 map to text, combo, single tree, date, number and
     * double tree. Any other type adds only the label.
     */
    public static void addControl(final TemplateEditor re, final JPanel panel, final RptParamInterFaceViewDTO dto) {
        if (null != dto.getIshide() && dto.getIshide() == 1) {
            return;
        }
        String controlname = dto.getControlname();
        if (dto.getIsmustinput() == 1) {
            controlname += "*";
        }
        panel.add(new JLabel(controlname));
        final int i = dto.getControltype();
        final String controlName = dto.getToparametername();
        String defaultValue = dto.getDefaultvalue();
        if (defaultValue == null) {
            defaultValue = "";
        }
        switch (i) {
            case 1: {
                //输入控件
                JFormattedTextField field = new JFormattedTextField();
                field.setName(dto.getToparametername());
                field.setValue(defaultValue);
                panel.add(field);
                break;
            }

            case 2: {
                // The value 1 means the items are a semicolon-separated script list and 2 means
                // they come from an SQL query. Any other value adds no combo.
                int datasouretype = dto.getDatasouretype();//下拉控件的数据来源类型，如果为1，表示来源是脚本语句;如果式2，表示来源是sql查询语句
                if (datasouretype == 1) {
                    //如果是脚本语句
                    JComboBox box = new JComboBox();
                    box.setName(controlName);
                    String datasoure = dto.getDatasoure();
                    if (datasoure != null) {
                        // For example, "A;B;C" becomes three items. A null source leaves an empty
                        // combo.
                        String[] array = datasoure.split(";");
                        for (int k = 0; k < array.length; k++) {
                            box.addItem(array[k]);
                        }
                    }
                    panel.add(box);
                }

                if (datasouretype == 2) {
                    //如果是sql语句
                    JComboBox box = new JComboBox();
                    box.setName(controlName);
                    // A null result, which getParameterList returns on a query error, leaves the
                    // combo empty. Each item reads parameter2-parameter3, e.g. "001" and "Cash"
                    // give "001-Cash".
                    List<LtParameterDTO> list = getParameterList(dto.getDatasoure());
                    for (int j = 0; list != null && j < list.size(); j++) {
                        LtParameterDTO dtoo = list.get(j);
                        String value = dtoo.getParameter2() + "-" + dtoo.getParameter3();
                        box.addItem(value);
                    }
                    panel.add(box);
                }
                break;
            }
            case 3: {
                //单选树形控件
                final JTextField text = new JTextField(30);
                text.setName(controlName);
                text.setText(defaultValue);

                panel.add(text);

                // Two hidden fields named parameter_Id and parameter_Code sit beside the visible
                // text field and hold the selected ids and codes.
                final JTextField idText = new JTextField();
                idText.setName(dto.getToparametername() + "_Id");
                panel.add(idText);
                idText.setVisible(false);

                final JTextField codeText = new JTextField();
                codeText.setName(dto.getToparametername() + "_Code");
                panel.add(codeText);
                codeText.setVisible(false);

                // A non-empty default is treated as an id: the id field gets the default value and
                // the visible field shows defaultvaluename instead.
                if (!defaultValue.equals("")) {
                    String defaultValuename = dto.getDefaultvaluename();
                    text.setText(defaultValuename);
                    idText.setText(defaultValue);
                }


                JButton button = new JButton("...");
                panel.add(button);
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        String parametername = dto.getToparametername();
                        // The menu id is resolved without cookies, so getMenuId2 leaves the shared
                        // cookie field alone for this call.
                        SelectElementTree dlg = new SelectElementTree(parametername, dto.getControlname(), "1=1", getMenuId(re,null), dto.getReportid(),
                                "", "", null);
                        //显示对话框
                        dlg.showDialog(getOwnerFrame(panel), parametername);

                        // 获得对话框中得到的选中的值
                        if (dlg.getExitCode() == SelectElementTree.OK) {
                            // The selection map is expected to carry texts, ids and codes keys.
                            // The texts value is also recorded in queryParas under the parameter
                            // name.
                            Map map = dlg.getSelectedData();
                            text.setText(map.get("texts").toString());

                            MultisheetReportHelper.queryParas.put(parametername, map.get("texts").toString());
                            idText.setText(map.get("ids").toString());
                            codeText.setText(map.get("codes").toString());

                        }
                    }
                });
                // The clear button empties the three fields but leaves any queryParas entry in
                // place.
                addClearButton(panel, text, idText, codeText);
                break;
            }

            case 4: {
                //日期控件
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                DateFormatter df = new DateFormatter(sdf);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                DateFormatter df2 = new DateFormatter(sdf2);
                // The factory arguments are default, display and edit formatters: the field
                // displays yyyy-MM-dd and is edited as yyyyMMdd. It starts at today's date unless
                // a default text is set.
                DefaultFormatterFactory dff = new DefaultFormatterFactory(df, df, df2);
                JFormattedTextField ft = new JFormattedTextField(dff, new Date());
                ft.setName(controlName);
                if (!defaultValue.equals("")) {
                    ft.setText(defaultValue);
                }
                panel.add(ft);
                break;
            }

            case 5: {
                //数字控件
                NumberFormat f = NumberFormat.getInstance();
                JLabel label3 = new JLabel("General/Instance:");
                JFormattedTextField textField3 = new JFormattedTextField(f);
                textField3.setName(controlName);
                textField3.setText(defaultValue);
                panel.add(textField3);
                break;

            }

            case 6: {
                //双选树形控件
                final JTextField text = new JTextField(30);
                text.setName(dto.getToparametername());
                text.setText(defaultValue);

                panel.add(text);

                final JTextField idText = new JTextField();
                idText.setName(dto.getToparametername() + "_Id");
                panel.add(idText);
                idText.setVisible(false);

                final JTextField codeText = new JTextField();
                codeText.setName(dto.getToparametername() + "_Code");
                panel.add(codeText);
                codeText.setVisible(false);

                if (!defaultValue.equals("")) {
                    String defaultValuename = dto.getDefaultvaluename();
                    text.setText(defaultValuename);
                    idText.setText(defaultValue);
                }

                JButton button = new JButton("...");
                panel.add(button);
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        String parametername = dto.getToparametername();
                        SelectElementTree dlg = new SelectElementTree(parametername, dto.getControlname(), "1=1", QureyConditionUtil.getMenuId(re,null), dto.getReportid(),
                                "", "", null);
                        //显示对话框
                        dlg.showDialog(getOwnerFrame(panel), parametername);

                        // 获得对话框中得到的选中的值
                        if (dlg.getExitCode() == SelectElementTree.OK) {
                            Map map = dlg.getSelectedData();
                            text.setText(map.get("texts").toString());
                            MultisheetReportHelper.queryParas.put(parametername, map.get("texts").toString());
                            idText.setText(map.get("ids").toString());
                            codeText.setText(map.get("codes").toString());
                        }
                    }
                });
                addClearButton(panel, text, idText, codeText);
                break;
            }

        }
    }

    /**
     * 获得sql语句对应的参数列表
     *
     * @param sql 数据源查询语句
     */
    public static List<LtParameterDTO> getParameterList(String sql) {
        // Returns null when the remote service reports an AppException, after showing an error
        // dialog. Callers must tolerate a null list.
        List<LtParameterDTO> parameterList = null;
        try {
            IRptManagerBPO manageBPO = (IRptManagerBPO) Main.app.getBean("/RPT/RPTManagerService");
            parameterList = manageBPO.findValueInfoBySql(sql);

        } catch (AppException e1) {
            JOptionPane.showMessageDialog(null, "查询条件对应的sql语句定义错误", "错误信息", JOptionPane.ERROR_MESSAGE);
            e1.printStackTrace();
        }
        return parameterList;

    }

    /**
     * Takes the budget-system route only when hsagency_logon parses to a positive integer and
     * Util.getIsBudget returns "2". An empty menu id from Util becomes 0. A non-numeric
     * hsagency_logon makes parseInt throw.
     */
    public static int getMenuId(final TemplateEditor re, Map<String, String> cookies2) {
        int menuId;
        if (Application.hsagency_logon != null && Application.hsagency_logon.length() > 0 && Integer.parseInt(Application.hsagency_logon) > 0 && Util.getIsBudget(Application.acctsystype).equals("2")) {
            String menuid = Util.getMenuId(Application.acctsystype);
            if (menuid.equals("")) {
                menuid = "0";
            }
            menuId = Integer.parseInt(menuid);
        } else {
            menuId = getMenuId2(re, cookies2);
        }
        return menuId;
    }

    /**
     * Returns 0 whenever the report has no dataset, the first dataset has no data source, the
     * lookup returns no row or the row has no menuid.
     */
    private static int getMenuId2(final TemplateEditor re, Map<String, String> cookies2) {
        int menuId = 0;
        int temperReportID = re.getReportBook().getTemperReportID();
        Map dsmap = re.getReportBook().getReportModel(0).getReportDatasetMap();//获得报表所有数据集的集合
        // The first report model's dataset map is keyed by the report id as a string, and only the
        // first dataset in that list is used.
        List dataSet = (List) dsmap.get(String.valueOf(temperReportID));//根据报表id查找数据集
        if (null != dataSet && dataSet.size() > 0) {
            ReportDataSet dataSet10 = (ReportDataSet) dataSet.get(0);
            List<String> dataSource = dataSet10.getDatasource();
            String constraint = "";
            if (null != dataSource && dataSource.size() > 0) {
                try {
                    // Each entry is cut at its first "-" when that dash is not at index 0, and
                    // single quotes are doubled. For example, "T01-Sales" gives code='T01' and
                    // "a'b" gives code='a''b'. Each pass replaces constraint, so only the last
                    // entry is queried.
                    for (Object table : dataSource) {
                        String str = table.toString();
                        int index = str.indexOf("-");
                        if (index > 0) {
                            str = str.substring(0, index);
                        }
                        constraint = "code='" + str.replace("'", "''") + "'";
                    }
                    IReportManage iReportManage = (IReportManage) Main.app.getBean("ReportManageService");
                    List<HashMap<String, Object>> arrayList = null;
                    // The cookies are placed on the executor's static field only for the
                    // listDataSource call. The finally block resets the field to null even when
                    // the call throws, but only when cookies were supplied.
                    if (null != cookies2) {
                        HttpInvokerRequestExecutor._cookies2 = cookies2;
                    }
                    try {
                        arrayList = iReportManage.listDataSource(constraint);
                    } finally {
                        if (null != cookies2) {
                            HttpInvokerRequestExecutor._cookies2 = null;
                        }
                    }
                    if (null != arrayList && arrayList.size() > 0) {
                        HashMap<String, Object> hashMap = arrayList.get(0);
                        if (null != hashMap.get("menuid")) {
                            // Only the first returned row is read, and its menuid must parse as an
                            // integer.
                            menuId = Integer.parseInt(hashMap.get("menuid").toString());
                        }
                    }
                } catch (AppException e) {
                    JOptionPane.showMessageDialog(null, "取控制权限异常", "错误信息", JOptionPane.ERROR_MESSAGE);
                    e.printStackTrace();
                    return menuId;
                }
            }

        }
        return menuId;
    }

    /**
     * The button has an icon and tooltip but no text. Its listener empties the visible, id and
     * code fields together.
     */
    public static void addClearButton(JPanel panel, final JTextField text, final JTextField idText, final JTextField codeText) {
        JButton button = new JButton(null,
                new ImageIcon(Main.class.getResource("/icons/clear.gif")));
        button.setToolTipText("清空内容");

        button.setSize(5, 5);
        panel.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                text.setText("");
                idText.setText("");
                codeText.setText("");
            }
        });
    }

    /**
     * Gets the <code>Frame</code>d owner.
     *
     * @return the <code>Frame</code>d owner.
     */
    public static Frame getOwnerFrame(Component component) {
        // Returns null when the enclosing window is not a Frame, for example a dialog, or when
        // there is none. In that case the tree dialog is shown without a frame owner.
        Window w = Utils.findParentWindow(component);
        if (w instanceof Frame) {
            return (Frame) w;
        } else {
            return null;
        }
    }

    /**
     * Scans every row whose target name matches the parameter's name, and a later match overwrites
     * an earlier one. Only hidden rows with a default other than "" contribute. The result is null
     * when nothing matches.
     */
    public static String getDefaultValue(List<RptParamInterFaceViewDTO> rptParaList, LtRptParameterDTO rpfiDto, Map<String, String> cookies2) {
        String str = null;
        if (rptParaList != null && rptParaList.size() > 0) {
            for (int j = 0; j < rptParaList.size(); j++) {
                RptParamInterFaceViewDTO rpfDto = rptParaList.get(j);
                if (rpfiDto.getParametername().equals(rpfDto.getToparametername())) {
                    if (rpfDto.getIshide() != null) {
                        if (rpfDto.getIshide() == 1 && !"".equals(rpfDto.getDefaultvalue())) {
                            // The tree check uses the control type of the report parameter, not of
                            // the interface row. For tree types the stored default is passed with
                            // the row's data source to RptQueryActiveUtils.gethiddenDefaultValue.
                            if (rpfiDto.getControltype() == 3 || rpfiDto.getControltype() == 6) {
                                String parameterValueFornoTree = "";
                                String value = rpfDto.getDefaultvalue();
                                String sqlstr = rpfDto.getDatasoure();
                                // A tree row without a data source makes the method return "" at
                                // once, ending the scan.
                                if (null == sqlstr) {
                                    parameterValueFornoTree = "";
                                    return parameterValueFornoTree;
                                }
                                str = RptQueryActiveUtils.gethiddenDefaultValue(sqlstr, value, cookies2);
                            } else {
                                str = rpfDto.getDefaultvalue();
                            }
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * The first matching row that has istree set to 1 decides the answer. It is true only when the
     * parameter's control type is 3 or 6, and false when no row qualifies.
     */
    public static boolean checkIsTreeControl(List<RptParamInterFaceViewDTO> rptParaList, final LtRptParameterDTO rpfiDto) {
        if (rptParaList != null && rptParaList.size() > 0) {
            for (int j = 0; j < rptParaList.size(); j++) {
                RptParamInterFaceViewDTO rpfDto = rptParaList.get(j);
                if (rpfiDto.getParametername().equals(rpfDto.getToparametername())) {
                    if (null != rpfDto.getIstree() && 1 == rpfDto.getIstree()) {
                        if (rpfiDto.getControltype() == 3 || rpfiDto.getControltype() == 6) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first interface row whose target parameter name equals code, ignoring case. The
     * result is null when the report, its list or a match is missing.
     */
    public static LtRptParamInterFaceDTO getRpifByCode(LtReportDTO rdto, String code) {
        LtRptParamInterFaceDTO rpifDto = null;
        if (rdto != null && rdto.getParaminterfacelist() != null) {
            if (rdto.getParaminterfacelist() == null) return null;
            for (int i = 0; i < rdto.getParaminterfacelist().size(); i++) {
                LtRptParamInterFaceDTO tmpdto = (LtRptParamInterFaceDTO) rdto.getParaminterfacelist().get(i);
                if (tmpdto.getToparametername().equalsIgnoreCase(code)) {
                    rpifDto = tmpdto;
                    break;
                }
            }
        }
        return rpifDto;
    }

    /**
     * Its lasting effect is storing the logged-in user's name in the shared parameterMap under
     * CURRENTUSER. MultisheetViewerWorker.done clears that map before it shows a viewer.
     */
    public static void setFunctionVar(ReportTemplet template) {
        String allMonth[] = {
                "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

        ReportParameter para = null;
        List<ReportParameter> setParalist;
        if (template.getParameters() != null) {
            setParalist = template.getParameters();
            for (int i = 0; i < setParalist.size(); i++) {
                para = new ReportParameter();
                para = setParalist.get(i);
                if (para.getParalabel().equals("截止日期")) {
                    String overDate = para.getValue();
                    for (int m = 0; m <= allMonth.length + 1; m++) {
                        if (overDate.equals(String.valueOf(m))) {
                        }
                    }
                }
            }
        }

        UserDTO user = Application.user;//获得用户
        MultisheetReportHelper.parameterMap.put("CURRENTUSER", user.getName());//获得用户名字
    }
}
