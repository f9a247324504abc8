/*
 * Print dialog that lets the user pick a printer, copies and page range for a JasperPrint, then
 * sends it to that printer. The constructor picks the starting printer from the name the
 * PrintServer holds, builds four absolutely positioned panels and shows itself. Choosing a printer
 * in the combo box updates selectPrintService and the status labels. The paper button rewrites the
 * PrintServer's printer property, which print later reads to set the report's orientation and page
 * size. print validates the fields, stores the chosen printer name back on the PrintServer and
 * closes the dialog only after a successful export.
 */
package com.zenmelin.rpt.jasper.client;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.engine.type.OrientationEnum;

public class PrintSettingDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private PrintServer printServer;
	
	/**
	 * The report being printed; print changes its orientation and page size on this same object
	 * before export.
	 */
	private JasperPrint jasperPrint;
	
	Border border = BorderFactory.createEtchedBorder();
	
	/**
	 * Looked up once when the dialog is created; field initializers run before the constructor
	 * body, so setThisPrintService can already search it.
	 */
	final PrintService[] printers = PrintServiceLookup.lookupPrintServices(null, null);
	
	/**
	 * The printer used for the status display, the paper dialog and printing; set at construction
	 * and whenever the combo box selection changes.
	 */
	PrintService selectPrintService;
	
	JComboBox printerJCB;
	
	JButton printButton;
	
	JButton cancelButton;
	
	JLabel statusValue;
	
	JLabel typeValue;
	
	JLabel jobValue;
	
	JButton pageButton;
	
	PositiveIntField copiesValue;
	
	ButtonGroup rangeGroup;
	
	JRadioButton allPagesRB;
	
	JRadioButton pageSelectRB;
	
	PositiveIntField fromValue;
	
	PositiveIntField toValue;
	
	/**
	 * setThisPrintService must run before init, because init selects that printer's name in the
	 * combo box and reads its attributes. init ends with setVisible(true), so with isModel true
	 * the constructor returns only after the dialog closes.
	 */
	public PrintSettingDialog(Frame frame, boolean isModel, PrintServer ps, JasperPrint jp){
		super(frame, isModel);
		this.printServer = ps;
		this.jasperPrint = jp;
		setThisPrintService();
		init();
	}
	
	private void init() {
		setTitle("打印设置");
		java.net.URL imgURL = getClass().getResource("/com/zenmelin/rpt/jasper/resources/logo.png");
    	ImageIcon ii = new ImageIcon(imgURL);
    	this.setIconImage(ii.getImage());
    	
    	int width =400;
    	int height=400;
    	this.setSize(new Dimension(width, height));
    	this.setResizable(false);
    	// Centers the dialog; on a 1920x1080 screen the top-left corner lands at (760, 340).
    	Dimension d = getToolkit().getScreenSize();
    	setLocation((int)(d.getWidth()-width)/2, (int)(d.getHeight()-height)/2);
    	// With no layout manager, each panel's setBounds fixes its place: the printer panel on
    	// top, copies and range side by side below it, and the buttons at the bottom.
    	this.setLayout(null);
    	
    	//打印机
    	this.add(getPrinterPane());
    	//打印份数
    	this.add(getCopiesPane());
    	//打印范围
    	this.add(getRangePane());
    	//按钮
    	this.add(getButtonPane());
    	
    	// Adding the first item already selected it, so choosing that same printer fires no
    	// SELECTED event; the explicit showPrinterInfo call fills the labels in either case.
    	printerJCB.setSelectedItem(selectPrintService.getName());
    	showPrinterInfo();
    	
    	setVisible(true);
	}
	
	private JPanel getPrinterPane() {
		JPanel printerPanel = new JPanel();
		printerPanel.setBounds(0, 0, 390, 200);
		printerPanel.setBorder(BorderFactory.createTitledBorder(border,"打印机"));
		printerPanel.setLayout(null);
		
		JLabel nameLabel = new JLabel("名称：");
		nameLabel.setBounds(10, 30, 50, 20);
		JLabel statusLabel = new JLabel("状态：");
		statusLabel.setBounds(10, 60, 50, 20);
		JLabel typeLabel = new JLabel("类型：");
		typeLabel.setBounds(10, 90, 50, 20);
		JLabel jobLabel = new JLabel("队列：");
		jobLabel.setBounds(10, 120, 50, 20);
		
		statusValue = new JLabel("...");
		statusValue.setBounds(60, 60, 300, 20);
		typeValue = new JLabel("...");
		typeValue.setBounds(60, 90, 300, 20);
		jobValue = new JLabel("...");
		jobValue.setBounds(60, 120, 300, 20);
		
		printerJCB = new JComboBox();
		printerJCB.setBounds(60, 30, 200, 20);
		
		pageButton = new JButton("纸张设置");
		pageButton.setBounds(270, 30, 100, 20);
		pageButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setPageInfo();
			}
		});
		
		// Items are added before the listener is attached, so filling the list does not trigger
		// showPrinterInfo.
		for(int i=0; i<printers.length; i++){
			printerJCB.addItem(printers[i].getName());
		}
		printerJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				// Matches the selected name back against printers to find the service, stopping at
				// the first service with that name.
				if(ie.getStateChange() == ItemEvent.SELECTED && ie.getSource() == printerJCB) {
					String name = (String)printerJCB.getSelectedItem();
					for(int i=0; i<printers.length; i++){
						if(name.equals(printers[i].getName())) {
							selectPrintService = printers[i];
							showPrinterInfo();
							break;
						}
					}
				}
			}
		});
		
		printerPanel.add(nameLabel);
		printerPanel.add(statusLabel);
		printerPanel.add(typeLabel);
		printerPanel.add(jobLabel);
		
		printerPanel.add(statusValue);
		printerPanel.add(typeValue);
		printerPanel.add(jobValue);
		
		printerPanel.add(printerJCB);
		printerPanel.add(pageButton);
		return printerPanel;
	}
	
	private JPanel getCopiesPane() {
		JPanel copiesPanel = new JPanel();
		copiesPanel.setBounds(0, 205, 145, 110);
		copiesPanel.setLayout(null);
		copiesPanel.setBorder(BorderFactory.createTitledBorder(border, "打印份数"));
		
		JLabel copiesLabel = new JLabel("份数：");
		copiesLabel.setBounds(20, 30, 50, 20);
		copiesValue = new PositiveIntField("1");
		copiesValue.setBounds(60, 30, 40, 20);
		
		ImageIcon image = new ImageIcon(this.getClass().getResource("/com/zenmelin/rpt/jasper/resources/copies.png"));
		JLabel img = new JLabel(image, SwingConstants.CENTER);
		img.setBounds(20, 60, 80, 30);
		
		copiesPanel.add(copiesLabel);
		copiesPanel.add(copiesValue);
		copiesPanel.add(img);
		return copiesPanel;
	}
	
	private JPanel getRangePane() {
		JPanel rangePanel = new JPanel();
		rangePanel.setBounds(145, 205, 245, 110);
		rangePanel.setBorder(BorderFactory.createTitledBorder(border, "打印范围"));
		rangePanel.setLayout(null);
		
		rangeGroup = new ButtonGroup();
		allPagesRB = new JRadioButton("全部", true);
		pageSelectRB = new JRadioButton("页码范围");
		rangeGroup.add(allPagesRB);
		rangeGroup.add(pageSelectRB);
		
		// A one-page report offers only the all-pages option.
		if(jasperPrint.getPages().size() == 1) {
			pageSelectRB.setEnabled(false);
		}
		
		// The page-number fields stay read-only unless the range option is chosen; they keep their
		// values, and print reads them only when pageSelectRB is selected.
		allPagesRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				fromValue.setEditable(false);
				toValue.setEditable(false);
			}
		});
		
		pageSelectRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				fromValue.setEditable(true);
				toValue.setEditable(true);
			}
		});
		
		allPagesRB.setBounds(20, 30, 80, 20);
		pageSelectRB.setBounds(20, 65, 80, 20);
		
		rangePanel.add(allPagesRB);
		rangePanel.add(pageSelectRB);
		
		fromValue = new PositiveIntField("1");
		fromValue.setEditable(false);
		JLabel toLabel = new JLabel("至");
		// The end page defaults to the last page, so a 5-page report starts with the range 1 to 5.
		toValue = new PositiveIntField(String.valueOf(jasperPrint.getPages().size()));
		toValue.setEditable(false);
		
		fromValue.setBounds(110, 65, 40, 20);
		toLabel.setBounds(160, 65, 40, 20);
		toValue.setBounds(180, 65, 40, 20);
		
		rangePanel.add(fromValue);
		rangePanel.add(toLabel);
		rangePanel.add(toValue);
		
		return rangePanel;
	}
	
	private JPanel getButtonPane() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBounds(3, 320, 387, 45);
		buttonPanel.setBorder(border);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		printButton = new JButton("打  印");
		buttonPanel.add(printButton);
		// The label holds only spaces and serves as a gap between the two buttons.
		JLabel jl = new JLabel("　　　　　");
		buttonPanel.add(jl);
		printButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				print();
			}
		});
		
		cancelButton = new JButton("取  消");
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setVisible(false);
				dispose();
			}
		});
		
		return buttonPanel;
	}
	
	/**
	 * Picks the printer whose name equals the one stored on the PrintServer; if none matches, the
	 * first service found is used.
	 */
	private void setThisPrintService() {
		String printerName = printServer.getPrinter();
		for(int i=0; i<printers.length; i++){
			if(printerName.equals(printers[i].getName())) {
				selectPrintService = printers[i];
				break;
			}
		}
		if(selectPrintService == null && printers.length > 0) {
			selectPrintService = printers[0];
		}
	}
	
	/**
	 * 显示打印机状态
	 */
	private void showPrinterInfo() {
		// Collects each attribute as name mapped to its string value, so the lookups below compare
		// text such as "accepting-jobs" or "0".
		Attribute[] attrs = selectPrintService.getAttributes().toArray();
		
		Map<String, String> mp = new HashMap<String, String>();
		for(int i = 0 ; i < attrs.length; i++){
			mp.put(attrs[i].getName(), attrs[i].toString());
		}
		
		// Any other value, including a missing attribute, is shown as offline.
		if("accepting-jobs".equals(mp.get("printer-is-accepting-jobs"))) {
			statusValue.setText("准备就绪");
		}else{
			statusValue.setText("脱机");
		}
		
		// Drops everything up to the last backslash, so a shared printer named "\\host\Laser" is
		// shown as "Laser"; a backslash only at index 0 is kept.
		String typeValueTemp = mp.get("printer-name");
		if(typeValueTemp.lastIndexOf("\\") > 0) {
			typeValue.setText(typeValueTemp.substring(typeValueTemp.lastIndexOf("\\") + 1));
		}else{
			typeValue.setText(typeValueTemp);
		}
		
		// Anything other than "0" is shown as the count followed by the unit character.
		String jobValueTemp = mp.get("queued-job-count");
		if("0".equals(jobValueTemp)) {
			jobValue.setText("空闲");
		}else{
			jobValue.setText(jobValueTemp + "个");
		}
	}
	
	/**
	 * 纸张设置
	 */
	private void setPageInfo() {
		PrinterJob ptj = PrinterJob.getPrinterJob();
		// A failure to bind the chosen service is only printed, and the page dialog still opens.
		try {
			ptj.setPrintService(selectPrintService);
		}catch (PrinterException e1) {
			e1.printStackTrace();
		}
		ptj.setJobName("samplejasper settting");
		// The bracket class makes '|' a literal separator in the regex; the sizes are parsed as
		// whole numbers.
		String [] propertys = printServer.getPinterProperty().split("[|]"); //TYPE|ORIENTATION|WIDTH|HEIGH
		PageFormat pf = new PageFormat();
		Paper p = new Paper();
		p.setSize(Integer.parseInt(propertys[2]), Integer.parseInt(propertys[3]));
		// The imageable area covers the whole sheet, so the page dialog starts with no margins.
		p.setImageableArea(0, 0, Integer.parseInt(propertys[2]), Integer.parseInt(propertys[3])); 
		if(propertys[1].equals("PORTRAIT")){
			pf.setOrientation(PageFormat.PORTRAIT);
		}else{
			pf.setOrientation(PageFormat.LANDSCAPE);
		}
		pf.setPaper(p);

		// If the user cancels, PrinterJob.pageDialog returns the format passed in, so the property
		// is still rewritten, now with type USERSETTING.
		PageFormat ipf = ptj.pageDialog(pf);
		StringBuffer sb = new StringBuffer();
		sb.append("USERSETTING");
		sb.append("|");
		// PageFormat reports width and height after rotation, so for landscape they are swapped
		// back to keep WIDTH|HEIGHT in paper terms. A 595x842 sheet in landscape reports width 842
		// and height 595 and is stored as "USERSETTING|LANDSCAPE|595|842".
		if(ipf.getOrientation() == PageFormat.PORTRAIT){
			sb.append("PORTRAIT");
			sb.append("|");
			sb.append(String.valueOf((int)ipf.getWidth()));
			sb.append("|");
			sb.append(String.valueOf((int)ipf.getHeight()));
		}else{
			sb.append("LANDSCAPE");
			sb.append("|");
			sb.append(String.valueOf((int)ipf.getHeight()));
			sb.append("|");
			sb.append(String.valueOf((int)ipf.getWidth()));
		}
		printServer.setPinterProperty(sb.toString());
	}
	
	//打印
	private void print() {
		if(!check()){
			return;
		}
		// Disabled so printing cannot be started again during the export; it is re-enabled only on
		// failure, since success closes the dialog.
		printButton.setEnabled(false);
		// Storing the printer name lets the next dialog start on the same printer through
		// setThisPrintService.
		printServer.setPrinter(selectPrintService.getName());
		PrintRequestAttributeSet printRequestAttr = new HashPrintRequestAttributeSet(); 
		printRequestAttr.add(new Copies(Integer.parseInt(copiesValue.getText())));
		
		String [] propertys = printServer.getPinterProperty().split("[|]"); //TYPE|ORIENTATION|WIDTH|HEIGH
		// For landscape the stored sizes are swapped onto the report, so
		// "USERSETTING|LANDSCAPE|595|842" gives page width 842 and height 595. Any other
		// orientation value uses the sizes as stored.
		if(propertys[1].equals("LANDSCAPE")){
			jasperPrint.setOrientation(OrientationEnum.LANDSCAPE);
			jasperPrint.setPageWidth(Integer.parseInt(propertys[3]));
			jasperPrint.setPageHeight(Integer.parseInt(propertys[2]));
		}else{
			jasperPrint.setOrientation(OrientationEnum.PORTRAIT);
			jasperPrint.setPageWidth(Integer.parseInt(propertys[2]));
			jasperPrint.setPageHeight(Integer.parseInt(propertys[3]));
		}
		
		JRPrintServiceExporter exporter = new JRPrintServiceExporter();  
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		// A range of 2 to 4 is sent as indexes 1 to 3; with all pages chosen, no index is set.
		if(pageSelectRB.isSelected()) {
			//设置打印起始页 (起始页为0)
			exporter.setParameter(JRPrintServiceExporterParameter.START_PAGE_INDEX, Integer.parseInt(fromValue.getText())-1);
			//设置结束打印页 (结束页=打印最后一页的页码 - 1)
			exporter.setParameter(JRPrintServiceExporterParameter.END_PAGE_INDEX, Integer.parseInt(toValue.getText())-1);
		}
		exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, selectPrintService);//打印机
		exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, printRequestAttr);
		// Both dialogs are off, so the job goes straight to selectPrintService with the copy count
		// from printRequestAttr.
		exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, Boolean.FALSE);
		exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.FALSE);
		try {
			exporter.exportReport();
			setVisible(false);
			dispose();
		}catch (JRException e) {
			// The dialog stays open after a failure, so the user can change the settings and try
			// again.
			JOptionPane.showMessageDialog(this, e.getMessage(), "打印失败", JOptionPane.ERROR_MESSAGE);  
			printButton.setEnabled(true);
		}
	}
	
	/**
	 * Returns false after warning about the first problem found: empty copies, then, for a page
	 * range, an empty start, an empty end, an end past the last page, or a start after the end.
	 */
	private boolean check() {
		if("".equals(copiesValue.getText())){
			JOptionPane.showMessageDialog(this, "请输入打印份数！", "信息提示", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(pageSelectRB.isSelected()){
			if("".equals(fromValue.getText())){
				JOptionPane.showMessageDialog(this, "请输入打印起始页码！", "信息提示", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if("".equals(toValue.getText())){
				JOptionPane.showMessageDialog(this, "请输入打印结束页码！", "信息提示", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// With a 5-page report, 3 to 6 is refused here, and 4 to 2 is refused by the next
			// check.
			if(Integer.parseInt(toValue.getText()) > jasperPrint.getPages().size()){
				JOptionPane.showMessageDialog(this, "打印页码设置超出打印范围！", "信息提示", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if(Integer.parseInt(fromValue.getText()) > Integer.parseInt(toValue.getText())){
				JOptionPane.showMessageDialog(this, "起始页码不能大于结束页码！", "信息提示", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}
	
}
