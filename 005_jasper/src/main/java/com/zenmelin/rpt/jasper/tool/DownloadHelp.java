/*
 * Fetches a help document from a server and opens it locally: download() joins the base URL given
 * to the constructor with a fixed document path, copies the response byte by byte into a fixed
 * Windows file, then passes that file to cmd.exe start so the system opens it. A malformed URL or
 * an I/O failure prints the stack trace and shows a not-found dialog instead.
 */
package com.zenmelin.rpt.jasper.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * @说明：下载说明文档并打开
 *
 */
public class DownloadHelp {

	private String downloadServerUrl;
	private static String basePath = "c:/lt-report/ltrpt_jasper/";
	private static String fileName = "打印设置说明.doc";
	private static String downloadFile = "/ltrptapp/ltir/jasper/doc/jasperhelp.doc";

	public DownloadHelp(String downloadServerUrl){
		this.downloadServerUrl = downloadServerUrl;
	}
	
	public void download(){
		File outFile = new File(basePath + fileName);
		
		if(!outFile.exists()) outFile.delete();
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = new URL(downloadServerUrl + downloadFile).openConnection().getInputStream();
			fos = new FileOutputStream(outFile);
			int k = 0;
			while ((k = is.read()) != -1)
				fos.write(k);
			is.close();
			fos.close();
			// Setting fos to null after the explicit close stops the finally block from closing it
			// a second time.
			fos = null;
			RunCMD.doCMD("cmd.exe /c start  " + basePath + fileName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"文件《打印设置说明》不存在！","下载失败",JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"文件《打印设置说明》不存在！","下载失败",JOptionPane.INFORMATION_MESSAGE);
		} finally {
			if (is != null) try { is.close(); } catch (IOException e) { }
			if (fos != null) try { fos.close(); } catch (IOException e) { }
		}
	}

}
