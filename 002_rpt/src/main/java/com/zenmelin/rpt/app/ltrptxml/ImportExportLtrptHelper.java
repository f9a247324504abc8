/*
 * Moves a report and its data model between the database and .ltrpt XML files. Export fetches the
 * report DTO through the ImportAndExportLtRptService bean, asks for a target file and writes the
 * document that LtXmlSwap builds. Import reads a file back into a DTO, settles code and type
 * conflicts through dialogs, and stores the DTO. It then rewrites the embedded jdbr model so that
 * it points at the new report id, and selects the report in the management tree and table. All
 * choosers share one remembered directory in user preferences. The static isAccount flag is set
 * only by the multi-file export chooser and read by the export path, so account export needs that
 * chooser to run first.
 */
package com.zenmelin.rpt.app.ltrptxml;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.importdata.IImportAndExportLtRptBPO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ImportAndExportReportDTO;
import com.zenmelin.rpt.app.util.FileUtil;
import com.zenmelin.rpt.app.view.datasourcemanage.ImportDatasourceMsgDialog;
import com.zenmelin.rpt.app.view.rptmanage.ReportManageWorkBook;
import com.zenmelin.rpt.fm.rpt.rptmanager.dto.LtReportTypeDTO;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jdbreport.design.model.xml.DbrWriter;
import jdbreport.design.view.TemplateEditor;
import jdbreport.model.ReportBook;
import jdbreport.model.io.ReportWriter;

import org.dom4j.Document;

public class ImportExportLtrptHelper {

    /**
     * File extension used by both file filters, by the filter description, and as the suffix added
     * on single-report export.
     */
    final static String fType = ".ltrpt";

