/*
 * Extends the JasperReports viewer with its own toolbar. The stock save, reload and print buttons
 * are taken out and replaced by print, template setting, page setting, PDF export and help
 * buttons, plus a checkbox that picks printer defaults or program settings. Every report shown,
 * printed or exported comes from the shared PrintServer, which also holds the paper setting type,
 * page set string, page spec and printer property that this class reads and writes. The template
 * dialog returns a six-number margin and size string, and a changed string makes the server
 * rebuild the report before the preview reloads.
 */
package com.zenmelin.rpt.jasper.client;

import com.zenmelin.rpt.jasper.temp.ExportTemp;
import com.zenmelin.rpt.jasper.temp.PageSpecTemp;
import com.zenmelin.rpt.jasper.temp.PrintSetTemp;
import com.zenmelin.rpt.jasper.tool.DownloadHelp;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.view.JRViewer;

public class JRViewerPlus extends JRViewer {
	private static final long serialVersionUID = 1L;
	/**
	 * Supplies every JasperPrint and keeps the settings; final so the help button's anonymous
	 * listener can read it.
	 */
	private final PrintServer printServer;
	/**
	 * Parent for dialogs and the window whose title changes while a page set is reapplied.
	 */
	private ViewerFrame frame;
	/**
	 * Rebuilt on each pageDialog call; the dialog's confirm, caret and item listeners all read its
	 * current selection.
	 */
	private JComboBox pagespecJCB;
	/**
	 * Selected means the paper setting type is "PRINTER"; print() checks it to choose between the
	 * two printing paths.
	 */
	private JCheckBox pagerSettingTypeJCB;
	/**
	 * Kept as a field so the checkbox listener can enable it only while program settings are in
	 * use.
	 */
	private JButton myBtnPrinter;

