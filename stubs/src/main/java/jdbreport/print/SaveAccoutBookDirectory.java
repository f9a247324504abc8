// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.print;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Keeps the directory of an account book set (name, code, first page of each book) in an XML
 * file per report under the user's home folder.
 */
public class SaveAccoutBookDirectory {

	private static File file(String rptId) {
		File dir = new File(System.getProperty("user.home"), ".ltrpt");
		dir.mkdirs();
		return new File(dir, "accbook" + rptId + ".xml");
	}

	public void saveUserPageSetup(List<Map<String, String>> pages, String rptId) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("directory");
			doc.appendChild(root);
			for (Map<String, String> page : pages) {
				Element e = doc.createElement("page");
				for (Map.Entry<String, String> entry : page.entrySet())
					e.setAttribute(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
				root.appendChild(e);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(file(rptId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The saved entries in order; empty when nothing was saved. */
	public List<Map<String, String>> readXmlFile(String rptId) {
		List<Map<String, String>> pages = new ArrayList<Map<String, String>>();
		File f = file(rptId);
		if (!f.exists())
			return pages;
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("page");
			for (int i = 0; i < list.getLength(); i++) {
				NamedNodeMap attrs = list.item(i).getAttributes();
				Map<String, String> page = new HashMap<String, String>();
				for (int a = 0; a < attrs.getLength(); a++)
					page.put(attrs.item(a).getNodeName(), attrs.item(a).getNodeValue());
				pages.add(page);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pages;
	}
}
