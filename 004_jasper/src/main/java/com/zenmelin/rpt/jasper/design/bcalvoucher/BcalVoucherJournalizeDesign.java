/*
 * Builds a JasperReports JasperDesign in code for a journal voucher, taking page size, margins,
 * row heights, column widths and print switches from a PrintPlanDTO. buildJasperDesign calls the
 * private builders in a fixed order on one shared JasperDesign. Parameters come first, because
 * that step also creates the shared isprint print-when expression; then page settings and styles,
 * groups, fields, and the title, page-header, detail and page-footer bands. Groups must exist
 * before the page header is built, because the header looks up the G_Billid group by name. Records
 * are grouped by BILLID and split into pages of a fixed row count by a second group. Blank
 * bordered rows fill out short pages to that row count.
 */
package com.zenmelin.rpt.jasper.design.bcalvoucher;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Each instance owns one JasperDesign, created in the constructor and filled in by
 * buildJasperDesign, so each instance yields exactly one design.
 */
public class BcalVoucherJournalizeDesign implements IBcalVoucherDesign{
	
	/**
	 * Layout and option source read by every builder. Nothing here checks it, so a null page DTO
	 * or a column-width array with fewer than four entries fails with an exception while the
	 * design is being built.
	 */
	private PrintPlanDTO printPlanDTO;
	
	/**
	 * The design being assembled; every builder adds to this same object, and buildJasperDesign
	 * returns it at the end.
	 */
	private JasperDesign jasperDesign;
	
	/**
	 * Horizontal offset where the first grid column and the left-hand header labels start. The
	 * padding rows in buildGroup use a literal 5 instead, so changing this value alone moves the
	 * detail cells away from the blank padding cells.
	 */
	private int thisLeftMargin=5;
	
	/**
	 * Y of the centred title inside the page header band.
	 */
	private int thisTopMargin=0;
	
	/**
	 * Print-when condition reading the Boolean isprint parameter. It is attached to labels and
	 * column headings so they print only when the caller passes isprint=true, while data values
	 * carry no such condition. It stays null until addReportParameter runs, so every builder that
	 * uses it must run after that method.
	 */
	private JRDesignExpression isprintExpression;

	/**
	 * Only stores the plan and creates an empty design; nothing is built until buildJasperDesign
	 * is called.
	 */
	public BcalVoucherJournalizeDesign(PrintPlanDTO printPlanDTO) {
		super();
		this.printPlanDTO = printPlanDTO;
		jasperDesign=new JasperDesign();
	}
	
	/**
	 * The order matters: addReportParameter must come first because it creates isprintExpression,
	 * and buildGroup must come before buildPageHeadBand because the header's total-page field
	 * looks up G_Billid in the design's group map. Call this once per instance, because a second
	 * call adds the isprint and customremark parameters again, and JasperDesign rejects a
	 * duplicate parameter name with a JRException.
	 */
	public JasperDesign buildJasperDesign() throws JRException{
		addReportParameter(jasperDesign);
		
		this.setDesignBaseinfo(jasperDesign);
		
		this.buildGroup(jasperDesign);
		
		this.addReportFiled(jasperDesign);
		
		this.buildTitleBand(jasperDesign);
		
		this.buildPageHeadBand(jasperDesign);
		
		this.buildDetailBand(jasperDesign);
		
		this.buildPageFootBand(jasperDesign);		
		
		return jasperDesign;
	}
	
	/**
	 * Copies page size and margins from the plan's page DTO and uses a single column with no
	 * spacing. It then registers three styles that differ only in name and screen font, all mapped
	 * to the STSong-Light PDF font with UniGB-UCS2-H encoding so Chinese text can render in PDF
	 * output.
	 */
	private void setDesignBaseinfo(JasperDesign jasperDesign) throws JRException{
		jasperDesign.setName("记账凭证(分录)-BaclVaoucher");
		// The column width is never set in this class, so the title centring in buildPageHeadBand
		// uses whatever column width the design already holds.
		jasperDesign.setPageWidth(printPlanDTO.getPageDTO().getPageWidth());
		jasperDesign.setPageHeight(printPlanDTO.getPageDTO().getPageHeight());
		jasperDesign.setColumnSpacing(0);
		jasperDesign.setLeftMargin(printPlanDTO.getPageDTO().getLeftMargin());
		jasperDesign.setRightMargin(printPlanDTO.getPageDTO().getRightMargin());
		jasperDesign.setTopMargin(printPlanDTO.getPageDTO().getTopMargin());
		jasperDesign.setBottomMargin(printPlanDTO.getPageDTO().getBottomMargin());
		// With an empty data source the filled report has no pages at all, not a blank voucher.
		jasperDesign.setWhenNoDataType(JasperDesign.WHEN_NO_DATA_TYPE_NO_PAGES);
		jasperDesign.setTitleNewPage(false);
		jasperDesign.setIgnorePagination(false);
		
		// Each style is flagged as default, but the elements built below set their font name and
		// size directly and never refer to a style by name.
		JRDesignStyle style = new JRDesignStyle();
		style.setName("SONG");
		style.setDefault(true);
		style.setFontName("宋体");
		style.setFontSize(12);
		style.setPdfFontName("STSong-Light");
		style.setPdfEncoding("UniGB-UCS2-H");
		style.setPdfEmbedded(true);
		jasperDesign.addStyle(style);
		
		JRDesignStyle style1 = new JRDesignStyle();
		style1.setName("FULL");
		style1.setDefault(true);
		style1.setFontName("黑体");
		style1.setFontSize(12);
		style1.setPdfFontName("STSong-Light");
		style1.setPdfEncoding("UniGB-UCS2-H");
		style1.setPdfEmbedded(true);
		jasperDesign.addStyle(style1);
		
		JRDesignStyle style2 = new JRDesignStyle();
		style2.setName("REGULAR");
		style2.setDefault(true);
		style2.setFontName("楷体");
		style2.setFontSize(12);
		style2.setPdfFontName("STSong-Light");
		style2.setPdfEncoding("UniGB-UCS2-H");
		style2.setPdfEmbedded(true);
		jasperDesign.addStyle(style2);
		
	}
	
