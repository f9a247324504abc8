/*
 * Builds a JasperReports design in memory for printing accounting vouchers with detail rows, using
 * the sizes and switches held in a PrintPlanDTO. buildJasperDesign is the only public entry point.
 * It runs the private builders in a fixed order against one shared JasperDesign and one shared
 * print-when expression. Records are grouped by BILLID, and each bill starts a new page. A nested
 * page group forces a break after a set number of rows and carries the totals and signature
 * footer. A chain of filler groups pads short pages with empty rows so each page shows the same
 * grid. The returned design still has to be compiled and filled with a data source that supplies
 * the declared fields and the isprint and customremark parameters.
 */
package com.zenmelin.rpt.jasper.design.bcalvoucher;

import java.math.BigDecimal;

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

/*
 * 记账凭单打印的JRXML模板生成类。
 */
public class BcalVoucherDetailDesign implements IBcalVoucherDesign{

	
	/**
	 * 记账凭单打印参数类。
	 */
	private PrintPlanDTO printPlanDTO;
	/**
	 * Created once in the constructor and filled in place by each builder, so buildJasperDesign is
	 * meant to run once per instance. A second run would add the same parameter, field, variable
	 * and group names again, and JasperDesign rejects duplicates with JRException.
	 */
	private JasperDesign jasperDesign;
	/**
	 * Horizontal offset of the grid's left edge and of the left-hand labels. Every column x
	 * position below is this value plus the widths of the columns to its left.
	 */
	private int thisLeftMargin = 5 ;
	/**
	 * Y position of the report heading in the page header. With 0 the heading sits at the top of
	 * the band, above the rows placed at y 30 and 55.
	 */
	private int thisTopMargin = 0;
	/**
	 * One print-when condition built from the isprint parameter and reused by most static labels.
	 * It is null until addReportParameter runs, and elements given a null condition print
	 * unconditionally, so the band builders must run after that method.
	 */
	private JRDesignExpression isprintExpression;
	
	/**
	 * Only stores the plan and creates an empty design. No layout work happens until
	 * buildJasperDesign is called.
	 */
	public BcalVoucherDetailDesign(PrintPlanDTO printPlanDTO){
		this.printPlanDTO = printPlanDTO;
		jasperDesign = new JasperDesign();
	}
	
	/**
	 * Returns the same JasperDesign held in the field, now populated. Any JRException raised while
	 * adding parameters, styles, variables, groups or fields propagates to the caller.
	 */
	public JasperDesign buildJasperDesign()throws JRException{
		
		// Runs first because it creates isprintExpression, which the header, detail, group and
		// filler bands attach to their labels.
		addReportParameter(jasperDesign);
		
		// Fixes the column width that buildPageHeadBand later divides to centre the heading. The
		// group builder that follows must also run before buildPageHeadBand, because the
		// total-pages field looks up G_Billid by name.
		setDesignBaseinfo(jasperDesign);
		/**
		 * 增加Group
		 */
		buildGroup(jasperDesign);
		/**
		 * 增加数据字段
		 */
		addReportFiled(jasperDesign);
		
		
		/**
		 * 单据标题部分设计
		 */
		buildTitleBand(jasperDesign);
		/**
		 * 单据头部设计
		 */
		buildPageHeadBand(jasperDesign);
		/**
		 * 交易明细信息设计
		 */
		buildDetailBand(jasperDesign);
		/**
		 * 脚部设计
		 */
		buildPageFootBand(jasperDesign);
		
		return jasperDesign;
	}
	
	/**
	 * Page size and margins come straight from the page settings of the print plan, and the column
	 * width is the page width minus the left and right margins; nothing is checked here.
	 */
	private void setDesignBaseinfo(JasperDesign jasperDesign)throws JRException{
		/**
		 * 报表名称
		 */
		jasperDesign.setName("记账凭证(明细)-BaclVaoucher");
		
		/**
		 * 页面宽度
		 */
		jasperDesign.setPageWidth(printPlanDTO.getPageDTO().getPageWidth());
		
		/**
		 * 页面高度
		 */
		jasperDesign.setPageHeight(printPlanDTO.getPageDTO().getPageHeight());
		
		/**
		 * 设置Page和列之间的间距
		 */
		jasperDesign.setColumnSpacing(0);

		/**
		 * 左、右边距、上下边距
		 */
		jasperDesign.setLeftMargin(printPlanDTO.getPageDTO().getLeftMargin());
		jasperDesign.setRightMargin(printPlanDTO.getPageDTO().getRightMargin());
		jasperDesign.setTopMargin(printPlanDTO.getPageDTO().getTopMargin());
		jasperDesign.setBottomMargin(printPlanDTO.getPageDTO().getBottomMargin());
		// Worked example: a page 595 wide with left and right margins of 20 gives a column of 555.
		// buildPageHeadBand uses this value to centre the heading.
		jasperDesign.setColumnWidth(printPlanDTO.getPageDTO().getPageWidth()-printPlanDTO.getPageDTO().getLeftMargin()-printPlanDTO.getPageDTO().getRightMargin());
		// An empty data source therefore yields a document with no pages at all rather than a
		// blank voucher form.
		jasperDesign.setWhenNoDataType(JasperDesign.WHEN_NO_DATA_TYPE_NO_PAGES);
		/**
		 * 标题不单独成页
		 */
		jasperDesign.setTitleNewPage(false);
		/**
		 * 不忽略分页
		 */
		jasperDesign.setIgnorePagination(false);
		/**
		 * 设置样式
		 */
		JRDesignStyle jrdesignStyle = new JRDesignStyle();
		// Three styles are registered, and each is marked as default. Each maps its screen font to
		// the same CJK PDF font STSong-Light with the UniGB-UCS2-H encoding and embedding turned
		// on, so PDF output can render Chinese text.
		jrdesignStyle.setName("SONG");
		jrdesignStyle.setDefault(true);
		jrdesignStyle.setFontName("宋体");
		jrdesignStyle.setFontSize(12);
		jrdesignStyle.setPdfFontName("STSong-Light");
		jrdesignStyle.setPdfEncoding("UniGB-UCS2-H");
		jrdesignStyle.setPdfEmbedded(true);
		jasperDesign.addStyle(jrdesignStyle);

		// Differs from SONG only in its name and screen font. The PDF font, encoding, size and
		// embedding are identical.
		JRDesignStyle jrdesignStyle1 = new JRDesignStyle();
		jrdesignStyle1.setName("FULL");
		jrdesignStyle1.setDefault(true);
		jrdesignStyle1.setFontName("黑体");
		jrdesignStyle1.setFontSize(12);
		jrdesignStyle1.setPdfFontName("STSong-Light");
		jrdesignStyle1.setPdfEncoding("UniGB-UCS2-H");
		jrdesignStyle1.setPdfEmbedded(true);
		jasperDesign.addStyle(jrdesignStyle1);

		// Like FULL, this changes only the name and screen font. The PDF settings match the other
		// two styles.
		JRDesignStyle jrdesignStyle2 = new JRDesignStyle();
		jrdesignStyle2.setName("REGULAR");
		jrdesignStyle2.setDefault(true);
		jrdesignStyle2.setFontName("楷体");
		jrdesignStyle2.setFontSize(12);
		jrdesignStyle2.setPdfFontName("STSong-Light");
		jrdesignStyle2.setPdfEncoding("UniGB-UCS2-H");
		jrdesignStyle2.setPdfEmbedded(true);
		jasperDesign.addStyle(jrdesignStyle2);

	}
	
