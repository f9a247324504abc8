/*
 * Builds in code a JasperReports design for printing accounting vouchers, with the layout picked
 * from the DTO's voucher type, subdc and printPerNum. buildJasperDesign declares the isprint and
 * customremark parameters, page geometry and fonts, and the data fields. It then adds the groups,
 * page header, column header, detail band and an empty page footer, all on the one JasperDesign
 * the instance owns. PrintlistsetHelper supplies sizes and rows per page, and DTO flags decide
 * borders, totals and signatures. Groups must precede the page header, whose page-total field
 * looks up G_Billid by name. With printPerNum 2 the fields, and for types 1 and 3 the body bands,
 * come from the two-page helper.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher;

import com.zenmelin.rpt.jasper.design.bcal.voucher.twopage.VoucherDesignBuilderTo2PageHelper;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRStaticText;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.JRTextField;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignConditionalStyle;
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
 * Holds one JasperDesign, one DTO and one PrintlistsetHelper per instance and fills the design
 * only inside buildJasperDesign. Nothing is reset between calls, so a second call on the same
 * instance would declare the same parameters, fields, styles and groups again on the same design,
 * and JasperDesign rejects duplicate names with a JRException. Each instance is therefore good for
 * a single build.
 */
public class VoucherDesignBuilder {

	/**
	 * Created with the instance and mutated by every build step; buildJasperDesign returns this
	 * very object, not a copy, so the caller and the builder share it afterwards.
	 */
	private JasperDesign jasperDesign = new JasperDesign();
	// 构建参数
	private VoucherParameterDTO parameterDTO = null;
	//构建打印设置
	private PrintlistsetHelper printlistsetHelper = null;
	//isprint 参数表达式
	private JRDesignExpression isprintExpression;
	
	/**
	 * Nothing is built here: the DTO is only stored, and the raw, untyped print-setting list is
	 * handed to a new PrintlistsetHelper. Every later layout step reads page size, margins, row
	 * heights, column widths and rows per page from that helper's getters, so the list's contents
	 * decide all geometry in the design.
	 */
	public VoucherDesignBuilder(VoucherParameterDTO parameterDTO,List printlistinfo){
		this.parameterDTO = parameterDTO;
		// One helper per builder, shared with the two-page helper when printPerNum is 2, so both
		// sides of the build lay out elements from the same sizes.
		printlistsetHelper = new PrintlistsetHelper(printlistinfo);
	}
	
	/**
	 * 构建JasperDesign
	 * <p>
	 */
	public JasperDesign buildJasperDesign() throws JRException{
		//添加reportparameter
		addReportParameter(jasperDesign);
		
		//设置基本信息
		setDesignBaseinfo(jasperDesign);
		
		//添加reportfiled
		if(parameterDTO.getPrintPerNum()==2) {
			// The field set is chosen by printPerNum alone, before and independently of the
			// voucher-type test further down, so every two-per-sheet build takes its field
			// declarations from the helper.
			VoucherDesignBuilderTo2PageHelper.addReportFiledTo2Page(jasperDesign);
		}else {
			// Declares the 20 fields that the single-page bands of this class reference by name in
			// their expressions.
			addReportFiled(jasperDesign);
		}
		
		//设置title band
		buildTitleBand(jasperDesign);
		
		//设置group/pagehead/detail/columnhead band
		if(parameterDTO.getVoucherType() == 1 || parameterDTO.getVoucherType() == 3){
			//分录凭证
			if(parameterDTO.getSubdc() == 1){
				//设置分录凭证科目栏分开
				if(parameterDTO.getPrintPerNum()==2) {
					// The helper receives isprintExpression, which exists at this point only
					// because addReportParameter ran first, together with the shared DTO and
					// print-setting helper. Its single call takes the place of the four group,
					// page header, column header and detail steps of the other branch.
					VoucherDesignBuilderTo2PageHelper helper = new VoucherDesignBuilderTo2PageHelper(jasperDesign, isprintExpression, parameterDTO, printlistsetHelper);
					helper.buildInDetailBandTo2Page(jasperDesign);
				}else {
					// Groups are built first on purpose: buildPageheadBandV11 fetches G_Billid
					// from the design's group map to set the evaluation group of its total-pages
					// field, and that lookup finds nothing if the group has not yet been added.
					buildGroupBandV11(jasperDesign);
					// The page header is built after the groups, when G_Billid is available in the
					// design, and reads the column width set earlier by setPaperStyle to centre
					// the title and date row.
					buildPageheadBandV11(jasperDesign);
					// Column headings use the same four column widths as the detail band below,
					// which is what keeps each heading cell exactly above its data cell.
					buildColumnheadBandV11(jasperDesign);
					// Last of the four steps; its cells share x positions and widths with the
					// heading cells and the blank filler rows, all taken from the same
					// getColNWidth sums.
					buildDetailBandV11(jasperDesign);
				}
			}else{
				//设置分录凭证科目栏不分开
				if(parameterDTO.getPrintPerNum()==2) {
					// Identical to the two-per-sheet path of the subdc 1 branch: when printPerNum
					// is 2, subdc has no effect on which code builds the body.
					VoucherDesignBuilderTo2PageHelper helper = new VoucherDesignBuilderTo2PageHelper(jasperDesign, isprintExpression, parameterDTO, printlistsetHelper);
					helper.buildInDetailBandTo2Page(jasperDesign);
				}else {
					// Same ordering rule as the V11 path: buildPageheadBandV12 looks G_Billid up
					// by name, so buildGroupBandV12 must have added it to the design first.
					buildGroupBandV12(jasperDesign);
					buildPageheadBandV12(jasperDesign);
					buildColumnheadBandV12(jasperDesign);
					// buildDetailBandV12 fetches the SUBJECT style from the design's style map,
					// which setFontStyle filled during setDesignBaseinfo, so this call depends on
					// that earlier step.
					buildDetailBandV12(jasperDesign);
				}
			}
		}else{
			// Every voucher type other than 1 and 3 reaches the V2 builders whatever printPerNum
			// is, in the same groups-before-page-header order as the entry branches.
			buildGroupBandV2(jasperDesign);
			buildPageheadBandV2(jasperDesign);
			buildColumnheadBandV2(jasperDesign);
			buildDetailBandV2(jasperDesign);
		}
		
		//设置pagefoot band
		buildPagefootBand(jasperDesign);
		
		// Returns the instance's own field, already fully populated, rather than a fresh copy.
		return jasperDesign;
	}


	/**
	 * 添加报表参数ReportParameter
	 * <p>
	 * 
	 * @param jasperDesign
	 * @throws JRException
	 */
	private void addReportParameter(JasperDesign jasperDesign) throws JRException {
		// isprint is declared as a Boolean report parameter whose value arrives at fill time;
		// every static label and the heading carry it as their print-when condition, so it
		// switches all captions on or off at once while data fields keep printing.
		JRDesignParameter jrDesignParameter = new JRDesignParameter();
		jrDesignParameter.setName("isprint");
		// The static Class caches are filled lazily: the first use of each ternary of this shape
		// loads the class through loadClass and stores it, and every later use in the file reuses
		// the cached Class object.
		jrDesignParameter.setValueClass(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
		jasperDesign.addParameter(jrDesignParameter);
		// A single expression object is kept in a field rather than a local so that
		// setCommonStaticText, the page headers and the two-page helper can all attach the same
		// $P{isprint} condition to their elements.
		isprintExpression = new JRDesignExpression();
		isprintExpression.setText("$P{isprint}");
		isprintExpression.setValueClass(booleanClass ==null?(booleanClass = loadClass("java.lang.Boolean")):booleanClass);
		
		// customremark is a String parameter; the detail builders print it in place of every row's
		// own REMARK when the DTO's iscustomremark flag is set, so the whole voucher then shows
		// one remark text. It is declared unconditionally, so the detail expressions compile
		// either way.
		JRDesignParameter jrDesignParameter2 = new JRDesignParameter();
		jrDesignParameter2.setName("customremark");
		jrDesignParameter2.setValueClass(stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
		jasperDesign.addParameter(jrDesignParameter2);
	}

	/**
	 * 设置基本信息
	 * <p>
	 * 设置显示名称和打印格式
	 * 
	 * @param jasperDesign
	 */
	private void setDesignBaseinfo(JasperDesign jasperDesign) throws JRException{
		// 设置名称
		if(parameterDTO.getVoucherType() == 1 || parameterDTO.getVoucherType() == 3){
			
			// voucherType 1 and 3 take an entry name here, and all other types take the detail
			// name.
			if(parameterDTO.getSubdc() == 1){
				// The name follows the same subdc test that buildJasperDesign uses to choose
				// between the V11 and V12 builders, so the design name and its layout agree for
				// voucher types 1 and 3.
				jasperDesign.setName("记账凭证(分录-科目借贷)");
			}else{
				jasperDesign.setName("记账凭证(分录-金额借贷)");
			}
	
		}else{
			jasperDesign.setName("记账凭证(明细)");
		}
		// Paper geometry must be in place before any band builder runs, because the title, the
		// date row, the voucher-number block and the signature line all position themselves from
		// jasperDesign.getColumnWidth() or the helper's column width.
		setPaperStyle(jasperDesign);
		// 设置字体
		setFontStyle(jasperDesign);
	}
	/**
	 * 设置纸张设置
	 * <p>
	 * 
	 * @param jasperDesign
	 */
	private void setPaperStyle(JasperDesign jasperDesign) {
		//设置页面宽度
		jasperDesign.setPageWidth(printlistsetHelper.getPageWidth());
		//设置页面高度	
		jasperDesign.setPageHeight(printlistsetHelper.getPageHeight());
		//设置Column宽度
		jasperDesign.setColumnWidth(printlistsetHelper.getColumnWidth());
		//设置列间隙
		jasperDesign.setColumnSpacing(0);
		//设置左边距
		jasperDesign.setLeftMargin(printlistsetHelper.getMarginLeft());
		//设置右边距
		jasperDesign.setRightMargin(printlistsetHelper.getMarginRight());
		//设置上边距
		jasperDesign.setTopMargin(printlistsetHelper.getMarginTop());
		//设置下边距
		jasperDesign.setBottomMargin(printlistsetHelper.getMarginBottom());
		//设置无数据声明
		jasperDesign.setWhenNoDataType(JRReport.WHEN_NO_DATA_TYPE_NO_PAGES);
		//设置title是否需要开启新页面
		jasperDesign.setTitleNewPage(false);
		//设置是否有分页
		jasperDesign.setIgnorePagination(false);
	}
	
	/**
	 * 设置字体样式
	 * <p>
	 * 
	 * @param jasperDesign
	 */
	private void setFontStyle(JasperDesign jasperDesign)throws JRException {
		//宋体
		JRDesignStyle jrDesignStyle1 = new JRDesignStyle();
		// SONG pairs the screen font 宋体 at 10 pt with STSong-Light, UniGB-UCS2-H and embedding for
		// PDF export, which PDF output needs to render Chinese text; the same three PDF settings
		// are repeated on every style and text field in this file.
		jrDesignStyle1.setName("SONG");
		jrDesignStyle1.setDefault(true);
		jrDesignStyle1.setFontName("宋体");
		jrDesignStyle1.setFontSize(10);
		
		// These three PDF properties travel together: the font name, its horizontal Unicode
		// encoding for GB characters, and the embedding flag.
		jrDesignStyle1.setPdfFontName("STSong-Light");		
		jrDesignStyle1.setPdfEncoding("UniGB-UCS2-H");		
		jrDesignStyle1.setPdfEmbedded(true);
		
		jasperDesign.addStyle(jrDesignStyle1);
		
		//黑体
		JRDesignStyle jrDesignStyle2 = new JRDesignStyle();
		// FULL uses 黑体 for display but the same STSong-Light for PDF, so in PDF output its glyphs
		// come from the same font as the other styles.
		jrDesignStyle2.setName("FULL");
		jrDesignStyle2.setFontName("黑体");
		jrDesignStyle2.setFontSize(10);
		
		jrDesignStyle2.setPdfFontName("STSong-Light");		
		jrDesignStyle2.setPdfEncoding("UniGB-UCS2-H");		
		jrDesignStyle2.setPdfEmbedded(true);
		
		jasperDesign.addStyle(jrDesignStyle2);
		
		//楷体
		JRDesignStyle jrDesignStyle3 = new JRDesignStyle();
		jrDesignStyle3.setName("REGULAR");
		// REGULAR uses 楷体 on screen and, like the other styles here, STSong-Light in PDF.
		jrDesignStyle3.setDefault(true);
		jrDesignStyle3.setFontName("楷体");
		jrDesignStyle3.setFontSize(10);
		
		jrDesignStyle3.setPdfFontName("STSong-Light");		
		jrDesignStyle3.setPdfEncoding("UniGB-UCS2-H");		
		jrDesignStyle3.setPdfEmbedded(true);
		
		jasperDesign.addStyle(jrDesignStyle3);
		
		//科目名称
		JRDesignStyle jrDesignStyle4 = new JRDesignStyle();
		// SUBJECT is the only style with conditions: the base is 宋体 10 pt and the two conditional
		// styles below shrink the font for long subject names, giving three bands of 10 pt up to
		// 28 characters, 8 pt from 29 to 54 and 6 pt from 55 on.
		jrDesignStyle4.setName("SUBJECT");
		jrDesignStyle4.setFontName("宋体");
		jrDesignStyle4.setFontSize(10);
		
		jrDesignStyle4.setPdfFontName("STSong-Light");		
		jrDesignStyle4.setPdfEncoding("UniGB-UCS2-H");		
		jrDesignStyle4.setPdfEmbedded(true);
		
		{//28<科目名称长度<55，字体为宋体8号
			// A conditional style is tested at fill time against each row's own SUBJECT value and,
			// when true, overrides the base style for that one element; this one brings a
			// 40-character subject name down to 8 pt.
			JRDesignConditionalStyle jrDesignConditionalStyle = new JRDesignConditionalStyle();
			jrDesignConditionalStyle.setFontName("宋体");
			jrDesignConditionalStyle.setFontSize(8);
			
			jrDesignConditionalStyle.setPdfFontName("STSong-Light");		
			jrDesignConditionalStyle.setPdfEncoding("UniGB-UCS2-H");		
			jrDesignConditionalStyle.setPdfEmbedded(true);
			
			JRDesignExpression jrDesignExpression = new JRDesignExpression();
			// Both bounds are strict, so a name of exactly 28 characters keeps the base 10 pt and
			// one of exactly 55 falls to the next condition, leaving no overlap between the two
			// ranges. The expression calls length() on the field value, so it expects SUBJECT to
			// be non-null on every row that uses this style.
			jrDesignExpression.setText("new Boolean($F{SUBJECT}.length()>28 && $F{SUBJECT}.length()<55)");
			jrDesignExpression.setValueClass(booleanClass ==null?(booleanClass = loadClass("java.lang.Boolean")):booleanClass);
			jrDesignConditionalStyle.setConditionExpression(jrDesignExpression);
			
			jrDesignStyle4.addConditionalStyle(jrDesignConditionalStyle);
		}
		
		{//55<=科目名称长度，字体为宋体6号
			// Second and last condition; a 70-character subject name, for example, satisfies only
			// this one and prints at 6 pt.
			JRDesignConditionalStyle jrDesignConditionalStyle = new JRDesignConditionalStyle();
			jrDesignConditionalStyle.setFontName("宋体");
			jrDesignConditionalStyle.setFontSize(6);
			
			jrDesignConditionalStyle.setPdfFontName("STSong-Light");		
			jrDesignConditionalStyle.setPdfEncoding("UniGB-UCS2-H");		
			jrDesignConditionalStyle.setPdfEmbedded(true);
			
			JRDesignExpression jrDesignExpression = new JRDesignExpression();
			// Subject names of 55 characters and more switch to 6 pt.
			jrDesignExpression.setText("new Boolean($F{SUBJECT}.length()>=55)");
			// Same cached Boolean class as the other conditions; a condition expression must
			// produce a Boolean for the style engine to test it.
			jrDesignExpression.setValueClass(booleanClass == null?(booleanClass = loadClass("java.lang.Boolean")):booleanClass);
			jrDesignConditionalStyle.setConditionExpression(jrDesignExpression);
			
			jrDesignStyle4.addConditionalStyle(jrDesignConditionalStyle);
		}
		
		// Added to the design only after both conditions are attached. The detail builders fetch
		// it by the name SUBJECT from getStylesMap(), so a rename here has to be mirrored at those
		// lookups or the subject cell loses its style.
		jasperDesign.addStyle(jrDesignStyle4);
		
	}

	/**
	 * 添加报表字段ReportFiled
	 * <p>
	 * @param jasperDesign
	 */
	private void addReportFiled(JasperDesign jasperDesign) throws JRException{
		// One local is reused for all 20 declarations; each JRDesignField is a new object added
		// before the variable is reassigned. Every $F{...} name used in an expression elsewhere in
		// this class must match one of these names with a compatible value class, or the report
		// fails to compile.
		JRDesignField jrDesignField;
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("ACCOUNTNAME");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("YEAR");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("MONTH");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("DAY");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		// BILLID is the Integer key that the G_Billid group breaks on. A group breaks whenever the
		// value changes from one record to the next, so rows of a single voucher must arrive one
		// after another for its pages, sums and page count to stay together.
		jrDesignField.setName("BILLID");
		jrDesignField.setValueClass(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("BILLCODE");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		// INCLOSURECOUNT is a String rather than a number and is printed as-is after the 附件 label
		// when the DTO's isPrintFujian is 1.
		jrDesignField.setName("INCLOSURECOUNT");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("REMARK");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		// SUBJECT feeds the subject column of the V12 and V2 detail bands and is also what the
		// SUBJECT style's length conditions test.
		jrDesignField.setName("SUBJECT");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		// DEBITSUBJECT and CREDITSUBJECT fill the two subject columns of the V11 detail band,
		// where a row has a single amount.
		jrDesignField.setName("DEBITSUBJECT");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("CREDITSUBJECT");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("DEBIT_CREDIT");
		jrDesignField.setValueClass(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		// AMT is the single amount column of the V11 layout and is also summed per voucher into
		// BILLID_SUM_AMT for the total row.
		jrDesignField.setName("AMT");
		jrDesignField.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		// CREDITAMT and DEBITAMT fill the separate amount columns of the V12 and V2 layouts and
		// are summed per voucher into BILLID_SUM_CREDITAMT and BILLID_SUM_DEBITAMT.
		jrDesignField.setName("CREDITAMT");
		jrDesignField.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("DEBITAMT");
		jrDesignField.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		// F_HJZG, F_JZR, F_SHR and F_ZDR are the person names printJGRY places after the 会计主管, 记账,
		// 审核 and 制单 labels when the DTO's isprintjgry flag is set.
		jrDesignField.setName("F_HJZG");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("F_JZR");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("F_SHR");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		jrDesignField.setName("F_ZDR");
		jrDesignField.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jasperDesign.addField(jrDesignField);
		
		jrDesignField = new JRDesignField();
		// DETAILCOUNT is compared with G_Billid_COUNT in the total rows: equal values mark the
		// voucher's last page, which shows 合计 and the sums, while any smaller count shows 转下页 and
		// blank amounts.
		jrDesignField.setName("DETAILCOUNT");
		jrDesignField.setValueClass(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
		jasperDesign.addField(jrDesignField);
	}

	/**
	 * 构建title band
	 * <p>
	 * 高度为0的空band
	 * @param jasperDesign
	 */
	private void buildTitleBand(JasperDesign jasperDesign) {
		// A zero-height title band takes no space, so everything that should appear on every page,
		// the heading included, lives in the page header instead of the title.
		JRDesignBand  titleBand = new JRDesignBand();
		titleBand.setHeight(0);
		jasperDesign.setTitle(titleBand);
	}
	
	/**
	 * 构建PageHead band
	 * <p>
	 * 标题、凭证日期、凭证号、页码、账套、附件
	 * @param jasperDesign
	 */
	private void buildPageheadBandV11(JasperDesign jasperDesign) {
		// The band stacks three rows and its height is their sum: heading at y 0, date and number
		// row at y titleHeight, account row at y titleHeight+dateHeight. With row heights of 30,
		// 20 and 20 the band is 70 high.
		JRDesignBand pageHeaderBand = new JRDesignBand();
		pageHeaderBand.setHeight(printlistsetHelper.getTitleHeight()+printlistsetHelper.getDateHeight()+printlistsetHelper.getAcctsystypeHeight());
		
		//记账凭证
		JRDesignStaticText jrDesignStaticText0 = new JRDesignStaticText();
		int textWidth_0 = 100;
		int textHeight_0= printlistsetHelper.getTitleHeight();
		// Centres a fixed 100-wide heading in the column: with columnWidth 500, x = (500-100)/2 =
		// 200.
		int textX_0 = (jasperDesign.getColumnWidth()-textWidth_0)/2;
		jrDesignStaticText0.setX(textX_0);
		jrDesignStaticText0.setY(0);
		jrDesignStaticText0.setWidth(textWidth_0);
		jrDesignStaticText0.setHeight(textHeight_0);
		jrDesignStaticText0.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText0.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText0.setFontSize(18);
		jrDesignStaticText0.setFontName("宋体");
		jrDesignStaticText0.setText("记 账 凭 证");
		// A 2-point bottom border draws the rule under the heading text.
		jrDesignStaticText0.setBottomBorder(JRGraphicElement.PEN_2_POINT);
		// The heading is not passed through setCommonStaticText, which would also reset its 18 pt
		// font to 10 pt, so its isprint condition is attached directly here instead.
		jrDesignStaticText0.setPrintWhenExpression(isprintExpression);
		
		pageHeaderBand.addElement(jrDesignStaticText0);
		
		//凭证日期
		//年
		int yearWidth = 30;
		int monthWidth = 30;
		int dayWidth = 30;
		int secWidth = 15;//分隔符
		// The date block is three 30-wide values plus three 15-wide suffixes, 90 + 45 = 135 wide.
		int dateWidth = yearWidth+monthWidth+dayWidth+3*secWidth;
		int dateHeight = printlistsetHelper.getDateHeight();
		// Centres the date block; with columnWidth 500, xDis = (500-135)/2 = 182 by integer
		// division, so the block runs from 182 to 317.
		int xDis = (jasperDesign.getColumnWidth()-dateWidth)/2;
		JRDesignTextField jrDesignTextField0 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression0 = new JRDesignExpression();
		jrDesignExpression0.setText("$F{YEAR}");
		jrDesignExpression0.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField0.setExpression(jrDesignExpression0);
		jrDesignTextField0.setWidth(yearWidth);
		jrDesignTextField0.setHeight(dateHeight);
		jrDesignTextField0.setX(xDis);
		// Every element of the date row starts right below the heading, at y equal to the heading
		// height.
		jrDesignTextField0.setY(textHeight_0);
		jrDesignTextField0.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_CENTER);
		jrDesignTextField0.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		// The year value is data, so it goes through setCommonTextFiled and prints regardless of
		// isprint; only the 年, 月 and 日 suffixes are gated by the parameter.
		setCommonTextFiled(jrDesignTextField0);
		pageHeaderBand.addElement(jrDesignTextField0);
		
		//年：分隔符
		JRDesignStaticText jrDesignStaticText1 = new JRDesignStaticText();
		// Each suffix starts where the preceding value ends. For xDis 182 the row reads: year at
		// 182, 年 at 212, month at 227, 月 at 257, day at 272, 日 at 302, ending at 317.
		jrDesignStaticText1.setX(xDis+yearWidth);
		jrDesignStaticText1.setY(textHeight_0);
		jrDesignStaticText1.setWidth(secWidth);
		jrDesignStaticText1.setHeight(dateHeight);
		jrDesignStaticText1.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText1.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText1.setText("年");
		setCommonStaticText(jrDesignStaticText1);
		pageHeaderBand.addElement(jrDesignStaticText1);
		
		//月
		JRDesignTextField jrDesignTextField1 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression1 = new JRDesignExpression();
		jrDesignExpression1.setText("$F{MONTH}");
		jrDesignExpression1.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField1.setExpression(jrDesignExpression1);
		jrDesignTextField1.setWidth(monthWidth);
		jrDesignTextField1.setHeight(dateHeight);
		// Positions along this row are written as multiples of yearWidth and secWidth only, so
		// they line up only while monthWidth and dayWidth stay equal to yearWidth.
		jrDesignTextField1.setX(xDis+yearWidth*1+secWidth*1);
		jrDesignTextField1.setY(textHeight_0);
		jrDesignTextField1.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_CENTER);
		jrDesignTextField1.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField1);
		pageHeaderBand.addElement(jrDesignTextField1);
		
		//月：分隔符
		JRDesignStaticText jrDesignStaticText2 = new JRDesignStaticText();
		jrDesignStaticText2.setX(xDis+yearWidth*2+secWidth);
		jrDesignStaticText2.setY(textHeight_0);
		jrDesignStaticText2.setWidth(secWidth);
		jrDesignStaticText2.setHeight(dateHeight);
		jrDesignStaticText2.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText2.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText2.setText("月");
		setCommonStaticText(jrDesignStaticText2);
		pageHeaderBand.addElement(jrDesignStaticText2);
		
		//日
		JRDesignTextField jrDesignTextField2 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression2 = new JRDesignExpression();
		jrDesignExpression2.setText("$F{DAY}");
		jrDesignExpression2.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField2.setExpression(jrDesignExpression2);
		jrDesignTextField2.setWidth(dayWidth);
		jrDesignTextField2.setHeight(dateHeight);
		jrDesignTextField2.setX(xDis+yearWidth*2+secWidth*2);
		jrDesignTextField2.setY(textHeight_0);
		jrDesignTextField2.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_CENTER);
		jrDesignTextField2.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField2);
		pageHeaderBand.addElement(jrDesignTextField2);
		
		//日：分隔符
		JRDesignStaticText jrDesignStaticText3 = new JRDesignStaticText();
		jrDesignStaticText3.setX(xDis+yearWidth*3+secWidth*2);
		jrDesignStaticText3.setY(textHeight_0);
		jrDesignStaticText3.setWidth(secWidth);
		jrDesignStaticText3.setHeight(dateHeight);
		jrDesignStaticText3.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText3.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText3.setText("日");
		setCommonStaticText(jrDesignStaticText3);
		pageHeaderBand.addElement(jrDesignStaticText3);
		
		//凭证号:
		int bcx = jasperDesign.getColumnWidth()-120;
		JRDesignStaticText jrDesignStaticText4 = new JRDesignStaticText();
		jrDesignStaticText4.setX(bcx);
		jrDesignStaticText4.setY(textHeight_0);
		jrDesignStaticText4.setWidth(40);
		jrDesignStaticText4.setHeight(dateHeight);
		jrDesignStaticText4.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText4.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText4.setText("凭证号：");
		setCommonStaticText(jrDesignStaticText4);
		pageHeaderBand.addElement(jrDesignStaticText4);
		
		//凭证号
		JRDesignTextField jrDesignTextField3 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression3 = new JRDesignExpression();
		// The voucher number comes from BILLCODE, is left-aligned and has 35 units of width before
		// the page number begins.
		jrDesignExpression3.setText("$F{BILLCODE}");
		jrDesignExpression3.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField3.setExpression(jrDesignExpression3);
		jrDesignTextField3.setWidth(35);
		jrDesignTextField3.setHeight(dateHeight);
		jrDesignTextField3.setX(bcx+40);
		jrDesignTextField3.setY(textHeight_0);
		jrDesignTextField3.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField3.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField3);
		pageHeaderBand.addElement(jrDesignTextField3);
		
