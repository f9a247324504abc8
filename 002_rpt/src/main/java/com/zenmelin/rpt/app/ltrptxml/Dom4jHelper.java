/*
 * Reads XML into dom4j Documents and writes them back to files. Both read overloads parse with a
 * reader from createReader. On a parse error they print the error, show a dialog and return null,
 * so callers must check for null before calling getRootElement. doc2XmlFile writes UTF-8 and shows
 * a dialog if it fails.
 */
package com.zenmelin.rpt.app.ltrptxml;

import com.zenmelin.rpt.app.Messages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import javax.swing.JOptionPane;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class Dom4jHelper {

	// 创建不解析外部实体的SAXReader
	private static SAXReader createReader() {
		SAXReader reader = new SAXReader();
		try {
			// Turns off external general entities, external parameter entities and loading of
			// external DTDs.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// If the parser rejects a feature, the error is printed and the reader is still
			// returned. Features set before the failing one stay set; any later ones are never
			// applied.
			e.printStackTrace();
		}
		return reader;
	}

	// 获取Document对象
	public static Document read(String file2parse) {
		File xmlfile = new File(file2parse);
		SAXReader reader = createReader();
		Document doc = null;
		try {
			doc = reader.read(xmlfile);
		} catch (DocumentException e) {
			e.printStackTrace();
			JOptionPane
					.showMessageDialog(
							null,
							Messages.getString("Dom4jHelper.showmsg.e.badimport"),
							Messages.getString("Dom4jHelper.showmsg.e.errorhead"),
							JOptionPane.ERROR_MESSAGE);

		}
		// Null when parsing failed.
		return doc;
	}

	public static Document read(InputStream cfgxmls) {

		SAXReader reader = createReader();
		Document doc = null;
		try {
			doc = reader.read(cfgxmls);
		} catch (DocumentException e) {
			e.printStackTrace();
			JOptionPane
					.showMessageDialog(
							null,
							Messages.getString("Dom4jHelper.showmsg.e.badimport"),
							Messages.getString("Dom4jHelper.showmsg.e.errorhead"),
							JOptionPane.ERROR_MESSAGE);

		}
		// Null when parsing failed.
		return doc;
	}

	public static Element getRootElement(Document doc) {
		// Throws NullPointerException when given the null that a failed read returns.
		return doc.getRootElement();
	}

	// ---------------------------------------------------
	// document to xml File
	public static void doc2XmlFile(Document document, String filename) {
		try {
			// 使用XMLWriter,以UTF-8编码写入指定文件
			XMLWriter writer = new XMLWriter(new OutputStreamWriter(new FileOutputStream(filename), "UTF-8"));

			// 写入
			writer.write(document);
			// close flushes the buffered text to the file.
			writer.close();

		} catch (Exception ex) {
			// Failures are shown and printed but not rethrown, so the caller cannot tell whether
			// the file was written.
			JOptionPane
			.showMessageDialog(
					null,
					Messages.getString("Dom4jHelper.showmsg.e.badexport"),
					Messages.getString("Dom4jHelper.showmsg.e.errorhead"),
					JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
		}
	}

}