	/**
	 * Declares the two parameters a caller can pass at fill time. isprint (Boolean) gates the
	 * labels through isprintExpression. customremark (String) replaces the REMARK field in the
	 * detail summary column when the plan's iscustomremark flag is set.
	 */
	private void addReportParameter(JasperDesign jasperDesign) throws JRException{
		JRDesignParameter jrparameter = new JRDesignParameter();
		jrparameter.setName("isprint");
		// Value classes come from the static cache at the bottom of the class: the first use
		// resolves java.lang.Boolean and later uses reuse the same Class object.
		jrparameter.setValueClass((booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass);
		jasperDesign.addParameter(jrparameter);
		// Built here rather than beside the header elements so that every builder running after
		// this method can share this one instance as its print-when condition.
		this.isprintExpression= new JRDesignExpression();
		this.isprintExpression.setText("$P{isprint}");
		this.isprintExpression.setValueClass((booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass);
		
		JRDesignParameter jrparameter1 = new JRDesignParameter();
		jrparameter1.setName("customremark");
		jrparameter1.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addParameter(jrparameter1);
		
	}

	/**
	 * Declares the data-source fields and their value classes; the data source must supply values
	 * of these types under these names. Band and group expressions refer to them as $F{...}, and a
	 * referenced name missing from this list fails report compilation, so the two lists must be
	 * kept in step.
	 */
	private void addReportFiled(JasperDesign jasperDesign) throws JRException{
		JRDesignField jrfield = new JRDesignField();
		jrfield.setName("ACCOUNTNAME");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("YEAR");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("MONTH");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("DAY");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		// Integer because the G_Billid group expression is keyed on it, and the group bounds both
		// page numbering and the per-bill sum.
		jrfield.setName("BILLID");
		jrfield.setValueClass((integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass);		
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("BILLCODE");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("INCLOSURECOUNT");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("REMARK");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("SUBJECT");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("DEBITSUBJECT");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("CREDITSUBJECT");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("DEBIT_CREDIT");
		jrfield.setValueClass((integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		// AMT is the per-row amount shown in the detail band and summed into BILLID_SUM_AMT.
		jrfield.setName("AMT");
		jrfield.setValueClass((bigDecimalClass == null) ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("CREDITAMT");
		jrfield.setValueClass((bigDecimalClass == null) ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("DEBITAMT");
		jrfield.setValueClass((bigDecimalClass == null) ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("F_HJZG");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("F_JZR");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("F_SHR");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		jrfield.setName("F_ZDR");
		jrfield.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		jasperDesign.addField(jrfield);
		
		jrfield = new JRDesignField();
		// DETAILCOUNT is the number of detail rows in the record's bill. The sum line in
		// buildGroup compares it with the running row count to tell a bill's last page from one
		// that carries over.
		jrfield.setName("DETAILCOUNT");
		jrfield.setValueClass((integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass);
		jasperDesign.addField(jrfield);
	}	
	
	/**
	 * A zero-height title, so no space is reserved above the first page header.
	 */
	private void buildTitleBand(JasperDesign jasperDesign){
		JRDesignBand band = new JRDesignBand();
		band.setHeight(0);
		jasperDesign.setTitle(band);
	}

	/**
	 * Builds the page header in two parts. The voucher heading rows fill the top pageHeadHeight,
	 * and a row of four bordered column headings sits below them, so the band height is the sum of
	 * the two plan heights. The heading rows sit at fixed X and Y positions, while the column
	 * headings follow the plan's column widths.
	 */
	private void buildPageHeadBand(JasperDesign jasperDesign){
		JRDesignBand band = new JRDesignBand();
		band.setHeight(printPlanDTO.getPageHeadHeight()+printPlanDTO.getColumnHeadHeigth());
		
		JRDesignStaticText sTcomponent = new JRDesignStaticText();
		int stwidth = 100;
		int stheight = 30;
		// Centres the 100-wide title in the column. For a column width of 555 the X is (555 - 100)
		// / 2 = 227, since integer division drops the half.
		sTcomponent.setX((jasperDesign.getColumnWidth() - stwidth) / 2);
		sTcomponent.setY(thisTopMargin);
		sTcomponent.setWidth(stwidth);
		sTcomponent.setHeight(stheight);
		sTcomponent
				.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setFontSize(18);
		sTcomponent.setFontName("宋体");
		sTcomponent.setText("记 账 凭 单");
		// The 2-point bottom border underlines the title; like the text, it prints only when
		// isprint is true.
		sTcomponent.setBottomBorder(JRGraphicElement.PEN_2_POINT);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		
		band.addElement(sTcomponent);
		
		// Account label at Y 30, directly under the 30-high title. The account name field follows
		// at thisLeftMargin+40, where this 40-wide label ends.
		sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(thisLeftMargin);
		sTcomponent.setY(30);
		sTcomponent.setWidth(40);
		sTcomponent.setHeight(25);
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("账　套：");
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		band.addElement(sTcomponent);
		
		// Header value fields neither stretch nor print null, so an absent value leaves its fixed
		// slot empty instead of pushing neighbours around.
		JRDesignTextField textField = new JRDesignTextField();
		JRDesignExpression vExpression;
		vExpression = new JRDesignExpression();
		vExpression.setText("$F{ACCOUNTNAME}");
		vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		textField.setExpression(vExpression);
		textField.setWidth(150);
		textField.setHeight(25);
		textField.setX(thisLeftMargin+40);
		textField.setY(30);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);
		
		band.addElement(textField);
		
		// The date row at Y 55 alternates 20-wide value fields and 15-wide unit labels: year
		// 225-245, label 245-260, month 260-280, label 280-295, day 295-315, label 315-330. Moving
		// one piece means shifting every piece after it.
		textField = new JRDesignTextField();
		vExpression = new JRDesignExpression();
		vExpression.setText("$F{YEAR}");
		vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		textField.setExpression(vExpression);
		textField.setWidth(20);
		textField.setHeight(25);
		textField.setX(225);
		textField.setY(55);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);
		
		band.addElement(textField);
		
		sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(245);
		sTcomponent.setY(55);
		sTcomponent.setWidth(15);
		sTcomponent.setHeight(25);
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("年");
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		band.addElement(sTcomponent);
		
		textField = new JRDesignTextField();
		vExpression = new JRDesignExpression();
		vExpression.setText("$F{MONTH}");
		vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		textField.setExpression(vExpression);
		textField.setWidth(20);
		textField.setHeight(25);
		textField.setX(260);
		textField.setY(55);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);
		
		band.addElement(textField);
		
		sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(280);
		sTcomponent.setY(55);
		sTcomponent.setWidth(15);
		sTcomponent.setHeight(25);
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("月");
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		band.addElement(sTcomponent);
		
		textField = new JRDesignTextField();
		vExpression = new JRDesignExpression();
		vExpression.setText("$F{DAY}");
		vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		textField.setExpression(vExpression);
		textField.setWidth(20);
		textField.setHeight(25);
		textField.setX(295);
		textField.setY(55);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);
		
		band.addElement(textField);
		
		sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(315);
		sTcomponent.setY(55);
		sTcomponent.setWidth(15);
		sTcomponent.setHeight(25);
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("日");
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		band.addElement(sTcomponent);
		
		// Bill-number label spans 440-480, then BILLCODE spans 480-510, and the page indicator
		// starts at 510.
		sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(440);
		sTcomponent.setY(55);
		sTcomponent.setWidth(40);
		sTcomponent.setHeight(25);
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("凭证号：");
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		band.addElement(sTcomponent);
		
		textField = new JRDesignTextField();
		vExpression = new JRDesignExpression();
		vExpression.setText("$F{BILLCODE}");
		vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		textField.setExpression(vExpression);
		textField.setWidth(30);
		textField.setHeight(25);
		textField.setX(480);
		textField.setY(55);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);
		
		band.addElement(textField);
		
		
		// Current page number, evaluated as the page is filled. Because G_Billid resets page
		// numbers, it counts pages within the current bill.
		textField = new JRDesignTextField();
		vExpression = new JRDesignExpression();
		vExpression.setText("$V{PAGE_NUMBER}");
		vExpression.setValueClass((integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass);
		textField.setExpression(vExpression);
		textField.setWidth(15);
		textField.setHeight(25);
		textField.setX(510);
		textField.setY(55);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);		
		textField.setEvaluationTime(JRExpression.EVALUATION_TIME_NOW);		
		band.addElement(textField);
		
		// The slash has no print-when condition, so it prints even when isprint is false, unlike
		// the other labels.
		sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(525);
		sTcomponent.setY(55);
		sTcomponent.setWidth(10);
		sTcomponent.setHeight(25);
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("/");
		band.addElement(sTcomponent);
		
		// Same variable, but evaluated when G_Billid ends, so it shows the bill's final page
		// number, which is its page total. A bill spanning three pages reads 1/3, 2/3 and 3/3.
		textField = new JRDesignTextField();
		vExpression = new JRDesignExpression();
		vExpression.setText("$V{PAGE_NUMBER}");
		vExpression.setValueClass((integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass);
		textField.setExpression(vExpression);
		textField.setWidth(15);
		textField.setHeight(25);
		textField.setX(535);
		textField.setY(55);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);		
		textField.setEvaluationTime(JRExpression.EVALUATION_TIME_GROUP);
		// Found by name in the design's group map, which is why buildGroup has to run first;
		// otherwise the evaluation group would be null.
		textField.setEvaluationGroup((JRGroup)jasperDesign.getGroupsMap().get("G_Billid"));
		band.addElement(textField);
		
		// Attachment-count label and value reuse the account row's X layout, one row lower at Y
		// 55.
		sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(thisLeftMargin);
		sTcomponent.setY(55);
		sTcomponent.setWidth(40);
		sTcomponent.setHeight(25);
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("附单据：");
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		band.addElement(sTcomponent);
		
		textField = new JRDesignTextField();
		vExpression = new JRDesignExpression();
		vExpression.setText("$F{INCLOSURECOUNT}");
		vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		textField.setExpression(vExpression);
		textField.setWidth(40);
		textField.setHeight(25);
		textField.setX(thisLeftMargin+40);
		textField.setY(55);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);
		
		band.addElement(textField);
		
//		拼装表头
		int colHeadaddY=printPlanDTO.getPageHeadHeight();
		
		JRDesignStaticText sTcomponent0 = new JRDesignStaticText();
		sTcomponent0.setX(thisLeftMargin);
		sTcomponent0.setY(colHeadaddY);
		sTcomponent0.setWidth(printPlanDTO.getColumnWeith()[0]);
		sTcomponent0.setHeight(printPlanDTO.getColumnHeadHeigth());
		sTcomponent0.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent0.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent0.setText("摘　　要");
		sTcomponent0.setFontName("宋体");
		sTcomponent0.setFontSize(10);
		sTcomponent0.setBold(true);
		sTcomponent0.setBorder(JRGraphicElement.PEN_1_POINT);
		sTcomponent0.setPrintWhenExpression(isprintExpression);
		band.addElement(sTcomponent0);
		
		JRDesignStaticText sTcomponent1 = new JRDesignStaticText();
		sTcomponent1.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]);
		sTcomponent1.setY(colHeadaddY);
		sTcomponent1.setWidth(printPlanDTO.getColumnWeith()[1]);
		sTcomponent1.setHeight(printPlanDTO.getColumnHeadHeigth());
		sTcomponent1.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent1.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent1.setText("借　　方");
		sTcomponent1.setFontName("宋体");
		sTcomponent1.setFontSize(10);
		sTcomponent1.setBold(true);
		sTcomponent1.setBorder(JRGraphicElement.PEN_1_POINT);
		sTcomponent1.setPrintWhenExpression(isprintExpression);
		band.addElement(sTcomponent1);
		
		JRDesignStaticText sTcomponent2 = new JRDesignStaticText();
		sTcomponent2.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]);
		sTcomponent2.setY(colHeadaddY);
		sTcomponent2.setWidth(printPlanDTO.getColumnWeith()[2]);
		sTcomponent2.setHeight(printPlanDTO.getColumnHeadHeigth());
		sTcomponent2.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent2.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent2.setText("贷　　方");
		sTcomponent2.setFontName("宋体");
		sTcomponent2.setFontSize(10);
		sTcomponent2.setBold(true);
		sTcomponent2.setBorder(JRGraphicElement.PEN_1_POINT);
		sTcomponent2.setPrintWhenExpression(isprintExpression);
		band.addElement(sTcomponent2);
		