	/**
	 * The report is handed to the superclass first; init() runs only after both fields are
	 * assigned, because it reads printServer and builds listeners that use the frame.
	 */
	public JRViewerPlus(ViewerFrame frame,final PrintServer printServer,JasperPrint jasperPrint) {
		super(jasperPrint);
		this.printServer=printServer;
		this.frame=frame;
		init();
	}
	/**
	 * Swaps in a new report, then forces the viewer to refresh so the preview redraws with the new
	 * layout.
	 */
	public void load(JasperPrint jasperPrint){
		loadReport(jasperPrint);
		forceRefresh();
	}
	private void init() {
		// The inherited fields remain; only their toolbar entries are removed. The local buttons
		// created below with the same names shadow those fields inside this method.
		tlbToolBar.remove(btnSave);
		tlbToolBar.remove(btnReload);
		tlbToolBar.remove(btnPrint);
		
		// Tooltips for the inherited navigation and zoom controls, replaced with Chinese text.
		btnLast.setToolTipText("最后一页");
		btnFirst.setToolTipText("第一页");
		btnNext.setToolTipText("下一页");
		btnPrevious.setToolTipText("上一页");
		btnZoomIn.setToolTipText("放大");
		btnZoomOut.setToolTipText("缩小");
		btnFitPage.setToolTipText("适应宽高显示");
		btnFitWidth.setToolTipText("适应宽显示");
		btnActualSize.setToolTipText("原始大小");
		cmbZoom.setToolTipText("显示比例");
		txtGoTo.setToolTipText("转某页");
		
			// Each custom button gets a fixed 80x23 size (100x23 for help) and the shared key
			// navigation listener, so keyboard paging still works while the button has focus.
			JButton btnPrint = new JButton("打印");
			btnPrint.setToolTipText("打印（套打）");
			btnPrint.setMargin(new Insets(2,2,2,2));
			btnPrint.setMaximumSize(new Dimension(80,23));
		    btnPrint.setMinimumSize(new Dimension(80,23));
		    btnPrint.setPreferredSize(new Dimension(80,23));
		    btnPrint.addKeyListener(keyNavigationListener);
		    tlbToolBar.add(btnPrint);
			btnPrint.addActionListener(new ActionListener(){
	            public void actionPerformed(ActionEvent evt){
	            	print();
	            }
			});
			JButton btnPaperSet = new JButton("模板设置");
			btnPaperSet.setToolTipText("模板设置");
			btnPaperSet.setMargin(new Insets(2,2,2,2));
			btnPaperSet.setMaximumSize(new Dimension(80,23));
		    btnPaperSet.setMinimumSize(new Dimension(80,23));
		    btnPaperSet.setPreferredSize(new Dimension(80,23));
		    btnPaperSet.addKeyListener(keyNavigationListener);
		    tlbToolBar.add(btnPaperSet);
			btnPaperSet.addActionListener(new ActionListener(){
	            public void actionPerformed(ActionEvent evt){
	            	pageSetNew();
	            }
			});
		    
		    this.myBtnPrinter = new JButton("页面设置");
		    this.myBtnPrinter.setToolTipText("页面设置");
		    this.myBtnPrinter.setMargin(new Insets(2,2,2,2));
		    this.myBtnPrinter.setMaximumSize(new Dimension(80,23));
		    this.myBtnPrinter.setMinimumSize(new Dimension(80,23));
		    this.myBtnPrinter.setPreferredSize(new Dimension(80,23));
		    this.myBtnPrinter.addKeyListener(keyNavigationListener);
		    tlbToolBar.add(this.myBtnPrinter);
		    this.myBtnPrinter.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					printerSetting();
				}
			});
		    JButton btnSave = new JButton("导出PDF");
		    btnSave.setToolTipText("导出PDF");
		    btnSave.setMargin(new Insets(2,2,2,2));
		    btnSave.setMaximumSize(new Dimension(80,23));
		    btnSave.setMinimumSize(new Dimension(80,23));
		    btnSave.setPreferredSize(new Dimension(80,23));
		    btnSave.addKeyListener(keyNavigationListener);
		    tlbToolBar.add(btnSave);
		    btnSave.addActionListener(new ActionListener(){
	            public void actionPerformed(ActionEvent evt){
	            	exportPDF();
	            }
			});
		    
		    // Full-width spaces used as a fixed gap between the buttons and the checkbox.
		    JLabel jhb = new JLabel("　　");
			tlbToolBar.add(jhb);
			
			pagerSettingTypeJCB = new JCheckBox("采用打印机默认设置");
			tlbToolBar.add(pagerSettingTypeJCB);
			JLabel jhb5 = new JLabel("　　　　");
			tlbToolBar.add(jhb5);
		    // Declared final so its own listener can disable it while download() runs and enable
		    // it again once that call returns.
		    final JButton btnDownload = new JButton("打印设置说明");
		    btnDownload.setToolTipText("打印设置说明");
		    btnDownload.setMargin(new Insets(2,2,2,2));
		    btnDownload.setMaximumSize(new Dimension(100,23));
		    btnDownload.setMinimumSize(new Dimension(100,23));
		    btnDownload.setPreferredSize(new Dimension(100,23));
		    btnDownload.addKeyListener(keyNavigationListener);
		    tlbToolBar.add(btnDownload);
		    btnDownload.addActionListener(new ActionListener(){
	            public void actionPerformed(ActionEvent evt){
	            	btnDownload.setEnabled(false);
	            	String url = printServer.getPrintServerURL();
	            	new DownloadHelp(url).download();
	            	btnDownload.setEnabled(true);
	            }
			});
		    
		    
		    // Maps the checkbox to the server's paper setting type and keeps the page setting
		    // button enabled exactly when the checkbox is cleared.
		    this.pagerSettingTypeJCB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					boolean selected = JRViewerPlus.this.pagerSettingTypeJCB.isSelected();
					if (selected) {
						JRViewerPlus.this.printServer.setPaperSettingType("PRINTER");
						JRViewerPlus.this.myBtnPrinter.setEnabled(!selected);
					} else {
						JRViewerPlus.this.printServer.setPaperSettingType("PROGRAM");
						JRViewerPlus.this.myBtnPrinter.setEnabled(!selected);
					}
				}
			});
		    // Starting state comes from the server; any value other than "PROGRAM", null included,
		    // is treated as printer mode, with the checkbox ticked and the page setting button
		    // disabled.
		    if("PROGRAM".equals(printServer.getPaperSettingType())){
		    	this.pagerSettingTypeJCB.setSelected(false);
		    	this.myBtnPrinter.setSelected(true);
		    	this.myBtnPrinter.setEnabled(true);
				
			}else{
				this.pagerSettingTypeJCB.setSelected(true);
				this.myBtnPrinter.setSelected(false);
				this.myBtnPrinter.setEnabled(false);
			}
		
	}
	/**
	 * An unchanged string, including the one pageDialog returns on cancel, skips the reload.
	 * Choosing "模板默认" blanks all six fields; getOriValue turns each blank into 0.0, which gives
	 * the all-zero string that is sent as an empty page set.
	 */
	private void pageSetNew(){
		String pageSet=printServer.getPageSet();
		String pageSetNew = pageDialog(pageSet);
		if (pageSetNew.equals("0.0,0.0,0.0,0.0,0.0,0.0")) {
			
			loadPageSet("");

		} else {
			if (!pageSet.equals(pageSetNew)) {
				loadPageSet(pageSetNew);//重载打印
			}
		}
	}
	/**
	 * A null report from the server means the settings were rejected, so nothing is stored.
	 * Otherwise the preview is reloaded under a temporary title, and the new page set is saved
	 * unless the report's "isnewpage" property is "true".
	 */
	private void loadPageSet(String pageSetNew){
		JasperPrint jasperPrint=printServer.getJasperPrint("view",pageSetNew);
		if(jasperPrint!=null){
			frame.setTitle("页面正在重新设置,请稍候......");//改变标题
			load(jasperPrint);//重载预览
			if(!"true".equals(jasperPrint.getProperty("isnewpage")))//判断是否成功
				printServer.setPageSet(pageSetNew);
			frame.setTitle("打印预览");
		}else{
			JOptionPane.showMessageDialog(this, "加载失败，页面设置超出界限！");
		}
				
	}
	  /**
	   * The report is fetched in "print" mode. With the checkbox cleared, the stored printer
	   * property is attached to the report and JasperPrintManager prints it with the print dialog
	   * shown. With it ticked, the report goes straight to the system default service as one
	   * portrait copy with no dialogs, and a missing default printer only produces a message.
	   */
	  private void print()
	  {
	    JasperPrint jasperPrint = this.printServer.getJasperPrint("print");
	    if (jasperPrint == null) {
	      JOptionPane.showMessageDialog(this, "打印失败");
	    } else try {
	        if (!this.pagerSettingTypeJCB.isSelected()) {
	          jasperPrint.setProperty("ZENMELIN_PinterProperty", this.printServer.getPinterProperty());
	          JasperPrintManager.printReport(jasperPrint, true);
	        } else {
	          PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
	          aset.add(new Copies(1));
	          aset.add(OrientationRequested.PORTRAIT);
	          JRPrintServiceExporter exporter = new JRPrintServiceExporter();
	          exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
	          PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
	          if (printService != null) {
	            exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
	            exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);
	            exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, Boolean.FALSE);
	            exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.FALSE);
	            exporter.exportReport();
	          } else {
	            JOptionPane.showMessageDialog(this.frame, "检查到没有设置默认打印机，请在控制面板中设置。 ", "打印机设置", JOptionPane.INFORMATION_MESSAGE);
	          }
	        }
	      }
	      catch (JRException ex) {
	        ex.printStackTrace();
	        // The full stack trace is written into a string so the message dialog shows all of it
	        // and not just the exception message.
	        StringWriter mes = new StringWriter();
	        PrintWriter writer = new PrintWriter(mes);
	        ex.printStackTrace(writer);
	        JOptionPane.showMessageDialog(this, mes.toString());
	      }
	  }
	  /**
	   * Exports the "view" version of the report. A null or empty path from the file chooser is
	   * treated as cancel, and no file is written.
	   */
	  private void exportPDF()
	  {
	    JasperPrint jasperPrint = this.printServer.getJasperPrint("view");
	    if (jasperPrint != null)
	    {
	      String file = ExportTemp.createExportChooser("", ".pdf", this.frame);
	      if ((file == null) || ("".equals(file))) {
	        return;
	      }
	      JRPdfExporter exporter = new JRPdfExporter();
	      exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
	      exporter.setParameter(JRExporterParameter.OUTPUT_FILE, new File(file));
	      try {
	        exporter.exportReport();
	      } catch (JRException e) {
	        e.printStackTrace();
	        JOptionPane.showMessageDialog(this.frame, "导出失败，" + e.getMessage());
	      }
	    }
	  }
	  /**
	   * Edits the printer property, which has the form "USERSETTING|orientation|a|b", through the
	   * standard page dialog, and only when a default printer exists. The paper is built as a by b
	   * with the whole sheet imageable, and its orientation comes from the second field.
	   */
	  private void printerSetting() {
		  PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
	      if (printService == null) //当前未设置打印机服务
	      {
	        JOptionPane.showMessageDialog(frame, "检查到没有设置默认打印机，请在控制面板中设置。 ");
	      }else{
		    PrinterJob printJob = PrinterJob.getPrinterJob();
		    printJob.setJobName("longtujasper settting");
	        Paper paper = new Paper();
	        String s = printServer.getPinterProperty();
	       
			// "[|]" matches a literal bar, since a bare "|" in a regex is alternation; at least
			// four parts are needed for the indexes used below.
			String[] s1 = s.split("[|]"); //"USERSETTING|PORTRAIT|800|600" 
	        PageFormat pageFormat = new PageFormat();
	       
	        paper.setSize(Integer.parseInt(s1[2]), Integer.parseInt(s1[3]));
	        paper.setImageableArea(0.0, 0.0, Integer.parseInt(s1[2]), Integer.parseInt(s1[3]));            
	        if (s1[1].equals("PORTRAIT"))
	            pageFormat.setOrientation(PageFormat.PORTRAIT);
            else 
            	pageFormat.setOrientation(PageFormat.LANDSCAPE);
	        
	       pageFormat.setPaper(paper);
	       // PrinterJob.pageDialog returns the passed format unchanged when the user cancels, so a
	       // cancel rewrites the same values.
	       pageFormat=printJob.pageDialog(pageFormat); 
	   		
	       // PageFormat width and height follow the orientation, so landscape reads them in
	       // swapped order. For example, an 800x600 paper in landscape reports width 600 and
	       // height 800 and is stored as "LANDSCAPE|800|600", so the two numbers keep paper order
	       // in both cases.
	       StringBuffer userSetting = new StringBuffer();  //"USERSETTING|PORTRAIT|800|600";  
	       
	       userSetting.append("USERSETTING");
	       userSetting.append("|");
	       if(pageFormat.getOrientation()==PageFormat.PORTRAIT){
	    	   userSetting.append("PORTRAIT");
	    	   userSetting.append("|");
	    	   userSetting.append(String.valueOf((int)pageFormat.getWidth()));
	    	   userSetting.append("|");
	    	   userSetting.append(String.valueOf((int)pageFormat.getHeight()));
	       }
	       else  {
	    	   userSetting.append("LANDSCAPE");
	    	   userSetting.append("|");
	    	   userSetting.append(String.valueOf((int)pageFormat.getHeight()));
	    	   userSetting.append("|");
	    	   userSetting.append(String.valueOf((int)pageFormat.getWidth()));
	       }
 	       printServer.setPinterProperty(userSetting.toString());
	      }
	 }
	
	/**
	 * pageSet must be six comma-separated numbers in millimetres: left, right, top, bottom, width,
	 * height. The originals are kept final so the listeners can restore them and compute against
	 * them. The dialog is modal, so this method waits at setVisible until the dialog is disposed.
	 */
	private String pageDialog(String pageSet){
		final String[] PageSet=pageSet.split(",");
		//取出页面设置参数的原值
		final double Left=Double.parseDouble(PageSet[0]);
		final double Right=Double.parseDouble(PageSet[1]);
		final double Top=Double.parseDouble(PageSet[2]);
		final double Bottom=Double.parseDouble(PageSet[3]);
		final double Width=Double.parseDouble(PageSet[4]);
		final double Height=Double.parseDouble(PageSet[5]);
        
		// Each call creates a new combo box and overwrites the field; the listeners below read
		// whichever combo box is current.
		pagespecJCB=new JComboBox();
		
		//创建输入框
		final NumField TfLeft=new NumField(String.valueOf(Left));
		final NumField TfRight=new NumField(String.valueOf(Right));
		final NumField TfTop=new NumField(String.valueOf(Top));
		final NumField TfBottom=new NumField(String.valueOf(Bottom));
		final NumField TfWidth=new NumField(String.valueOf(Width));
		final NumField TfHeight=new NumField(String.valueOf(Height));
		//创建新的页面设置界面，设置位置及大小
		final JDialog dialog = new JDialog(frame, true);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setSize(new Dimension(300,280));
		// Centres the dialog on the screen with integer arithmetic.
		dialog.setLocation((int) (dimension.getWidth()-dialog.getWidth())/2,(int) (dimension.getHeight()-dialog.getHeight())/2);
		dialog.setTitle("模板设置  (单位：毫米)");
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setResizable(false);
		
		JButton btConfirm=new JButton("确定");
		JButton btCancle=new JButton("取消");
	    // Never shown; it stays "0" unless confirm succeeds, and the final return reads it to tell
	    // confirm from cancel or close.
	    final JTextField hide=new JTextField("0");//用以标注页面设置参数是否被更改
		
		//添加监听
		btConfirm.addActionListener(new ActionListener(){
	        // "模板默认" skips validation and stores "用户自定义" as the spec. Other choices check width,
	        // height, left, right, top and bottom in that order; the first failure shows a message
	        // and leaves the dialog open.
	        public void actionPerformed(ActionEvent evt) {
	        	if(((String) pagespecJCB.getSelectedItem()).equals("模板默认")){
	        		hide.setText("1");
	        		PrintSetTemp.isPrintSet=true;
	        		printServer.setPageSpec("用户自定义");
	        		dialog.dispose();
	        	}else{
			        if(!PrintSetTemp.checkPrintSet(TfWidth.getText())){
			        	JOptionPane.showMessageDialog(null,"页宽设置有误。");
			        }else if(!PrintSetTemp.checkPrintSet(TfHeight.getText())){
			        	JOptionPane.showMessageDialog(null,"页高设置有误。");
			        }else if(!PrintSetTemp.checkPrintSet(TfLeft.getText())){
			        	JOptionPane.showMessageDialog(null,"左边距设置有误。");
			        }else if(!PrintSetTemp.checkPrintSet(TfRight.getText())){
			        	JOptionPane.showMessageDialog(null,"右边距设置有误。");
			        }else if(!PrintSetTemp.checkPrintSet(TfTop.getText())){
			        	JOptionPane.showMessageDialog(null,"上边距设置有误。");
			        }else if(!PrintSetTemp.checkPrintSet(TfBottom.getText())){
			        	JOptionPane.showMessageDialog(null,"下边距设置有误。");
			        }else{
			        	hide.setText("1");
			        	PrintSetTemp.isPrintSet=true;
			        	printServer.setPageSpec((String) pagespecJCB.getSelectedItem());
			    		dialog.dispose();
			        }
	        	}
	        }
		});
		btCancle.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent evt) {
	        		dialog.dispose();
	        }
		});
		
		// In custom mode, keeps left plus right equal to the original sum. For example, original
		// 10 and 10 with 15 typed gives right 5; typing 25 would give -5, so right becomes 0 and
		// width becomes the original width plus 5. An empty field is ignored.
		TfLeft.addCaretListener(new CaretListener(){
		    public void caretUpdate(CaretEvent e)
		    {
		    	if(((String) pagespecJCB.getSelectedItem()).equals("用户自定义")){
			        if(TfLeft.getText().equals(""))return;
			        double right= Left+Right-Double.parseDouble(TfLeft.getText());
			        if(right<0){
			        	double width=PrintSetTemp.roundDouble(Width-right, 2);
			        	TfWidth.setText(String.valueOf(width));
			        	right=0;
			        }else{
			           right=PrintSetTemp.roundDouble(right, 2);
			        }
			        TfRight.setText(String.valueOf(right));
		    	}
		    }
		});
		// Same rule for top and bottom: their original sum is preserved, and any overflow below
		// zero is added to the original height.
		TfTop.addCaretListener(new CaretListener()
		{
		    public void caretUpdate(CaretEvent e)
		    {
	         if(((String) pagespecJCB.getSelectedItem()).equals("用户自定义")){
		        if(TfTop.getText().equals(""))return;
		        double bottom= Top+Bottom-Double.parseDouble(TfTop.getText());
		        if(bottom<0){
		        	double height=PrintSetTemp.roundDouble(Height-bottom, 2);
		        	TfHeight.setText(String.valueOf(height));
		        	bottom=0;
		        }else{
		           bottom=PrintSetTemp.roundDouble(bottom, 2);
		        }
		        TfBottom.setText(String.valueOf(bottom));
	         }
		    }
		});

		//创建并设置标签、输入框
		JLabel pageSpec=new JLabel("模板格式");
		JLabel left=new JLabel("左边距");
		JLabel right=new JLabel("右边距");
		JLabel top=new JLabel("上边距");
		JLabel bottom=new JLabel("下边距");
		JLabel width=new JLabel("页宽");
		JLabel height=new JLabel("页高");


	    pageSpec.setHorizontalAlignment(SwingConstants.RIGHT);
		left.setHorizontalAlignment(SwingConstants.RIGHT);
		right.setHorizontalAlignment(SwingConstants.RIGHT);
		top.setHorizontalAlignment(SwingConstants.RIGHT);
		bottom.setHorizontalAlignment(SwingConstants.RIGHT);
		width.setHorizontalAlignment(SwingConstants.RIGHT);
		height.setHorizontalAlignment(SwingConstants.RIGHT);
		//添加标签、输入框、按钮到对话框
		JPanel panel = new JPanel();
		// Null layout; every component is placed by the absolute setBounds calls further down.
		panel.setLayout(null);
		panel.add(btConfirm);
		panel.add(btCancle);
		panel.add(pageSpec);
		panel.add(pagespecJCB);
		panel.add(left);
		panel.add(right);
		panel.add(top);
		panel.add(bottom);
		panel.add(width);
		panel.add(height);
		panel.add( TfLeft);
		panel.add(TfRight);
		panel.add(TfTop);
		panel.add(TfBottom);
		panel.add(TfWidth);
		panel.add(TfHeight);

		// The first item added becomes selected. setSelectedItem runs before the item listener is
		// attached, so opening the dialog keeps the passed values in the fields. A spec not in
		// this list leaves "用户自定义" selected.
		pagespecJCB.setBounds(70, 20,200,20);
		pagespecJCB.addItem("用户自定义");
	    pagespecJCB.addItem("A0");
	    pagespecJCB.addItem("A1");
	    pagespecJCB.addItem("A2");
	    pagespecJCB.addItem("A3");
	    pagespecJCB.addItem("A3横向");
	    pagespecJCB.addItem("A4");
	    pagespecJCB.addItem("A4横向");
	    pagespecJCB.addItem("A5");
	    pagespecJCB.addItem("B0");
	    pagespecJCB.addItem("B1");
	    pagespecJCB.addItem("B2");
	    pagespecJCB.addItem("B3");
	    pagespecJCB.addItem("B4");
	    pagespecJCB.addItem("B5");	
	    pagespecJCB.addItem("模板默认");
	    
        pagespecJCB.setSelectedItem(this.printServer.getPageSpec());

	    // The DESELECTED event that comes with each change is skipped, so the fields are refilled
	    // only once per change.
	    pagespecJCB.addItemListener(new ItemListener() {
	      public void itemStateChanged(ItemEvent e)
	      {
	        // The matching deselect event is ignored so each change is
	        // handled once.
	        if ((e.getStateChange() == ItemEvent.SELECTED)) {
	          if (e.getSource() == pagespecJCB) {
                 // Turns the display name into a PageSpecTemp key, for example "A4横向" becomes
                 // "A4_LANDSCAPE".
                 String pagename=((String) pagespecJCB.getSelectedItem()).replace("横向", "_LANDSCAPE");
	             if(pagename.equals("用户自定义")){

	        		 TfLeft.setEditable(true);
					 TfRight.setEditable(true);
					 TfTop.setEditable(true);
					 TfBottom.setEditable(true);
					 TfWidth.setEditable(true);
					 TfHeight.setEditable(true);
					 TfLeft.setText(PageSet[0]);
					 TfRight.setText(PageSet[1]);
					 TfTop.setText(PageSet[2]);
					 TfBottom.setText(PageSet[3]);
					 TfWidth.setText(PageSet[4]);
					 TfHeight.setText(PageSet[5]);

	        	}else if(pagename.equals("模板默认")){
	        		 TfLeft.setEditable(false);
					 TfRight.setEditable(false);
					 TfTop.setEditable(false);
					 TfBottom.setEditable(false);
					 TfWidth.setEditable(false);
					 TfHeight.setEditable(false);
					 TfLeft.setText("");
					 TfRight.setText("");
					 TfTop.setText("");
					 TfBottom.setText("");
					 TfWidth.setText("");
					 TfHeight.setText("");
	        	}else{
	        		 TfLeft.setEditable(true);
					 TfRight.setEditable(true);
					 TfTop.setEditable(true);
					 TfBottom.setEditable(true);
					 TfWidth.setEditable(true);
					 TfHeight.setEditable(true);
					 // Standard sizes take width and height from PageSpecTemp. Left and right
					 // share margin index 0, and top and bottom share index 1.
					 String[] size=PageSpecTemp.getPageSize(pagename);
					 TfWidth.setText(size[0]);
					 TfHeight.setText(size[1]);
					 TfLeft.setText(PageSpecTemp.Page_margin[0]);
					 TfRight.setText(PageSpecTemp.Page_margin[0]);
					 TfTop.setText(PageSpecTemp.Page_margin[1]);
					 TfBottom.setText(PageSpecTemp.Page_margin[1]);	 		 
	        	}
	          }
	        }
	      }
	    });
	
		
		

		
	    //设置位置、布局并显示对话框
	    btConfirm.setBounds(140, 200, 60,25);
		btCancle.setBounds(210, 200,60,25);	

		width.setBounds(0,70, 60,25);
		height.setBounds(130,70, 60,25);

		pageSpec.setBounds(0,20,60,25);
		left.setBounds(0,110,60,25);
		right.setBounds(130,110,60,25);
		top.setBounds(0,150,60,25);
		bottom.setBounds(130,150,60,25);
		TfWidth.setBounds(70,70,60,25);
		TfHeight.setBounds(200,70,60,25);

		TfLeft.setBounds(70,110,60,25);
		TfRight.setBounds(200,110,60,25);	
		TfTop.setBounds(70,150,60,25);
		TfBottom.setBounds(200,150,60,25);	
		panel.validate();

		dialog.add(panel,"Center");

		// Blocks here because the dialog is modal; the code below runs after confirm, cancel or
		// close has disposed it.
		dialog.setVisible(true);
		
		// Returns the untouched input unless confirm succeeded; otherwise the six fields are
		// rounded and joined in left, right, top, bottom, width, height order.
		return (hide.getText().equals("0"))?pageSet:getOriValue(TfLeft)+","+getOriValue(TfRight)+","+getOriValue(TfTop)+","+getOriValue(TfBottom)+","+getOriValue(TfWidth)+","+getOriValue(TfHeight);
	}
	/**
	 * A blank field counts as "0.00", so each value is rounded to two decimals and a blank one
	 * contributes 0.0 to the returned string.
	 */
	private static double getOriValue(JTextField textField){
		String s=textField.getText();
		if(s.equals(""))s="0.00";
		return PrintSetTemp.roundDouble(s, 2);
	}
	
	
	}