		//当前页码 / 本凭证总页数
		int isPrintNum = parameterDTO.getIsPrintNum();
		// Page numbering is added only when the DTO's isPrintNum is exactly 1; with any other
		// value the slots from bcx+75 to bcx+120 on this row are left empty.
		if(isPrintNum==1){
			//当前页码
			JRDesignTextField jrDesignTextField4 = new JRDesignTextField();
			JRDesignExpression jrDesignExpression4 = new JRDesignExpression();
			jrDesignExpression4.setText("$V{PAGE_NUMBER}");
			jrDesignExpression4.setValueClass(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
			jrDesignTextField4.setExpression(jrDesignExpression4);
			jrDesignTextField4.setWidth(15);
			jrDesignTextField4.setHeight(dateHeight);
			jrDesignTextField4.setX(bcx+75);
			jrDesignTextField4.setY(textHeight_0);
			jrDesignTextField4.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
			jrDesignTextField4.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
			// Evaluated at once when the page is filled, so each page shows its own PAGE_NUMBER,
			// which G_Billid restarts at 1 for each voucher.
			jrDesignTextField4.setEvaluationTime(JRExpression.EVALUATION_TIME_NOW);
			setCommonTextFiled(jrDesignTextField4);
			pageHeaderBand.addElement(jrDesignTextField4);
			
			//分页分隔符／
			JRDesignStaticText jrDesignStaticText5 = new JRDesignStaticText();
			jrDesignStaticText5.setX(bcx+90);
			jrDesignStaticText5.setY(textHeight_0);
			jrDesignStaticText5.setWidth(15);
			jrDesignStaticText5.setHeight(dateHeight);
			jrDesignStaticText5.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
			jrDesignStaticText5.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
			jrDesignStaticText5.setText("/");
			setCommonStaticText(jrDesignStaticText5);
			pageHeaderBand.addElement(jrDesignStaticText5);
			
			//本凭证总页数：G_Billid组结束时取页码
			JRDesignTextField jrDesignTextField5 = new JRDesignTextField();
			JRDesignExpression jrDesignExpression5 = new JRDesignExpression();
			jrDesignExpression5.setText("$V{PAGE_NUMBER}");
			jrDesignExpression5.setValueClass(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
			jrDesignTextField5.setExpression(jrDesignExpression5);
			jrDesignTextField5.setWidth(15);
			jrDesignTextField5.setHeight(dateHeight);
			jrDesignTextField5.setX(bcx+105);
			jrDesignTextField5.setY(textHeight_0);
			jrDesignTextField5.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
			jrDesignTextField5.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
			// The same PAGE_NUMBER expression, but evaluated only when G_Billid ends; as that
			// group restarts page numbering, the value is the voucher's own page count, so a
			// three-page voucher reads 1/3, 2/3 and 3/3.
			jrDesignTextField5.setEvaluationTime(JRExpression.EVALUATION_TIME_GROUP);
			// Looked up by name from the design, which is why buildGroupBandV11 must run before
			// this method; without the group in the map the lookup returns null and no evaluation
			// group is set.
			JRGroup jrDesignGroup_Billid = (JRGroup) (jasperDesign.getGroupsMap().get("G_Billid"));
			jrDesignTextField5.setEvaluationGroup(jrDesignGroup_Billid);
			setCommonTextFiled(jrDesignTextField5);
			pageHeaderBand.addElement(jrDesignTextField5);
		}
		
		JRDesignStaticText jrDesignStaticText6 = new JRDesignStaticText();
		// The third row takes its height from the account-type row height and starts below the
		// heading and date rows.
		int textHeight = printlistsetHelper.getAcctsystypeHeight();
		jrDesignStaticText6.setX(0);
		jrDesignStaticText6.setY(textHeight_0+dateHeight);
		jrDesignStaticText6.setWidth(40);
		jrDesignStaticText6.setHeight(textHeight);
		jrDesignStaticText6.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
		jrDesignStaticText6.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText6.setText("账　套：");
		setCommonStaticText(jrDesignStaticText6);
		pageHeaderBand.addElement(jrDesignStaticText6);
		
		//账套名称
		JRDesignTextField jrDesignTextField6 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression6 = new JRDesignExpression();
		jrDesignExpression6.setText("$F{ACCOUNTNAME}");
		jrDesignExpression6.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField6.setExpression(jrDesignExpression6);
		// The account name gets a fixed 150 units after its 40-wide label; since
		// setCommonTextFiled turns off stretching, a longer name is cut at the box instead of
		// growing the row.
		jrDesignTextField6.setWidth(150);
		jrDesignTextField6.setHeight(textHeight);
		jrDesignTextField6.setX(40);
		jrDesignTextField6.setY(textHeight_0+dateHeight);
		jrDesignTextField6.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField6.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField6);
		pageHeaderBand.addElement(jrDesignTextField6);
		
		//附　件：
		JRDesignStaticText jrDesignStaticText7 = new JRDesignStaticText();
		// The 附件 label is added whatever isPrintFujian says, gated only by isprint; just the count
		// next to it depends on the flag.
		jrDesignStaticText7.setX(bcx);
		jrDesignStaticText7.setY(textHeight_0+dateHeight);
		jrDesignStaticText7.setWidth(40);
		jrDesignStaticText7.setHeight(textHeight);
		jrDesignStaticText7.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
		jrDesignStaticText7.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText7.setText("附　件：");
		setCommonStaticText(jrDesignStaticText7);
		pageHeaderBand.addElement(jrDesignStaticText7);
		
		int isPrintFujian = parameterDTO.getIsPrintFujian();
		// Only the value 1 adds the count field; otherwise the 35 units after the label stay
		// blank.
		if(isPrintFujian == 1){
			//附件数量
			JRDesignTextField jrDesignTextField7 = new JRDesignTextField();
			JRDesignExpression jrDesignExpression7 = new JRDesignExpression();
			jrDesignExpression7.setText("$F{INCLOSURECOUNT}");
			jrDesignExpression7.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
			jrDesignTextField7.setExpression(jrDesignExpression7);
			jrDesignTextField7.setWidth(35);
			jrDesignTextField7.setHeight(textHeight);
			jrDesignTextField7.setX(bcx+40);
			jrDesignTextField7.setY(textHeight_0+dateHeight);
			jrDesignTextField7.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
			jrDesignTextField7.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
			setCommonTextFiled(jrDesignTextField7);
			pageHeaderBand.addElement(jrDesignTextField7);
		}
		
		//PageHeader
		jasperDesign.setPageHeader(pageHeaderBand);
	}
	