		JRDesignStaticText sTcomponent3 = new JRDesignStaticText();
		sTcomponent3.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]+printPlanDTO.getColumnWeith()[2]);
		sTcomponent3.setY(colHeadaddY);
		sTcomponent3.setWidth(printPlanDTO.getColumnWeith()[3]);
		sTcomponent3.setHeight(printPlanDTO.getColumnHeadHeigth());
		sTcomponent3.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		sTcomponent3.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent3.setText("金　　额");
		sTcomponent3.setFontName("宋体");
		sTcomponent3.setFontSize(10);
		sTcomponent3.setBorder(JRGraphicElement.PEN_1_POINT);	
		sTcomponent3.setBold(true);
		sTcomponent3.setPrintWhenExpression(isprintExpression);
		band.addElement(sTcomponent3);
		
		// Registered as the page header, so the heading rows and column titles repeat on every
		// page.
		jasperDesign.setPageHeader(band);
	}

	/**
	 * Builds one fixed-height row per record with four cells on the same X grid as the column
	 * headings: summary, debit subject, credit subject and amount. Cell borders are decided when
	 * the design is built, from the plan's isprint flag. That is separate from the isprint report
	 * parameter that gates the labels at fill time.
	 */
	private void buildDetailBand(JasperDesign jasperDesign){
		JRDesignBand band = new JRDesignBand();
		band.setHeight(printPlanDTO.getDetailHeigth());
		
		JRDesignTextField textField = new JRDesignTextField();
		JRDesignExpression vExpression = new JRDesignExpression();
		// With iscustomremark set, every row shows the same customremark parameter text instead of
		// the record's own REMARK.
		if(printPlanDTO.isIscustomremark()){
			vExpression.setText("$P{customremark}");
		}else{
			vExpression.setText("$F{REMARK}");
		}
		
		vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		textField.setExpression(vExpression);
		textField.setWidth(printPlanDTO.getColumnWeith()[0]);
		textField.setHeight(printPlanDTO.getDetailHeigth());
		textField.setX(thisLeftMargin);
		textField.setY(0);
		// Keeps the text 2 off the left border; the amount cell below uses a 2 right padding
		// because it is right-aligned.
		textField.setLeftPadding(2);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if(printPlanDTO.isIsprint()){
			textField.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		// Stretch is off, so long text is clipped to the row height and every row stays exactly
		// detailHeigth tall. The per-page row count and the padding rows depend on that fixed
		// height.
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);
		
		band.addElement(textField);
				
		textField = new JRDesignTextField();
		vExpression = new JRDesignExpression();
		vExpression.setText("$F{DEBITSUBJECT}");
		vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		textField.setExpression(vExpression);

		textField.setWidth(printPlanDTO.getColumnWeith()[1]);
		textField.setHeight(printPlanDTO.getDetailHeigth());
		textField.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]);
		textField.setY(0);
		textField.setLeftPadding(2);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		
		if(printPlanDTO.isIsprint()){
			textField.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);
		
		band.addElement(textField);
		
		textField = new JRDesignTextField();
		vExpression = new JRDesignExpression();
		vExpression.setText("$F{CREDITSUBJECT}");
		vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		textField.setExpression(vExpression);
		textField.setWidth(printPlanDTO.getColumnWeith()[2]);
		textField.setHeight(printPlanDTO.getDetailHeigth());
		textField.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]);
		textField.setY(0);
		textField.setLeftPadding(2);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		
		if(printPlanDTO.isIsprint()){
			textField.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);
		
		band.addElement(textField);
		
		textField = new JRDesignTextField();
		vExpression = new JRDesignExpression();
		vExpression.setText("$F{AMT}");
		vExpression.setValueClass((bigDecimalClass == null) ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass);
		textField.setExpression(vExpression);

		textField.setWidth(printPlanDTO.getColumnWeith()[3]);
		textField.setHeight(printPlanDTO.getDetailHeigth());
		textField.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]+printPlanDTO.getColumnWeith()[2]);
		textField.setY(0);
		textField.setRightPadding(2);
		textField.setFontName("宋体");
		textField.setFontSize(10);
		textField.setPdfFontName("STSong-Light");
		textField.setPdfEmbedded(true);
		textField.setPdfEncoding("UniGB-UCS2-H");
		textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
		textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		
		if(printPlanDTO.isIsprint()){
			textField.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		
		// Amounts are formatted with grouping and two decimals, so 1234.5 prints as 1,234.50; a
		// null amount leaves the cell blank.
		textField.setPattern("#,##0.00");
		textField.setStretchWithOverflow(false);
		textField.setBlankWhenNull(true);
		
		band.addElement(textField);

		jasperDesign.setDetail(band);
	}
	
	/**
	 * Creates the groups that control paging and totals, in nesting order: G_Billid outermost,
	 * then G_Page, then the padding groups G_addRow_1 onward. JasperReports nests groups in the
	 * order they are added. When an outer group breaks, the footers of all inner groups print
	 * innermost first, so the padding rows come before the G_Page footer that holds the total line
	 * and signatures.
	 */
	private void buildGroup(JasperDesign jasperDesign) throws JRException{
		JRDesignGroup group = new JRDesignGroup();
		group.setName("G_Billid");
		// Each bill starts on a new page and restarts PAGE_NUMBER at 1, which the header's page
		// indicator depends on.
		group.setResetPageNumber(true);
		group.setStartNewPage(true);
		JRDesignExpression jrparameter = new JRDesignExpression();
		jrparameter.setText("$F{BILLID}");
		jrparameter.setValueClass((integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass);
		group.setExpression(jrparameter);	
		
		// BILLID_SUM_AMT sums AMT over the current bill's records and resets whenever G_Billid
		// breaks; the sum line in the G_Page footer reads it.
		JRDesignVariable variable = new JRDesignVariable();
		variable.setName("BILLID_SUM_AMT");
		variable.setResetType(JRVariable.RESET_TYPE_GROUP);
		variable.setResetGroup(group);
		variable.setValueClass((bigDecimalClass == null) ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass);
		variable.setCalculation(JRVariable.CALCULATION_SUM);
		jrparameter = new JRDesignExpression();
		jrparameter.setText("$F{AMT}");
		jrparameter.setValueClass((bigDecimalClass == null) ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass);
		variable.setExpression(jrparameter);
		jasperDesign.addVariable(variable);	

		JRDesignGroup group1 = new JRDesignGroup();
		group1.setName("G_Page");
		group1.setResetPageNumber(false);
		group1.setStartNewPage(true);
		JRDesignExpression jrexpGroup = new JRDesignExpression();
		// PAGE_COUNT counts the records on the current page, and the plan's row count is baked
		// into the expression text here. With rowPrePage 5 the text reads PAGE_COUNT == 6. Its
		// value flips when the count reaches rowPrePage+1, and a change in a group expression ends
		// the group, printing the footer below. startNewPage then moves the following records onto
		// a fresh page.
		jrexpGroup.setText("new Boolean($V{PAGE_COUNT}.intValue()=="+(printPlanDTO.getRowPrePage()+1)+")");
		jrexpGroup.setValueClass((booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass);
		group1.setExpression(jrexpGroup);
		// Because a G_Billid break also closes the inner G_Page, this footer prints at each page
		// break and at the end of each bill.
		JRDesignBand groupBand = new JRDesignBand();
		
		groupBand.setHeight(printPlanDTO.getGroupHeigth());	
		
		// Y where the signature row starts: 0 without a sum line, or one detail-row height down
		// when the sum line is printed. groupHeigth must be at least this plus stringHeigth for
		// the elements to fit in the band.
		int aroundhigh=0;
		if(printPlanDTO.isIsprintsum()){

			aroundhigh=aroundhigh+printPlanDTO.getDetailHeigth();
			JRDesignTextField textField = new JRDesignTextField();
			JRDesignExpression vExpression = new JRDesignExpression();
			// G_Billid_COUNT is the count variable JasperReports keeps for the G_Billid group, the
			// number of records so far in this bill. When it equals DETAILCOUNT this is the bill's
			// last footer, and the cell shows the total label followed by BILLID_SUM_AMT passed
			// through LTMoneyUtil.getMoney_CN; otherwise it shows the carry-to-next-page text. For
			// a 7-row bill at 5 rows per page, page 1 has count 5 and carries over, and page 2 has
			// count 7 and shows the total.
			vExpression.setText("$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?\"合计：\"+com.zenmelin.rpt.jasper.util.LTMoneyUtil.getMoney_CN($V{BILLID_SUM_AMT}):\"转　　　　下　　　　 页\"");
			
			vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
			textField.setExpression(vExpression);
			// Spans the first three columns, leaving the amount column for the figure.
			textField.setWidth(printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]+printPlanDTO.getColumnWeith()[2]);
			textField.setHeight(printPlanDTO.getDetailHeigth());
			textField.setX(thisLeftMargin);
			textField.setY(0);
			textField.setLeftPadding(2);
			textField.setFontName("宋体");
			textField.setFontSize(10);
			textField.setPdfFontName("STSong-Light");
			textField.setPdfEmbedded(true);
			textField.setPdfEncoding("UniGB-UCS2-H");
			textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			if(printPlanDTO.isIsprint()){
				textField.setBorder(JRGraphicElement.PEN_1_POINT);
			}
			textField.setStretchWithOverflow(false);
			groupBand.addElement(textField);
			
			
			textField = new JRDesignTextField();
			vExpression = new JRDesignExpression();
			// Same last-page test; the amount cell shows the bill's sum only on its last page, and
			// elsewhere the null result plus blankWhenNull leave it empty.
			vExpression.setText("$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?$V{BILLID_SUM_AMT}:null");
			vExpression.setValueClass((bigDecimalClass == null) ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass);

			textField.setExpression(vExpression);
			textField.setWidth(printPlanDTO.getColumnWeith()[3]);
			textField.setHeight(printPlanDTO.getDetailHeigth());
			textField.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]+printPlanDTO.getColumnWeith()[2]);
			textField.setY(0);
			textField.setRightPadding(2);
			textField.setFontName("宋体");
			textField.setFontSize(10);
			textField.setPdfFontName("STSong-Light");
			textField.setPdfEmbedded(true);
			textField.setPdfEncoding("UniGB-UCS2-H");
			textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
			textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			
			if(printPlanDTO.isIsprint()){
				textField.setBorder(JRGraphicElement.PEN_1_POINT);
			}
			textField.setPattern("#,##0.00");
			textField.setStretchWithOverflow(false);
			textField.setBlankWhenNull(true);
			groupBand.addElement(textField);
			
		}				
		
		
		// Signature labels sit at fixed X 5, 160, 310 and 450 on the row at aroundhigh, each gated
		// by isprint.
		JRDesignStaticText sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(thisLeftMargin);
		sTcomponent.setY(aroundhigh);
		sTcomponent.setWidth(50);
		sTcomponent.setHeight(printPlanDTO.getStringHeigth());
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("会计主管：");
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		
		groupBand.addElement(sTcomponent);
		
		sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(160);
		sTcomponent.setY(aroundhigh);
		sTcomponent.setWidth(30);
		sTcomponent.setHeight(printPlanDTO.getStringHeigth());
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("复核：");
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		
		groupBand.addElement(sTcomponent);
		
		sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(310);
		sTcomponent.setY(aroundhigh);
		sTcomponent.setWidth(30);
		sTcomponent.setHeight(printPlanDTO.getStringHeigth());
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("记账：");
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		
		groupBand.addElement(sTcomponent);
		
		sTcomponent = new JRDesignStaticText();
		sTcomponent.setX(450);
		sTcomponent.setY(aroundhigh);
		sTcomponent.setWidth(30);
		sTcomponent.setHeight(printPlanDTO.getStringHeigth());
		sTcomponent.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		sTcomponent.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		sTcomponent.setText("制单：");
		sTcomponent.setFontName("宋体");
		sTcomponent.setFontSize(10);
		sTcomponent.setPrintWhenExpression(isprintExpression);
		
		groupBand.addElement(sTcomponent);
		
		// With isprintjgry set, a name field follows each label and starts where that label ends.
		// The first label ends at 5+50=55 and its field starts at 60; the others start at
		// 160+30=190, 310+30=340 and 450+30=480. In label order they read F_HJZG, F_SHR, F_JZR and
		// F_ZDR, and unlike the labels they have no print-when condition.
		if(printPlanDTO.isIsprintjgry()){
			JRDesignExpression vExpression = null;
			JRDesignTextField textField = new JRDesignTextField();
			vExpression = new JRDesignExpression();
			vExpression.setText("$F{F_HJZG}");
			vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
			textField.setExpression(vExpression);
			textField.setWidth(60);
			textField.setHeight(printPlanDTO.getStringHeigth());
			textField.setX(60);
			textField.setY(aroundhigh);
			textField.setFontName("宋体");
			textField.setFontSize(10);
			textField.setPdfFontName("STSong-Light");
			textField.setPdfEmbedded(true);
			textField.setPdfEncoding("UniGB-UCS2-H");
			textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			textField.setStretchWithOverflow(false);
			textField.setBlankWhenNull(true);
			
			groupBand.addElement(textField);
			
			textField = new JRDesignTextField();
			vExpression = new JRDesignExpression();
			vExpression.setText("$F{F_SHR}");
			vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
			textField.setExpression(vExpression);
			textField.setWidth(60);
			textField.setHeight(printPlanDTO.getStringHeigth());
			textField.setX(190);
			textField.setY(aroundhigh);
			textField.setFontName("宋体");
			textField.setFontSize(10);
			textField.setPdfFontName("STSong-Light");
			textField.setPdfEmbedded(true);
			textField.setPdfEncoding("UniGB-UCS2-H");
			textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			textField.setStretchWithOverflow(false);
			textField.setBlankWhenNull(true);
			
			groupBand.addElement(textField);
			
			textField = new JRDesignTextField();
			vExpression = new JRDesignExpression();
			vExpression.setText("$F{F_JZR}");
			vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
			textField.setExpression(vExpression);
			textField.setWidth(60);
			textField.setHeight(printPlanDTO.getStringHeigth());
			textField.setX(340);
			textField.setY(aroundhigh);
			textField.setFontName("宋体");
			textField.setFontSize(10);
			textField.setPdfFontName("STSong-Light");
			textField.setPdfEmbedded(true);
			textField.setPdfEncoding("UniGB-UCS2-H");
			textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			textField.setStretchWithOverflow(false);
			textField.setBlankWhenNull(true);
			
			groupBand.addElement(textField);
			
			textField = new JRDesignTextField();
			vExpression = new JRDesignExpression();
			vExpression.setText("$F{F_ZDR}");
			vExpression.setValueClass((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
			textField.setExpression(vExpression);
			textField.setWidth(60);
			textField.setHeight(printPlanDTO.getStringHeigth());
			textField.setX(480);
			textField.setY(aroundhigh);
			textField.setFontName("宋体");
			textField.setFontSize(10);
			textField.setPdfFontName("STSong-Light");
			textField.setPdfEmbedded(true);
			textField.setPdfEncoding("UniGB-UCS2-H");
			textField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			textField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			textField.setStretchWithOverflow(false);
			textField.setBlankWhenNull(true);
			
			groupBand.addElement(textField);
		}
		
		// Only G_Page gets a footer; G_Billid contributes the page reset, the new page per bill
		// and the sum variable's reset.
		group1.setGroupFooter(groupBand);
		// Add order fixes the nesting; G_Billid has to be added before G_Page so that a new bill
		// also closes the page group.
		jasperDesign.addGroup(group);
		jasperDesign.addGroup(group1);
		
		// empty bordered rows that pad a short page up to the full row count
		for(int ii=1;ii<printPlanDTO.getRowPrePage();ii++){
			// One group per padding row, with ii running from 1 to rowPrePage-1; a rowPrePage of 1
			// or less adds none.
			JRDesignGroup groupinfo = new JRDesignGroup();
			groupinfo.setName("G_addRow_"+ii);
			groupinfo.setResetPageNumber(false);
			groupinfo.setStartNewPage(false);
			
			JRDesignExpression jrexpinfo = new JRDesignExpression();
			// A constant expression never changes, so these groups break only when an enclosing
			// group does, and that is when their footers print.
			jrexpinfo.setText("new Boolean(true)");
			jrexpinfo.setValueClass((booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass);
			groupinfo.setExpression(jrexpinfo);
		
			JRDesignBand groupinfoBand = new JRDesignBand();
			JRDesignExpression jrpwhenExpression = new JRDesignExpression();
			// Row ii prints only if the page holds at most rowPrePage-ii records. With rowPrePage
			// 5, the thresholds for ii 1 to 4 are 4, 3, 2 and 1. A page with 2 records therefore
			// prints rows 1, 2 and 3, adding three blanks for five rows in all, while a full page
			// of 5 prints none.
			jrpwhenExpression.setText("new Boolean($V{PAGE_COUNT}.intValue()<="+(printPlanDTO.getRowPrePage()-ii)+")");
			jrpwhenExpression.setValueClass((booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass);
			groupinfoBand.setPrintWhenExpression(jrpwhenExpression);
			groupinfoBand.setHeight(printPlanDTO.getDetailHeigth());
			
			// The four blank cells copy the detail grid's X positions and widths, and their
			// borders follow the same plan isprint flag as the detail cells.
			JRDesignStaticText stinfo = new JRDesignStaticText();
			stinfo.setX(5);
			stinfo.setY(0);
			stinfo.setWidth(printPlanDTO.getColumnWeith()[0]);
			stinfo.setHeight(printPlanDTO.getDetailHeigth());
			if(printPlanDTO.isIsprint()){
				stinfo.setBorder(JRGraphicElement.PEN_1_POINT);
			}			
			groupinfoBand.addElement(stinfo);
			
			stinfo = new JRDesignStaticText();
			stinfo.setX(5+printPlanDTO.getColumnWeith()[0]);
			stinfo.setY(0);
			stinfo.setWidth(printPlanDTO.getColumnWeith()[1]);
			stinfo.setHeight(printPlanDTO.getDetailHeigth());
			if(printPlanDTO.isIsprint()){
				stinfo.setBorder(JRGraphicElement.PEN_1_POINT);
			}			
			groupinfoBand.addElement(stinfo);
			
			stinfo = new JRDesignStaticText();
			stinfo.setX(5+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]);
			stinfo.setY(0);
			stinfo.setWidth(printPlanDTO.getColumnWeith()[2]);
			stinfo.setHeight(printPlanDTO.getDetailHeigth());
			if(printPlanDTO.isIsprint()){
				stinfo.setBorder(JRGraphicElement.PEN_1_POINT);
			}			
			groupinfoBand.addElement(stinfo);
			
			stinfo = new JRDesignStaticText();
			stinfo.setX(5+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]+printPlanDTO.getColumnWeith()[2]);
			stinfo.setY(0);
			stinfo.setWidth(printPlanDTO.getColumnWeith()[3]);
			stinfo.setHeight(printPlanDTO.getDetailHeigth());
			if(printPlanDTO.isIsprint()){
				stinfo.setBorder(JRGraphicElement.PEN_1_POINT);
			}			
			groupinfoBand.addElement(stinfo);
			
			groupinfo.setGroupFooter(groupinfoBand);			
			jasperDesign.addGroup(groupinfo);
			
		}
	}
	
	/**
	 * Reserves pageFootHeigth of empty space at the foot of every page; the band holds no
	 * elements.
	 */
	private void buildPageFootBand(JasperDesign jasperDesign){
		JRDesignBand band = new JRDesignBand();
		band.setHeight(printPlanDTO.getPageFootHeigth());
		jasperDesign.setPageFooter(band);
	}

	/**
	 * Shared static cache of value classes. Each use site fills it lazily through its ternary and
	 * then reuses it for every later expression, field, parameter and variable.
	 */
	static Class booleanClass = null;

	static Class stringClass = null;
	
	static Class integerClass = null;
	
	static Class bigDecimalClass = null;
	
	/**
	 * Loads a class by name and turns the checked ClassNotFoundException into an unchecked
	 * NoClassDefFoundError, so callers need no throws clause. The only names passed are
	 * java.lang.Boolean, java.lang.String, java.lang.Integer and java.math.BigDecimal.
	 */
	static Class classForName(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
