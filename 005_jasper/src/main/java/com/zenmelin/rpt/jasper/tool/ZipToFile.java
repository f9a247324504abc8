/*
 * Extracts the bundled help document from the local client jar into a doc folder beside the jar
 * and returns its path. getHelpFile walks the entries with a ZipInputStream only to find the name,
 * then reads the matching entry's bytes through a ZipFile opened on the same jar.
 */
package com.zenmelin.rpt.jasper.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Zip工具类
 */
public final class ZipToFile {

	private static String basePath = "c:/lt-report/ltrpt_jasper/lib/";
	private static String locDocPath = basePath + "doc";
	private static String zipFilePath = basePath + "ltrpt-jasper-client.jar";
	private static String jasperhelpPath = "doc/ltjasperhelp.doc";

	/** 
	 * 从本地jar文件中解压帮助文档到本地目录
	 * @return 帮助文档的本地路径
	 * @throws IOException 
	 * @throws ZipException 
	 */
	public static String getHelpFile() throws ZipException, IOException {		
		File tempDoc = new File(locDocPath);
		// mkdir creates only the doc folder itself and relies on basePath, which also holds the
		// jar, already existing.
		if(!tempDoc.exists()) tempDoc.mkdir();
        File localZip = new File(zipFilePath);
	    ZipFile zip = new ZipFile(localZip);
        ZipInputStream in = new ZipInputStream(new FileInputStream(localZip));
        ZipEntry ze = null;
        InputStream is = null;
        while ((ze=in.getNextEntry()) != null) {            
            String fileName = ze.getName(); 
        	// Names are compared ignoring case, but the output file uses the entry's own name, and
        	// only the first match is copied before the loop stops.
        	if(fileName.equalsIgnoreCase(jasperhelpPath)){
        		File outFile = new File(basePath + fileName);
        		OutputStream out = new FileOutputStream(outFile);
				is = zip.getInputStream(ze);
                int k = 0;
                while ((k = is.read()) != -1) {
					out.write(k);
				}
                out.close();
                is.close();
                break;
        	}
		}
        in.close();
        zip.close();
		
		return basePath + jasperhelpPath;
	}
}