	/**
	 * Same heading and date row as buildPageheadBandV11; only the voucher number moves. With
	 * isPrintFujian 1 it sits on the date row and the third row's right slot shows the attachment
	 * count. Otherwise the date row has no number and that slot shows 凭证号 with BILLCODE, so the
	 * number always appears exactly once.
	 */
	private void buildPageheadBandV12(JasperDesign jasperDesign){
		// Read once at the top because it decides three placements further down: the date-row
		// number, the third-row label and the third-row value.
		int isPrintFujian = parameterDTO.getIsPrintFujian();
		
		JRDesignBand pageHeaderBand = new JRDesignBand();
		pageHeaderBand.setHeight(printlistsetHelper.getTitleHeight()+printlistsetHelper.getDateHeight()+printlistsetHelper.getAcctsystypeHeight());
		
		//记账凭证
		JRDesignStaticText jrDesignStaticText0 = new JRDesignStaticText();
		int textWidth_0 = 100;
		int textHeight_0= printlistsetHelper.getTitleHeight();
		// The heading is centred exactly as in buildPageheadBandV11, so a change to one method's
		// heading geometry should be checked against the other.
		int textX_0 = (jasperDesign.getColumnWidth()-textWidth_0)/2;
		jrDesignStaticText0.setX(textX_0);
		jrDesignStaticText0.setY(0);
		jrDesignStaticText0.setWidth(textWidth_0);
		jrDesignStaticText0.setHeight(textHeight_0);
		jrDesignStaticText0.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText0.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText0.setFontSize(18);
		jrDesignStaticText0.setFontName("宋体");
		jrDesignStaticText0.setText("记 账 凭 证");
		jrDesignStaticText0.setBottomBorder(JRGraphicElement.PEN_2_POINT);
		jrDesignStaticText0.setPrintWhenExpression(isprintExpression);
		
		pageHeaderBand.addElement(jrDesignStaticText0);
		
		//凭证日期
		//年
		int yearWidth = 30;
		int monthWidth = 30;
		int dayWidth = 30;
		int secWidth = 15;//分隔符
		int dateWidth = yearWidth+monthWidth+dayWidth+3*secWidth;
		int dateHeight = printlistsetHelper.getDateHeight();
		int xDis = (jasperDesign.getColumnWidth()-dateWidth)/2;
		JRDesignTextField jrDesignTextField0 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression0 = new JRDesignExpression();
		jrDesignExpression0.setText("$F{YEAR}");
		jrDesignExpression0.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField0.setExpression(jrDesignExpression0);
		jrDesignTextField0.setWidth(yearWidth);
		jrDesignTextField0.setHeight(dateHeight);
		jrDesignTextField0.setX(xDis);
		jrDesignTextField0.setY(textHeight_0);
		jrDesignTextField0.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_CENTER);
		jrDesignTextField0.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField0);
		pageHeaderBand.addElement(jrDesignTextField0);
		
		//年：分隔符
		JRDesignStaticText jrDesignStaticText1 = new JRDesignStaticText();
		jrDesignStaticText1.setX(xDis+yearWidth);
		jrDesignStaticText1.setY(textHeight_0);
		jrDesignStaticText1.setWidth(secWidth);
		jrDesignStaticText1.setHeight(dateHeight);
		jrDesignStaticText1.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText1.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText1.setText("年");
		setCommonStaticText(jrDesignStaticText1);
		pageHeaderBand.addElement(jrDesignStaticText1);
		
		//月
		JRDesignTextField jrDesignTextField1 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression1 = new JRDesignExpression();
		jrDesignExpression1.setText("$F{MONTH}");
		jrDesignExpression1.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField1.setExpression(jrDesignExpression1);
		jrDesignTextField1.setWidth(monthWidth);
		jrDesignTextField1.setHeight(dateHeight);
		jrDesignTextField1.setX(xDis+yearWidth*1+secWidth*1);
		jrDesignTextField1.setY(textHeight_0);
		jrDesignTextField1.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_CENTER);
		jrDesignTextField1.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField1);
		pageHeaderBand.addElement(jrDesignTextField1);
		
		//月：分隔符
		JRDesignStaticText jrDesignStaticText2 = new JRDesignStaticText();
		jrDesignStaticText2.setX(xDis+yearWidth*2+secWidth);
		jrDesignStaticText2.setY(textHeight_0);
		jrDesignStaticText2.setWidth(secWidth);
		jrDesignStaticText2.setHeight(dateHeight);
		jrDesignStaticText2.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText2.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText2.setText("月");
		setCommonStaticText(jrDesignStaticText2);
		pageHeaderBand.addElement(jrDesignStaticText2);
		
		//日
		JRDesignTextField jrDesignTextField2 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression2 = new JRDesignExpression();
		jrDesignExpression2.setText("$F{DAY}");
		jrDesignExpression2.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField2.setExpression(jrDesignExpression2);
		jrDesignTextField2.setWidth(dayWidth);
		jrDesignTextField2.setHeight(dateHeight);
		jrDesignTextField2.setX(xDis+yearWidth*2+secWidth*2);
		jrDesignTextField2.setY(textHeight_0);
		jrDesignTextField2.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_CENTER);
		jrDesignTextField2.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField2);
		pageHeaderBand.addElement(jrDesignTextField2);
		
		//日：分隔符
		JRDesignStaticText jrDesignStaticText3 = new JRDesignStaticText();
		jrDesignStaticText3.setX(xDis+yearWidth*3+secWidth*2);
		jrDesignStaticText3.setY(textHeight_0);
		jrDesignStaticText3.setWidth(secWidth);
		jrDesignStaticText3.setHeight(dateHeight);
		jrDesignStaticText3.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText3.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText3.setText("日");
		setCommonStaticText(jrDesignStaticText3);
		pageHeaderBand.addElement(jrDesignStaticText3);
		
		//凭证号:
		int bcx = jasperDesign.getColumnWidth()-120;
		// The number moves up to the date row only when attachments are printed, which frees the
		// third row's right slot for the count.
		if(isPrintFujian==1) {
			//打印附件时，凭证号打印在日期行
			JRDesignStaticText jrDesignStaticText4 = new JRDesignStaticText();
			jrDesignStaticText4.setX(bcx);
			jrDesignStaticText4.setY(textHeight_0);
			jrDesignStaticText4.setWidth(40);
			jrDesignStaticText4.setHeight(dateHeight);
			jrDesignStaticText4.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
			jrDesignStaticText4.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
			jrDesignStaticText4.setText("凭证号：");
			setCommonStaticText(jrDesignStaticText4);
			pageHeaderBand.addElement(jrDesignStaticText4);
			
			//凭证号
			JRDesignTextField jrDesignTextField3 = new JRDesignTextField();
			JRDesignExpression jrDesignExpression3 = new JRDesignExpression();
			jrDesignExpression3.setText("$F{BILLCODE}");
			// The bill code value uses the same String class as the other text fields, so its
			// expression type matches the field declared in addReportFiled.
			jrDesignExpression3.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
			jrDesignTextField3.setExpression(jrDesignExpression3);
			jrDesignTextField3.setWidth(35);
			jrDesignTextField3.setHeight(dateHeight);
			jrDesignTextField3.setX(bcx+40);
			jrDesignTextField3.setY(textHeight_0);
			jrDesignTextField3.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
			jrDesignTextField3.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
			setCommonTextFiled(jrDesignTextField3);
			pageHeaderBand.addElement(jrDesignTextField3);
		}
		
		//当前页码 / 本凭证总页数
		int isPrintNum = parameterDTO.getIsPrintNum();
		// Page numbers sit at bcx+75 to bcx+120 on the date row whichever row the voucher number
		// ended up on, so the two never share a slot.
		if(isPrintNum==1){
			//当前页码
			JRDesignTextField jrDesignTextField4 = new JRDesignTextField();
			JRDesignExpression jrDesignExpression4 = new JRDesignExpression();
			jrDesignExpression4.setText("$V{PAGE_NUMBER}");
			jrDesignExpression4.setValueClass(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
			jrDesignTextField4.setExpression(jrDesignExpression4);
			jrDesignTextField4.setWidth(15);
			jrDesignTextField4.setHeight(dateHeight);
			jrDesignTextField4.setX(bcx+75);
			jrDesignTextField4.setY(textHeight_0);
			jrDesignTextField4.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
			jrDesignTextField4.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
			jrDesignTextField4.setEvaluationTime(JRExpression.EVALUATION_TIME_NOW);
			setCommonTextFiled(jrDesignTextField4);
			pageHeaderBand.addElement(jrDesignTextField4);
			
			//分页分隔符／
			JRDesignStaticText jrDesignStaticText5 = new JRDesignStaticText();
			jrDesignStaticText5.setX(bcx+90);
			jrDesignStaticText5.setY(textHeight_0);
			jrDesignStaticText5.setWidth(15);
			jrDesignStaticText5.setHeight(dateHeight);
			jrDesignStaticText5.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
			jrDesignStaticText5.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
			jrDesignStaticText5.setText("/");
			setCommonStaticText(jrDesignStaticText5);
			pageHeaderBand.addElement(jrDesignStaticText5);
			
			//本凭证总页数：G_Billid组结束时取页码
			JRDesignTextField jrDesignTextField5 = new JRDesignTextField();
			JRDesignExpression jrDesignExpression5 = new JRDesignExpression();
			jrDesignExpression5.setText("$V{PAGE_NUMBER}");
			jrDesignExpression5.setValueClass(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
			jrDesignTextField5.setExpression(jrDesignExpression5);
			jrDesignTextField5.setWidth(15);
			jrDesignTextField5.setHeight(dateHeight);
			jrDesignTextField5.setX(bcx+105);
			jrDesignTextField5.setY(textHeight_0);
			jrDesignTextField5.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
			jrDesignTextField5.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
			jrDesignTextField5.setEvaluationTime(JRExpression.EVALUATION_TIME_GROUP);
			// Same lookup as in the V11 header: buildGroupBandV12 has already added G_Billid, so
			// the page-total field is tied to the end of each voucher.
			JRGroup jrDesignGroup_Billid = (JRGroup) (jasperDesign.getGroupsMap().get("G_Billid"));
			jrDesignTextField5.setEvaluationGroup(jrDesignGroup_Billid);
			setCommonTextFiled(jrDesignTextField5);
			pageHeaderBand.addElement(jrDesignTextField5);
		}
		
		JRDesignStaticText jrDesignStaticText6 = new JRDesignStaticText();
		int textHeight = printlistsetHelper.getAcctsystypeHeight();
		jrDesignStaticText6.setX(0);
		jrDesignStaticText6.setY(textHeight_0+dateHeight);
		jrDesignStaticText6.setWidth(40);
		jrDesignStaticText6.setHeight(textHeight);
		jrDesignStaticText6.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
		jrDesignStaticText6.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText6.setText("账　套：");
		setCommonStaticText(jrDesignStaticText6);
		pageHeaderBand.addElement(jrDesignStaticText6);
		
		//账套名称
		JRDesignTextField jrDesignTextField6 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression6 = new JRDesignExpression();
		jrDesignExpression6.setText("$F{ACCOUNTNAME}");
		jrDesignExpression6.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField6.setExpression(jrDesignExpression6);
		jrDesignTextField6.setWidth(150);
		jrDesignTextField6.setHeight(textHeight);
		jrDesignTextField6.setX(40);
		jrDesignTextField6.setY(textHeight_0+dateHeight);
		jrDesignTextField6.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField6.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField6);
		pageHeaderBand.addElement(jrDesignTextField6);
		
		//附件/凭证号
		JRDesignStaticText jrDesignStaticText7 = new JRDesignStaticText();
		jrDesignStaticText7.setX(bcx);
		jrDesignStaticText7.setY(textHeight_0+dateHeight);
		jrDesignStaticText7.setWidth(40);
		jrDesignStaticText7.setHeight(textHeight);
		jrDesignStaticText7.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
		jrDesignStaticText7.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		// The label follows the same flag as the value below, so this slot always shows a matching
		// pair: 附件 with INCLOSURECOUNT, or 凭证号 with BILLCODE.
		if(isPrintFujian == 1){				
			jrDesignStaticText7.setText("附　件：");
		}else{
			jrDesignStaticText7.setText("凭证号：");
		}
		setCommonStaticText(jrDesignStaticText7);
		pageHeaderBand.addElement(jrDesignStaticText7);
		
		//附件数量/凭证号
		JRDesignTextField jrDesignTextField7 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression7 = new JRDesignExpression();
		// Picks the value for the third-row slot; both choices are declared String fields, so one
		// value class serves either expression.
		if(isPrintFujian==1){			
			jrDesignExpression7.setText("$F{INCLOSURECOUNT}");
		}else{
			jrDesignExpression7.setText("$F{BILLCODE}");
		}
		jrDesignExpression7.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField7.setExpression(jrDesignExpression7);
		jrDesignTextField7.setWidth(35);
		jrDesignTextField7.setHeight(textHeight);
		jrDesignTextField7.setX(bcx+40);
		jrDesignTextField7.setY(textHeight_0+dateHeight);
		jrDesignTextField7.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField7.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField7);
		pageHeaderBand.addElement(jrDesignTextField7);
		
		//PageHeader
		jasperDesign.setPageHeader(pageHeaderBand);
	}
	
	/**
	 * 构建PageHead band
	 * <p>
	 * 标题、凭证日期、凭证号、页码、账套、附件
	 * @param jasperDesign
	 */
	private void buildPageheadBandV2(JasperDesign jasperDesign) {
		// Same header as buildPageheadBandV12 except that the date values are 25 wide instead of
		// 30, which narrows the centred date block.
		JRDesignBand pageHeaderBand = new JRDesignBand();
		pageHeaderBand.setHeight(printlistsetHelper.getTitleHeight()+printlistsetHelper.getDateHeight()+printlistsetHelper.getAcctsystypeHeight());
		
		//记账凭证
		JRDesignStaticText jrDesignStaticText0 = new JRDesignStaticText();
		// Read before the heading is built; it decides where the voucher number and the third-row
		// slot go further down.
		int isPrintFujian = parameterDTO.getIsPrintFujian();
		int textWidth_0 = 100;
		int textHeight_0= printlistsetHelper.getTitleHeight();
		int textX_0 = (jasperDesign.getColumnWidth()-textWidth_0)/2;
		jrDesignStaticText0.setX(textX_0);
		jrDesignStaticText0.setY(0);
		jrDesignStaticText0.setWidth(textWidth_0);
		jrDesignStaticText0.setHeight(textHeight_0);
		jrDesignStaticText0.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText0.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText0.setFontSize(18);
		jrDesignStaticText0.setFontName("宋体");
		jrDesignStaticText0.setText("记 账 凭 证");
		jrDesignStaticText0.setBottomBorder(JRGraphicElement.PEN_2_POINT);
		jrDesignStaticText0.setPrintWhenExpression(isprintExpression);
		
		pageHeaderBand.addElement(jrDesignStaticText0);
		
		//凭证日期
		//年
		int yearWidth = 25;
		int monthWidth = 25;
		int dayWidth = 25;
		int secWidth = 15;//分隔符
		// dateWidth = 3*25 + 3*15 = 120 here, against 135 in the entry-voucher headers.
		int dateWidth = yearWidth+monthWidth+dayWidth+3*secWidth;
		int dateHeight = printlistsetHelper.getDateHeight();
		// With columnWidth 500, xDis = (500-120)/2 = 190, so the row reads year at 190, 年 at 215,
		// month at 230, 月 at 255, day at 270 and 日 at 295, ending at 310.
		int xDis = (jasperDesign.getColumnWidth()-dateWidth)/2;
		JRDesignTextField jrDesignTextField0 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression0 = new JRDesignExpression();
		jrDesignExpression0.setText("$F{YEAR}");
		jrDesignExpression0.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField0.setExpression(jrDesignExpression0);
		jrDesignTextField0.setWidth(yearWidth);
		jrDesignTextField0.setHeight(dateHeight);
		jrDesignTextField0.setX(xDis);
		jrDesignTextField0.setY(textHeight_0);
		jrDesignTextField0.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_CENTER);
		jrDesignTextField0.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField0);
		pageHeaderBand.addElement(jrDesignTextField0);
		
		//年：分隔符
		JRDesignStaticText jrDesignStaticText1 = new JRDesignStaticText();
		jrDesignStaticText1.setX(xDis+yearWidth);
		jrDesignStaticText1.setY(textHeight_0);
		jrDesignStaticText1.setWidth(secWidth);
		jrDesignStaticText1.setHeight(dateHeight);
		jrDesignStaticText1.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText1.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText1.setText("年");
		setCommonStaticText(jrDesignStaticText1);
		pageHeaderBand.addElement(jrDesignStaticText1);
		
		//月
		JRDesignTextField jrDesignTextField1 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression1 = new JRDesignExpression();
		jrDesignExpression1.setText("$F{MONTH}");
		jrDesignExpression1.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField1.setExpression(jrDesignExpression1);
		jrDesignTextField1.setWidth(monthWidth);
		jrDesignTextField1.setHeight(dateHeight);
		jrDesignTextField1.setX(xDis+yearWidth*1+secWidth*1);
		jrDesignTextField1.setY(textHeight_0);
		jrDesignTextField1.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_CENTER);
		jrDesignTextField1.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField1);
		pageHeaderBand.addElement(jrDesignTextField1);
		
		//月：分隔符
		JRDesignStaticText jrDesignStaticText2 = new JRDesignStaticText();
		jrDesignStaticText2.setX(xDis+yearWidth*2+secWidth);
		jrDesignStaticText2.setY(textHeight_0);
		jrDesignStaticText2.setWidth(secWidth);
		jrDesignStaticText2.setHeight(dateHeight);
		jrDesignStaticText2.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText2.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText2.setText("月");
		setCommonStaticText(jrDesignStaticText2);
		pageHeaderBand.addElement(jrDesignStaticText2);
		
		//日
		JRDesignTextField jrDesignTextField2 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression2 = new JRDesignExpression();
		jrDesignExpression2.setText("$F{DAY}");
		jrDesignExpression2.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField2.setExpression(jrDesignExpression2);
		jrDesignTextField2.setWidth(dayWidth);
		jrDesignTextField2.setHeight(dateHeight);
		jrDesignTextField2.setX(xDis+yearWidth*2+secWidth*2);
		jrDesignTextField2.setY(textHeight_0);
		jrDesignTextField2.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_CENTER);
		jrDesignTextField2.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField2);
		pageHeaderBand.addElement(jrDesignTextField2);
		
		//日：分隔符
		JRDesignStaticText jrDesignStaticText3 = new JRDesignStaticText();
		jrDesignStaticText3.setX(xDis+yearWidth*3+secWidth*2);
		jrDesignStaticText3.setY(textHeight_0);
		jrDesignStaticText3.setWidth(secWidth);
		jrDesignStaticText3.setHeight(dateHeight);
		jrDesignStaticText3.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText3.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText3.setText("日");
		setCommonStaticText(jrDesignStaticText3);
		pageHeaderBand.addElement(jrDesignStaticText3);
		
		//凭证号:
		int bcx = jasperDesign.getColumnWidth()-120;
		// As in the V12 header, the voucher number is placed on the date row only when attachments
		// are shown.
		if(isPrintFujian==1) {
			//打印附件时，凭证号打印在日期行
			JRDesignStaticText jrDesignStaticText4 = new JRDesignStaticText();
			jrDesignStaticText4.setX(bcx);
			jrDesignStaticText4.setY(textHeight_0);
			jrDesignStaticText4.setWidth(40);
			jrDesignStaticText4.setHeight(dateHeight);
			jrDesignStaticText4.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
			jrDesignStaticText4.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
			jrDesignStaticText4.setText("凭证号：");
			setCommonStaticText(jrDesignStaticText4);
			pageHeaderBand.addElement(jrDesignStaticText4);
			
			//凭证号
			JRDesignTextField jrDesignTextField3 = new JRDesignTextField();
			JRDesignExpression jrDesignExpression3 = new JRDesignExpression();
			jrDesignExpression3.setText("$F{BILLCODE}");
			jrDesignExpression3.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
			jrDesignTextField3.setExpression(jrDesignExpression3);
			jrDesignTextField3.setWidth(35);
			jrDesignTextField3.setHeight(dateHeight);
			jrDesignTextField3.setX(bcx+40);
			jrDesignTextField3.setY(textHeight_0);
			jrDesignTextField3.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
			jrDesignTextField3.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
			setCommonTextFiled(jrDesignTextField3);
			pageHeaderBand.addElement(jrDesignTextField3);
		}
		
		//当前页码 / 本凭证总页数
		int isPrintNum = parameterDTO.getIsPrintNum();
		// Page numbering is optional here too and is keyed on the DTO's isPrintNum being exactly
		// 1.
		if(isPrintNum==1){
			//当前页码
			JRDesignTextField jrDesignTextField4 = new JRDesignTextField();
			JRDesignExpression jrDesignExpression4 = new JRDesignExpression();
			jrDesignExpression4.setText("$V{PAGE_NUMBER}");
			jrDesignExpression4.setValueClass(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
			jrDesignTextField4.setExpression(jrDesignExpression4);
			jrDesignTextField4.setWidth(15);
			jrDesignTextField4.setHeight(dateHeight);
			jrDesignTextField4.setX(bcx+75);
			jrDesignTextField4.setY(textHeight_0);
			jrDesignTextField4.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
			jrDesignTextField4.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
			jrDesignTextField4.setEvaluationTime(JRExpression.EVALUATION_TIME_NOW);
			setCommonTextFiled(jrDesignTextField4);
			pageHeaderBand.addElement(jrDesignTextField4);
			
			//分页分隔符／
			JRDesignStaticText jrDesignStaticText5 = new JRDesignStaticText();
			jrDesignStaticText5.setX(bcx+90);
			jrDesignStaticText5.setY(textHeight_0);
			jrDesignStaticText5.setWidth(15);
			jrDesignStaticText5.setHeight(dateHeight);
			jrDesignStaticText5.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
			jrDesignStaticText5.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
			jrDesignStaticText5.setText("/");
			setCommonStaticText(jrDesignStaticText5);
			pageHeaderBand.addElement(jrDesignStaticText5);
			
			//本凭证总页数：G_Billid组结束时取页码
			JRDesignTextField jrDesignTextField5 = new JRDesignTextField();
			JRDesignExpression jrDesignExpression5 = new JRDesignExpression();
			jrDesignExpression5.setText("$V{PAGE_NUMBER}");
			jrDesignExpression5.setValueClass(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
			jrDesignTextField5.setExpression(jrDesignExpression5);
			jrDesignTextField5.setWidth(15);
			jrDesignTextField5.setHeight(dateHeight);
			jrDesignTextField5.setX(bcx+105);
			jrDesignTextField5.setY(textHeight_0);
			jrDesignTextField5.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
			jrDesignTextField5.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
			jrDesignTextField5.setEvaluationTime(JRExpression.EVALUATION_TIME_GROUP);
			// buildGroupBandV2 runs first in buildJasperDesign, so G_Billid is present in the
			// design and the page total is evaluated at each voucher's end.
			JRGroup jrDesignGroup_Billid = (JRGroup) (jasperDesign.getGroupsMap().get("G_Billid"));
			jrDesignTextField5.setEvaluationGroup(jrDesignGroup_Billid);
			setCommonTextFiled(jrDesignTextField5);
			pageHeaderBand.addElement(jrDesignTextField5);
		}
		
		JRDesignStaticText jrDesignStaticText6 = new JRDesignStaticText();
		int textHeight = printlistsetHelper.getAcctsystypeHeight();
		jrDesignStaticText6.setX(0);
		jrDesignStaticText6.setY(textHeight_0+dateHeight);
		jrDesignStaticText6.setWidth(40);
		jrDesignStaticText6.setHeight(textHeight);
		jrDesignStaticText6.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
		jrDesignStaticText6.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText6.setText("账　套：");
		setCommonStaticText(jrDesignStaticText6);
		pageHeaderBand.addElement(jrDesignStaticText6);
		
		//账套名称
		JRDesignTextField jrDesignTextField6 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression6 = new JRDesignExpression();
		jrDesignExpression6.setText("$F{ACCOUNTNAME}");
		jrDesignExpression6.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField6.setExpression(jrDesignExpression6);
		jrDesignTextField6.setWidth(150);
		jrDesignTextField6.setHeight(textHeight);
		jrDesignTextField6.setX(40);
		jrDesignTextField6.setY(textHeight_0+dateHeight);
		jrDesignTextField6.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField6.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField6);
		pageHeaderBand.addElement(jrDesignTextField6);
		
		//附件/凭证号
		JRDesignStaticText jrDesignStaticText7 = new JRDesignStaticText();
		jrDesignStaticText7.setX(bcx);
		jrDesignStaticText7.setY(textHeight_0+dateHeight);
		jrDesignStaticText7.setWidth(40);
		jrDesignStaticText7.setHeight(textHeight);
		jrDesignStaticText7.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
		jrDesignStaticText7.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		// Same paired choice as in the V12 header: the label and the value below always switch
		// together on isPrintFujian.
		if(isPrintFujian == 1){				
			jrDesignStaticText7.setText("附　件：");
		}else{
			jrDesignStaticText7.setText("凭证号：");
		}
		setCommonStaticText(jrDesignStaticText7);
		pageHeaderBand.addElement(jrDesignStaticText7);
		
		//附件数量/凭证号
		JRDesignTextField jrDesignTextField7 = new JRDesignTextField();
		JRDesignExpression jrDesignExpression7 = new JRDesignExpression();
		// BILLCODE fills this slot only when the number was not already printed on the date row
		// above.
		if(isPrintFujian==1){			
			jrDesignExpression7.setText("$F{INCLOSURECOUNT}");
		}else{
			jrDesignExpression7.setText("$F{BILLCODE}");
		}
		jrDesignExpression7.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField7.setExpression(jrDesignExpression7);
		jrDesignTextField7.setWidth(35);
		jrDesignTextField7.setHeight(textHeight);
		jrDesignTextField7.setX(bcx+40);
		jrDesignTextField7.setY(textHeight_0+dateHeight);
		jrDesignTextField7.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField7.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(jrDesignTextField7);
		pageHeaderBand.addElement(jrDesignTextField7);
		
		//PageHeader
		jasperDesign.setPageHeader(pageHeaderBand);
	}
	
	/**
	 * 构建ColumnHead band
	 * <p>
	 * 摘要、借方、贷方、金额
	 * @param jasperDesign
	 */
	private void buildColumnheadBandV11(JasperDesign jasperDesign) {
		// The band is exactly one header row high and every cell fills it. Cell x positions are
		// running sums of the column widths, so widths 150, 150, 100 and 100 put the cells at 0,
		// 150, 300 and 400 and end at 500.
		JRDesignBand jrDesignBand = new JRDesignBand();
		int headHeight = printlistsetHelper.getHeaderHeight();
		jrDesignBand.setHeight(headHeight);
		
		//摘要
		JRDesignStaticText jrDesignStaticText_SUMMARY = new JRDesignStaticText();
		int col1Str_x = 0;
		int col1Str_y = 0;
		int col1Str_width = printlistsetHelper.getCol1Width();
		int col1Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_SUMMARY.setX(col1Str_x);
		jrDesignStaticText_SUMMARY.setY(col1Str_y);
		jrDesignStaticText_SUMMARY.setWidth(col1Str_width);
		jrDesignStaticText_SUMMARY.setHeight(col1Str_height);
		jrDesignStaticText_SUMMARY.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_SUMMARY.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_SUMMARY.setText("摘　　要");
		// Heading cells are always bold and fully boxed, while detail cells are boxed only when
		// the DTO's isIsprint is true.
		jrDesignStaticText_SUMMARY.setBold(true);
		// Because these cells still go through setCommonStaticText, the whole heading row, borders
		// included, is hidden when $P{isprint} is false.
		jrDesignStaticText_SUMMARY.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_SUMMARY);
		
		jrDesignBand.addElement(jrDesignStaticText_SUMMARY);
		
		//借方
		JRDesignStaticText jrDesignStaticText_JF = new JRDesignStaticText();
		int col2Str_x = printlistsetHelper.getCol1Width();
		int col2Str_y = 0;
		int col2Str_width = printlistsetHelper.getCol2Width();
		int col2Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_JF.setX(col2Str_x);
		jrDesignStaticText_JF.setY(col2Str_y);
		jrDesignStaticText_JF.setWidth(col2Str_width);
		jrDesignStaticText_JF.setHeight(col2Str_height);
		jrDesignStaticText_JF.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_JF.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_JF.setText("借　　方");
		jrDesignStaticText_JF.setBold(true);
		jrDesignStaticText_JF.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_JF);
		
		jrDesignBand.addElement(jrDesignStaticText_JF);
		
		//贷方
		JRDesignStaticText jrDesignStaticText_DF = new JRDesignStaticText();
		// The third cell starts after the first two widths; this same sum is used by the V11
		// detail band for its credit-subject cell.
		int col3Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width();
		int col3Str_y = 0;
		int col3Str_width = printlistsetHelper.getCol3Width();
		int col3Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_DF.setX(col3Str_x);
		jrDesignStaticText_DF.setY(col3Str_y);
		jrDesignStaticText_DF.setWidth(col3Str_width);
		jrDesignStaticText_DF.setHeight(col3Str_height);
		jrDesignStaticText_DF.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_DF.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_DF.setText("贷　　方");
		jrDesignStaticText_DF.setBold(true);
		jrDesignStaticText_DF.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_DF);
		
		jrDesignBand.addElement(jrDesignStaticText_DF);
		
		//金额
		JRDesignStaticText jrDesignStaticText_JE = new JRDesignStaticText();
		// The four x positions here must stay equal to those computed in the detail band and in
		// the filler rows, which repeat the same sums instead of sharing a variable.
		int col4Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width();
		int col4Str_y = 0;
		int col4Str_width = printlistsetHelper.getCol4Width();
		int col4Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_JE.setX(col4Str_x);
		jrDesignStaticText_JE.setY(col4Str_y);
		jrDesignStaticText_JE.setWidth(col4Str_width);
		jrDesignStaticText_JE.setHeight(col4Str_height);
		jrDesignStaticText_JE.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_JE.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_JE.setText("金　　额");
		jrDesignStaticText_JE.setBold(true);
		jrDesignStaticText_JE.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_JE);
		
		jrDesignBand.addElement(jrDesignStaticText_JE);
		
		//Column Head
		jasperDesign.setColumnHeader(jrDesignBand);
	}
	
	/**
	 * 构建ColumnHead band
	 * <p>
	 * 摘要、借方、贷方、金额
	 * @param jasperDesign
	 */
	private void buildColumnheadBandV1(JasperDesign jasperDesign) {
		// Lays out the same four headings, widths and borders as buildColumnheadBandV11, cell for
		// cell.
		JRDesignBand jrDesignBand = new JRDesignBand();
		int headHeight = printlistsetHelper.getHeaderHeight();
		jrDesignBand.setHeight(headHeight);
		
		//摘要
		JRDesignStaticText jrDesignStaticText_SUMMARY = new JRDesignStaticText();
		int col1Str_x = 0;
		int col1Str_y = 0;
		int col1Str_width = printlistsetHelper.getCol1Width();
		int col1Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_SUMMARY.setX(col1Str_x);
		jrDesignStaticText_SUMMARY.setY(col1Str_y);
		jrDesignStaticText_SUMMARY.setWidth(col1Str_width);
		jrDesignStaticText_SUMMARY.setHeight(col1Str_height);
		jrDesignStaticText_SUMMARY.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_SUMMARY.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_SUMMARY.setText("摘　　要");
		jrDesignStaticText_SUMMARY.setBold(true);
		jrDesignStaticText_SUMMARY.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_SUMMARY);
		
		jrDesignBand.addElement(jrDesignStaticText_SUMMARY);
		
		//借方
		JRDesignStaticText jrDesignStaticText_JF = new JRDesignStaticText();
		int col2Str_x = printlistsetHelper.getCol1Width();
		int col2Str_y = 0;
		int col2Str_width = printlistsetHelper.getCol2Width();
		int col2Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_JF.setX(col2Str_x);
		jrDesignStaticText_JF.setY(col2Str_y);
		jrDesignStaticText_JF.setWidth(col2Str_width);
		jrDesignStaticText_JF.setHeight(col2Str_height);
		jrDesignStaticText_JF.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_JF.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_JF.setText("借　　方");
		jrDesignStaticText_JF.setBold(true);
		jrDesignStaticText_JF.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_JF);
		
		jrDesignBand.addElement(jrDesignStaticText_JF);
		
		//贷方
		JRDesignStaticText jrDesignStaticText_DF = new JRDesignStaticText();
		int col3Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width();
		int col3Str_y = 0;
		int col3Str_width = printlistsetHelper.getCol3Width();
		int col3Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_DF.setX(col3Str_x);
		jrDesignStaticText_DF.setY(col3Str_y);
		jrDesignStaticText_DF.setWidth(col3Str_width);
		jrDesignStaticText_DF.setHeight(col3Str_height);
		jrDesignStaticText_DF.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_DF.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_DF.setText("贷　　方");
		jrDesignStaticText_DF.setBold(true);
		jrDesignStaticText_DF.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_DF);
		
		jrDesignBand.addElement(jrDesignStaticText_DF);
		
		//金额
		JRDesignStaticText jrDesignStaticText_JE = new JRDesignStaticText();
		int col4Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width();
		int col4Str_y = 0;
		int col4Str_width = printlistsetHelper.getCol4Width();
		int col4Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_JE.setX(col4Str_x);
		jrDesignStaticText_JE.setY(col4Str_y);
		jrDesignStaticText_JE.setWidth(col4Str_width);
		jrDesignStaticText_JE.setHeight(col4Str_height);
		jrDesignStaticText_JE.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_JE.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_JE.setText("金　　额");
		jrDesignStaticText_JE.setBold(true);
		jrDesignStaticText_JE.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_JE);
		
		jrDesignBand.addElement(jrDesignStaticText_JE);
		
		//Column Head
		jasperDesign.setColumnHeader(jrDesignBand);
	}
	
	/**
	 * 构建ColumnHead band
	 * <p>
	 * 摘要、科目、借方金额、贷方金额
	 * @param jasperDesign
	 */
	private void buildColumnheadBandV12(JasperDesign jasperDesign) {
		// Headings for the single-subject layout: summary, one subject column, then separate debit
		// and credit amount columns, matching the cells of buildDetailBandV12.
		JRDesignBand jrDesignBand = new JRDesignBand();
		int headHeight = printlistsetHelper.getHeaderHeight();
		jrDesignBand.setHeight(headHeight);
		
		//列1--摘要
		JRDesignStaticText jrDesignStaticText_SUMMARY = new JRDesignStaticText();
		int col1Str_x = 0;
		int col1Str_y = 0;
		int col1Str_width = printlistsetHelper.getCol1Width();
		int col1Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_SUMMARY.setX(col1Str_x);
		jrDesignStaticText_SUMMARY.setY(col1Str_y);
		jrDesignStaticText_SUMMARY.setWidth(col1Str_width);
		jrDesignStaticText_SUMMARY.setHeight(col1Str_height);
		jrDesignStaticText_SUMMARY.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_SUMMARY.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_SUMMARY.setText("摘　　要");
		jrDesignStaticText_SUMMARY.setBold(true);
		jrDesignStaticText_SUMMARY.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_SUMMARY);
		
		jrDesignBand.addElement(jrDesignStaticText_SUMMARY);
		
		//列2--科目
		JRDesignStaticText jrDesignStaticText_KM = new JRDesignStaticText();
		int col2Str_x = printlistsetHelper.getCol1Width();
		int col2Str_y = 0;
		int col2Str_width = printlistsetHelper.getCol2Width();
		int col2Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_KM.setX(col2Str_x);
		jrDesignStaticText_KM.setY(col2Str_y);
		jrDesignStaticText_KM.setWidth(col2Str_width);
		jrDesignStaticText_KM.setHeight(col2Str_height);
		jrDesignStaticText_KM.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_KM.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		// Column 2 is headed as one subject column, since in this layout each row names a single
		// subject and the debit and credit sides go into separate amount columns.
		jrDesignStaticText_KM.setText("科　　目");
		jrDesignStaticText_KM.setBold(true);
		jrDesignStaticText_KM.setBorder(JRGraphicElement.PEN_1_POINT);
			
		setCommonStaticText(jrDesignStaticText_KM);
		
		jrDesignBand.addElement(jrDesignStaticText_KM);
		
		//列3--借方金额
		JRDesignStaticText jrDesignStaticText_JFJE = new JRDesignStaticText();
		// Column 3 starts at col1+col2, the same x the detail band uses for DEBITAMT and the group
		// footer uses for the debit total.
		int col3Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width();
		int col3Str_y = 0;
		int col3Str_width = printlistsetHelper.getCol3Width();
		int col3Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_JFJE.setX(col3Str_x);
		jrDesignStaticText_JFJE.setY(col3Str_y);
		jrDesignStaticText_JFJE.setWidth(col3Str_width);
		jrDesignStaticText_JFJE.setHeight(col3Str_height);
		jrDesignStaticText_JFJE.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_JFJE.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_JFJE.setText("借方金额");
		jrDesignStaticText_JFJE.setBold(true);
		jrDesignStaticText_JFJE.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_JFJE);
		
		jrDesignBand.addElement(jrDesignStaticText_JFJE);
		
		//列4--贷方金额
		JRDesignStaticText jrDesignStaticText_DFJE = new JRDesignStaticText();
		int col4Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width();
		int col4Str_y = 0;
		int col4Str_width = printlistsetHelper.getCol4Width();
		int col4Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_DFJE.setX(col4Str_x);
		jrDesignStaticText_DFJE.setY(col4Str_y);
		jrDesignStaticText_DFJE.setWidth(col4Str_width);
		jrDesignStaticText_DFJE.setHeight(col4Str_height);
		jrDesignStaticText_DFJE.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_DFJE.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_DFJE.setText("贷方金额");
		jrDesignStaticText_DFJE.setBold(true);
		jrDesignStaticText_DFJE.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_DFJE);
		
		jrDesignBand.addElement(jrDesignStaticText_DFJE);
		
		//Column Head
		jasperDesign.setColumnHeader(jrDesignBand);
	}
	
	/**
	 * 构建ColumnHead band
	 * <p>
	 * 摘要、科目、借方金额、贷方金额
	 * @param jasperDesign
	 */
	private void buildColumnheadBandV2(JasperDesign jasperDesign) {
		// Same headings and geometry as buildColumnheadBandV12; the V2 detail band fills these
		// four columns with the same fields.
		JRDesignBand jrDesignBand = new JRDesignBand();
		int headHeight = printlistsetHelper.getHeaderHeight();
		jrDesignBand.setHeight(headHeight);
		
		//列1--摘要
		JRDesignStaticText jrDesignStaticText_SUMMARY = new JRDesignStaticText();
		int col1Str_x = 0;
		int col1Str_y = 0;
		int col1Str_width = printlistsetHelper.getCol1Width();
		int col1Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_SUMMARY.setX(col1Str_x);
		jrDesignStaticText_SUMMARY.setY(col1Str_y);
		jrDesignStaticText_SUMMARY.setWidth(col1Str_width);
		jrDesignStaticText_SUMMARY.setHeight(col1Str_height);
		jrDesignStaticText_SUMMARY.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_SUMMARY.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_SUMMARY.setText("摘　　要");
		jrDesignStaticText_SUMMARY.setBold(true);
		jrDesignStaticText_SUMMARY.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_SUMMARY);
		
		jrDesignBand.addElement(jrDesignStaticText_SUMMARY);
		
		//列2--科目
		JRDesignStaticText jrDesignStaticText_KM = new JRDesignStaticText();
		int col2Str_x = printlistsetHelper.getCol1Width();
		int col2Str_y = 0;
		int col2Str_width = printlistsetHelper.getCol2Width();
		int col2Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_KM.setX(col2Str_x);
		jrDesignStaticText_KM.setY(col2Str_y);
		jrDesignStaticText_KM.setWidth(col2Str_width);
		jrDesignStaticText_KM.setHeight(col2Str_height);
		jrDesignStaticText_KM.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_KM.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_KM.setText("科　　目");
		jrDesignStaticText_KM.setBold(true);
		jrDesignStaticText_KM.setBorder(JRGraphicElement.PEN_1_POINT);
			
		setCommonStaticText(jrDesignStaticText_KM);
		
		jrDesignBand.addElement(jrDesignStaticText_KM);
		
		//列3--借方金额
		JRDesignStaticText jrDesignStaticText_JFJE = new JRDesignStaticText();
		int col3Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width();
		int col3Str_y = 0;
		int col3Str_width = printlistsetHelper.getCol3Width();
		int col3Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_JFJE.setX(col3Str_x);
		jrDesignStaticText_JFJE.setY(col3Str_y);
		jrDesignStaticText_JFJE.setWidth(col3Str_width);
		jrDesignStaticText_JFJE.setHeight(col3Str_height);
		jrDesignStaticText_JFJE.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_JFJE.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_JFJE.setText("借方金额");
		jrDesignStaticText_JFJE.setBold(true);
		jrDesignStaticText_JFJE.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_JFJE);
		
		jrDesignBand.addElement(jrDesignStaticText_JFJE);
		
		//列4--贷方金额
		JRDesignStaticText jrDesignStaticText_DFJE = new JRDesignStaticText();
		int col4Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width();
		int col4Str_y = 0;
		int col4Str_width = printlistsetHelper.getCol4Width();
		int col4Str_height =printlistsetHelper.getHeaderHeight();
		jrDesignStaticText_DFJE.setX(col4Str_x);
		jrDesignStaticText_DFJE.setY(col4Str_y);
		jrDesignStaticText_DFJE.setWidth(col4Str_width);
		jrDesignStaticText_DFJE.setHeight(col4Str_height);
		jrDesignStaticText_DFJE.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_CENTER);
		jrDesignStaticText_DFJE.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_MIDDLE);
		jrDesignStaticText_DFJE.setText("贷方金额");
		jrDesignStaticText_DFJE.setBold(true);
		jrDesignStaticText_DFJE.setBorder(JRGraphicElement.PEN_1_POINT);
		
		setCommonStaticText(jrDesignStaticText_DFJE);
		
		jrDesignBand.addElement(jrDesignStaticText_DFJE);
		
		//Column Head
		jasperDesign.setColumnHeader(jrDesignBand);
	}
	
	/**
	 * 构建Detail band
	 * <p>
	 * 摘要、借方科目、贷方科目、金额
	 * @param jasperDesign
	 */
	private void buildDetailBandV11(JasperDesign jasperDesign) {
		// One detail row per record, as high as getSubHeight, with its four cells under the V11
		// headings by the same width sums: summary, debit subject, credit subject, amount.
		JRDesignBand jrDesignBand = new JRDesignBand();
		int subHeight = printlistsetHelper.getSubHeight();
		jrDesignBand.setHeight(subHeight);
		
		//摘要
		JRDesignTextField jrDesignTextField_REMARK = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_REMARK = new JRDesignExpression();
		// With iscustomremark every row shows the single customremark parameter instead of its own
		// REMARK; the choice is fixed when the design is built, not per row.
		if(parameterDTO.isIscustomremark()){
			jrDesignExpression_REMARK.setText("$P{customremark}");
		}else{
			jrDesignExpression_REMARK.setText("$F{REMARK}");
		}
		jrDesignExpression_REMARK.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_REMARK.setExpression(jrDesignExpression_REMARK);
		jrDesignTextField_REMARK.setWidth(printlistsetHelper.getCol1Width());
		jrDesignTextField_REMARK.setHeight(subHeight);
		jrDesignTextField_REMARK.setX(0);
		jrDesignTextField_REMARK.setY(0);
		// Two units of left padding keep left-aligned text off the cell border; the amount cell
		// uses right padding instead because it is right-aligned.
		jrDesignTextField_REMARK.setLeftPadding(2);
		jrDesignTextField_REMARK.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_REMARK.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		// Cell borders are a design-time choice from the DTO, unlike the labels' runtime isprint
		// parameter; with isIsprint false the data prints with no grid at all.
		if(parameterDTO.isIsprint()){
			jrDesignTextField_REMARK.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		setCommonTextFiled(jrDesignTextField_REMARK);
		jrDesignBand.addElement(jrDesignTextField_REMARK);
		
		//借方科目
		JRDesignTextField jrDesignTextField_DEBITSUBJECT = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_DEBITSUBJECT = new JRDesignExpression();
		jrDesignExpression_DEBITSUBJECT.setText("$F{DEBITSUBJECT}");
		jrDesignExpression_DEBITSUBJECT.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_DEBITSUBJECT.setExpression(jrDesignExpression_DEBITSUBJECT);
		// Debit subject sits in column 2 using col2's width and the x where column 1 ends,
		// matching the 借方 heading.
		jrDesignTextField_DEBITSUBJECT.setWidth(printlistsetHelper.getCol2Width());
		jrDesignTextField_DEBITSUBJECT.setHeight(subHeight);
		jrDesignTextField_DEBITSUBJECT.setX(printlistsetHelper.getCol1Width());
		jrDesignTextField_DEBITSUBJECT.setY(0);
		jrDesignTextField_DEBITSUBJECT.setLeftPadding(2);
		jrDesignTextField_DEBITSUBJECT.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_DEBITSUBJECT.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_DEBITSUBJECT.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		setCommonTextFiled(jrDesignTextField_DEBITSUBJECT);
		jrDesignBand.addElement(jrDesignTextField_DEBITSUBJECT);
		
		//贷方科目
		JRDesignTextField jrDesignTextField_CREDITSUBJECT = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_CREDITSUBJECT = new JRDesignExpression();
		jrDesignExpression_CREDITSUBJECT.setText("$F{CREDITSUBJECT}");
		jrDesignExpression_CREDITSUBJECT.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_CREDITSUBJECT.setExpression(jrDesignExpression_CREDITSUBJECT);
		// Credit subject takes column 3, starting after columns 1 and 2, under the 贷方 heading.
		jrDesignTextField_CREDITSUBJECT.setWidth(printlistsetHelper.getCol3Width());
		jrDesignTextField_CREDITSUBJECT.setHeight(subHeight);
		jrDesignTextField_CREDITSUBJECT.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());
		jrDesignTextField_CREDITSUBJECT.setY(0);
		jrDesignTextField_CREDITSUBJECT.setLeftPadding(2);
		jrDesignTextField_CREDITSUBJECT.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_CREDITSUBJECT.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_CREDITSUBJECT.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		setCommonTextFiled(jrDesignTextField_CREDITSUBJECT);
		jrDesignBand.addElement(jrDesignTextField_CREDITSUBJECT);
		
		//金额
		JRDesignTextField jrDesignTextField_AMT = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_AMT = new JRDesignExpression();
		// AMT is a BigDecimal field, so the pattern set below can format it.
		jrDesignExpression_AMT.setText("$F{AMT}");
		jrDesignExpression_AMT.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
		jrDesignTextField_AMT.setExpression(jrDesignExpression_AMT);
		jrDesignTextField_AMT.setWidth(printlistsetHelper.getCol4Width());
		jrDesignTextField_AMT.setHeight(subHeight);
		jrDesignTextField_AMT.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
		jrDesignTextField_AMT.setY(0);
		// Right padding mirrors the two units of left padding used by the text cells.
		jrDesignTextField_AMT.setRightPadding(2);
		jrDesignTextField_AMT.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
		jrDesignTextField_AMT.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_AMT.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		// The pattern groups thousands and keeps two decimals, so 12345.6 prints as 12,345.60; a
		// null amount prints blank through setCommonTextFiled's blankWhenNull.
		jrDesignTextField_AMT.setPattern("#,##0.00");
		setCommonTextFiled(jrDesignTextField_AMT);
		jrDesignBand.addElement(jrDesignTextField_AMT);
		
		//Detail
		jasperDesign.setDetail(jrDesignBand);
	}
	
	/**
	 * 构建Detail band
	 * <p>
	 * 摘要、科目、借方金额、贷方金额
	 * @param jasperDesign
	 */
	private void buildDetailBandV12(JasperDesign jasperDesign) {
		// One row per record for the single-subject layout: summary, subject, debit amount and
		// credit amount under the V12 headings.
		JRDesignBand jrDesignBand = new JRDesignBand();
		int subHeight = printlistsetHelper.getSubHeight();
		jrDesignBand.setHeight(subHeight);
		
		//摘要
		JRDesignTextField jrDesignTextField_REMARK = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_REMARK = new JRDesignExpression();
		if(parameterDTO.isIscustomremark()){
			jrDesignExpression_REMARK.setText("$P{customremark}");
		}else{
			jrDesignExpression_REMARK.setText("$F{REMARK}");
		}
		jrDesignExpression_REMARK.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_REMARK.setExpression(jrDesignExpression_REMARK);
		jrDesignTextField_REMARK.setWidth(printlistsetHelper.getCol1Width());
		jrDesignTextField_REMARK.setHeight(subHeight);
		jrDesignTextField_REMARK.setX(0);
		jrDesignTextField_REMARK.setY(0);
		jrDesignTextField_REMARK.setLeftPadding(2);
		jrDesignTextField_REMARK.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_REMARK.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_REMARK.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		setCommonTextFiled(jrDesignTextField_REMARK);
		jrDesignBand.addElement(jrDesignTextField_REMARK);
		
		//科目：按科目名称长度使用条件字体
		JRDesignTextField jrDesignTextField_SUBJECT = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_SUBJECT = new JRDesignExpression();
		// The subject cell reads SUBJECT, the same field that the SUBJECT style's conditions
		// measure to pick 10, 8 or 6 pt.
		jrDesignExpression_SUBJECT.setText("$F{SUBJECT}");
		jrDesignExpression_SUBJECT.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_SUBJECT.setExpression(jrDesignExpression_SUBJECT);
		jrDesignTextField_SUBJECT.setWidth(printlistsetHelper.getCol2Width());
		jrDesignTextField_SUBJECT.setHeight(subHeight);
		jrDesignTextField_SUBJECT.setX(printlistsetHelper.getCol1Width());
		jrDesignTextField_SUBJECT.setY(0);
		jrDesignTextField_SUBJECT.setLeftPadding(2);
		jrDesignTextField_SUBJECT.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_SUBJECT.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_SUBJECT.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		// This cell skips setCommonTextFiled and takes its font only from the SUBJECT style, so
		// its conditional sizes take effect; it also leaves blankWhenNull and the stretch setting
		// at the element's defaults.
		setConditionStyle(jrDesignTextField_SUBJECT, (JRStyle) jasperDesign.getStylesMap().get("SUBJECT"));
		jrDesignBand.addElement(jrDesignTextField_SUBJECT);
		
		//借方金额
		JRDesignTextField jrDesignTextField_DEBITAMT = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_DEBITAMT = new JRDesignExpression();
		// DEBITAMT fills column 3; it is the field that BILLID_SUM_DEBITAMT adds up for the total
		// row.
		jrDesignExpression_DEBITAMT.setText("$F{DEBITAMT}");
		jrDesignExpression_DEBITAMT.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
		jrDesignTextField_DEBITAMT.setExpression(jrDesignExpression_DEBITAMT);
		jrDesignTextField_DEBITAMT.setWidth(printlistsetHelper.getCol3Width());
		jrDesignTextField_DEBITAMT.setHeight(subHeight);
		jrDesignTextField_DEBITAMT.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());
		jrDesignTextField_DEBITAMT.setY(0);
		jrDesignTextField_DEBITAMT.setRightPadding(2);
		jrDesignTextField_DEBITAMT.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
		jrDesignTextField_DEBITAMT.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_DEBITAMT.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		jrDesignTextField_DEBITAMT.setPattern("#,##0.00");
		setCommonTextFiled(jrDesignTextField_DEBITAMT);
		jrDesignBand.addElement(jrDesignTextField_DEBITAMT);
		
		//贷方金额
		JRDesignTextField jrDesignTextField_CREDITAMT = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_CREDITAMT = new JRDesignExpression();
		jrDesignExpression_CREDITAMT.setText("$F{CREDITAMT}");
		jrDesignExpression_CREDITAMT.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
		jrDesignTextField_CREDITAMT.setExpression(jrDesignExpression_CREDITAMT);
		jrDesignTextField_CREDITAMT.setWidth(printlistsetHelper.getCol4Width());
		jrDesignTextField_CREDITAMT.setHeight(subHeight);
		jrDesignTextField_CREDITAMT.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
		jrDesignTextField_CREDITAMT.setY(0);
		jrDesignTextField_CREDITAMT.setRightPadding(2);
		jrDesignTextField_CREDITAMT.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
		jrDesignTextField_CREDITAMT.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_CREDITAMT.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		// Same two-decimal, thousands-grouped pattern as the debit column, so both amount columns
		// align on their decimal places.
		jrDesignTextField_CREDITAMT.setPattern("#,##0.00");
		setCommonTextFiled(jrDesignTextField_CREDITAMT);
		jrDesignBand.addElement(jrDesignTextField_CREDITAMT);
		
		//Detail
		jasperDesign.setDetail(jrDesignBand);
	}
	
	/**
	 * 构建Detail band
	 * <p>
	 * 摘要、科目、借方金额、贷方金额
	 * @param jasperDesign
	 */
	private void buildDetailBandV2(JasperDesign jasperDesign) {
		// Same four cells as buildDetailBandV12, used for voucher types other than 1 and 3.
		JRDesignBand jrDesignBand = new JRDesignBand();
		int subHeight = printlistsetHelper.getSubHeight();
		jrDesignBand.setHeight(subHeight);
		
		//摘要
		JRDesignTextField jrDesignTextField_REMARK = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_REMARK = new JRDesignExpression();
		if(parameterDTO.isIscustomremark()){
			jrDesignExpression_REMARK.setText("$P{customremark}");
		}else{
			jrDesignExpression_REMARK.setText("$F{REMARK}");
		}
		jrDesignExpression_REMARK.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_REMARK.setExpression(jrDesignExpression_REMARK);
		jrDesignTextField_REMARK.setWidth(printlistsetHelper.getCol1Width());
		jrDesignTextField_REMARK.setHeight(subHeight);
		jrDesignTextField_REMARK.setX(0);
		jrDesignTextField_REMARK.setY(0);
		jrDesignTextField_REMARK.setLeftPadding(2);
		jrDesignTextField_REMARK.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_REMARK.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_REMARK.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		setCommonTextFiled(jrDesignTextField_REMARK);
		jrDesignBand.addElement(jrDesignTextField_REMARK);
		
		//科目：按科目名称长度使用条件字体
		JRDesignTextField jrDesignTextField_SUBJECT = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_SUBJECT = new JRDesignExpression();
		jrDesignExpression_SUBJECT.setText("$F{SUBJECT}");
		jrDesignExpression_SUBJECT.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_SUBJECT.setExpression(jrDesignExpression_SUBJECT);
		jrDesignTextField_SUBJECT.setWidth(printlistsetHelper.getCol2Width());
		jrDesignTextField_SUBJECT.setHeight(subHeight);
		jrDesignTextField_SUBJECT.setX(printlistsetHelper.getCol1Width());
		jrDesignTextField_SUBJECT.setY(0);
		jrDesignTextField_SUBJECT.setLeftPadding(2);
		jrDesignTextField_SUBJECT.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_SUBJECT.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_SUBJECT.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		// As in the V12 detail band, the subject cell gets its whole font from the SUBJECT style
		// found by name, so long names shrink by length.
		setConditionStyle(jrDesignTextField_SUBJECT, (JRStyle) jasperDesign.getStylesMap().get("SUBJECT"));
		jrDesignBand.addElement(jrDesignTextField_SUBJECT);
		
		//借方金额
		JRDesignTextField jrDesignTextField_DEBITAMT = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_DEBITAMT = new JRDesignExpression();
		jrDesignExpression_DEBITAMT.setText("$F{DEBITAMT}");
		jrDesignExpression_DEBITAMT.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
		jrDesignTextField_DEBITAMT.setExpression(jrDesignExpression_DEBITAMT);
		jrDesignTextField_DEBITAMT.setWidth(printlistsetHelper.getCol3Width());
		jrDesignTextField_DEBITAMT.setHeight(subHeight);
		jrDesignTextField_DEBITAMT.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());
		jrDesignTextField_DEBITAMT.setY(0);
		jrDesignTextField_DEBITAMT.setRightPadding(2);
		jrDesignTextField_DEBITAMT.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
		jrDesignTextField_DEBITAMT.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_DEBITAMT.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		jrDesignTextField_DEBITAMT.setPattern("#,##0.00");
		setCommonTextFiled(jrDesignTextField_DEBITAMT);
		jrDesignBand.addElement(jrDesignTextField_DEBITAMT);
		
		//贷方金额
		JRDesignTextField jrDesignTextField_CREDITAMT = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_CREDITAMT = new JRDesignExpression();
		// CREDITAMT fills column 4 and is what BILLID_SUM_CREDITAMT adds up.
		jrDesignExpression_CREDITAMT.setText("$F{CREDITAMT}");
		jrDesignExpression_CREDITAMT.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
		jrDesignTextField_CREDITAMT.setExpression(jrDesignExpression_CREDITAMT);
		jrDesignTextField_CREDITAMT.setWidth(printlistsetHelper.getCol4Width());
		jrDesignTextField_CREDITAMT.setHeight(subHeight);
		jrDesignTextField_CREDITAMT.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
		jrDesignTextField_CREDITAMT.setY(0);
		jrDesignTextField_CREDITAMT.setRightPadding(2);
		jrDesignTextField_CREDITAMT.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
		jrDesignTextField_CREDITAMT.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		if(parameterDTO.isIsprint()){
			jrDesignTextField_CREDITAMT.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		jrDesignTextField_CREDITAMT.setPattern("#,##0.00");
		setCommonTextFiled(jrDesignTextField_CREDITAMT);
		jrDesignBand.addElement(jrDesignTextField_CREDITAMT);
		
		//Detail
		jasperDesign.setDetail(jrDesignBand);
	}
	
	/**
	 * 构建Group band
	 * <p>
	 * 多页会计主管，审核，记账，制单 新的一格band
	 * @param jasperDesign
	 */
	private void buildGroupBandV11(JasperDesign jasperDesign)throws JRException{
		
		//设置G_Billid/合计重新打印
		{
			// G_Billid breaks on each new BILLID: every voucher starts on a fresh page, and
			// resetting the page number makes the header's n/total count pages within one voucher
			// only.
			JRDesignGroup jrDesignGroup_Billid = new JRDesignGroup();
			jrDesignGroup_Billid.setName("G_Billid");
			//此Group分组的变量每页打印一个PAGE_NUMBER,BILL内页码重新编码
			jrDesignGroup_Billid.setResetPageNumber(true);
			//设置新的一页重新开始一个GROUP，合计打印的时候用到
			jrDesignGroup_Billid.setStartNewPage(true);
			
			JRDesignExpression jrDesignExpression_Billid = new JRDesignExpression();
			jrDesignExpression_Billid.setText("$F{BILLID}");
			jrDesignExpression_Billid.setValueClass(integerClass == null?(integerClass = loadClass("java.lang.Integer")):integerClass);
			jrDesignGroup_Billid.setExpression(jrDesignExpression_Billid);

			// BILLID_SUM_AMT adds AMT over every row of the current voucher and starts over when
			// G_Billid breaks; the V11 total row reads it.
			JRDesignVariable jrDesignVariable_SumAmt = new JRDesignVariable();
			jrDesignVariable_SumAmt.setName("BILLID_SUM_AMT");
			jrDesignVariable_SumAmt.setResetType(JRVariable.RESET_TYPE_GROUP);
			jrDesignVariable_SumAmt.setResetGroup(jrDesignGroup_Billid);
			jrDesignVariable_SumAmt.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
			jrDesignVariable_SumAmt.setCalculation(JRVariable.CALCULATION_SUM);
			JRDesignExpression jrDesignExpression2 = new JRDesignExpression();
			jrDesignExpression2.setText("$F{AMT}");
			jrDesignExpression2.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
			jrDesignVariable_SumAmt.setExpression(jrDesignExpression2);
			
			jasperDesign.addVariable(jrDesignVariable_SumAmt);
			
			// Added right after G_Billid and so nested inside it; its footer carries the total row
			// and the signature line, printed whenever this group breaks and whenever the
			// enclosing voucher ends.
			JRDesignGroup jrDesignGroup_Page = new JRDesignGroup();
			jrDesignGroup_Page.setName("G_Page");
			//此Group的变量每页打印一个PAGE_NUMBER,PAGE内页码重新编码
			jrDesignGroup_Page.setResetPageNumber(false);
			//设置新的一页重新开始一个GROUP，合计打印的时候用到
			jrDesignGroup_Page.setStartNewPage(true);
			
			JRDesignExpression jrDesignExpression_Page = new JRDesignExpression();
			// The value turns true when PAGE_COUNT, the record count on the current page, equals
			// linenum+1, which is 6 when linenum is 5. That change breaks the group, which prints
			// the footer and, with startNewPage, moves on to a new page.
			jrDesignExpression_Page.setText("new Boolean($V{PAGE_COUNT}.intValue()=="+(printlistsetHelper.getLinenum(parameterDTO.getVoucherType())+1)+")");
			jrDesignExpression_Page.setValueClass(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")):booleanClass);
			jrDesignGroup_Page.setExpression(jrDesignExpression_Page);
			
			//设置合计/会计主管
			JRDesignBand jrDesignBand_Group = new JRDesignBand();
			
			//合计和会计主管是否打印
			int totalHeight = printlistsetHelper.getTotalHeight();
			// Without the sum row totalHeight becomes 0, so the band shrinks to the signature
			// height and the signature elements, placed at y = totalHeight, move to its top.
			if(!parameterDTO.isIsprintsum()){//不打印合计
				totalHeight = 0;
			}
			// The footer band is exactly the total row plus the signature row; with heights 20 and
			// 25 it is 45, or 25 when sums are off.
			int allHeight = totalHeight+printlistsetHelper.getDirectorHeight();
			jrDesignBand_Group.setHeight(allHeight);
			
			// printTotalItem adds its cells to this band in place and returns the same object, so
			// the reassignment keeps the same band.
			if(parameterDTO.isIsprintsum()){
				//设置 合计标签及合计标签
				jrDesignBand_Group = printTotalItem(jrDesignBand_Group, totalHeight);
			}

			//会计主管：,审核：，记账：，制单：
			final int fixedWith = 480;//取较小值
			// The signature block is the smaller of the column width and 480. With columnWidth 560
			// it is 480, and with columnWidth 400 it is 400, so it never exceeds the column.
			int directWidth = printlistsetHelper.getColumnWidth()<fixedWith?printlistsetHelper.getColumnWidth() : fixedWith;
			// The block is cut into four equal slots by integer division, one per signer, for
			// example 480/4 = 120.
			int wi = directWidth/4;
			// Offset that centres the block: with columnWidth 560 it is (560-480)/2 = 40, putting
			// the four labels at 40, 160, 280 and 400.
			int directorXdis = (printlistsetHelper.getColumnWidth()-directWidth)/2;
			JRDesignStaticText jrDesignStaticText_HJZG = new JRDesignStaticText();
			jrDesignStaticText_HJZG.setX(directorXdis);
			jrDesignStaticText_HJZG.setY(totalHeight);
			// The 会计主管 label is 50 wide and the other three are 30; printJGRY starts each name
			// right after its label using these same widths.
			jrDesignStaticText_HJZG.setWidth(50);
			jrDesignStaticText_HJZG.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_HJZG.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_HJZG.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			// Top alignment with 5 units of top padding, matching the name fields printJGRY adds,
			// so labels and names start on the same line.
			jrDesignStaticText_HJZG.setTopPadding(5);
			jrDesignStaticText_HJZG.setText("会计主管：");
			setCommonStaticText(jrDesignStaticText_HJZG);
			jrDesignBand_Group.addElement(jrDesignStaticText_HJZG);//会计主管
			
			JRDesignStaticText jrDesignStaticText_SHR = new JRDesignStaticText();
			jrDesignStaticText_SHR.setX(directorXdis+wi*1);
			jrDesignStaticText_SHR.setY(totalHeight);
			jrDesignStaticText_SHR.setWidth(30);
			jrDesignStaticText_SHR.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_SHR.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_SHR.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_SHR.setTopPadding(5);
			jrDesignStaticText_SHR.setText("审核：");
			setCommonStaticText(jrDesignStaticText_SHR);
			jrDesignBand_Group.addElement(jrDesignStaticText_SHR);//审核
			
			JRDesignStaticText jrDesignStaticText_JZR = new JRDesignStaticText();
			jrDesignStaticText_JZR.setX(directorXdis+wi*2);
			jrDesignStaticText_JZR.setY(totalHeight);
			jrDesignStaticText_JZR.setWidth(30);
			jrDesignStaticText_JZR.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_JZR.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_JZR.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_JZR.setTopPadding(5);
			jrDesignStaticText_JZR.setText("记账：");
			setCommonStaticText(jrDesignStaticText_JZR);
			jrDesignBand_Group.addElement(jrDesignStaticText_JZR);//记账
			
			JRDesignStaticText jrDesignStaticText_ZDR = new JRDesignStaticText();
			jrDesignStaticText_ZDR.setX(directorXdis+wi*3);
			jrDesignStaticText_ZDR.setY(totalHeight);
			jrDesignStaticText_ZDR.setWidth(30);
			jrDesignStaticText_ZDR.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_ZDR.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_ZDR.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_ZDR.setTopPadding(5);
			jrDesignStaticText_ZDR.setText("制单：");
			setCommonStaticText(jrDesignStaticText_ZDR);
			jrDesignBand_Group.addElement(jrDesignStaticText_ZDR);//制单
			
			// Person names are added only when the DTO asks for them; the four labels above are
			// always part of the footer.
			boolean isprintjgry = parameterDTO.isIsprintjgry();
			if(isprintjgry){
				// printJGRY receives the same y, height, slot width and offset as the labels, so
				// each name lands right after its own label.
				jrDesignBand_Group = printJGRY(jrDesignBand_Group, totalHeight, printlistsetHelper.getDirectorHeight(),wi,directorXdis);
			}
			
			// The footer belongs to G_Page, not G_Billid, so totals and signatures appear on every
			// page of a multi-page voucher, with 转下页 on all but its last.
			jrDesignGroup_Page.setGroupFooter(jrDesignBand_Group);
			
			// The order of addGroup calls sets the nesting: G_Billid outermost, then G_Page, then
			// the filler groups. Inner footers print first, so blank filler rows appear between
			// the last detail row and the totals.
			jasperDesign.addGroup(jrDesignGroup_Billid);
			jasperDesign.addGroup(jrDesignGroup_Page);
			
			//构建空白行的打印，补足每页行数
			int headHeight = printlistsetHelper.getSubHeight();
			// Adds linenum-1 filler groups, G_addRow_1 upward; for linenum 5 that is four, and for
			// linenum 1 or less none. Each footer is one blank row of detail height.
			for(int i=1;i<printlistsetHelper.getLinenum(parameterDTO.getVoucherType());i++){
				
				JRDesignGroup jrDesignGroup = new JRDesignGroup();
				jrDesignGroup.setName("G_addRow_"+i);
				
				jrDesignGroup.setResetPageNumber(false);
				//设置不用重新开始一个GROUP，
				jrDesignGroup.setStartNewPage(false);
				
				JRDesignExpression jrDesignExpression_Group = new JRDesignExpression();
				// A constant true expression never changes between records, so a filler group
				// breaks, and prints its footer, only when an enclosing group breaks.
				jrDesignExpression_Group.setText("new Boolean(true)");
				jrDesignExpression_Group.setValueClass(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
				jrDesignGroup.setExpression(jrDesignExpression_Group);
				
				JRDesignBand jrDesignBand = new JRDesignBand();
				JRDesignExpression jrDesignExpression_Band = new JRDesignExpression();
				// Filler i prints when PAGE_COUNT <= linenum-i. With linenum 5 and 2 rows on the
				// page, fillers 1 to 3 (thresholds 4, 3 and 2) print, padding the page to 5 rows;
				// a page already holding 5 rows gets none.
				jrDesignExpression_Band.setText("new Boolean($V{PAGE_COUNT}.intValue()<="+(printlistsetHelper.getLinenum(parameterDTO.getVoucherType())-i)+")");
				jrDesignExpression_Band.setValueClass(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
				jrDesignBand.setPrintWhenExpression(jrDesignExpression_Band);
				
				// Each blank row is one detail row high, so padded pages keep the same row pitch
				// as filled ones.
				jrDesignBand.setHeight(headHeight);
				
				//列1
				JRDesignStaticText jrDesignStaticText_SUMMARY = new JRDesignStaticText();
				int col1Str_x = 0;
				int col1Str_y = 0;
				int col1Str_width = printlistsetHelper.getCol1Width();
				int col1Str_height =headHeight;
				jrDesignStaticText_SUMMARY.setX(col1Str_x);
				jrDesignStaticText_SUMMARY.setY(col1Str_y);
				jrDesignStaticText_SUMMARY.setWidth(col1Str_width);
				jrDesignStaticText_SUMMARY.setHeight(col1Str_height);
				// Blank cells carry only borders, and only when isIsprint; they do not go through
				// setCommonStaticText, so $P{isprint} does not hide them.
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_SUMMARY.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand.addElement(jrDesignStaticText_SUMMARY);
				
				//列2
				JRDesignStaticText jrDesignStaticText_KM = new JRDesignStaticText();
				int col2Str_x = printlistsetHelper.getCol1Width();
				int col2Str_y = 0;
				int col2Str_width = printlistsetHelper.getCol2Width();
				int col2Str_height =headHeight;
				jrDesignStaticText_KM.setX(col2Str_x);
				jrDesignStaticText_KM.setY(col2Str_y);
				jrDesignStaticText_KM.setWidth(col2Str_width);
				jrDesignStaticText_KM.setHeight(col2Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_KM.setBorder(JRGraphicElement.PEN_1_POINT);
				}
					
				jrDesignBand.addElement(jrDesignStaticText_KM);
				
				//列3
				JRDesignStaticText jrDesignStaticText_JFJE = new JRDesignStaticText();
				int col3Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width();
				int col3Str_y = 0;
				int col3Str_width = printlistsetHelper.getCol3Width();
				int col3Str_height =headHeight;
				jrDesignStaticText_JFJE.setX(col3Str_x);
				jrDesignStaticText_JFJE.setY(col3Str_y);
				jrDesignStaticText_JFJE.setWidth(col3Str_width);
				jrDesignStaticText_JFJE.setHeight(col3Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_JFJE.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand.addElement(jrDesignStaticText_JFJE);
				
				//列4
				JRDesignStaticText jrDesignStaticText_DFJE = new JRDesignStaticText();
				int col4Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width();
				int col4Str_y = 0;
				int col4Str_width = printlistsetHelper.getCol4Width();
				int col4Str_height =headHeight;
				jrDesignStaticText_DFJE.setX(col4Str_x);
				jrDesignStaticText_DFJE.setY(col4Str_y);
				jrDesignStaticText_DFJE.setWidth(col4Str_width);
				jrDesignStaticText_DFJE.setHeight(col4Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_DFJE.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand.addElement(jrDesignStaticText_DFJE);
				
				jrDesignGroup.setGroupFooter(jrDesignBand);
				
				// Each filler group gets its own G_addRow_i name; JasperDesign refuses two groups
				// with the same name.
				jasperDesign.addGroup(jrDesignGroup);
			}
		}
	}
	
	/**
	 * 打印会计主管、审核、记账、制单人员名称
	 * <p>
	 * @param jrDesignBand_Group
	 * @param theY
	 * @param height
	 * @param wi
	 * @param directorXdis
	 * @return
	 */
	private JRDesignBand printJGRY(JRDesignBand jrDesignBand_Group, int theY,int height,int wi,int directorXdis){
		
		//会计主管
		JRDesignTextField jrDesignTextField_HJZG = new JRDesignTextField();
		// Places the four signer names on the signature row: theY and height match the labels, wi
		// is the slot width and directorXdis the block offset handed in by the group builders.
		JRDesignExpression jrDesignExpression_HJZG = new JRDesignExpression();
		jrDesignExpression_HJZG.setText("$F{F_HJZG}");
		jrDesignExpression_HJZG.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_HJZG.setExpression(jrDesignExpression_HJZG);
		// The 会计主管 label is 50 wide, so this name starts at +50 and gets the rest of the slot,
		// wi-50; with wi 120 that is 70 units.
		jrDesignTextField_HJZG.setWidth(wi-50);
		jrDesignTextField_HJZG.setHeight(height);
		jrDesignTextField_HJZG.setX(directorXdis+50);
		jrDesignTextField_HJZG.setY(theY);
		jrDesignTextField_HJZG.setTopPadding(5);
		jrDesignTextField_HJZG.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_HJZG.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_TOP);
		setCommonTextFiled(jrDesignTextField_HJZG);
		jrDesignBand_Group.addElement(jrDesignTextField_HJZG);
		
		//审核人
		JRDesignTextField jrDesignTextField_SHR = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_SHR = new JRDesignExpression();
		jrDesignExpression_SHR.setText("$F{F_SHR}");
		jrDesignExpression_SHR.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_SHR.setExpression(jrDesignExpression_SHR);
		// The other three labels are 30 wide, so their names get wi-30, which is 90 units when wi
		// is 120.
		jrDesignTextField_SHR.setWidth(wi-30);
		jrDesignTextField_SHR.setHeight(height);
		// Slot one plus the 30-wide label: with offset 40 and wi 120 the reviewer's name starts at
		// 190.
		jrDesignTextField_SHR.setX(directorXdis+wi*1+30);
		jrDesignTextField_SHR.setY(theY);
		jrDesignTextField_SHR.setTopPadding(5);
		jrDesignTextField_SHR.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_SHR.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_TOP);
		setCommonTextFiled(jrDesignTextField_SHR);
		jrDesignBand_Group.addElement(jrDesignTextField_SHR);
		
		//记账人
		JRDesignTextField jrDesignTextField_JZR = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_JZR = new JRDesignExpression();
		jrDesignExpression_JZR.setText("$F{F_JZR}");
		jrDesignExpression_JZR.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_JZR.setExpression(jrDesignExpression_JZR);
		jrDesignTextField_JZR.setWidth(wi-30);
		jrDesignTextField_JZR.setHeight(height);
		jrDesignTextField_JZR.setX(directorXdis+wi*2+30);
		jrDesignTextField_JZR.setY(theY);
		jrDesignTextField_JZR.setTopPadding(5);
		jrDesignTextField_JZR.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_JZR.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_TOP);
		setCommonTextFiled(jrDesignTextField_JZR);
		jrDesignBand_Group.addElement(jrDesignTextField_JZR);
		
		//制单人
		JRDesignTextField jrDesignTextField_ZDR = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_ZDR = new JRDesignExpression();
		jrDesignExpression_ZDR.setText("$F{F_ZDR}");
		jrDesignExpression_ZDR.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_ZDR.setExpression(jrDesignExpression_ZDR);
		jrDesignTextField_ZDR.setWidth(wi-30);
		jrDesignTextField_ZDR.setHeight(height);
		jrDesignTextField_ZDR.setX(directorXdis+wi*3+30);
		jrDesignTextField_ZDR.setY(theY);
		jrDesignTextField_ZDR.setTopPadding(5);
		jrDesignTextField_ZDR.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_ZDR.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_TOP);
		setCommonTextFiled(jrDesignTextField_ZDR);
		jrDesignBand_Group.addElement(jrDesignTextField_ZDR);
		
		// Returns the band it was given after adding to it; callers that ignore the result still
		// end up with the names on the band.
		return jrDesignBand_Group;
	}
	
	/**
	 * 打印合计行：大写合计金额（或转下页）及合计金额
	 * <p>
	 * @param jrDesignBand_Group
	 * @param totalHeight
	 * @return
	 */
	private JRDesignBand printTotalItem(JRDesignBand jrDesignBand_Group, int totalHeight){
		JRDesignTextField jrDesignTextField_TotalStr = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_TotalStr = new JRDesignExpression();
		// G_Billid_COUNT is the record count JasperReports keeps for the G_Billid group, so it
		// counts the voucher's rows so far. Only when it equals DETAILCOUNT is this the voucher's
		// last page, and the caption shows 合计： plus LTMoneyUtil.getMoney_CN of the running sum;
		// otherwise it shows 转下页. With 8 rows at 5 per page, page one gives 转下页 and page two the
		// total.
		String s_TotalStr = "$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?\"合计：\"+com.zenmelin.rpt.jasper.util.LTMoneyUtil.getMoney_CN($V{BILLID_SUM_AMT}):\"转　　　　下　　　　 页\"";
		jrDesignExpression_TotalStr.setText(s_TotalStr);
		jrDesignExpression_TotalStr.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
		jrDesignTextField_TotalStr.setExpression(jrDesignExpression_TotalStr);
		// The caption spans columns 1 to 3, since the V11 layout has a single amount column left
		// for the number.
		jrDesignTextField_TotalStr.setWidth(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
		jrDesignTextField_TotalStr.setHeight(totalHeight);
		jrDesignTextField_TotalStr.setX(0);
		jrDesignTextField_TotalStr.setY(0);
		jrDesignTextField_TotalStr.setLeftPadding(2);
		jrDesignTextField_TotalStr.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
		jrDesignTextField_TotalStr.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		
		setCommonTextFiled(jrDesignTextField_TotalStr);
		
		// The total row is boxed under the same design-time flag as the detail cells, so it
		// matches the grid above it.
		if(parameterDTO.isIsprint()){
			jrDesignTextField_TotalStr.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		
		jrDesignBand_Group.addElement(jrDesignTextField_TotalStr);
		
		//合计金额
		JRDesignTextField jrDesignTextField_TotalAmt = new JRDesignTextField();
		JRDesignExpression jrDesignExpression_TotalAmt = new JRDesignExpression();
		// Null except on the voucher's last page; blankWhenNull from setCommonTextFiled turns that
		// into an empty cell on intermediate pages.
		jrDesignExpression_TotalAmt.setText("$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?$V{BILLID_SUM_AMT}:null");
		jrDesignExpression_TotalAmt.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
		jrDesignTextField_TotalAmt.setExpression(jrDesignExpression_TotalAmt);
		jrDesignTextField_TotalAmt.setWidth(printlistsetHelper.getCol4Width());
		jrDesignTextField_TotalAmt.setHeight(totalHeight);
		jrDesignTextField_TotalAmt.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
		jrDesignTextField_TotalAmt.setY(0);
		jrDesignTextField_TotalAmt.setRightPadding(2);
		jrDesignTextField_TotalAmt.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
		jrDesignTextField_TotalAmt.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
		
		setCommonTextFiled(jrDesignTextField_TotalAmt);
		
		if(parameterDTO.isIsprint()){
			jrDesignTextField_TotalAmt.setBorder(JRGraphicElement.PEN_1_POINT);
		}
		// Same amount pattern as the detail column, so the total aligns with the amounts above it.
		jrDesignTextField_TotalAmt.setPattern("#,##0.00");
		
		jrDesignBand_Group.addElement(jrDesignTextField_TotalAmt);
		
		// Returns the same band, now with the caption and amount cells added, to the caller that
		// passed it in.
		return jrDesignBand_Group;
	}
	
	/**
	 * 构建Group band
	 * <p>
	 * 连续打印多页会计主管，审核，记账，制单,合计
	 * 金额借贷-科目不分开-合计还是续转（只有全部组打印一个才打印合计）
	 * @param jasperDesign
	 */
	private void buildGroupBandV12(JasperDesign jasperDesign)throws JRException{
		
		//设置G_Billid
		{
			// Same skeleton as buildGroupBandV11: G_Billid for vouchers, G_Page for page breaks
			// and footer, and filler groups for padding. This layout keeps two running sums
			// because debit and credit have their own columns.
			JRDesignGroup jrDesignGroup_Billid = new JRDesignGroup();
			jrDesignGroup_Billid.setName("G_Billid");
			//此Group分组的变量每页打印一个PAGE_NUMBER,BILL内页码重新编码
			jrDesignGroup_Billid.setResetPageNumber(true);
			//设置新的一页重新开始一个GROUP
			jrDesignGroup_Billid.setStartNewPage(true);
			
			JRDesignExpression jrDesignExpression_Billid = new JRDesignExpression();
			jrDesignExpression_Billid.setText("$F{BILLID}");
			jrDesignExpression_Billid.setValueClass(integerClass == null?(integerClass = loadClass("java.lang.Integer")):integerClass);
			jrDesignGroup_Billid.setExpression(jrDesignExpression_Billid);
			
			//金额借贷时，增加借贷金额合计
			JRDesignVariable jrDesignVariable_SumDebit= new JRDesignVariable();
			// The debit sum resets with each voucher and feeds both the capitalised total text and
			// the debit total cell.
			jrDesignVariable_SumDebit.setName("BILLID_SUM_DEBITAMT");
			jrDesignVariable_SumDebit.setResetType(JRVariable.RESET_TYPE_GROUP);
			jrDesignVariable_SumDebit.setResetGroup(jrDesignGroup_Billid);
			jrDesignVariable_SumDebit.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
			jrDesignVariable_SumDebit.setCalculation(JRVariable.CALCULATION_SUM);
			JRDesignExpression jrDesignExpression2 = new JRDesignExpression();
			jrDesignExpression2.setText("$F{DEBITAMT}");
			jrDesignExpression2.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
			jrDesignVariable_SumDebit.setExpression(jrDesignExpression2);
			
			jasperDesign.addVariable(jrDesignVariable_SumDebit);
			
			// The credit sum resets the same way but only feeds the credit total cell.
			JRDesignVariable jrDesignVariable_SumCredit= new JRDesignVariable();
			jrDesignVariable_SumCredit.setName("BILLID_SUM_CREDITAMT");
			jrDesignVariable_SumCredit.setResetType(JRVariable.RESET_TYPE_GROUP);
			jrDesignVariable_SumCredit.setResetGroup(jrDesignGroup_Billid);
			jrDesignVariable_SumCredit.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
			jrDesignVariable_SumCredit.setCalculation(JRVariable.CALCULATION_SUM);
			JRDesignExpression jrDesignExpression3 = new JRDesignExpression();
			jrDesignExpression3.setText("$F{CREDITAMT}");
			jrDesignExpression3.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
			jrDesignVariable_SumCredit.setExpression(jrDesignExpression3);
			
			jasperDesign.addVariable(jrDesignVariable_SumCredit);
			
			JRDesignGroup jrDesignGroup_Page = new JRDesignGroup();
			jrDesignGroup_Page.setName("G_Page");
			//此Group的变量每页打印一个PAGE_NUMBER,PAGE内页码重新编码
			jrDesignGroup_Page.setResetPageNumber(false);
			//设置新的一页重新开始一个GROUP，合计打印的时候用到
			jrDesignGroup_Page.setStartNewPage(true);
			
			JRDesignExpression jrDesignExpression_Page = new JRDesignExpression();
			// Same page-cut expression as in V11, built from the same getLinenum value, so the
			// filler thresholds below stay consistent with it.
			jrDesignExpression_Page.setText("new Boolean($V{PAGE_COUNT}.intValue()=="+(printlistsetHelper.getLinenum(parameterDTO.getVoucherType())+1)+")");
			jrDesignExpression_Page.setValueClass(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")):booleanClass);
			jrDesignGroup_Page.setExpression(jrDesignExpression_Page);
			
			//设置合计/会计主管
			JRDesignBand jrDesignBand_Group = new JRDesignBand();
			//合计是否打印
			int totalHeight = printlistsetHelper.getTotalHeight();
			// A disabled sum row collapses to zero height, and the signature row moves up to the
			// top of the footer.
			if(!parameterDTO.isIsprintsum()){//不打印合计
				totalHeight = 0;
			}
			int allHeight = totalHeight+printlistsetHelper.getDirectorHeight();
			jrDesignBand_Group.setHeight(allHeight);
			if(parameterDTO.isIsprintsum()){//如果打印合计
				JRDesignTextField jrDesignTextField_TotalStr = new JRDesignTextField();
				JRDesignExpression jrDesignExpression_TotalStr = new JRDesignExpression();
				// The capitalised total is built from the debit sum only; the caption covers
				// columns 1 and 2 because columns 3 and 4 hold the debit and credit totals.
				String s_TotalStr = "$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?\"合计：\"+com.zenmelin.rpt.jasper.util.LTMoneyUtil.getMoney_CN($V{BILLID_SUM_DEBITAMT}):\"转　　　　下　　　　 页\"";
				jrDesignExpression_TotalStr.setText(s_TotalStr);
				jrDesignExpression_TotalStr.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
				jrDesignTextField_TotalStr.setExpression(jrDesignExpression_TotalStr);
				// The caption is the width of the first two columns, ending exactly where the
				// debit total cell begins.
				int totalStrWidth = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width();
				int totalStrHeight = totalHeight;
				jrDesignTextField_TotalStr.setWidth(totalStrWidth);
				jrDesignTextField_TotalStr.setHeight(totalStrHeight);
				jrDesignTextField_TotalStr.setX(0);
				jrDesignTextField_TotalStr.setY(0);
				jrDesignTextField_TotalStr.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
				jrDesignTextField_TotalStr.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
				jrDesignTextField_TotalStr.setLeftPadding(2);
		
				setCommonTextFiled(jrDesignTextField_TotalStr);
				
				if(parameterDTO.isIsprint()){
					jrDesignTextField_TotalStr.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand_Group.addElement(jrDesignTextField_TotalStr);
				
				//借方合计
				JRDesignTextField jrDesignTextField_DebitTotalAmt = new JRDesignTextField();
				JRDesignExpression jrDesignExpression_DebitTotalAmt = new JRDesignExpression();
				// Same last-page test as the caption, so on intermediate pages both amount cells
				// are blank while the caption reads 转下页.
				jrDesignExpression_DebitTotalAmt.setText("$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?$V{BILLID_SUM_DEBITAMT}:null");
				jrDesignExpression_DebitTotalAmt.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
				jrDesignTextField_DebitTotalAmt.setExpression(jrDesignExpression_DebitTotalAmt);
				int debitTotalAmtWidth = printlistsetHelper.getCol3Width();
				int debitTotalAmtHeight = totalHeight;
				jrDesignTextField_DebitTotalAmt.setWidth(debitTotalAmtWidth);
				jrDesignTextField_DebitTotalAmt.setHeight(debitTotalAmtHeight);
				jrDesignTextField_DebitTotalAmt.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());
				jrDesignTextField_DebitTotalAmt.setY(0);
				jrDesignTextField_DebitTotalAmt.setRightPadding(2);
				jrDesignTextField_DebitTotalAmt.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
				jrDesignTextField_DebitTotalAmt.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
				if(parameterDTO.isIsprint()){
					jrDesignTextField_DebitTotalAmt.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				jrDesignTextField_DebitTotalAmt.setPattern("#,##0.00");
		
				setCommonTextFiled(jrDesignTextField_DebitTotalAmt);
				
				jrDesignBand_Group.addElement(jrDesignTextField_DebitTotalAmt);
				
				//贷方合计
				JRDesignTextField jrDesignTextField_CreditTotalAmt = new JRDesignTextField();
				JRDesignExpression jrDesignExpression_CreditTotalAmt = new JRDesignExpression();
				// The credit total sits in column 4, under the credit amount heading.
				jrDesignExpression_CreditTotalAmt.setText("$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?$V{BILLID_SUM_CREDITAMT}:null");
				jrDesignExpression_CreditTotalAmt.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
				jrDesignTextField_CreditTotalAmt.setExpression(jrDesignExpression_CreditTotalAmt);
				int creditTotalAmtWidth = printlistsetHelper.getCol4Width();
				int creditTotalAmtHeight = totalHeight;
				jrDesignTextField_CreditTotalAmt.setWidth(creditTotalAmtWidth);
				jrDesignTextField_CreditTotalAmt.setHeight(creditTotalAmtHeight);
				jrDesignTextField_CreditTotalAmt.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
				jrDesignTextField_CreditTotalAmt.setY(0);
				jrDesignTextField_CreditTotalAmt.setRightPadding(2);
				jrDesignTextField_CreditTotalAmt.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
				jrDesignTextField_CreditTotalAmt.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
				if(parameterDTO.isIsprint()){
					jrDesignTextField_CreditTotalAmt.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				jrDesignTextField_CreditTotalAmt.setPattern("#,##0.00");
		
				setCommonTextFiled(jrDesignTextField_CreditTotalAmt);
				
				jrDesignBand_Group.addElement(jrDesignTextField_CreditTotalAmt);
				
			}


			//会计主管：,审核：，记账：，制单：
			final int fixedWith = 480;//取较小值
			// Same centred block as in V11: the smaller of the column width and 480, cut into four
			// slots named sec here.
			int directWidth = printlistsetHelper.getColumnWidth()<fixedWith?printlistsetHelper.getColumnWidth() : fixedWith;
			int sec = directWidth/4;
			int directorXdis = (printlistsetHelper.getColumnWidth()-directWidth)/2;
			JRDesignStaticText jrDesignStaticText_HJZG = new JRDesignStaticText();
			jrDesignStaticText_HJZG.setX(directorXdis);
			jrDesignStaticText_HJZG.setY(totalHeight);
			jrDesignStaticText_HJZG.setWidth(50);
			jrDesignStaticText_HJZG.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_HJZG.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_HJZG.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_HJZG.setTopPadding(5);
			jrDesignStaticText_HJZG.setText("会计主管：");
			setCommonStaticText(jrDesignStaticText_HJZG);
			jrDesignBand_Group.addElement(jrDesignStaticText_HJZG);//会计主管
			
			JRDesignStaticText jrDesignStaticText_SHR = new JRDesignStaticText();
			jrDesignStaticText_SHR.setX(directorXdis+sec*1);
			jrDesignStaticText_SHR.setY(totalHeight);
			jrDesignStaticText_SHR.setWidth(30);
			jrDesignStaticText_SHR.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_SHR.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_SHR.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_SHR.setTopPadding(5);
			jrDesignStaticText_SHR.setText("审核：");
			setCommonStaticText(jrDesignStaticText_SHR);
			jrDesignBand_Group.addElement(jrDesignStaticText_SHR);//审核
			
			JRDesignStaticText jrDesignStaticText_JZR = new JRDesignStaticText();
			jrDesignStaticText_JZR.setX(directorXdis+sec*2);
			jrDesignStaticText_JZR.setY(totalHeight);
			jrDesignStaticText_JZR.setWidth(30);
			jrDesignStaticText_JZR.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_JZR.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_JZR.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_JZR.setTopPadding(5);
			jrDesignStaticText_JZR.setText("记账：");
			setCommonStaticText(jrDesignStaticText_JZR);
			jrDesignBand_Group.addElement(jrDesignStaticText_JZR);//记账
			
			JRDesignStaticText jrDesignStaticText_ZDR = new JRDesignStaticText();
			jrDesignStaticText_ZDR.setX(directorXdis+sec*3);
			jrDesignStaticText_ZDR.setY(totalHeight);
			jrDesignStaticText_ZDR.setWidth(30);
			jrDesignStaticText_ZDR.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_ZDR.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_ZDR.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_ZDR.setTopPadding(5);
			jrDesignStaticText_ZDR.setText("制单：");
			setCommonStaticText(jrDesignStaticText_ZDR);
			jrDesignBand_Group.addElement(jrDesignStaticText_ZDR);//制单
			
			boolean isprintjgry = parameterDTO.isIsprintjgry();
			if(isprintjgry){
				// The return value is not kept; printJGRY adds the names to this band in place, so
				// the footer gets them anyway.
				printJGRY(jrDesignBand_Group, totalHeight, printlistsetHelper.getDirectorHeight(),sec,directorXdis);
			}
			
			
			// Footer of G_Page again, so debit and credit totals and signatures repeat on every
			// page of a voucher.
			jrDesignGroup_Page.setGroupFooter(jrDesignBand_Group);
			
			// G_Billid before G_Page, and both before the filler groups, giving the same nesting
			// and footer order as in V11.
			jasperDesign.addGroup(jrDesignGroup_Billid);
			jasperDesign.addGroup(jrDesignGroup_Page);
			
			//构建空白行的打印，补足每页行数
			int headHeight = printlistsetHelper.getSubHeight();
			// Pads each page to linenum rows exactly as in V11; with linenum 5 there are four
			// fillers with thresholds 4, 3, 2 and 1.
			for(int i=1;i<printlistsetHelper.getLinenum(parameterDTO.getVoucherType());i++){
				
				JRDesignGroup jrDesignGroup = new JRDesignGroup();
				jrDesignGroup.setName("G_addRow_"+i);
				
				jrDesignGroup.setResetPageNumber(false);
				//设置不用重新开始一个GROUP，
				jrDesignGroup.setStartNewPage(false);
				
				JRDesignExpression jrDesignExpression_Group = new JRDesignExpression();
				jrDesignExpression_Group.setText("new Boolean(true)");
				jrDesignExpression_Group.setValueClass(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
				jrDesignGroup.setExpression(jrDesignExpression_Group);
				
				JRDesignBand jrDesignBand = new JRDesignBand();
				JRDesignExpression jrDesignExpression_Band = new JRDesignExpression();
				// Filler i shows only when at most linenum-i records are on the page, so a page
				// with 4 of 5 rows gets only filler 1.
				jrDesignExpression_Band.setText("new Boolean($V{PAGE_COUNT}.intValue()<="+(printlistsetHelper.getLinenum(parameterDTO.getVoucherType())-i)+")");
				jrDesignExpression_Band.setValueClass(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
				jrDesignBand.setPrintWhenExpression(jrDesignExpression_Band);
				
				jrDesignBand.setHeight(headHeight);
				
				//列1
				JRDesignStaticText jrDesignStaticText_SUMMARY = new JRDesignStaticText();
				int col1Str_x = 0;
				int col1Str_y = 0;
				int col1Str_width = printlistsetHelper.getCol1Width();
				int col1Str_height =headHeight;
				jrDesignStaticText_SUMMARY.setX(col1Str_x);
				jrDesignStaticText_SUMMARY.setY(col1Str_y);
				jrDesignStaticText_SUMMARY.setWidth(col1Str_width);
				jrDesignStaticText_SUMMARY.setHeight(col1Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_SUMMARY.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand.addElement(jrDesignStaticText_SUMMARY);
				
				//列2
				JRDesignStaticText jrDesignStaticText_KM = new JRDesignStaticText();
				int col2Str_x = printlistsetHelper.getCol1Width();
				int col2Str_y = 0;
				int col2Str_width = printlistsetHelper.getCol2Width();
				int col2Str_height =headHeight;
				jrDesignStaticText_KM.setX(col2Str_x);
				jrDesignStaticText_KM.setY(col2Str_y);
				jrDesignStaticText_KM.setWidth(col2Str_width);
				jrDesignStaticText_KM.setHeight(col2Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_KM.setBorder(JRGraphicElement.PEN_1_POINT);
				}
					
				jrDesignBand.addElement(jrDesignStaticText_KM);
				
				//列3
				JRDesignStaticText jrDesignStaticText_JFJE = new JRDesignStaticText();
				int col3Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width();
				int col3Str_y = 0;
				int col3Str_width = printlistsetHelper.getCol3Width();
				int col3Str_height =headHeight;
				jrDesignStaticText_JFJE.setX(col3Str_x);
				jrDesignStaticText_JFJE.setY(col3Str_y);
				jrDesignStaticText_JFJE.setWidth(col3Str_width);
				jrDesignStaticText_JFJE.setHeight(col3Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_JFJE.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand.addElement(jrDesignStaticText_JFJE);
				
				//列4
				JRDesignStaticText jrDesignStaticText_DFJE = new JRDesignStaticText();
				int col4Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width();
				int col4Str_y = 0;
				int col4Str_width = printlistsetHelper.getCol4Width();
				int col4Str_height =headHeight;
				jrDesignStaticText_DFJE.setX(col4Str_x);
				jrDesignStaticText_DFJE.setY(col4Str_y);
				jrDesignStaticText_DFJE.setWidth(col4Str_width);
				jrDesignStaticText_DFJE.setHeight(col4Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_DFJE.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand.addElement(jrDesignStaticText_DFJE);
				
				jrDesignGroup.setGroupFooter(jrDesignBand);
				
				jasperDesign.addGroup(jrDesignGroup);
			}
		}
	}
	/**
	 * 构建Group band
	 * <p>
	 * 多页会计主管，审核，记账，制单
	 * @param jasperDesign
	 */
	private void buildGroupBandV2(JasperDesign jasperDesign)throws JRException{
		
		//设置G_Billid/合计重新打印
		{
			// Identical in structure to buildGroupBandV12, including the two sums and the
			// debit-based capital total, for voucher types other than 1 and 3.
			JRDesignGroup jrDesignGroup_Billid = new JRDesignGroup();
			jrDesignGroup_Billid.setName("G_Billid");
			//此Group分组的变量每页打印一个PAGE_NUMBER,BILL内页码重新编码
			jrDesignGroup_Billid.setResetPageNumber(true);
			//设置新的一页重新开始一个GROUP，合计打印的时候用到
			jrDesignGroup_Billid.setStartNewPage(true);
			
			JRDesignExpression jrDesignExpression_Billid = new JRDesignExpression();
			jrDesignExpression_Billid.setText("$F{BILLID}");
			jrDesignExpression_Billid.setValueClass(integerClass == null?(integerClass = loadClass("java.lang.Integer")):integerClass);
			jrDesignGroup_Billid.setExpression(jrDesignExpression_Billid);
			
			//金额借贷时，增加借贷金额合计
			JRDesignVariable jrDesignVariable_SumDebit= new JRDesignVariable();
			// Per-voucher debit sum, restarted by each G_Billid break, read by the caption and the
			// debit total cell.
			jrDesignVariable_SumDebit.setName("BILLID_SUM_DEBITAMT");
			jrDesignVariable_SumDebit.setResetType(JRVariable.RESET_TYPE_GROUP);
			jrDesignVariable_SumDebit.setResetGroup(jrDesignGroup_Billid);
			jrDesignVariable_SumDebit.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
			jrDesignVariable_SumDebit.setCalculation(JRVariable.CALCULATION_SUM);
			JRDesignExpression jrDesignExpression2 = new JRDesignExpression();
			jrDesignExpression2.setText("$F{DEBITAMT}");
			jrDesignExpression2.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
			jrDesignVariable_SumDebit.setExpression(jrDesignExpression2);
			
			jasperDesign.addVariable(jrDesignVariable_SumDebit);
			
			JRDesignVariable jrDesignVariable_SumCredit= new JRDesignVariable();
			jrDesignVariable_SumCredit.setName("BILLID_SUM_CREDITAMT");
			jrDesignVariable_SumCredit.setResetType(JRVariable.RESET_TYPE_GROUP);
			jrDesignVariable_SumCredit.setResetGroup(jrDesignGroup_Billid);
			jrDesignVariable_SumCredit.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
			jrDesignVariable_SumCredit.setCalculation(JRVariable.CALCULATION_SUM);
			JRDesignExpression jrDesignExpression3 = new JRDesignExpression();
			jrDesignExpression3.setText("$F{CREDITAMT}");
			jrDesignExpression3.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
			jrDesignVariable_SumCredit.setExpression(jrDesignExpression3);
			
			jasperDesign.addVariable(jrDesignVariable_SumCredit);
			
			JRDesignGroup jrDesignGroup_Page = new JRDesignGroup();
			jrDesignGroup_Page.setName("G_Page");
			//此Group的变量每页打印一个PAGE_NUMBER,PAGE内页码重新编码
			jrDesignGroup_Page.setResetPageNumber(false);
			//设置新的一页重新开始一个GROUP，合计打印的时候用到
			jrDesignGroup_Page.setStartNewPage(true);
			
			JRDesignExpression jrDesignExpression_Page = new JRDesignExpression();
			// The page cut uses getLinenum with this voucher type, so rows per page can differ
			// from the entry layouts if the helper returns a different count.
			jrDesignExpression_Page.setText("new Boolean($V{PAGE_COUNT}.intValue()=="+(printlistsetHelper.getLinenum(parameterDTO.getVoucherType())+1)+")");
			jrDesignExpression_Page.setValueClass(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")):booleanClass);
			jrDesignGroup_Page.setExpression(jrDesignExpression_Page);
			
			//设置合计/会计主管
			JRDesignBand jrDesignBand_Group = new JRDesignBand();
			//合计是否打印
			int totalHeight = printlistsetHelper.getTotalHeight();
			if(!parameterDTO.isIsprintsum()){//不打印合计
				totalHeight = 0;
			}
			int allHeight = totalHeight+printlistsetHelper.getDirectorHeight();
			jrDesignBand_Group.setHeight(allHeight);
			if(parameterDTO.isIsprintsum()){
				JRDesignTextField jrDesignTextField_TotalStr = new JRDesignTextField();
				JRDesignExpression jrDesignExpression_TotalStr = new JRDesignExpression();
				// The caption compares G_Billid_COUNT with DETAILCOUNT to print 合计 with the
				// capitalised debit sum on the last page and 转下页 elsewhere.
				String s_TotalStr = "$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?\"合计：\"+com.zenmelin.rpt.jasper.util.LTMoneyUtil.getMoney_CN($V{BILLID_SUM_DEBITAMT}):\"转　　　　下　　　　 页\"";
				jrDesignExpression_TotalStr.setText(s_TotalStr);
				jrDesignExpression_TotalStr.setValueClass(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
				jrDesignTextField_TotalStr.setExpression(jrDesignExpression_TotalStr);
				int totalStrWidth = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width();
				int totalStrHeight = totalHeight;
				jrDesignTextField_TotalStr.setWidth(totalStrWidth);
				jrDesignTextField_TotalStr.setHeight(totalStrHeight);
				jrDesignTextField_TotalStr.setX(0);
				jrDesignTextField_TotalStr.setY(0);
				jrDesignTextField_TotalStr.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_LEFT);
				jrDesignTextField_TotalStr.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
				jrDesignTextField_TotalStr.setLeftPadding(2);
		
				setCommonTextFiled(jrDesignTextField_TotalStr);
				
				if(parameterDTO.isIsprint()){
					jrDesignTextField_TotalStr.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand_Group.addElement(jrDesignTextField_TotalStr);
				
				//借方合计
				JRDesignTextField jrDesignTextField_DebitTotalAmt = new JRDesignTextField();
				JRDesignExpression jrDesignExpression_DebitTotalAmt = new JRDesignExpression();
				// Debit total on the last page only; null elsewhere prints blank.
				jrDesignExpression_DebitTotalAmt.setText("$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?$V{BILLID_SUM_DEBITAMT}:null");
				jrDesignExpression_DebitTotalAmt.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
				jrDesignTextField_DebitTotalAmt.setExpression(jrDesignExpression_DebitTotalAmt);
				int debitTotalAmtWidth = printlistsetHelper.getCol3Width();
				int debitTotalAmtHeight = totalHeight;
				jrDesignTextField_DebitTotalAmt.setWidth(debitTotalAmtWidth);
				jrDesignTextField_DebitTotalAmt.setHeight(debitTotalAmtHeight);
				jrDesignTextField_DebitTotalAmt.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());
				jrDesignTextField_DebitTotalAmt.setY(0);
				jrDesignTextField_DebitTotalAmt.setRightPadding(2);
				jrDesignTextField_DebitTotalAmt.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
				jrDesignTextField_DebitTotalAmt.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
				if(parameterDTO.isIsprint()){
					jrDesignTextField_DebitTotalAmt.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				jrDesignTextField_DebitTotalAmt.setPattern("#,##0.00");
		
				setCommonTextFiled(jrDesignTextField_DebitTotalAmt);
				
				jrDesignBand_Group.addElement(jrDesignTextField_DebitTotalAmt);
				
				//贷方合计
				JRDesignTextField jrDesignTextField_CreditTotalAmt = new JRDesignTextField();
				JRDesignExpression jrDesignExpression_CreditTotalAmt = new JRDesignExpression();
				jrDesignExpression_CreditTotalAmt.setText("$V{G_Billid_COUNT}.intValue()==$F{DETAILCOUNT}.intValue()?$V{BILLID_SUM_CREDITAMT}:null");
				jrDesignExpression_CreditTotalAmt.setValueClass(bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
				jrDesignTextField_CreditTotalAmt.setExpression(jrDesignExpression_CreditTotalAmt);
				int creditTotalAmtWidth = printlistsetHelper.getCol4Width();
				int creditTotalAmtHeight = totalHeight;
				jrDesignTextField_CreditTotalAmt.setWidth(creditTotalAmtWidth);
				jrDesignTextField_CreditTotalAmt.setHeight(creditTotalAmtHeight);
				jrDesignTextField_CreditTotalAmt.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
				jrDesignTextField_CreditTotalAmt.setY(0);
				jrDesignTextField_CreditTotalAmt.setRightPadding(2);
				jrDesignTextField_CreditTotalAmt.setHorizontalAlignment(JRTextField.HORIZONTAL_ALIGN_RIGHT);
				jrDesignTextField_CreditTotalAmt.setVerticalAlignment(JRTextField.VERTICAL_ALIGN_MIDDLE);
				if(parameterDTO.isIsprint()){
					jrDesignTextField_CreditTotalAmt.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				jrDesignTextField_CreditTotalAmt.setPattern("#,##0.00");
		
				setCommonTextFiled(jrDesignTextField_CreditTotalAmt);
				
				jrDesignBand_Group.addElement(jrDesignTextField_CreditTotalAmt);
				
			}
			
			//会计主管：,审核：，记账：，制单：
			final int fixedWith = 480;//取较小值
			// Signature block width is the column width capped at 480, divided into four slots of
			// sec units each.
			int directWidth = printlistsetHelper.getColumnWidth()<fixedWith?printlistsetHelper.getColumnWidth() : fixedWith;
			int sec = directWidth/4;
			int directorXdis = (printlistsetHelper.getColumnWidth()-directWidth)/2;
			JRDesignStaticText jrDesignStaticText_HJZG = new JRDesignStaticText();
			jrDesignStaticText_HJZG.setX(directorXdis);
			jrDesignStaticText_HJZG.setY(totalHeight);
			jrDesignStaticText_HJZG.setWidth(50);
			jrDesignStaticText_HJZG.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_HJZG.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_HJZG.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_HJZG.setTopPadding(5);
			jrDesignStaticText_HJZG.setText("会计主管：");
			setCommonStaticText(jrDesignStaticText_HJZG);
			jrDesignBand_Group.addElement(jrDesignStaticText_HJZG);//会计主管
			
			JRDesignStaticText jrDesignStaticText_SHR = new JRDesignStaticText();
			jrDesignStaticText_SHR.setX(directorXdis+sec*1);
			jrDesignStaticText_SHR.setY(totalHeight);
			jrDesignStaticText_SHR.setWidth(30);
			jrDesignStaticText_SHR.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_SHR.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_SHR.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_SHR.setTopPadding(5);
			jrDesignStaticText_SHR.setText("审核：");
			setCommonStaticText(jrDesignStaticText_SHR);
			jrDesignBand_Group.addElement(jrDesignStaticText_SHR);//审核
			
			JRDesignStaticText jrDesignStaticText_JZR = new JRDesignStaticText();
			jrDesignStaticText_JZR.setX(directorXdis+sec*2);
			jrDesignStaticText_JZR.setY(totalHeight);
			jrDesignStaticText_JZR.setWidth(30);
			jrDesignStaticText_JZR.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_JZR.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_JZR.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_JZR.setTopPadding(5);
			jrDesignStaticText_JZR.setText("记账：");
			setCommonStaticText(jrDesignStaticText_JZR);
			jrDesignBand_Group.addElement(jrDesignStaticText_JZR);//记账
			
			JRDesignStaticText jrDesignStaticText_ZDR = new JRDesignStaticText();
			jrDesignStaticText_ZDR.setX(directorXdis+sec*3);
			jrDesignStaticText_ZDR.setY(totalHeight);
			jrDesignStaticText_ZDR.setWidth(30);
			jrDesignStaticText_ZDR.setHeight(printlistsetHelper.getDirectorHeight());
			jrDesignStaticText_ZDR.setHorizontalAlignment(JRStaticText.HORIZONTAL_ALIGN_LEFT);
			jrDesignStaticText_ZDR.setVerticalAlignment(JRStaticText.VERTICAL_ALIGN_TOP);
			jrDesignStaticText_ZDR.setTopPadding(5);
			jrDesignStaticText_ZDR.setText("制单：");
			setCommonStaticText(jrDesignStaticText_ZDR);
			jrDesignBand_Group.addElement(jrDesignStaticText_ZDR);//制单
			
			boolean isprintjgry = parameterDTO.isIsprintjgry();
			if(isprintjgry){
				// printJGRY mutates the band directly, so its result is not needed here.
				printJGRY(jrDesignBand_Group, totalHeight, printlistsetHelper.getDirectorHeight(),sec,directorXdis);
			}
			
			
			jrDesignGroup_Page.setGroupFooter(jrDesignBand_Group);
			
			// Add order sets nesting exactly as in the other group builders: voucher, then page,
			// then filler groups.
			jasperDesign.addGroup(jrDesignGroup_Billid);
			jasperDesign.addGroup(jrDesignGroup_Page);
			
			//构建空白行的打印，补足每页行数
			int headHeight = printlistsetHelper.getSubHeight();
			// Filler groups pad the last page of a voucher and any short page up to linenum rows.
			for(int i=1;i<printlistsetHelper.getLinenum(parameterDTO.getVoucherType());i++){
				
				JRDesignGroup jrDesignGroup = new JRDesignGroup();
				jrDesignGroup.setName("G_addRow_"+i);
				
				jrDesignGroup.setResetPageNumber(false);
				//设置不用重新开始一个GROUP，
				jrDesignGroup.setStartNewPage(false);
				
				JRDesignExpression jrDesignExpression_Group = new JRDesignExpression();
				jrDesignExpression_Group.setText("new Boolean(true)");
				jrDesignExpression_Group.setValueClass(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
				jrDesignGroup.setExpression(jrDesignExpression_Group);
				
				JRDesignBand jrDesignBand = new JRDesignBand();
				JRDesignExpression jrDesignExpression_Band = new JRDesignExpression();
				// Same threshold rule as the other builders: filler i shows when PAGE_COUNT <=
				// linenum-i.
				jrDesignExpression_Band.setText("new Boolean($V{PAGE_COUNT}.intValue()<="+(printlistsetHelper.getLinenum(parameterDTO.getVoucherType())-i)+")");
				jrDesignExpression_Band.setValueClass(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
				jrDesignBand.setPrintWhenExpression(jrDesignExpression_Band);
				
				jrDesignBand.setHeight(headHeight);
				
				//列1
				JRDesignStaticText jrDesignStaticText_SUMMARY = new JRDesignStaticText();
				int col1Str_x = 0;
				int col1Str_y = 0;
				int col1Str_width = printlistsetHelper.getCol1Width();
				int col1Str_height =headHeight;
				jrDesignStaticText_SUMMARY.setX(col1Str_x);
				jrDesignStaticText_SUMMARY.setY(col1Str_y);
				jrDesignStaticText_SUMMARY.setWidth(col1Str_width);
				jrDesignStaticText_SUMMARY.setHeight(col1Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_SUMMARY.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand.addElement(jrDesignStaticText_SUMMARY);
				
				//列2
				JRDesignStaticText jrDesignStaticText_KM = new JRDesignStaticText();
				int col2Str_x = printlistsetHelper.getCol1Width();
				int col2Str_y = 0;
				int col2Str_width = printlistsetHelper.getCol2Width();
				int col2Str_height =headHeight;
				jrDesignStaticText_KM.setX(col2Str_x);
				jrDesignStaticText_KM.setY(col2Str_y);
				jrDesignStaticText_KM.setWidth(col2Str_width);
				jrDesignStaticText_KM.setHeight(col2Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_KM.setBorder(JRGraphicElement.PEN_1_POINT);
				}
					
				jrDesignBand.addElement(jrDesignStaticText_KM);
				
				//列3
				JRDesignStaticText jrDesignStaticText_JFJE = new JRDesignStaticText();
				int col3Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width();
				int col3Str_y = 0;
				int col3Str_width = printlistsetHelper.getCol3Width();
				int col3Str_height =headHeight;
				jrDesignStaticText_JFJE.setX(col3Str_x);
				jrDesignStaticText_JFJE.setY(col3Str_y);
				jrDesignStaticText_JFJE.setWidth(col3Str_width);
				jrDesignStaticText_JFJE.setHeight(col3Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_JFJE.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand.addElement(jrDesignStaticText_JFJE);
				
				//列4
				JRDesignStaticText jrDesignStaticText_DFJE = new JRDesignStaticText();
				int col4Str_x = printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width();
				int col4Str_y = 0;
				int col4Str_width = printlistsetHelper.getCol4Width();
				int col4Str_height =headHeight;
				jrDesignStaticText_DFJE.setX(col4Str_x);
				jrDesignStaticText_DFJE.setY(col4Str_y);
				jrDesignStaticText_DFJE.setWidth(col4Str_width);
				jrDesignStaticText_DFJE.setHeight(col4Str_height);
				if(parameterDTO.isIsprint()){
					jrDesignStaticText_DFJE.setBorder(JRGraphicElement.PEN_1_POINT);
				}
				
				jrDesignBand.addElement(jrDesignStaticText_DFJE);
				
				jrDesignGroup.setGroupFooter(jrDesignBand);
				
				jasperDesign.addGroup(jrDesignGroup);
			}
		}
	}

	/**
	 * A zero-height page footer reserves no space at the foot of the page; the signatures come
	 * from the G_Page group footer instead.
	 */
	private void buildPagefootBand(JasperDesign jasperDesign) {
		JRDesignBand jrDesignBand = new JRDesignBand();
		jrDesignBand.setHeight(0);
		
		jasperDesign.setPageFooter(jrDesignBand);
	}

	/**
	 * 设置文本字段的通用字体及空值显示
	 * <p>
	 * @param jrDesignTextField
	 */
	private void setCommonTextFiled(JRDesignTextField jrDesignTextField) {
		//设置字体
		jrDesignTextField.setFontName("宋体");
		// Data fields share the same 宋体 10 pt screen font as the static labels.
		jrDesignTextField.setFontSize(10);
		//PDF中文字体
		jrDesignTextField.setPdfFontName("STSong-Light");
		// The PDF font, its embedding and the encoding below are set per field, since these fields
		// have no style of their own.
		jrDesignTextField.setPdfEmbedded(true);
		jrDesignTextField.setPdfEncoding("UniGB-UCS2-H");
		// With stretching off, text longer than the box is cut rather than growing the row, which
		// keeps every row at its fixed height.
		jrDesignTextField.setStretchWithOverflow(false);
		// Null values print as empty cells; the total rows rely on this when their expressions
		// yield null on intermediate pages.
		jrDesignTextField.setBlankWhenNull(true);
	}
	/**
	 * 设置静态文本的通用字体，按isprint参数决定是否打印
	 * <p>
	 * @param jrDesignStaticText
	 */
	private void setCommonStaticText(JRDesignStaticText jrDesignStaticText) {
		//设置字体
		jrDesignStaticText.setFontName("宋体");
		jrDesignStaticText.setFontSize(10);
		// Every static label that passes through here shares the one isprint expression, so all of
		// them switch off together when $P{isprint} is false; labels that skip this call, like the
		// blank filler cells, keep printing.
		jrDesignStaticText.setPrintWhenExpression(isprintExpression);
	}
	
	/**
	 * Assigns the given style unchanged; the callers fetch it by name from the design's style map,
	 * and a missing name would pass null, leaving the field without a style.
	 */
	private void setConditionStyle(JRDesignTextField jrDesignTextField,JRStyle jrDesignStyle){
		jrDesignTextField.setStyle(jrDesignStyle);
	}
	/**
	 * 按类名加载类
	 * <p>
	 * @param type
	 * @return
	 */
	static Class loadClass(String type) {
		// Loads a class by its fully qualified name through Class.forName, for the lazy Class
		// caches.
		try {
			return Class.forName(type);
		} catch (ClassNotFoundException e) {
			// The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked
			// Error, so callers need not declare it; for the java.lang and java.math names used
			// here the class is always present.
			throw new  NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Lazily filled Class caches shared by every instance; each is set by the first ternary that
	 * finds it null and reused afterwards.
	 */
	static Class booleanClass;
	static Class stringClass;
	static Class integerClass;
	static Class bigDecimalClass;
}
