/*
 * Shows a Swing save dialog limited to one file extension and returns the chosen path with that
 * extension forced onto it, or null when the user cancels or closes the dialog.
 */
package com.zenmelin.rpt.jasper.temp;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * @Description : 导出文件时的保存对话框。 
 *
 */
public class ExportTemp {
    /**
     * 弹出保存对话框，选择导出文件的保存路径
     * @param fileName 默认文件名
     * @param fType 文件类型（扩展名）
     * @param c 父组件
     * @return 带扩展名的保存路径，取消时为null
     */
    public static String createExportChooser(String fileName,final String fType,Component c){
        String path=null;
        JFileChooser exportFC=new JFileChooser();
        FileFilter filter =new FileFilter() {
			@Override
			public boolean accept(File f) {
				 // Directories stay visible so the user can navigate, and fType is matched as a
				 // plain suffix, so it should include its dot, e.g. ".pdf".
				 if(f.isDirectory()||f.getName().endsWith(fType))
					 return true;
				 return false;
			}
			@Override
			public String getDescription() {
				return fType;
			}
        	
       };
        exportFC.setSelectedFile(new File("./" +fileName));
        exportFC.addChoosableFileFilter(filter);
        // Removing the accept-all filter leaves the extension filter as the only choice in the
        // dialog.
        exportFC.setAcceptAllFileFilterUsed(false);
        exportFC.setMultiSelectionEnabled(false);
        if(exportFC.showSaveDialog(c)==JFileChooser.APPROVE_OPTION){
            path=exportFC.getSelectedFile().getPath();
            // The extension is appended only when missing: with fType ".pdf", "out" becomes
            // "out.pdf" while "out.pdf" is kept as is.
            if(!path.endsWith(fType)){
                path=path+fType;
            }
            return path;
        }
        return path;
    }


}
