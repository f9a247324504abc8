/*
 * Records one value per user code in UserPort.properties, which sits at a fixed relative path
 * under the system root. getSystemRootPath picks the root, and writeProperties creates the file if
 * it is missing, loads it, sets one key and rewrites the whole file.
 */
package com.zenmelin.rpt.app.commandserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UserPortWrite {

	final static String configFileName = "\\lt-report\\UserPort.properties";

	public static String getSystemRootPath() {

		String root = null;
		if (System.getProperties().getProperty("os.name").startsWith("Windows")) {

			root = System.getenv("SystemRoot");
			if (root != null) {
				// Keeps only the drive: SystemRoot "C:\Windows" gives "C:". If SystemRoot is unset
				// it tries windir, and then falls back to "C:".
				root = root.split(":")[0] + ":";
			} else {
				root = System.getenv("windir");
				if (root != null) {
					root = root.split(":")[0] + ":";
				} else {
					root = "C:";
				}
			}

		} else {
			root = "/usr/";
		}

		File rootdir = new File(root);
		// If the chosen root does not exist, "C:" is used instead.
		if (rootdir.exists()) {
			return root;
		} else {
			return "C:";
		}

	}

	public static void writeProperties(String configFileName, String key,
			String value) {
		String filepath = getSystemRootPath() + configFileName;
		Properties prop = new Properties();// 属性集合对象
		try {
			File rptconfig = new File(filepath);

			if (!rptconfig.exists()) {
				// Creates the directories and an empty file first, so the FileInputStream below
				// can open it on the very first write.
				rptconfig.getParentFile().mkdirs();
				rptconfig.createNewFile();
			}

			InputStream fis = new FileInputStream(filepath);
			try {
				// 将属性文件流装载到Properties对象中
				prop.load(fis);

				prop.setProperty(key, value);

				// 将Properties集合保存到流中
				FileOutputStream fos = new FileOutputStream(filepath);
				// The file is rewritten with every loaded key, so entries for other user codes are
				// kept.
				prop.store(fos, null);
				fos.close();// 关闭流
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			// An I/O failure is only printed; the caller is not told.
			e.printStackTrace();
		}
	}

	public static void writeUserPort(String key, String value) {

		writeProperties(configFileName, key, value);

	}

}