	/**
	 * Declares the two runtime parameters. It keeps the isprint expression in a field so that all
	 * print-when conditions share one expression object rather than each building its own.
	 */
	private void addReportParameter(JasperDesign jasperDesign)throws JRException{
		JRDesignParameter isprintparameter = new JRDesignParameter();
		isprintparameter.setName("isprint");
		isprintparameter.setValueClass(Boolean.class);
		jasperDesign.addParameter(isprintparameter);
		// The expression is not added to the design on its own. It becomes part of the report only
		// through the elements that receive it via setPrintWhenExpression.
		isprintExpression = new JRDesignExpression();
		isprintExpression.setText("$P{isprint}");
		isprintExpression.setValueClass(Boolean.class);
		// customremark is read only by the summary cell in buildDetailBand, and only when the
		// plan's custom-remark switch is on at design time.
		JRDesignParameter customremarkparameter = new JRDesignParameter();
		customremarkparameter.setName("customremark");
		customremarkparameter.setValueClass(String.class);
		jasperDesign.addParameter(customremarkparameter);
		
	}
	
	/**
	 * Declares the fields the data source is expected to supply, with the Java types their
	 * expressions assume. BILLID drives the bill group, DEBITAMT and CREDITAMT feed the detail
	 * amounts and per-bill sums, DETAILCOUNT tells the group footer whether the bill is finished,
	 * and the F_ fields fill the signature row.
	 */
	private void addReportFiled(JasperDesign jasperDesign)throws JRException{
		// A single variable is reused for every field. A new JRDesignField is created before each
		// name is set, so the object already added to the design is never changed afterwards.
		JRDesignField jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("ACCOUNTNAME");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("YEAR");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("MONTH");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
	
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("DAY");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("BILLID");
		// Integer to match the G_Billid group expression, which is typed Integer. A new bill
		// starts whenever this value differs from the previous record's value.
		jrdesignfiled.setValueClass(Integer.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("BILLCODE");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("INCLOSURECOUNT");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);

		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("REMARK");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("SUBJECT");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("DEBITSUBJECT");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("CREDITSUBJECT");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("DEBIT_CREDIT");
		jrdesignfiled.setValueClass(Integer.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("AMT");
		jrdesignfiled.setValueClass(BigDecimal.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		// BigDecimal to match the BILLID_SUM variables in buildGroup, which add CREDITAMT and
		// DEBITAMT with CALCULATION_SUM.
		jrdesignfiled.setName("CREDITAMT");
		jrdesignfiled.setValueClass(BigDecimal.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("DEBITAMT");
		jrdesignfiled.setValueClass(BigDecimal.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("F_HJZG");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("F_JZR");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("F_SHR");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		jrdesignfiled.setName("F_ZDR");
		jrdesignfiled.setValueClass(String.class);
		jasperDesign.addField(jrdesignfiled);
		
		jrdesignfiled = new JRDesignField();
		// Integer because the G_Page footer expressions call intValue() on it. A record therefore
		// needs a non-null DETAILCOUNT when that footer is evaluated.
		jrdesignfiled.setName("DETAILCOUNT");
		jrdesignfiled.setValueClass(Integer.class);
		jasperDesign.addField(jrdesignfiled);
		
		
	}

	/**
	 * A zero-height title band takes no space, so the page header is the first thing printed on
	 * every page, including the first one.
	 */
	private void buildTitleBand(JasperDesign jasperDesign){
		JRDesignBand jrdesignitleBand = new JRDesignBand();
		/**
		 * title 高度设置为0
		 */
		jrdesignitleBand.setHeight(0);
		
		jasperDesign.setTitle(jrdesignitleBand);

	}
	
	/**
	 * Places the heading, the bill information rows and the four column headings in a single page
	 * header band, so they repeat on every page. It depends on setDesignBaseinfo for the column
	 * width, on buildGroup for G_Billid, and on addReportParameter for isprintExpression.
	 */
	private void buildPageHeadBand(JasperDesign jasperDesign){
		JRDesignBand jrdesignBand;
		/**
		 * 单据标题
		 */
		jrdesignBand = new JRDesignBand();
		// The band height is the free-form header area plus the column heading row. With
		// pageHeadHeight 80 and getColumnHeadHeigth() 25, the band is 105 high and the headings
		// occupy y 80 to 105.
		jrdesignBand.setHeight(printPlanDTO.getPageHeadHeight()+printPlanDTO.getColumnHeadHeigth());
		
		JRDesignStaticText jrdesignStaticText = new JRDesignStaticText();
		// Centres the 100-wide heading in the design's column width, set in setDesignBaseinfo.
		// With a column width of 555 the box starts at x = 227.
		jrdesignStaticText.setX((jasperDesign.getColumnWidth()-100)/2);
		jrdesignStaticText.setY(thisTopMargin);
		jrdesignStaticText.setWidth(100);
		jrdesignStaticText.setHeight(30);
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setFontSize(18);
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setText("记 账 凭 单");
		jrdesignStaticText.setBottomBorder(JRGraphicElement.PEN_2_POINT);
		// The static labels carry the isprint condition, but the data text fields in this band do
		// not. When isprint is false at fill time, only the data values appear.
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		/**
		 * 单据信息
		 */
		jrdesignStaticText = new JRDesignStaticText();
		// First information row at y 30, directly under the 30-high heading. The 40-wide label is
		// followed by the account name field starting at thisLeftMargin + 40.
		jrdesignStaticText.setX(thisLeftMargin);
		jrdesignStaticText.setY(30);
		jrdesignStaticText.setWidth(40);
		jrdesignStaticText.setHeight(25);
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("账　套：");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		
		JRDesignTextField jrdesignTextField = new JRDesignTextField();
		JRDesignExpression jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$F{ACCOUNTNAME}");
		jrdesignExpression.setValueClass(String.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(150);
		jrdesignTextField.setHeight(25);
		jrdesignTextField.setX(thisLeftMargin+40);
		jrdesignTextField.setY(30);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignTextField.setStretchWithOverflow(false);
		// blankWhenNull leaves the box empty instead of printing the text null when the record has
		// no account name. The other data fields in the header use the same setting.
		jrdesignTextField.setBlankWhenNull(true);

		jrdesignBand.addElement(jrdesignTextField);
		/**
		 * 年分隔符月分隔符
		 */
		jrdesignTextField = new JRDesignTextField();
		jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$F{YEAR}");
		jrdesignExpression.setValueClass(String.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(20);
		jrdesignTextField.setHeight(25);
		// The date line uses fixed x positions, each piece starting where the previous one ends.
		// The year field spans 225 to 245, its label 245 to 260, the month 260 to 280, its label
		// 280 to 295, the day 295 to 315 and its label 315 to 330.
		jrdesignTextField.setX(225);
		jrdesignTextField.setY(55);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);

		jrdesignBand.addElement(jrdesignTextField);

		jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(245);
		jrdesignStaticText.setY(55);
		jrdesignStaticText.setWidth(15);
		jrdesignStaticText.setHeight(25);
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("年");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		
		jrdesignTextField = new JRDesignTextField();
		jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$F{MONTH}");
		jrdesignExpression.setValueClass(String.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(20);
		jrdesignTextField.setHeight(25);
		jrdesignTextField.setX(260);
		jrdesignTextField.setY(55);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);

		jrdesignBand.addElement(jrdesignTextField);

		jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(280);
		jrdesignStaticText.setY(55);
		jrdesignStaticText.setWidth(15);
		jrdesignStaticText.setHeight(25);
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("月");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		
		jrdesignTextField = new JRDesignTextField();
		jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$F{DAY}");
		jrdesignExpression.setValueClass(String.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(20);
		jrdesignTextField.setHeight(25);
		jrdesignTextField.setX(295);
		jrdesignTextField.setY(55);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);

		jrdesignBand.addElement(jrdesignTextField);

		jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(315);
		jrdesignStaticText.setY(55);
		jrdesignStaticText.setWidth(15);
		jrdesignStaticText.setHeight(25);
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("日");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		
		/**
		 * 单据凭证号
		 */
		jrdesignStaticText = new JRDesignStaticText();
		// Voucher number block on the right. The label spans 440 to 480 and the code 480 to 510,
		// then the current page 510 to 525, the slash 525 to 535 and the total pages 535 to 550.
		// This row ends at x 550, so the column must be at least that wide for it to fit.
		jrdesignStaticText.setX(440);
		jrdesignStaticText.setY(55);
		jrdesignStaticText.setWidth(40);
		jrdesignStaticText.setHeight(25);
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("凭证号：");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);
		
		jrdesignBand.addElement(jrdesignStaticText);
		
		jrdesignTextField = new JRDesignTextField();
		jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$F{BILLCODE}");
		jrdesignExpression.setValueClass(String.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(30);
		jrdesignTextField.setHeight(25);
		jrdesignTextField.setX(480);
		jrdesignTextField.setY(55);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);

		jrdesignBand.addElement(jrdesignTextField);
		
		/**
		 * 当前页码
		 */
		jrdesignTextField = new JRDesignTextField();
		jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$V{PAGE_NUMBER}");
		jrdesignExpression.setValueClass(Integer.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(15);
		jrdesignTextField.setHeight(25);
		jrdesignTextField.setX(510);
		jrdesignTextField.setY(55);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);
		// EVALUATION_TIME_NOW prints the page number as it stands when the header is filled.
		// Because G_Billid restarts numbering, this is the page number within the current bill.
		jrdesignTextField.setEvaluationTime(JRExpression.EVALUATION_TIME_NOW);
		jrdesignBand.addElement(jrdesignTextField);
		
		// Unlike the other labels, this separator has no print-when condition, so it prints
		// whatever the isprint parameter is.
		jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(525);
		jrdesignStaticText.setY(55);
		jrdesignStaticText.setWidth(10);
		jrdesignStaticText.setHeight(25);
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("/");
		jrdesignBand.addElement(jrdesignStaticText);
		
		/**
		 * 单据总页数，在单据分组结束时计算
		 */
		jrdesignTextField = new JRDesignTextField();
		jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$V{PAGE_NUMBER}");
		jrdesignExpression.setValueClass(Integer.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(15);
		jrdesignTextField.setHeight(25);
		jrdesignTextField.setX(535);
		jrdesignTextField.setY(55);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);
		// Uses the same PAGE_NUMBER expression as the current-page field, but it is resolved only
		// when G_Billid ends. Since numbering restarts per bill, the value at that point is the
		// bill's last page number. A bill spanning three pages therefore shows 1/3, 2/3 and 3/3.
		jrdesignTextField.setEvaluationTime(JRExpression.EVALUATION_TIME_GROUP);
		// The group is looked up by name in the design's groups map, so G_Billid must already have
		// been added by buildGroup. Otherwise the map lookup returns null.
		jrdesignTextField.setEvaluationGroup((JRGroup) jasperDesign.getGroupsMap().get("G_Billid"));
		
		jrdesignBand.addElement(jrdesignTextField);
		
		
		/**
		 * 单据附件数量
		 */
		jrdesignStaticText = new JRDesignStaticText();
		// The attachment-count row shares y 55 with the date and voucher number and sits at the
		// left edge. Its value field starts right after the 40-wide label.
		jrdesignStaticText.setX(thisLeftMargin);
		jrdesignStaticText.setY(55);
		jrdesignStaticText.setWidth(40);
		jrdesignStaticText.setHeight(25);
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("附单据：");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);
		jrdesignBand.addElement(jrdesignStaticText);
	
		jrdesignTextField = new JRDesignTextField();
		jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$F{INCLOSURECOUNT}");
		jrdesignExpression.setValueClass(String.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(40);
		jrdesignTextField.setHeight(25);
		jrdesignTextField.setX(thisLeftMargin+40);
		jrdesignTextField.setY(55);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);

		jrdesignBand.addElement(jrdesignTextField);
		
		// Column headings start directly below the free-form header area. The fixed rows above
		// reach y 80 (55 + 25), so a pageHeadHeight below 80 makes them overlap the headings.
		int currenty = printPlanDTO.getPageHeadHeight();
		/**
		 * 摘要标题列
		 */
		jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(thisLeftMargin);
		jrdesignStaticText.setY(currenty);
		// getColumnWeith() is read at indexes 0 to 3, so the plan must supply at least four
		// widths. The same widths position the detail cells, the totals row and the filler rows,
		// which keeps all vertical lines aligned.
		jrdesignStaticText.setWidth(printPlanDTO.getColumnWeith()[0]);
		jrdesignStaticText.setHeight(printPlanDTO.getColumnHeadHeigth());
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("摘　　要");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setBold(true);
		jrdesignStaticText.setBorder(JRGraphicElement.PEN_1_POINT);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		/**
		 * 科目标题列
		 */
		jrdesignStaticText = new JRDesignStaticText();
		// Each heading's x is thisLeftMargin plus the widths of the columns to its left. With
		// widths 200, 150, 100 and 100, the four headings start at 5, 205, 355 and 455.
		jrdesignStaticText.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]);
		jrdesignStaticText.setY(currenty);
		jrdesignStaticText.setWidth(printPlanDTO.getColumnWeith()[1]);
		jrdesignStaticText.setHeight(printPlanDTO.getColumnHeadHeigth());
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("科　　目");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setBold(true);
		jrdesignStaticText.setBorder(JRGraphicElement.PEN_1_POINT);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		/**
		 * 借方金额标题列
		 */		
		jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]);
		jrdesignStaticText.setY(currenty);
		jrdesignStaticText.setWidth(printPlanDTO.getColumnWeith()[2]);
		jrdesignStaticText.setHeight(printPlanDTO.getColumnHeadHeigth());
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("借方金额");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setBold(true);
		jrdesignStaticText.setBorder(JRGraphicElement.PEN_1_POINT);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		/**
		 * 贷方金额标题列
		 */
		jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]+printPlanDTO.getColumnWeith()[2]);
		jrdesignStaticText.setY(currenty);
		jrdesignStaticText.setWidth(printPlanDTO.getColumnWeith()[3]);
		jrdesignStaticText.setHeight(printPlanDTO.getColumnHeadHeigth());
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("贷方金额");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setBorder(JRGraphicElement.PEN_1_POINT);
		jrdesignStaticText.setBold(true);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		// As the page header, this band repeats at the top of every page, including the fresh page
		// each bill starts with.
		jasperDesign.setPageHeader(jrdesignBand);

		
	}
	
	
	/**
	 * Builds one band per record with four cells that reuse the headings' x positions and widths.
	 * Cell borders are decided here from the plan's print flag, which is separate from the isprint
	 * parameter that controls the labels at fill time.
	 */
	private void buildDetailBand(JasperDesign jasperDesign){
		JRDesignBand jrdesignBand;
		/**
		 * 明细栏
		 */
		jrdesignBand = new JRDesignBand();
		jrdesignBand.setHeight(printPlanDTO.getDetailHeigth());
		
		JRDesignTextField jrdesignTextField = new JRDesignTextField();
		JRDesignExpression jrdesignExpression = new JRDesignExpression();
		// With the plan's custom-remark switch on, every row shows the same customremark parameter
		// text instead of the record's own REMARK. The choice is fixed when the design is built.
		if(printPlanDTO.isIscustomremark()){
			jrdesignExpression.setText("$P{customremark}");
		}else{
			jrdesignExpression.setText("$F{REMARK}");
		}
		jrdesignExpression.setValueClass(String.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(printPlanDTO.getColumnWeith()[0]);
		jrdesignTextField.setHeight(printPlanDTO.getDetailHeigth());
		jrdesignTextField.setX(thisLeftMargin);
		jrdesignTextField.setY(0);
		// The padding keeps left-aligned text 2 points away from the cell's left border. The
		// amount cells below use right padding for the same purpose on their right edge.
		jrdesignTextField.setLeftPadding(2);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		// The border is fixed at design time by the plan's print flag, so the runtime isprint
		// parameter has no effect on it.
		if(printPlanDTO.isIsprint())
			jrdesignTextField.setBorder(JRGraphicElement.PEN_1_POINT);
		// Without stretching, every row keeps the fixed detail height, so each page's row count
		// and the filler arithmetic in buildGroup hold. Text that does not fit the cell is cut off
		// instead of growing the row.
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);

		jrdesignBand.addElement(jrdesignTextField);

		jrdesignTextField = new JRDesignTextField();
		jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$F{SUBJECT}");
		jrdesignExpression.setValueClass(String.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(printPlanDTO.getColumnWeith()[1]);
		jrdesignTextField.setHeight(printPlanDTO.getDetailHeigth());
		jrdesignTextField.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]);
		jrdesignTextField.setY(0);
		jrdesignTextField.setLeftPadding(2);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if(printPlanDTO.isIsprint())
			jrdesignTextField.setBorder(JRGraphicElement.PEN_1_POINT);
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);
		jrdesignBand.addElement(jrdesignTextField);

		jrdesignTextField = new JRDesignTextField();
		jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$F{DEBITAMT}");
		jrdesignExpression.setValueClass(BigDecimal.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(printPlanDTO.getColumnWeith()[2]);
		jrdesignTextField.setHeight(printPlanDTO.getDetailHeigth());
		jrdesignTextField.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]);
		jrdesignTextField.setY(0);
		jrdesignTextField.setRightPadding(2);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if(printPlanDTO.isIsprint())
			jrdesignTextField.setBorder(JRGraphicElement.PEN_1_POINT);
		// Thousands separators and two decimals: 12345.6 prints as 12,345.60, and a null amount
		// prints blank.
		jrdesignTextField.setPattern("#,##0.00");
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);
		
		jrdesignBand.addElement(jrdesignTextField);

		jrdesignTextField = new JRDesignTextField();
		jrdesignExpression = new JRDesignExpression();
		jrdesignExpression.setText("$F{CREDITAMT}");
		jrdesignExpression.setValueClass(BigDecimal.class);
		jrdesignTextField.setExpression(jrdesignExpression);
		
		jrdesignTextField.setWidth(printPlanDTO.getColumnWeith()[3]);
		jrdesignTextField.setHeight(printPlanDTO.getDetailHeigth());
		jrdesignTextField.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]+printPlanDTO.getColumnWeith()[2]);
		jrdesignTextField.setY(0);
		jrdesignTextField.setRightPadding(2);
		jrdesignTextField.setFontName("宋体");
		jrdesignTextField.setFontSize(10);
		jrdesignTextField.setPdfFontName("STSong-Light");
		jrdesignTextField.setPdfEmbedded(true);
		jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
		jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
		jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if(printPlanDTO.isIsprint())
			jrdesignTextField.setBorder(JRGraphicElement.PEN_1_POINT);
		jrdesignTextField.setPattern("#,##0.00");
		jrdesignTextField.setStretchWithOverflow(false);
		jrdesignTextField.setBlankWhenNull(true);
		jrdesignBand.addElement(jrdesignTextField);
		
		jasperDesign.setDetail(jrdesignBand);
	}
	
	/**
	 * Builds the grouping that drives pagination, plus the per-bill sum variables. Groups nest in
	 * the order they are added: G_Page sits inside G_Billid, and each filler group sits inside the
	 * one added before it. A change of bill therefore closes every group, while a forced page
	 * break closes G_Page and all the filler groups.
	 */
	private void buildGroup(JasperDesign jasperDesign)throws JRException{
		JRDesignGroup billidgroup = new JRDesignGroup();
		/**
		 * Group 名称
		 */
		billidgroup.setName("G_Billid");
		/**
		 * 每张单据重新计算页码
		 */
		billidgroup.setResetPageNumber(true);
		// Each bill starts on a new page, and together with the reset above its pages are numbered
		// from 1. The total-pages field in the header relies on this.
		billidgroup.setStartNewPage(true);
		JRDesignExpression expressionBillid = new JRDesignExpression();
		expressionBillid.setText("$F{BILLID}");
		expressionBillid.setValueClass(Integer.class);
		/**
		 * Group的分组条件
		 */
		billidgroup.setExpression(expressionBillid);

		
		// Sums DEBITAMT into BILLID_SUM_DEBITAMT. The G_Page footer reads it only on a bill's last
		// page.
		JRDesignVariable variableBillidSumCredit = new JRDesignVariable();
		
		variableBillidSumCredit.setName("BILLID_SUM_DEBITAMT");
		// Reset per G_Billid, so the sum accumulates across all pages of one bill and restarts at
		// the next bill.
		variableBillidSumCredit.setResetType(JRVariable.RESET_TYPE_GROUP);
		variableBillidSumCredit.setResetGroup(billidgroup);
		variableBillidSumCredit.setValueClass(BigDecimal.class);
		/**
		 * 统计类型求和类型
		 */
		variableBillidSumCredit.setCalculation(JRVariable.CALCULATION_SUM);
		JRDesignExpression variableSumCreditExpression = new JRDesignExpression();
		variableSumCreditExpression.setText("$F{DEBITAMT}");
		variableSumCreditExpression.setValueClass(BigDecimal.class);
		/**
		 * 统计的表达式
		 */
		variableBillidSumCredit.setExpression(variableSumCreditExpression);
		
		jasperDesign.addVariable(variableBillidSumCredit);

		
		// A new JRDesignVariable is created before this object variable is reused for the credit
		// sum, so the debit variable already added to the design is left unchanged.
		variableBillidSumCredit = new JRDesignVariable();
		variableBillidSumCredit.setName("BILLID_SUM_CREDITAMT");
		variableBillidSumCredit.setResetType(JRVariable.RESET_TYPE_GROUP);
		variableBillidSumCredit.setResetGroup(billidgroup);
		variableBillidSumCredit.setValueClass(BigDecimal.class);
		variableBillidSumCredit.setCalculation(JRVariable.CALCULATION_SUM);
		variableSumCreditExpression = new JRDesignExpression();
		variableSumCreditExpression.setText("$F{CREDITAMT}");
		variableSumCreditExpression.setValueClass(BigDecimal.class);
		variableBillidSumCredit.setExpression(variableSumCreditExpression);
		jasperDesign.addVariable(variableBillidSumCredit);
		
		/**
		 * 按照页码行数分页
		 */
		
		JRDesignGroup billPagegroup = new JRDesignGroup();
		// Does not reset page numbers, so numbering within a bill continues across the breaks this
		// group forces.
		billPagegroup.setName("G_Page");
		billPagegroup.setResetPageNumber(false);
		/**
		 * 必须要分页
		 */
		billPagegroup.setStartNewPage(true);

		JRDesignExpression expressionPage = new JRDesignExpression();
		/**
		 * 分页表达式
		 */
		expressionPage.setText("new Boolean($V{PAGE_COUNT}.intValue()=="+(printPlanDTO.getRowPrePage()+1)+")");
		expressionPage.setValueClass(Boolean.class);

		billPagegroup.setExpression(expressionPage);

		JRDesignBand jrdesignBand = new JRDesignBand();
		
		// The footer height comes from the plan and must cover the totals row, when it is shown,
		// plus the signature row placed below it.
		jrdesignBand.setHeight(printPlanDTO.getGroupHeigth());

		int currenty = 0;
		// With sums turned on, the totals row takes y 0 and the signature row moves down by one
		// detail height. With sums off, the signature row sits at y 0.
		if(printPlanDTO.isIsprintsum()){
			currenty+=printPlanDTO.getDetailHeigth();
			JRDesignTextField jrdesignTextField = new JRDesignTextField();
			/**
			 * 显示表达式
			 */
			JRDesignExpression jrdesignExpression = new JRDesignExpression();
			// G_Billid_COUNT is the built-in count of records seen so far in the current bill.
			// When it equals DETAILCOUNT the bill is complete and the footer shows the total
			// label; otherwise it shows the carry-forward label. For example, DETAILCOUNT 15 with
			// 10 rows per page gives the carry-forward label after row 10 and the total label
			// after row 15.
			jrdesignExpression.setText("$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?\"合　　　　　　　　计\":\"转　　　　下　　　　 页\"");
			jrdesignExpression.setValueClass(String.class);
			jrdesignTextField.setExpression(jrdesignExpression);
			
			// The label spans the summary and subject columns together. With widths 200 and 150 it
			// is 350 wide and starts at x 5.
			jrdesignTextField.setWidth(printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]);
			jrdesignTextField.setHeight(printPlanDTO.getDetailHeigth());
			jrdesignTextField.setX(thisLeftMargin);
			jrdesignTextField.setY(0);
			jrdesignTextField.setFontName("宋体");
			jrdesignTextField.setFontSize(10);
			jrdesignTextField.setPdfFontName("STSong-Light");
			jrdesignTextField.setPdfEmbedded(true);
			jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
			jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
			jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			if(printPlanDTO.isIsprint())
				jrdesignTextField.setBorder(JRGraphicElement.PEN_1_POINT);
			jrdesignTextField.setStretchWithOverflow(false);
			
		
			jrdesignBand.addElement(jrdesignTextField);

			jrdesignTextField = new JRDesignTextField();
			jrdesignExpression = new JRDesignExpression();
			// On any page that is not the bill's last, the expression yields null, and
			// blankWhenNull turns that into an empty bordered cell. Only the final page shows the
			// debit total.
			jrdesignExpression.setText("$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?$V{BILLID_SUM_DEBITAMT}:null");
			jrdesignExpression.setValueClass(BigDecimal.class);
			jrdesignTextField.setExpression(jrdesignExpression);
			
			jrdesignTextField.setWidth(printPlanDTO.getColumnWeith()[2]);
			jrdesignTextField.setHeight(printPlanDTO.getDetailHeigth());
			jrdesignTextField.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]);
			jrdesignTextField.setY(0);
			jrdesignTextField.setRightPadding(2);
			jrdesignTextField.setFontName("宋体");
			jrdesignTextField.setFontSize(10);
			jrdesignTextField.setPdfFontName("STSong-Light");
			jrdesignTextField.setPdfEmbedded(true);
			jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
			jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
			jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			if(printPlanDTO.isIsprint())
				jrdesignTextField.setBorder(JRGraphicElement.PEN_1_POINT);
			jrdesignTextField.setPattern("#,##0.00");
			jrdesignTextField.setStretchWithOverflow(false);
			jrdesignTextField.setBlankWhenNull(true);
			
			jrdesignBand.addElement(jrdesignTextField);

			jrdesignTextField = new JRDesignTextField();
			jrdesignExpression = new JRDesignExpression();
			// Mirrors the debit total, using the credit sum and the fourth column's position and
			// width.
			jrdesignExpression.setText("$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?$V{BILLID_SUM_CREDITAMT}:null");
			jrdesignExpression.setValueClass(BigDecimal.class);
			jrdesignTextField.setExpression(jrdesignExpression);
			
			jrdesignTextField.setWidth(printPlanDTO.getColumnWeith()[3]);
			jrdesignTextField.setHeight(printPlanDTO.getDetailHeigth());
			jrdesignTextField.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]+printPlanDTO.getColumnWeith()[2]);
			jrdesignTextField.setY(0);
			jrdesignTextField.setRightPadding(2);
			jrdesignTextField.setFontName("宋体");
			jrdesignTextField.setFontSize(10);
			jrdesignTextField.setPdfFontName("STSong-Light");
			jrdesignTextField.setPdfEmbedded(true);
			jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
			jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
			jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			if(printPlanDTO.isIsprint())
				jrdesignTextField.setBorder(JRGraphicElement.PEN_1_POINT);
			jrdesignTextField.setPattern("#,##0.00");
			jrdesignTextField.setStretchWithOverflow(false);
			jrdesignTextField.setBlankWhenNull(true);
			
			jrdesignBand.addElement(jrdesignTextField);
			
		}
		// Signature row with four fixed labels at x 5, 160, 310 and 450, 50 or 30 wide. Each is
		// shown only when the isprint parameter is true, and its height comes from
		// getStringHeigth().
		JRDesignStaticText jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(thisLeftMargin);
		jrdesignStaticText.setY(currenty);
		jrdesignStaticText.setWidth(50);
		jrdesignStaticText.setHeight(printPlanDTO.getStringHeigth());
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("会计主管：");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		
		jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(160);
		jrdesignStaticText.setY(currenty);
		jrdesignStaticText.setWidth(30);
		jrdesignStaticText.setHeight(printPlanDTO.getStringHeigth());
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("复核：");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);

		jrdesignBand.addElement(jrdesignStaticText);
		
		jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(310);
		jrdesignStaticText.setY(currenty);
		jrdesignStaticText.setWidth(30);
		jrdesignStaticText.setHeight(printPlanDTO.getStringHeigth());
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("记账：");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);
		
		jrdesignBand.addElement(jrdesignStaticText);
		
		jrdesignStaticText = new JRDesignStaticText();
		jrdesignStaticText.setX(450);
		jrdesignStaticText.setY(currenty);
		jrdesignStaticText.setWidth(30);
		jrdesignStaticText.setHeight(printPlanDTO.getStringHeigth());
		jrdesignStaticText.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		jrdesignStaticText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		jrdesignStaticText.setText("制单：");
		jrdesignStaticText.setFontName("宋体");
		jrdesignStaticText.setFontSize(10);
		jrdesignStaticText.setPrintWhenExpression(isprintExpression);
		
		jrdesignBand.addElement(jrdesignStaticText);
		
		// The people's names print only when the plan asks for them. Each 60-wide name field
		// starts where its label ends: 5 + 50 rounds to 60, then 160 + 30 = 190, 310 + 30 = 340
		// and 450 + 30 = 480.
		if(printPlanDTO.isIsprintjgry()){
			JRDesignTextField jrdesignTextField = new JRDesignTextField();
			JRDesignExpression jrdesignExpression = new JRDesignExpression();
			jrdesignExpression.setText("$F{F_HJZG}");
			jrdesignExpression.setValueClass(String.class);
			jrdesignTextField.setExpression(jrdesignExpression);
			
			jrdesignTextField.setWidth(60);
			jrdesignTextField.setHeight(printPlanDTO.getStringHeigth());
			jrdesignTextField.setX(60);
			jrdesignTextField.setY(currenty);
			jrdesignTextField.setFontName("宋体");
			jrdesignTextField.setFontSize(10);
			jrdesignTextField.setPdfFontName("STSong-Light");
			jrdesignTextField.setPdfEmbedded(true);
			jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
			jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			jrdesignTextField.setStretchWithOverflow(false);
			jrdesignTextField.setBlankWhenNull(true);

			jrdesignBand.addElement(jrdesignTextField);
			
			jrdesignTextField = new JRDesignTextField();
			jrdesignExpression = new JRDesignExpression();
			jrdesignExpression.setText("$F{F_SHR}");
			jrdesignExpression.setValueClass(String.class);
			jrdesignTextField.setExpression(jrdesignExpression);
			
			jrdesignTextField.setWidth(60);
			jrdesignTextField.setHeight(printPlanDTO.getStringHeigth());
			jrdesignTextField.setX(190);
			jrdesignTextField.setY(currenty);
			jrdesignTextField.setFontName("宋体");
			jrdesignTextField.setFontSize(10);
			jrdesignTextField.setPdfFontName("STSong-Light");
			jrdesignTextField.setPdfEmbedded(true);
			jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
			jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			jrdesignTextField.setStretchWithOverflow(false);
			jrdesignTextField.setBlankWhenNull(true);
		
			jrdesignBand.addElement(jrdesignTextField);
			
			jrdesignTextField = new JRDesignTextField();
			jrdesignExpression = new JRDesignExpression();
			jrdesignExpression.setText("$F{F_JZR}");
			jrdesignExpression.setValueClass(String.class);
			jrdesignTextField.setExpression(jrdesignExpression);
			
			jrdesignTextField.setWidth(60);
			jrdesignTextField.setHeight(printPlanDTO.getStringHeigth());
			jrdesignTextField.setX(340);
			jrdesignTextField.setY(currenty);
			jrdesignTextField.setFontName("宋体");
			jrdesignTextField.setFontSize(10);
			jrdesignTextField.setPdfFontName("STSong-Light");
			jrdesignTextField.setPdfEmbedded(true);
			jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
			jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			jrdesignTextField.setStretchWithOverflow(false);
			jrdesignTextField.setBlankWhenNull(true);

			jrdesignBand.addElement(jrdesignTextField);

			jrdesignTextField = new JRDesignTextField();
			jrdesignExpression = new JRDesignExpression();
			jrdesignExpression.setText("$F{F_ZDR}");
			jrdesignExpression.setValueClass(String.class);
			jrdesignTextField.setExpression(jrdesignExpression);
			
			jrdesignTextField.setWidth(60);
			jrdesignTextField.setHeight(printPlanDTO.getStringHeigth());
			jrdesignTextField.setX(480);
			jrdesignTextField.setY(currenty);
			jrdesignTextField.setFontName("宋体");
			jrdesignTextField.setFontSize(10);
			jrdesignTextField.setPdfFontName("STSong-Light");
			jrdesignTextField.setPdfEmbedded(true);
			jrdesignTextField.setPdfEncoding("UniGB-UCS2-H");
			jrdesignTextField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			jrdesignTextField.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			jrdesignTextField.setStretchWithOverflow(false);
			jrdesignTextField.setBlankWhenNull(true);

			jrdesignBand.addElement(jrdesignTextField);
		}
		
		// The totals and signatures form the G_Page footer, so they print at every forced page
		// break and at every change of bill, not just once per bill.
		billPagegroup.setGroupFooter(jrdesignBand);
		// G_Billid is added before G_Page, which makes it the outer group. Keeping this addGroup
		// order preserves the nesting that the footers and fillers rely on.
		jasperDesign.addGroup(billidgroup);
		jasperDesign.addGroup(billPagegroup);
		/**
		 * 增加空行
		 */
		for(int i=1;i<printPlanDTO.getRowPrePage();i++){
			/**
			 * 空行分组，不分页
			 */
			billPagegroup = new JRDesignGroup();
			// Creates filler groups G_addRow_1 to G_addRow_(rowPrePage - 1). With getRowPrePage()
			// at 1 or below, the loop adds none.
			billPagegroup.setName("G_addRow_"+i);
			billPagegroup.setResetPageNumber(false);
			// No new page is started here, so each filler footer stays on the page it is padding.
			billPagegroup.setStartNewPage(false);

			expressionPage = new JRDesignExpression();
			/**
			 * 分组表达式恒定不变
			 */
			expressionPage.setText("new Boolean(true)");
			expressionPage.setValueClass(Boolean.class);

			billPagegroup.setExpression(expressionPage);

			jrdesignBand = new JRDesignBand();
			
			/**
			 * 打印表达式
			 */
			JRDesignExpression jrdesignExpressionPrint = new JRDesignExpression();
			// Filler i prints only if the page holds at most rowPrePage minus i records. With
			// rowPrePage 10 and 7 records on the page, fillers 1, 2 and 3 pass (9, 8 and 7 are all
			// at least 7) and the rest fail. This adds three blank rows so the page shows ten,
			// while a full page of 10 records gets none.
			jrdesignExpressionPrint.setText("new Boolean($V{PAGE_COUNT}.intValue()<="+(printPlanDTO.getRowPrePage()-i)+")");
			jrdesignExpressionPrint.setValueClass(Boolean.class);
			jrdesignBand.setPrintWhenExpression(jrdesignExpressionPrint);

			jrdesignBand.setHeight(printPlanDTO.getDetailHeigth());
			// Each filler band starts at y 0. The variable is reused from the group footer built
			// above.
			currenty = 0;
			
			// Empty static texts serve only as bordered cells that match the detail columns. When
			// the plan's print flag is off, they add blank space without lines.
			JRDesignStaticText jrdesignStaticText1 = new JRDesignStaticText();
			jrdesignStaticText1.setX(thisLeftMargin);
			jrdesignStaticText1.setY(currenty);
			jrdesignStaticText1.setWidth(printPlanDTO.getColumnWeith()[0]);
			jrdesignStaticText1.setHeight(printPlanDTO.getDetailHeigth());
			if(printPlanDTO.isIsprint())
				jrdesignStaticText1.setBorder(JRGraphicElement.PEN_1_POINT);
			jrdesignBand.addElement(jrdesignStaticText1);
			
			
			jrdesignStaticText1 = new JRDesignStaticText();
			jrdesignStaticText1.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]);
			jrdesignStaticText1.setY(currenty);
			jrdesignStaticText1.setWidth(printPlanDTO.getColumnWeith()[1]);
			jrdesignStaticText1.setHeight(printPlanDTO.getDetailHeigth());
			if(printPlanDTO.isIsprint())
				jrdesignStaticText1.setBorder(JRGraphicElement.PEN_1_POINT);
				
			jrdesignBand.addElement(jrdesignStaticText1);

			jrdesignStaticText1 = new JRDesignStaticText();
			jrdesignStaticText1.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]);
			jrdesignStaticText1.setY(currenty);
			jrdesignStaticText1.setWidth(printPlanDTO.getColumnWeith()[2]);
			jrdesignStaticText1.setHeight(printPlanDTO.getDetailHeigth());
			if(printPlanDTO.isIsprint())
				jrdesignStaticText1.setBorder(JRGraphicElement.PEN_1_POINT);
			
			jrdesignBand.addElement(jrdesignStaticText1);

			
			jrdesignStaticText1 = new JRDesignStaticText();
			jrdesignStaticText1.setX(thisLeftMargin+printPlanDTO.getColumnWeith()[0]+printPlanDTO.getColumnWeith()[1]+printPlanDTO.getColumnWeith()[2]);
			jrdesignStaticText1.setY(currenty);
			jrdesignStaticText1.setWidth(printPlanDTO.getColumnWeith()[3]);
			jrdesignStaticText1.setHeight(printPlanDTO.getDetailHeigth());
			if(printPlanDTO.isIsprint())
				jrdesignStaticText1.setBorder(JRGraphicElement.PEN_1_POINT);
			
			jrdesignBand.addElement(jrdesignStaticText1);
			
			billPagegroup.setGroupFooter(jrdesignBand);
			jasperDesign.addGroup(billPagegroup);
		}
	}
	
	
	/**
	 * Adds an empty page footer of the configured height. It only reserves space at the bottom of
	 * each page.
	 */
	private void buildPageFootBand(JasperDesign jasperDesign)
    {
        JRDesignBand jrdesignBandle;
        /**
         * 脚部设计
         */
        jrdesignBandle = new JRDesignBand();
        jrdesignBandle.setHeight(printPlanDTO.getPageFootHeigth());
        
        jasperDesign.setPageFooter(jrdesignBandle);

    }

}