    /**
     * Shared across calls: createLtrptExportChooser(Component, boolean, File[]) writes it and
     * expertLtrpt reads it. importLtrpt uses its own parameter of the same name instead. It stays
     * false until that chooser has run.
     */
    private static boolean isAccount = false;
    /**
     * 导出报表xml文件
     * @param rootReportCode //报表码
     */
    @SuppressWarnings("static-access")
    public static void expertLtrpt(String rootReportCode, Component parent) throws SQLException{
        //获取报表及下级节点的报表数据
        IImportAndExportLtRptBPO iLtRptBPO = (IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService");
        // isAccount here is the static field, so it reflects the most recent multi-file chooser
        // call.
        ImportAndExportReportDTO report = iLtRptBPO.exportReportDTO(rootReportCode, isAccount);

		// A report with a null or empty data model cannot be exported. An error dialog is shown
		// and the method returns before any file is chosen or written.
		if (report.getReportManage().getRptdatamodel() == null || report.getReportManage().getRptdatamodel().equals("")) {
			JOptionPane.showMessageDialog(null, Messages.getString("Dom4jHelper.showmsg.e.badexport"), Messages.getString("Dom4jHelper.showmsg.e.errorhead"), JOptionPane.ERROR_MESSAGE);
			return;
		}

        //弹出文件选择框
        String xmlFileName ="";
        // The report spec becomes the suggested file name. A null or empty result means the save
        // dialog was cancelled.
        xmlFileName = createLtrptExportChooser(report.getReportManage().getReportspec(), parent);
        if(xmlFileName==null||xmlFileName.equals("")){
            return;
        }


        //导出数据到文件
        LtXmlSwap las = new LtXmlSwap(report);
        // The same isAccount flag used for the fetch is passed to bean2Doc, and the resulting
        // document is written to the chosen path.
        Dom4jHelper.doc2XmlFile(las.bean2Doc(isAccount),xmlFileName);
    }


    /**
     * Returns the rows that the report service lists for the given SQL condition fragment. If the
     * query throws, the exception is printed and the empty list is returned, so callers treat a
     * failed query as no match.
     */
    public static List getDataSource(String sql){
        IReportManage iReportManage = (IReportManage)Main.app.getBean("ReportManageService");
        List rptType = new ArrayList();
        try {
            //拿到所有的数据模型
            rptType=iReportManage.listDataSource(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //对数据模型进行排序
        Collections.sort(rptType,new Comparator<HashMap>() {
            public int compare(HashMap o1, HashMap o2) {
                return 0;
            }
        });

        return rptType;
    }

    /**
     * 导入XML文件内的报表数据
     */
    public static void importLtrpt(ReportManageWorkBook reportmanageWorkBook,Component parent, boolean isAccount) throws SQLException{
        String xmlFileName ="";

        // A null name means the open dialog was cancelled, and nothing is read.
        xmlFileName = createLtrptImportChooser(parent);
        if (xmlFileName == null){
            return;
        }

        Document document = Dom4jHelper.read(xmlFileName);
        //转换为ImportAndExportReportDTO class
        LtXmlSwap las = new LtXmlSwap(document);
        // From here on, the isAccount parameter, not the static field, drives the conversion and
        // every later branch.
        ImportAndExportReportDTO importandexportreprot = las.docToBean(isAccount);

        String rptdatamodel = importandexportreprot.getReportManage().getRptdatamodel();

        String load = importandexportreprot.getReportManage().getTypeName();
        // The file's type name must equal the fixed account type name when importing in account
        // mode, and must differ from it otherwise. A mismatch either way stops the import with a
        // notice before anything is stored.
        if(isAccount && !"账务自定义报表".equals(load)){
            JOptionPane.showMessageDialog(null, "账务自定义报表不能导入其它分类下的报表", "导入账务自定义报表", JOptionPane.INFORMATION_MESSAGE);
            return;
        }else if(!isAccount &&  "账务自定义报表".equals(load)){
            JOptionPane.showMessageDialog(null, "该分类不允许导入账务自定义分类下的报表", "导入报表", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        IImportAndExportLtRptBPO iLtRptBPO = (IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService");
        String reportCode = importandexportreprot.getReportManage().getReportcode();

        // Account mode always asks for a code through ImpAccountDlg. Ordinary mode asks only when
        // the file's code already exists.
        if (isAccount) {
            ImpAccountDlg importandexportreprot2 = new ImpAccountDlg(reportCode);
            importandexportreprot2.showDialog(null,-1);
            if(importandexportreprot2.getExitCode() != ImportRptMsgDialog.OK){//按取消键
                return;
            }else{
                reportCode = importandexportreprot2.getResultCode();
                String reportId = null;
                boolean isRepeat = false;
                // A non-null id means a report with the chosen code already exists. That id is
                // kept for the overwrite branch.
                reportId = iLtRptBPO.checkRptRptCodeRptId(reportCode);
                if(null!=reportId){
                    isRepeat = true;
                }
                
                if(isRepeat){//重复
                	int result = JOptionPane.showConfirmDialog(null, "编码为["+reportCode+"]报表已经存在,"+"是否覆盖原有报表？", "账务自定义报表", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    // Closing the confirm window is handled like Cancel.
                    if(JOptionPane.CLOSED_OPTION==result){ result = JOptionPane.CANCEL_OPTION; }
                    // Overwrite: the existing report is deleted first and its id is reused for the
                    // imported one, so the new record takes both the old id and the chosen code.
                    if(JOptionPane.OK_OPTION==result){//覆盖
                        iLtRptBPO.delRptByCode(reportCode);
                        importandexportreprot.getReportManage().setReportId(Integer.valueOf(reportId));
                        importandexportreprot.getReportManage().setReportcode(reportCode);
                    }else if(JOptionPane.CANCEL_OPTION==result){//取消
                    	if(null!=importandexportreprot.getDPBBFlag() && importandexportreprot.getDPBBFlag().equals("1")){
                    		importandexportreprot.setDPBBFlag("2");
                    	}
                    	importandexportreprot.getReportManage().setReportId(new Integer(0));
                    	importandexportreprot2.showDialog(null,result);
                        if(importandexportreprot2.getExitCode() != ImportRptMsgDialog.OK){//按取消键
                            return;
                        }else{
                            importandexportreprot.getReportManage().setReportcode(importandexportreprot2.getResultCode());
                        }
                    }
                }else{
                    // The code is free: same preparation as the cancel branch, but without a
                    // second dialog.
                    importandexportreprot.getReportManage().setReportcode(reportCode);
                    importandexportreprot.getReportManage().setReportId(new Integer(0));
                    if(null!=importandexportreprot.getDPBBFlag() && importandexportreprot.getDPBBFlag().equals("1")){
                		importandexportreprot.setDPBBFlag("2");
                	}
                }
            }

        }else{
            // ImportRptMsgDialog refuses codes that already exist, so an OK exit always yields a
            // code the service reported as unused.
            if(iLtRptBPO.checkRptCodeIsExist(reportCode)){
                ImportRptMsgDialog dialog = new ImportRptMsgDialog();
                dialog.showDialog(null);
                if(dialog.getExitCode() != ImportRptMsgDialog.OK){//按取消键
                    return;
                }else{
                    importandexportreprot.getReportManage().setReportcode(dialog.getResultCode());

                }

            }
        }

        //判断导入报表分类是否存在(根据分类名称匹配分类)
        List sortList = new ArrayList();
        // If no type-node row (nodetype 0) has exactly this name, the user picks an existing type.
        // Its name then replaces the one read from the file.
        String typeName = importandexportreprot.getReportManage().getTypeName();
        //分类名称来自导入文件, 单引号需转义
        sortList = getDataSource("nodetype=0 and REPORTTYPENAME='"+(typeName == null ? null : typeName.replace("'", "''"))+"'");
        if(sortList==null||sortList.size()<1){
            //不存在提示选择父分类
            ImportDatasourceMsgDialog importDatasourceMsgDialog = new ImportDatasourceMsgDialog(getDataSource("nodetype = 0"), "",ImportDatasourceMsgDialog.TYPENOTEXIST);
            importDatasourceMsgDialog.showDialog(null);
            if(importDatasourceMsgDialog.getExitCode() != ImportRptMsgDialog.OK){//按取消键
                return;
            }else{
                importandexportreprot.getReportManage().setTypeName(importDatasourceMsgDialog.getResultSuperName());
            }
        }

        //导入数据
        String reportId = "";
        Integer typeId = 0;
        boolean rollback = false;
        // The service returns a map of maps, and IMPORTRPT holds the per-key results. Keys
        // starting with e_ are errors that mark the import as failed, and keys starting with w_
        // are warnings; both kinds are collected in the message. reportId and typeId identify the
        // stored report. For example, {e_1: msg, reportId: "12"} still ends in the failure dialog
        // because rollback is set.
        Map errorType = iLtRptBPO.importReportDTO(importandexportreprot,isAccount);
        Map retMap = new HashMap();
        retMap = (Map)errorType.get("IMPORTRPT");
        StringBuffer message = new StringBuffer();
        Iterator iter = retMap.keySet().iterator();
        while(iter.hasNext()){

             String key = (String)iter.next();
             if(key.startsWith("e_")){
                 message.append(retMap.get(key)+"\n");
                 rollback = true;
             }else if(key.startsWith("w_")){
                 message.append(retMap.get(key)+"\n");
             }else if(key.equals("reportId")){
                 reportId = (String)retMap.get(key);
             }else if(key.equals("typeId")){
                 typeId = (Integer)retMap.get(key);
             }
        }

        Map backRetMap = null;
        // In account mode, the BACKUPRPT entry carries a second report id. When both ids are
        // non-empty, the model is rewritten with the new report id and stored under the backup id.
        // This happens before the rollback check.
        if(isAccount){
            backRetMap = new HashMap();
            backRetMap = (Map)errorType.get("BACKUPRPT");
            if(null != reportId && !"".equals(reportId) && null != backRetMap.get("reportId") && !"".equals(backRetMap.get("reportId").toString())){
                parseRptDataModel(reportId, rptdatamodel, iLtRptBPO, backRetMap.get("reportId").toString());
            }

        }

        // On any error, only the collected messages are shown. Otherwise, when a report id exists,
        // the model is stored under that id, the tree and table move to the imported report, and
        // warnings plus the final code are shown. With no error and no id, nothing is shown.
        if (rollback){
            JOptionPane.showMessageDialog(null, message.toString(), Messages.getString("ImportExportLtrptHelper.showmsg.e.failimport"),
                                        JOptionPane.ERROR_MESSAGE);
        }else if(reportId!=null&&!reportId.equals("")){
            //更新报表模型
            parseRptDataModel(reportId, rptdatamodel, iLtRptBPO, reportId);

            importandexportreprot.getReportManage().setTypeId(typeId);
            proccessImportUI(reportmanageWorkBook, importandexportreprot);
            message.append(Messages.getString("ImportExportLtrptHelper.showmsg.i.importcode") + importandexportreprot.getReportManage().getReportcode()+"\n");
            JOptionPane.showMessageDialog(null, message.toString(), Messages.getString("ImportExportLtrptHelper.showmsg.i.successimport"),
                                          JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Searches breadth-first and skips the root and the recycle bin (their user objects are
     * text). It returns the first node whose type id matches,
     * or null if none does.
     */
    public static DefaultMutableTreeNode findUserObject(JTree tree,int typeId){
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DefaultTreeModel)tree.getModel()).getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        while(enumeration.hasMoreElements()){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            if(node.getUserObject() instanceof LtReportTypeDTO){
                LtReportTypeDTO nodetmp = (LtReportTypeDTO) node.getUserObject();
                if(nodetmp!=null&&nodetmp.getReporttypeid().intValue()==typeId){
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Selects the tree node whose type id equals the DTO's typeId and refreshes the workbook. It
     * then selects the first table row whose first column equals the imported code.
     */
    private static void proccessImportUI(ReportManageWorkBook reportmanageWorkBook, ImportAndExportReportDTO importandexportreprot) throws SQLException {
        DefaultMutableTreeNode node = findUserObject(reportmanageWorkBook.getTree(),importandexportreprot.getReportManage().getTypeId());
        LtReportTypeDTO dto =(LtReportTypeDTO) node.getUserObject();
        reportmanageWorkBook.getTree().setSelectionPath(new TreePath(node.getPath()));
        reportmanageWorkBook.refresh();
        // Rows are compared on their first column with equals. If no row matches, the table
        // selection is left as it is.
        for(int i=0;i<reportmanageWorkBook.tableModel.getRowCount();i++){
            if(reportmanageWorkBook.tableModel.getDataVector().get(i).get(0).equals(importandexportreprot.getReportManage().getReportcode())){
                reportmanageWorkBook.table.setRowSelectionInterval(i, i);
                break;
            }
        }

    }



    /**
     * Save dialog limited to .ltrpt files and directories. It opens in the remembered directory
     * when one is stored, otherwise in the chooser's default directory. It returns null on cancel.
     */
    private static String createLtrptExportChooser(String reportName, Component parent){
        String jFileName = null;
        File path = null;
        String fixPath = getFixExportPath();
        JFileChooser fileChooser = null;
        if(fixPath != null && !"".equals(fixPath)){
            fileChooser = new JFileChooser(fixPath);
        }else{
            fileChooser = new JFileChooser();
        }
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return (pathname.isDirectory() || pathname.getName().endsWith(fType));
            }

            @Override
            public String getDescription() {
                return fType;
            }
        };

        // Pre-fills the report spec as the file name.
        fileChooser.setSelectedFile(new File("./"+reportName));
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setMultiSelectionEnabled(false);
        int returnVal =fileChooser.showSaveDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            path = fileChooser.getSelectedFile();
            // The extension is appended when missing. For example, choosing C:\out\R1 gives
            // C:\out\R1.ltrpt, and C:\out is remembered.
            jFileName = path.getPath().endsWith(fType) ? path.getPath() : path.getPath()+fType;
            setFixExportPath(jFileName.substring(0, jFileName.lastIndexOf("\\")));
        }

        return jFileName;
    }

    /**
     * Multi-file variant. It records the account flag for later export calls, pre-selects the
     * given files, and returns only the directory of the chosen file, which it also remembers. It
     * sets no file filter and returns null on cancel.
     */
    public static String createLtrptExportChooser(Component parent, boolean isAccount, File[] files) {
    	ImportExportLtrptHelper.isAccount = isAccount;
        String jFileName = null;
        File path = null;
        String fixPath = getFixExportPath();
        JFileChooser fileChooser = null;
        if(fixPath != null && !"".equals(fixPath)){
            fileChooser = new JFileChooser(fixPath);
        }else{
            fileChooser = new JFileChooser();
        }
        fileChooser.setSelectedFiles(files);
        int returnVal =fileChooser.showSaveDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            path = fileChooser.getSelectedFile();
            jFileName = path.getPath();
            // For example, exp/a.ltrpt becomes exp (the separator is the platform's).
            jFileName = jFileName.substring(0, jFileName.lastIndexOf(File.separator));
            setFixExportPath(jFileName);
            
        }

        return jFileName;
    }
    
    private static String getFixExportPath() {
        // One user-node key is shared by the export and import choosers. It returns "" when
        // unset, and the callers then fall back to the default directory.
        return Preferences.userNodeForPackage(ImportExportLtrptHelper.class).get("zenmelin_rpt_ltrpt_fixExportPath","");
    }

    private static void setFixExportPath(String val) {
        Preferences.userNodeForPackage(ImportExportLtrptHelper.class).put("zenmelin_rpt_ltrpt_fixExportPath", val);
    }

    /**
     * Open dialog for a single .ltrpt file. On approval it remembers the file's parent directory
     * and returns the full path; otherwise it returns null.
     */
    private static String createLtrptImportChooser(Component parent) {
        String jFileName = null;
        File path = null;
        String fixPath = getFixExportPath();
        JFileChooser fileChooser = null;
        if(null != fixPath && !"".equals(fixPath)){
            fileChooser = new JFileChooser(fixPath);
        }else{
            fileChooser = new JFileChooser();
        }

        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return (pathname.isDirectory() || pathname.getName().endsWith(fType));
            }

            @Override
            public String getDescription() {
                return fType;
            }
        };

        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setMultiSelectionEnabled(false);
        int returnVal =fileChooser.showOpenDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            path = fileChooser.getSelectedFile();
            setFixExportPath(path.getParentFile().toString());
            jFileName = path.getPath();
        }

        return jFileName;
    }


    /**
     * Decodes the base64 model to a temporary .jdbr file and opens it. It keeps the old template
     * id, sets reportId as the template and current-select id, and saves the book again. The
     * result is stored as base64 under targetId. Errors while saving or storing are rethrown, so
     * the caller does not report success.
     */
    private static void parseRptDataModel(String reportId, String rptdatamodel, IImportAndExportLtRptBPO bpo, String targetId){
        // The decoded model and the re-saved book use two fixed names in the system temp
        // directory. Each file is deleted after use.
        String fileUrl = new File(System.getProperty("java.io.tmpdir"), "importLtrpt.jdbr").getPath();
        String newFileUrl = new File(System.getProperty("java.io.tmpdir"), "tempimportLtrpt.jdbr").getPath();
         try {
            FileUtil.base64ToFile(rptdatamodel, fileUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
         File file = new File(fileUrl) ;
         TemplateEditor te1=new TemplateEditor();

         te1.open(file);
         ReportBook book = te1.getReportBook();
         // The input temp file is deleted once the book is loaded into memory.
         file.delete();
         // The previous template id is kept as the old id before reportId replaces it. For
         // example, a model saved for template 7 and imported as report 42 ends with old id 7, and
         // with template id and current-select id 42. Only the first report model gets the new
         // current-select id.
         book.setOldTemperReportID(book.getTemperReportID());
         book.setTemperReportID(Integer.parseInt(reportId));
         book.getReportModel(0).setCurrentSelectReportID(Integer.parseInt(reportId));

        try{
             File writeFile = new File(newFileUrl);
            //序列化book对象添加回数据库中
            ReportWriter writer = new DbrWriter();
            writer.save(writeFile, book);
            String writeBase64Str = FileUtil.fileToBase64(newFileUrl);
            // targetId is reportId for the main store and the backup report id for the
            // account-mode backup.
            bpo.parseRptDataModel(targetId, writeBase64Str);
            writeFile.delete();
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
