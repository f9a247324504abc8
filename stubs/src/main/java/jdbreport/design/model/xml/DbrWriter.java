// Stands in for the report-grid library (jdbreport/and), written from its callers in this project.
package jdbreport.design.model.xml;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jdbreport.model.Border;
import jdbreport.model.Cell;
import jdbreport.model.CellStyle;
import jdbreport.model.JReportModel;
import jdbreport.model.ReportBook;
import jdbreport.model.TableRow;
import jdbreport.model.io.LoadReportException;
import jdbreport.model.io.ReportWriter;
import jdbreport.util.RptAppUtil;
import jdbreport.view.ReportCellValueChange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes and reads ".jdbr" templates: plain XML with one <sheet> per model (styles, column widths,
 * rows, cells with value (as text), value type, style and merge), plus the datasets and the report's view
 * settings as serialized Java objects in base64.
 */
public class DbrWriter implements ReportWriter {

	public void save(File file, ReportBook book) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("jdbr");
			doc.appendChild(root);
			root.setAttribute("reportId", String.valueOf(book.getTemperReportID()));
			root.setAttribute("oldReportId", String.valueOf(book.getOldTemperReportID()));
			if (book.getTempReportDatasetList() != null)
				text(doc, root, "datasets", toBase64((Serializable) new ArrayList(book.getTempReportDatasetList())));
			Map settings = ReportCellValueChange.exportSettings(String.valueOf(book.getTemperReportID()));
			if (!settings.isEmpty())
				text(doc, root, "settings", toBase64((Serializable) settings));
			for (int i = 0; i < book.getReportModelCount(); i++)
				writeSheet(doc, root, book.getReportModel(i));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(doc), new StreamResult(file));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("cannot write template " + file, e);
		}
	}

	private static void writeSheet(Document doc, Element root, JReportModel m) {
		Element sheet = doc.createElement("sheet");
		root.appendChild(sheet);
		sheet.setAttribute("title", m.getReportTitle() == null ? "" : m.getReportTitle());
		sheet.setAttribute("showGrid", String.valueOf(m.isShowGrid()));
		sheet.setAttribute("freezeRow", String.valueOf(m.getFreezedRow()));
		sheet.setAttribute("freezeCol", String.valueOf(m.getFreezedCol()));
		for (Map.Entry<String, CellStyle> e : m.getStyleMap().entrySet()) {
			CellStyle s = e.getValue();
			Element st = doc.createElement("style");
			sheet.appendChild(st);
			st.setAttribute("id", e.getKey());
			st.setAttribute("font", s.getFontFamily());
			st.setAttribute("size", String.valueOf(s.getFontSize()));
			st.setAttribute("fontStyle", String.valueOf(s.getFontStyle()));
			st.setAttribute("halign", String.valueOf(s.getHorizontalAlignment()));
			st.setAttribute("valign", String.valueOf(s.getVerticalAlignment()));
			st.setAttribute("decimals", String.valueOf(s.getDecimals()));
			if (s.getForeground() != null)
				st.setAttribute("fg", String.valueOf(s.getForeground().getRGB()));
			if (s.getBackground() != null)
				st.setAttribute("bg", String.valueOf(s.getBackground().getRGB()));
			String[] sides = { "left", "top", "right", "bottom" };
			for (int b = 0; b < 4; b++) {
				Border border = s.getBorder(b);
				if (border != null)
					st.setAttribute(sides[b], border.getColor().getRGB() + "/" + border.getLineWidth());
			}
		}
		for (int c = 0; c < m.getColumnCount(); c++) {
			Element col = doc.createElement("column");
			sheet.appendChild(col);
			col.setAttribute("width", String.valueOf(m.getColumnWidth(c)));
		}
		for (int r = 0; r < m.getRowCount(); r++) {
			TableRow row = m.getRowModel().getRow(r);
			Element re = doc.createElement("row");
			sheet.appendChild(re);
			re.setAttribute("height", String.valueOf(row.getHeight()));
			re.setAttribute("type", String.valueOf(row.getType()));
			for (int c = 0; c < m.getColumnCount(); c++) {
				Cell cell = m.getReportCell(r, c);
				if (cell.getValue() == null && cell.getStyleId() == null && !cell.isSpan() && cell.getValueType() == null)
					continue;
				Element ce = doc.createElement("cell");
				re.appendChild(ce);
				ce.setAttribute("col", String.valueOf(c));
				if (cell.getValue() != null) {
					ce.setAttribute("value", cell.getValue() instanceof Number ? "number" : "text");
					ce.setTextContent(cell.getValue().toString());
				}
				if (cell.getValueType() != null)
					ce.setAttribute("valueType", cell.getValueType().toString());
				if (cell.getStyleId() != null)
					ce.setAttribute("style", cell.getStyleId());
				if (cell.isSpan()) {
					ce.setAttribute("rowSpan", String.valueOf(cell.getRowSpan()));
					ce.setAttribute("colSpan", String.valueOf(cell.getColSpan()));
				}
				if (!cell.isEditable())
					ce.setAttribute("editable", "false");
			}
		}
	}

	/** Reads a template written by save into book. */
	public static void read(File file, ReportBook book) throws LoadReportException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			Element root = doc.getDocumentElement();
			if (!"jdbr".equals(root.getTagName()))
				throw new IOException("not a jdbr template");
			book.setTemperReportID(Integer.parseInt(root.getAttribute("reportId")));
			book.setOldTemperReportID(Integer.parseInt(root.getAttribute("oldReportId")));
			book.setTempReportDatasetList((List) fromBase64(childText(root, "datasets")));
			Map settings = (Map) fromBase64(childText(root, "settings"));
			if (settings != null) {
				String id = String.valueOf(book.getTemperReportID());
				ReportCellValueChange.importSettings(settings, "", id);
				if (RptAppUtil.year != null && RptAppUtil.year.length() > 0)
					ReportCellValueChange.importSettings(settings, RptAppUtil.year, id);
			}
			List<JReportModel> sheets = new ArrayList<JReportModel>();
			NodeList list = root.getElementsByTagName("sheet");
			for (int i = 0; i < list.getLength(); i++)
				sheets.add(readSheet((Element) list.item(i)));
			book.setReportModels(sheets);
		} catch (Exception e) {
			throw new LoadReportException("cannot read template " + file + ": " + e.getMessage(), e);
		}
	}

	private static JReportModel readSheet(Element sheet) {
		NodeList cols = sheet.getElementsByTagName("column");
		NodeList rows = sheet.getElementsByTagName("row");
		JReportModel m = new JReportModel(rows.getLength(), cols.getLength());
		m.setReportTitle(sheet.getAttribute("title"));
		m.setShowGrid(!"false".equals(sheet.getAttribute("showGrid")));
		m.setFreezed(intAttr(sheet, "freezeRow", 0), intAttr(sheet, "freezeCol", 0));
		NodeList styles = sheet.getElementsByTagName("style");
		for (int i = 0; i < styles.getLength(); i++) {
			Element st = (Element) styles.item(i);
			CellStyle s = CellStyle.of(st.getAttribute("font"), intAttr(st, "size", 12), intAttr(st, "fontStyle", 0),
					intAttr(st, "halign", 2), intAttr(st, "valign", 0), intAttr(st, "decimals", -1),
					color(st.getAttribute("fg")), color(st.getAttribute("bg")),
					new Border[] { border(st.getAttribute("left")), border(st.getAttribute("top")),
							border(st.getAttribute("right")), border(st.getAttribute("bottom")) });
			m.getStyleMap().put(st.getAttribute("id"), s);
		}
		for (int c = 0; c < cols.getLength(); c++)
			m.setColumnWidth(c, intAttr((Element) cols.item(c), "width", JReportModel.DEFAULT_COLUMN_WIDTH));
		List<int[]> merges = new ArrayList<int[]>();
		for (int r = 0; r < rows.getLength(); r++) {
			Element re = (Element) rows.item(r);
			m.setRowHeight(r, intAttr(re, "height", 20));
			m.setRowType(r, intAttr(re, "type", 0));
			NodeList cells = re.getElementsByTagName("cell");
			for (int i = 0; i < cells.getLength(); i++) {
				Element ce = (Element) cells.item(i);
				int c = intAttr(ce, "col", 0);
				Cell cell = m.getReportCell(r, c);
				if (ce.hasAttribute("value"))
					cell.setValue("number".equals(ce.getAttribute("value")) ? (Object) new BigDecimal(ce.getTextContent())
							: ce.getTextContent());
				if (ce.hasAttribute("valueType"))
					cell.setValueType(ce.getAttribute("valueType"));
				if (ce.hasAttribute("style"))
					cell.setStyleId(ce.getAttribute("style"));
				if ("false".equals(ce.getAttribute("editable")))
					cell.setEditable(false);
				if (ce.hasAttribute("rowSpan"))
					merges.add(new int[] { r, c, r + intAttr(ce, "rowSpan", 0), c + intAttr(ce, "colSpan", 0) });
			}
		}
		for (int[] g : merges)
			m.unionCells(g[0], g[1], g[2], g[3]);
		return m;
	}

	private static int intAttr(Element e, String name, int dflt) {
		String v = e.getAttribute(name);
		return v == null || v.length() == 0 ? dflt : Integer.parseInt(v);
	}

	private static Color color(String v) {
		return v == null || v.length() == 0 ? null : new Color(Integer.parseInt(v), true);
	}

	private static Border border(String v) {
		if (v == null || v.length() == 0)
			return null;
		String[] p = v.split("/");
		return new Border(new Color(Integer.parseInt(p[0]), true), Float.parseFloat(p[1]));
	}

	private static void text(Document doc, Element parent, String name, String value) {
		Element e = doc.createElement(name);
		e.setTextContent(value);
		parent.appendChild(e);
	}

	private static String childText(Element parent, String name) {
		NodeList l = parent.getElementsByTagName(name);
		return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
	}

	private static String toBase64(Serializable o) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	private static Object fromBase64(String s) throws IOException, ClassNotFoundException {
		if (s == null || s.length() == 0)
			return null;
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(s)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
