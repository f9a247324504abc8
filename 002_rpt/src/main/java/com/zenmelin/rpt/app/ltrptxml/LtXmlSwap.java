/*
 * Converts between an ImportAndExportReportDTO and a dom4j XML tree under a namespaced root
 * element. bean2Doc writes scalar values, bean objects and lists of beans as child elements, each
 * tagged with a class attribute. docToBean looks up the same element names and rebuilds the DTO by
 * reflection, calling the setter of each non-static declared field. A bean's type comes from its
 * stored class attribute and is accepted only if it belongs to a fixed set of DTO types. The
 * boolean flag on each direction controls three extra sections, which are written and read only
 * when it is true.
 */
package com.zenmelin.rpt.app.ltrptxml;

import com.zenmelin.rpt.app.ifmis.manage.PrintInfoDTO;
import com.zenmelin.rpt.app.ifmis.manage.PubParameterDTO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.AccoutPropertyDTO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.BcalRPTDsDTO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.DataSourceDTO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ImportAndExportReportDTO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ParameterDTO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.PubParametersDTO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.QueryConsetParasDTO;
import com.zenmelin.rpt.app.ifmis.manage.importdata.ReportManageDTO;
import com.zenmelin.rpt.app.ifmis.manage.relation.RptQueryRelationDTO;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class LtXmlSwap {
	
	public static final String LtrptXml_FILE_FIX = ".ltrpt";
	
	private static final String LtrptXml_FormatCode = "utf-8";
	
	private static final String LtrptXml_ROOTNAME = "ZenmelinReport";
	
	private static final String LtrptXml_NameSpace = "http://www.report.example";

	private static final String LtrptXml_Class = "class";
	
	private static final String LtrptXml_Class_String = "java.lang.String";
	
	private static final String LtrptXml_Class_Integer = "java.lang.Integer";
	
	private static final String LtrptXml_Class_Float = "java.lang.Float";
	
	private static final String LtrptXml_Class_Double = "java.lang.Double";
	
	private static final String LtrptXml_Class_Short = "java.lang.Short";
	
	private static final String LtrptXml_Class_Boolean = "java.lang.Boolean";
	
	private static final String LtrptXml_Class_Date = "java.util.Date";
	
	private static final String LtrptXml_Class_List = "java.util.List";
	
	private static final String LtrptXml_Class_List_Type = "type";
	
	private static final String LtrptXml_Class_List_Size = "size";
	
	/**
	 * Checked by loadBeanClass: a class named in an XML class attribute is instantiated only if it
	 * is one of these types or a subtype of one.
	 */
	private static final Class[] LtrptXml_Bean_Classes = {
		ReportManageDTO.class, DataSourceDTO.class, PrintInfoDTO.class, BcalRPTDsDTO.class,
		ParameterDTO.class, PubParameterDTO.class, PubParametersDTO.class, QueryConsetParasDTO.class,
		RptQueryRelationDTO.class, AccoutPropertyDTO.class };
	
	/**
	 * One constructor sets this field or ltrptXmlDTO; the other starts null and is created on
	 * demand by createDocument or createLtrptXmlDTO.
	 */
	private Document document;
	
	private ImportAndExportReportDTO ltrptXmlDTO;

	public LtXmlSwap(Document document) {
		this.document = document;
	}
	
	public LtXmlSwap(ImportAndExportReportDTO ltrptXmlDTO) {
		this.ltrptXmlDTO = ltrptXmlDTO;
	}
	
	public Document getDocument() {
		return document;
	}

	public ImportAndExportReportDTO getLtrptXmlDTO() {
		return ltrptXmlDTO;
	}

	/**
	 * Creates an empty document only when none was passed in, so the root element is added to the
	 * caller's document if one was given.
	 */
	private Document createDocument() {
		if (this.document == null) {
			this.document = DocumentHelper.createDocument();
		}
		return this.document;
	}
	
	private ImportAndExportReportDTO createLtrptXmlDTO() {
		if (this.ltrptXmlDTO == null) {
			this.ltrptXmlDTO = new ImportAndExportReportDTO();
		}
		return this.ltrptXmlDTO;
	}
	
	private Element creatRootElement() {
		return this.createDocument().addElement(LtrptXml_ROOTNAME, LtrptXml_NameSpace);
	}
	
	/**
	 * Requires the instance built from an ImportAndExportReportDTO, since ltrptXmlDTO is read here
	 * without being created. Null beans and null lists add no element.
	 */
	public Document bean2Doc(boolean full) {
		Element element = this.creatRootElement();
		this.createLtrptElement("reportId", this.ltrptXmlDTO.getReportId(), LtrptXml_Class_String, element);
		// Bean elements are named after the object's simple class name, which is the name
		// docToBean looks up; for example, a ReportManageDTO is written as a ReportManageDTO
		// element.
		this.createLtrptBeanElement(this.ltrptXmlDTO.getReportManage(), element);
		this.createLtrptBeanElement(this.ltrptXmlDTO.getDataSource(), element);
		this.createLtrptListElement("ParameterDTOList", this.ltrptXmlDTO.getParameterList(), ParameterDTO.class.getName(), element);
		this.createLtrptListElement("PubParameterList", this.ltrptXmlDTO.getPubParameterList(), PubParameterDTO.class.getName(), element);
		this.createLtrptListElement("QueryConSetParaList", this.ltrptXmlDTO.getQueryConSetParaList(), QueryConsetParasDTO.class.getName(), element);
		this.createLtrptBeanElement(this.ltrptXmlDTO.getPrintInfo(), element);
		this.createLtrptListElement("RptQueryRelationList", this.ltrptXmlDTO.getRqrList(), RptQueryRelationDTO.class.getName(), element);
		if (full) {
			this.createLtrptListElement("AccPropertyList", this.ltrptXmlDTO.getAccList(), AccoutPropertyDTO.class.getName(), element);
			this.createLtrptElement("DPBBFlag", this.ltrptXmlDTO.getDPBBFlag(), LtrptXml_Class_String, element);
			this.createLtrptBeanElement(this.ltrptXmlDTO.getBcalRptDs(), element);
		}
		return this.document;
	}
	
	public ImportAndExportReportDTO docToBean(boolean full) {
		// An already held DTO is reused and the properties below are overwritten on it. A missing
		// scalar or bean element sets null, and a missing list sets an empty list.
		Element root = Dom4jHelper.getRootElement(this.document);
		
		//转型成DTO
		this.ltrptXmlDTO = this.createLtrptXmlDTO();
		this.ltrptXmlDTO.setReportId((String)this.createLtrptObject("reportId", root));
		this.ltrptXmlDTO.setReportManage((ReportManageDTO) this.createLtrptBeanObject("ReportManageDTO", root));
		this.ltrptXmlDTO.setDataSource((DataSourceDTO) this.createLtrptBeanObject("DataSourceDTO", root));
		this.ltrptXmlDTO.setParameterList(this.createLtrptListObject("ParameterDTOList", root));
		this.ltrptXmlDTO.setPubParameterList(this.createLtrptListObject("PubParameterList", root));
		this.ltrptXmlDTO.setQueryConSetParaList(this.createLtrptListObject("QueryConSetParaList", root));
		this.ltrptXmlDTO.setPrintInfo((PrintInfoDTO) this.createLtrptBeanObject("PrintInfoDTO", root));
		this.ltrptXmlDTO.setRqrList(this.createLtrptListObject("RptQueryRelationList", root));
		if (full) {
			this.ltrptXmlDTO.setAccList(this.createLtrptListObject("AccPropertyList", root));
			this.ltrptXmlDTO.setDPBBFlag((String) this.createLtrptObject("DPBBFlag", root));
			this.ltrptXmlDTO.setBcalRptDs((BcalRPTDsDTO) this.createLtrptBeanObject("BcalRPTDsDTO", root));
		}
		return this.ltrptXmlDTO;
	}
	
	/**
	 * Finds a direct child by name and converts its text according to the class attribute. A
	 * missing element, empty text, or a class name that no branch matches all give null. Primitive
	 * names such as "int" are accepted because createLtrptBeanElement records primitive field
	 * types that way. A malformed number throws NumberFormatException out of this method.
	 */
	private Object createLtrptObject(String name, Element root) {
		Element element = root.element(name);
		if (null != element) {
			String value = element.getText();
			if (null == value || value.equals(""))
				return null;
			
			String className = element.attributeValue(LtrptXml_Class);
			
			if (className.equals(LtrptXml_Class_String))
				return value;
			else if ((className.equals(LtrptXml_Class_Integer)) || (className.equals("int")))
				return Integer.valueOf(value);
			else if ((className.equals(LtrptXml_Class_Double)) || (className.equals("double")))
				return Double.valueOf(value);
			else if ((className.equals(LtrptXml_Class_Float)) || (className.equals("float")))
				return Float.valueOf(value);
			else if ((className.equals(LtrptXml_Class_Short)) || (className.equals("short")))
				return Short.valueOf(value);
			else if ((className.equals(LtrptXml_Class_Boolean)) || (className.equals("boolean")))
				return Boolean.valueOf(value);
			else if (className.equals(LtrptXml_Class_Date)) {
				// Dates are read as yyyy-MM-dd or in Date.toString form; an unparsable value is logged and read as null.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf.parse(value);
				} catch (ParseException e) {
					try {
						// This pattern matches Date.toString output, which is what fieldToString
						// produces when createLtrptBeanElement writes a Date field.
						date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(value);
					} catch (ParseException e2) {
						e2.printStackTrace();
					}
				}
				return date;
			}
		}
		return null;
	}
	
	/**
	 * The class attribute picks the type through loadBeanClass, then every non-static field
	 * declared directly on that class is set from the grandchild element of the same name;
	 * inherited fields are not visited. Any exception is printed and whatever exists is returned:
	 * null if instantiation never happened, otherwise a partly filled bean.
	 */
	private Object createLtrptBeanObject(String elementName, Element root) {
		Element element = root.element(elementName);
		if (null == element) {
			return null;
		}
		
		String className = element.attributeValue(LtrptXml_Class);
		Class cls = null;
		Object obj = null;
		try {
			cls = LtXmlSwap.loadBeanClass(className);
			obj = cls.newInstance();
			Field fields[] = cls.getDeclaredFields();
			for (Field field : fields) { //通过反射初始化bean
				if(!Modifier.isStatic(field.getModifiers())){
					PropertyDescriptor propDesc = null;
					try {
						propDesc = new PropertyDescriptor(field.getName(), cls);
					} catch (IntrospectionException e) {
						e.printStackTrace();
					}
					// A field without a matching getter and setter pair ends the loop through the
					// outer catch, leaving any later fields unset.
					Method wm = propDesc.getWriteMethod();
					Object value = this.createLtrptObject(field.getName(), element);
					wm.invoke(obj, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return obj;
	}
	
	/**
	 * Performs the same reflective fill as createLtrptBeanObject but on an element already in
	 * hand, because list items are reached by iteration rather than by name.
	 */
	private Object getLtrptBeanObject(Element element) {
		if (null == element) {
			return null;
		}
		
		String className = element.attributeValue(LtrptXml_Class);
		Class cls = null;
		Object obj = null;
		try {
			cls = LtXmlSwap.loadBeanClass(className);
			obj = cls.newInstance();
			Field fields[] = cls.getDeclaredFields();
			for (Field field : fields) { //通过反射初始化bean
				if(!Modifier.isStatic(field.getModifiers())){
					PropertyDescriptor propDesc = null;
					try {
						propDesc = new PropertyDescriptor(field.getName(), cls);
					} catch (IntrospectionException e) {
						e.printStackTrace();
					}
					Method wm = propDesc.getWriteMethod();
					Object value = this.createLtrptObject(field.getName(), element);
					wm.invoke(obj, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return obj;
	}
	
	/**
	 * Never returns null: the result is an empty list when the element is missing or its size is
	 * zero or negative. Otherwise every child element is converted regardless of the size count,
	 * so a bean rejected by loadBeanClass adds a null entry. A missing size attribute makes
	 * parseInt throw.
	 */
	private List createLtrptListObject(String name, Element root) {
		List list = new ArrayList();
		Element element = root.element(name);
		if (null == element) {
			return list;
		}
		int size = Integer.parseInt(element.attributeValue(LtrptXml_Class_List_Size));
		if(size <= 0)
			return list;
		else {
			Iterator it = element.elementIterator();
			while(it.hasNext()){
				Element el = (Element)it.next();
				String type = el.getName();
				list.add(this.getLtrptBeanObject(el));
			}
		}
		return list;
	}
	
	/**
	 * A null value is written as empty text, and createLtrptObject reads empty text back as null,
	 * so both null and "" read back as null.
	 */
	private static Element createLtrptElement(String nodeName, String nodeValue, String nodeClass, Element parentEl) {
		Element nodeElement = parentEl.addElement(nodeName);
		nodeValue = (nodeValue==null)?"":nodeValue;
		nodeElement.setText(nodeValue);
		nodeElement.addAttribute(LtrptXml_Class, nodeClass);
		return nodeElement;
	}
	
	/**
	 * Writes one child per non-static declared field, named after the field and holding its
	 * getter's value as text.
	 */
	private static Element createLtrptBeanElement(Object obj, Element parentEl) {
		if (null == obj) {
			return null;
		}
		Class cls = obj.getClass();
		String className = cls.getSimpleName();
		String qualifiedName = cls.getName();
		Element classElement = parentEl.addElement(className);
		classElement.addAttribute(LtrptXml_Class, qualifiedName);
		
		try {
			Field fields[] = cls.getDeclaredFields();
			for (Field field : fields) {
				if(!Modifier.isStatic(field.getModifiers())){
					PropertyDescriptor propDesc = new PropertyDescriptor(field.getName(), cls);
					Method rm = propDesc.getReadMethod();
					Object value = rm.invoke(obj);

					// For a String field, getType().toString() gives "class java.lang.String",
					// which is stripped to "java.lang.String"; an int field gives plain "int".
					// Interface types keep their "interface " prefix, match no branch in
					// createLtrptObject and read back as null.
					String nodeClass = field.getType().toString().replace("class ", "");
					LtXmlSwap.createLtrptElement(field.getName(), LtXmlSwap.fieldToString(value), nodeClass, classElement);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classElement;
	}

	//将list中的数据作为节点添加到parentEl中
	private static Element createLtrptListElement(String listName, List list, String typeClassName, Element parentEl) {
		// A null list writes nothing, and docToBean reads that back as an empty list. The size
		// attribute written below is what createLtrptListObject checks before reading any items.
		if (null == list) {
			return null;
		}
		Element listElement = parentEl.addElement(listName);
		listElement.addAttribute(LtrptXml_Class, LtrptXml_Class_List);
		listElement.addAttribute(LtrptXml_Class_List_Type, typeClassName);
		listElement.addAttribute(LtrptXml_Class_List_Size, String.valueOf(list.size()));
		for (int i = 0; i < list.size(); i++) {
			Class cls = null;
			try {
				cls = Class.forName(typeClassName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// Each item becomes a child named by its own simple class name. Reading ignores these
			// names and uses each item's class attribute instead. Null items produce no child, so
			// size can exceed the number of children.
			LtXmlSwap.createLtrptBeanElement(list.get(i), listElement);
		}
		return listElement;
	}
	
	/**
	 * Loads the class without running static initializers and accepts it only if it is assignable
	 * to an entry of LtrptXml_Bean_Classes. For example, "java.lang.String" loads but matches
	 * none, so ClassNotFoundException is thrown and the caller's catch leaves the bean null.
	 */
	private static Class loadBeanClass(String className) throws ClassNotFoundException {
		Class cls = Class.forName(className, false, LtXmlSwap.class.getClassLoader());
		for (Class beanClass : LtrptXml_Bean_Classes) {
			if (beanClass.isAssignableFrom(cls)) {
				return cls;
			}
		}
		throw new ClassNotFoundException(className);
	}
	
	/**
	 * Null becomes empty text and anything else uses toString, so Date fields are written in
	 * Date.toString form and booleans as "true" or "false".
	 */
	private static String fieldToString(Object obj) {
		String ret = "";
		if (null != obj) {
			ret = obj.toString();
		}
		return ret;
	}
}
