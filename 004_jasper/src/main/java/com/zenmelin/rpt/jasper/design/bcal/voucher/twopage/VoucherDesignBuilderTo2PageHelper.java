/*
 * Builds the JasperReports detail band for a printed voucher in which each record fills one fixed
 * block: a centred title, a date line, an account-set line, a column header, six entry rows and a
 * footer with totals and four signature slots. buildInDetailBandTo2Page is the entry point. It
 * lays elements out top to bottom and passes a running y offset through the header, row and footer
 * helpers, each of which returns the y just below what it drew. The parameter DTO chooses between
 * a single-entry layout (remark, debit subject, credit subject, amount) and a multi-entry layout
 * (remark, subject, debit amount, credit amount), and switches borders, totals, signer names and
 * the attachment count on or off. Every $F{...} name used in the band must be declared on the same
 * design through addReportFiledTo2Page before compiling. Column widths and row heights come from
 * the shared PrintlistsetHelper, and all static labels share the print-when expression given to
 * the constructor.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher.twopage;

import com.zenmelin.rpt.jasper.design.bcal.voucher.PrintlistsetHelper;
import com.zenmelin.rpt.jasper.design.bcal.voucher.VoucherParameterDTO;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * 普通凭证两段式报表模板设计帮助类
 */
public class VoucherDesignBuilderTo2PageHelper {

	//模板设计对象
	private JasperDesign jasperDesign;
	/**
	 * Print-when expression attached to the title and, through setCommonStaticText, to every
	 * static label. setCommonTextFiled sets no print-when expression, so data fields get no such
	 * condition from this class.
	 */
	private JRDesignExpression isprintExpression;
	//报表参数对象
	private VoucherParameterDTO parameterDTO;
	//打印列表设置帮助类
	private PrintlistsetHelper printlistsetHelper;
	
	/**
	 * Holds 6, the same count as the detail rows buildInDetailBandTo2Page draws and the per-row
	 * fields addReportFiledTo2Page declares. The row count used below is written out in the six
	 * calls and in the loop bound of 6.
	 */
	public int eachPirntRow=6;
	
	/**
	 * 构造方法
	 * @param jasperDesign	模板设计对象
	 * @param isprintExpression //是否打印表达式
	 * @param parameterDTO	报表参数对象
	 * @param printlistsetHelper 打印列表设置帮助类
	 */
	public VoucherDesignBuilderTo2PageHelper(JasperDesign jasperDesign,
			JRDesignExpression isprintExpression, VoucherParameterDTO parameterDTO,
			PrintlistsetHelper printlistsetHelper) {
		// The constructor only stores references, and the DTO and list-set helper are read each
		// time a layout method runs. Changes made to them before buildInDetailBandTo2Page is
		// called therefore show up in the built band. buildInDetailBandTo2Page takes its column
		// width from, and installs the band into, the design passed as its argument rather than
		// this stored one.
		this.jasperDesign = jasperDesign;
		this.isprintExpression = isprintExpression;
		this.parameterDTO = parameterDTO;
		this.printlistsetHelper = printlistsetHelper;
	}

	/**
	 * 打印凭证两段式
	 * @param jasperDesign2
	 */
	public void buildInDetailBandTo2Page(JasperDesign jasperDesign2) {
		//设计detail band
		JRDesignBand band = new JRDesignBand();		
		
		// When this flag is 1, the date line also shows the voucher number and the account-set
		// line shows the attachment count in its right slot. Any other value puts the voucher
		// number on the account-set line instead.
		int isPrintFujian = parameterDTO.getIsPrintFujian();
		
		// topY tracks where the next section starts. offY stays 0, so the title sits at the very
		// top of the band.
		int topY=0;
		int offY=0;

		//标题
		JRDesignStaticText vouchername = new JRDesignStaticText();
		// The title is a fixed 100 wide and centred in the column. For a column width of 555, x =
		// (555 - 100) / 2 = 227, because integer division drops the remainder.
		int vouchernameX = 100, vouchernameY = offY, vouchernameHeight = printlistsetHelper
				.getTitleHeight();
		vouchername.setX((jasperDesign2.getColumnWidth() - vouchernameX) / 2);
		vouchername.setY(vouchernameY);
		vouchername.setWidth(vouchernameX);
		vouchername.setHeight(vouchernameHeight);
		vouchername.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		vouchername.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		vouchername.setFontSize(18);
		vouchername.setFontName("宋体");
		vouchername.setText("记 账 凭 证");
		vouchername.setBottomBorder(JRGraphicElement.PEN_2_POINT);
		// The title skips setCommonStaticText, which would set font size 10 over its 18, so the
		// shared print-when expression is attached here directly.
		vouchername.setPrintWhenExpression(isprintExpression);
		band.addElement(vouchername);

		//year,month,day
		//title height
		topY+=vouchernameHeight;
		
		// Each element below gets a freshly created expression. Calling setText on one shared
		// instance would change every element that holds it.
		JRDesignExpression cursortextexp=null;
		int ymdFieldHeight=printlistsetHelper.getDateHeight();
		int yearFieldWidth = 30, yearLableWidth = 15;
		int monthFieldWidth=30, monthLableWidth=15;
		int dayFieldWidth=30, dayLableWidth=15;
		// ymdWidth = 3 * 30 + 3 * 15 = 135. For a 555 column the group starts at (555 - 135) / 2 =
		// 210, and its parts sit at 210 (year), 240 (年), 255 (month), 285 (月), 300 (day) and 330
		// (日), ending at 345. vouchernameX is reused from here on as this group's origin, not the
		// title's.
		int ymdWidth = yearFieldWidth + monthFieldWidth + dayFieldWidth
				+ yearLableWidth + monthLableWidth + dayLableWidth;
		//年月日整体居中
		vouchernameX = (jasperDesign2.getColumnWidth() - ymdWidth) / 2;
		// vouchernameY now holds the date line's y, which equals the title height. The account-set
		// line and the header below are placed relative to it.
		vouchernameY = topY;
		
		//year
		JRDesignTextField financialyear = new JRDesignTextField();
		financialyear.setWidth(yearFieldWidth);
		financialyear.setHeight(ymdFieldHeight);
		financialyear.setX(vouchernameX);
		financialyear.setY(vouchernameY);
		financialyear.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		financialyear.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		cursortextexp = new JRDesignExpression();
		// YEAR, MONTH and DAY are declared as String fields, matching the value class set on each
		// of these expressions, so the date parts must arrive as text.
		cursortextexp.setText("$F{YEAR}");
		cursortextexp.setValueClass(loadClass("java.lang.String"));
		financialyear.setExpression(cursortextexp);
		// setCommonTextFiled changes only fonts, PDF font settings, stretching and null handling,
		// so calling it after the alignment setters leaves the alignment intact.
		this.setCommonTextFiled(financialyear);
		band.addElement(financialyear);

		JRDesignStaticText financialyear_Text = new JRDesignStaticText();
		// A label's x is its field's x plus the field width: 210 + 30 = 240 in the 555 example.
		financialyear_Text.setX(vouchernameX + yearFieldWidth);
		financialyear_Text.setY(vouchernameY);
		financialyear_Text.setWidth(yearLableWidth);
		financialyear_Text.setHeight(ymdFieldHeight);
		financialyear_Text
				.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		financialyear_Text
				.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		financialyear_Text.setText("年");
		this.setCommonStaticText(financialyear_Text);
		band.addElement(financialyear_Text);

		//month
		JRDesignTextField fiscalmonth = new JRDesignTextField();
		fiscalmonth.setWidth(monthFieldWidth);
		fiscalmonth.setHeight(ymdFieldHeight);
		// Month starts after the year field and its label: 210 + 30 + 15 = 255 in the 555 example.
		fiscalmonth.setX(vouchernameX + yearFieldWidth + yearLableWidth);
		fiscalmonth.setY(vouchernameY);
		fiscalmonth.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		fiscalmonth.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		cursortextexp = new JRDesignExpression();
		cursortextexp.setText("$F{MONTH}");
		cursortextexp.setValueClass(loadClass("java.lang.String"));
		fiscalmonth.setExpression(cursortextexp);
		this.setCommonTextFiled(fiscalmonth);
		band.addElement(fiscalmonth);

		JRDesignStaticText fiscalmonth_Text = new JRDesignStaticText();
		fiscalmonth_Text.setX(vouchernameX + yearFieldWidth + yearLableWidth
				+ monthFieldWidth);
		fiscalmonth_Text.setY(vouchernameY);
		fiscalmonth_Text.setWidth(monthLableWidth);
		fiscalmonth_Text.setHeight(ymdFieldHeight);
		fiscalmonth_Text
				.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		fiscalmonth_Text
				.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		fiscalmonth_Text.setText("月");
		this.setCommonStaticText(fiscalmonth_Text);
		band.addElement(fiscalmonth_Text);

		//day
		JRDesignTextField day = new JRDesignTextField();
		day.setWidth(dayFieldWidth);
		day.setHeight(ymdFieldHeight);
		// Day starts after both earlier field-and-label pairs: 210 + 30 + 15 + 30 + 15 = 300 in
		// the 555 example.
		day.setX(vouchernameX + yearFieldWidth + yearLableWidth
				+ monthFieldWidth + monthLableWidth);
		day.setY(vouchernameY);
		day.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		day.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		cursortextexp = new JRDesignExpression();
		cursortextexp.setText("$F{DAY}");
		cursortextexp.setValueClass(loadClass("java.lang.String"));
		day.setExpression(cursortextexp);
		this.setCommonTextFiled(day);
		band.addElement(day);

		JRDesignStaticText day_Text = new JRDesignStaticText();
		day_Text.setX(vouchernameX + yearFieldWidth + yearLableWidth
				+ monthFieldWidth + monthLableWidth + dayFieldWidth);
		day_Text.setY(vouchernameY);
		day_Text.setWidth(dayLableWidth);
		day_Text.setHeight(ymdFieldHeight);
		day_Text.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		day_Text.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		day_Text.setText("日");
		this.setCommonStaticText(day_Text);
		band.addElement(day_Text);

		//开始右侧,计算右侧开始X
		int rightX = jasperDesign2.getColumnWidth() - 120;
		
		//打印附件时，凭证号显示在日期行
		if (isPrintFujian == 1) {
			// The right block uses the last 120 units of the column, starting at rightX = column
			// width - 120. For width 555, rightX is 435, so the 凭证号 label covers 435–475, the
			// voucher number covers 475–510, and 510–555 is left for the page counter, which
			// starts at rightX + 75.
			JRDesignStaticText sectPageNum_Text1 = new JRDesignStaticText();
			sectPageNum_Text1.setX(rightX);
			sectPageNum_Text1.setY(vouchernameY);
			sectPageNum_Text1.setWidth(40);
			sectPageNum_Text1.setHeight(ymdFieldHeight);
			sectPageNum_Text1.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
			sectPageNum_Text1.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			sectPageNum_Text1.setText("凭证号：");
			setCommonStaticText(sectPageNum_Text1);
			band.addElement(sectPageNum_Text1);

			JRDesignTextField sectPageNum1 = new JRDesignTextField();
			sectPageNum1.setWidth(35);
			sectPageNum1.setHeight(ymdFieldHeight);
			sectPageNum1.setX(rightX+40);
			sectPageNum1.setY(vouchernameY);
			sectPageNum1.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			sectPageNum1.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			cursortextexp = new JRDesignExpression();
			cursortextexp.setText("$F{BILLCODE}");
			cursortextexp.setValueClass(loadClass("java.lang.String"));
			sectPageNum1.setExpression(cursortextexp);
			this.setCommonTextFiled(sectPageNum1);
			band.addElement(sectPageNum1);
		}
		
		//是否打印凭证页码
		if (parameterDTO.getIsPrintNum() == 1) {
			// The counter is PAGENUM right-aligned in 15 at rightX + 75, a "/" in 15 at rightX +
			// 90, and PAGECOUNT left-aligned in 15 at rightX + 105. The group ends at rightX +
			// 120, exactly the column's right edge, and the two alignments pull both numbers
			// against the slash.
			JRDesignTextField pagenum = new JRDesignTextField();
			pagenum.setWidth(15);
			pagenum.setHeight(ymdFieldHeight);
			pagenum.setX(rightX + 75);
			pagenum.setY(vouchernameY);
			pagenum.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
			pagenum.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			// Evaluation time NOW reads PAGENUM from the current record, so each voucher block
			// shows the number carried by its own record.
			pagenum.setEvaluationTime(JRExpression.EVALUATION_TIME_NOW);
			cursortextexp = new JRDesignExpression();
			cursortextexp.setText("$F{PAGENUM}");
			// PAGENUM and PAGECOUNT are Integer data fields, not report page variables. A record
			// with PAGENUM 1 and PAGECOUNT 2 prints 1/2.
			cursortextexp.setValueClass(loadClass("java.lang.Integer"));
			pagenum.setExpression(cursortextexp);
			this.setCommonTextFiled(pagenum);
			band.addElement(pagenum);

			JRDesignStaticText separator = new JRDesignStaticText();
			separator.setX(rightX + 90);
			separator.setY(vouchernameY);
			separator.setWidth(15);
			separator.setHeight(ymdFieldHeight);
			separator.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
			separator.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			separator.setText("/");
			this.setCommonStaticText(separator);
			band.addElement(separator);

			JRDesignTextField pagescount = new JRDesignTextField();
			pagescount.setWidth(15);
			pagescount.setHeight(ymdFieldHeight);
			pagescount.setX(rightX + 105);
			pagescount.setY(vouchernameY);
			pagescount.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			pagescount.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			cursortextexp = new JRDesignExpression();
			cursortextexp.setText("$F{PAGECOUNT}");
			cursortextexp.setValueClass(loadClass("java.lang.Integer"));
			pagescount.setExpression(cursortextexp);
			this.setCommonTextFiled(pagescount);
			band.addElement(pagescount);
		}

		//打印账套top
		int tzTextHeight=ymdFieldHeight+printlistsetHelper.getAcctsystypeHeight();
		
		// The account-set line starts at vouchernameY + ymdFieldHeight, directly under the date
		// line, and starts at x = 0. tzTextHeight, the date height plus this line's height, later
		// sets where the header starts.
		JRDesignStaticText accountname_Text = new JRDesignStaticText();
		accountname_Text.setX(0);
		accountname_Text.setY(vouchernameY + ymdFieldHeight);
		accountname_Text.setWidth(40);
		accountname_Text.setHeight(printlistsetHelper.getAcctsystypeHeight());
		accountname_Text.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		accountname_Text.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		accountname_Text.setText("账　套：");
		this.setCommonStaticText(accountname_Text);
		band.addElement(accountname_Text);

		JRDesignTextField accountname = new JRDesignTextField();
		accountname.setWidth(150);
		accountname.setHeight(printlistsetHelper.getAcctsystypeHeight());
		accountname.setX(40);
		accountname.setY(vouchernameY + ymdFieldHeight);
		accountname.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		accountname.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		cursortextexp = new JRDesignExpression();
		cursortextexp.setText("$F{ACCOUNTNAME}");
		cursortextexp.setValueClass(loadClass("java.lang.String"));
		accountname.setExpression(cursortextexp);
		this.setCommonTextFiled(accountname);
		band.addElement(accountname);

		//附件/凭证号
		JRDesignStaticText incloseinfo_Text = new JRDesignStaticText();
		// This right slot reuses rightX and the 40 + 35 widths, so its label and value line up
		// under the date line's voucher-number pair whenever that pair is shown.
		incloseinfo_Text.setX(rightX);
		incloseinfo_Text.setY(vouchernameY + ymdFieldHeight);
		incloseinfo_Text.setWidth(40);
		incloseinfo_Text.setHeight(printlistsetHelper.getAcctsystypeHeight());
		incloseinfo_Text.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		incloseinfo_Text.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if(isPrintFujian == 1)
			incloseinfo_Text.setText("附　件：");
		else
			incloseinfo_Text.setText("凭证号：");
		this.setCommonStaticText(incloseinfo_Text);
		band.addElement(incloseinfo_Text);

		JRDesignTextField incloseinfo_V = new JRDesignTextField();
		incloseinfo_V.setWidth(35);
		incloseinfo_V.setHeight(printlistsetHelper.getAcctsystypeHeight());
		incloseinfo_V.setX(rightX + 40);
		incloseinfo_V.setY(vouchernameY + ymdFieldHeight);
		incloseinfo_V.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		incloseinfo_V.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		cursortextexp = new JRDesignExpression();
		if(isPrintFujian == 1)
			cursortextexp.setText("$F{INCLOSURECOUNT}");
		else
			cursortextexp.setText("$F{BILLCODE}");
		// INCLOSURECOUNT and BILLCODE are both declared as String, so one value class fits either
		// branch.
		cursortextexp.setValueClass(loadClass("java.lang.String"));
		incloseinfo_V.setExpression(cursortextexp);
		this.setCommonTextFiled(incloseinfo_V);
		band.addElement(incloseinfo_V);

		//设计detail  title的表头
		topY=vouchernameY+tzTextHeight;
		
		//detailrows		
		int rowHeight = printlistsetHelper.getSubHeight();
		// The header starts at vouchernameY + tzTextHeight, which is title + date + account-set
		// heights. rowY then carries the running bottom edge: the header returns its bottom, each
		// row adds rowHeight, and the footer returns the final bottom.
		int rowY=0;
		
		//single
		if (parameterDTO.getSubdc() == 1) {
			// getSubdc() equal to 1 selects the single-entry layout; any other value selects the
			// multi-entry one. Indexes "1" to "6" bind each row to REMARKn, DEBITSUBJECTn,
			// CREDITSUBJECTn and AMTn.
			rowY=createHeadV111(topY, band);
			createDetailRowV111(band, rowY, rowHeight, "1");
			rowY=rowY+rowHeight;
			createDetailRowV111(band, rowY, rowHeight, "2");
			rowY=rowY+rowHeight;
			createDetailRowV111(band, rowY, rowHeight, "3");
			rowY=rowY+rowHeight;			
			createDetailRowV111(band, rowY, rowHeight, "4");
			rowY=rowY+rowHeight;			
			createDetailRowV111(band, rowY, rowHeight, "5");
			rowY=rowY+rowHeight;			
			createDetailRowV111(band, rowY, rowHeight, "6");
			rowY=rowY+rowHeight;							

			// Example with title 30, date 20, account set 20, header 25, row 22, total 22 and
			// signatures 25. The header runs from 70 to 95, the rows end at 95 + 6 * 22 = 227, the
			// footer returns 227 + 22 + 25 = 274, and the band height becomes 284.
			rowY=createFooterV11(band, rowY);
			
		} else {
			// Multi-entry rows bind SUBJECTn, DEBITAMTn and CREDITAMTn in place of the
			// single-entry fields, with the same y bookkeeping.
			rowY=createHeadV121(topY, band);			
			createDetailRowV121(band, rowY, rowHeight, "1");
			rowY=rowY+rowHeight;
			createDetailRowV121(band, rowY, rowHeight, "2");
			rowY=rowY+rowHeight;
			createDetailRowV121(band, rowY, rowHeight, "3");
			rowY=rowY+rowHeight;
			createDetailRowV121(band, rowY, rowHeight, "4");
			rowY=rowY+rowHeight;
			createDetailRowV121(band, rowY, rowHeight, "5");
			rowY=rowY+rowHeight;
			createDetailRowV121(band, rowY, rowHeight, "6");
			rowY=rowY+rowHeight;
			
			rowY=createFooterV12(band, rowY);
		}		
		//设置band高度，底部留10
		band.setHeight(rowY+10);
		// The band height set just before this, rowY + 10, replaces the interim heights that
		// createHeadV121, createDetailRowV121 and createFooterV12 put on the band, so it has to
		// stay after the footer call.
		jasperDesign2.setDetail(band);
	}

	/**
	 * 创建尾部 单分录
	 * @param band
	 * @param y
	 */
	private int createFooterV11(JRDesignBand band, int y) {
		// ch is the totals line height. It is forced to 0 when totals are off, so the signature
		// line moves up to start right at y.
		int cw=0,ch=0;
		ch = this.printlistsetHelper.getTotalHeight();
		if (!parameterDTO.isIsprintsum()) {
			ch=0;
		}
		
		int h=0;
		// h is the signature line height. The method returns y + ch + h, the bottom of the footer.
		h = printlistsetHelper.getDirectorHeight();
		
		//y+高度
		if( parameterDTO.isIsprintsum() ){
			// printTotalItem draws the totals at y with height ch, and the signature line then
			// starts at ch + y just below it. The band it returns is the same object passed in.
			band=printTotalItem(band, y, ch);
		}
		
		// The signature area is at most 480 wide, centred, and split into four equal slots. For
		// column width 555: w = 480, cw = 120, banLeft = (555 - 480) / 2 = 37, so labels sit at
		// 37, 157, 277 and 397. For width 400: w = 400, cw = 100, banLeft = 0.
		int w=480;
		if(printlistsetHelper.getColumnWidth() < w )
			w = printlistsetHelper.getColumnWidth();
		cw = w / 4;
		//居中
		int banLeft = (printlistsetHelper.getColumnWidth() - w) / 2;
		
		// The label widths, 50 for this one and 30 for the other three, are the offsets printJGRY
		// adds to place each name after its label. Changing a width here means changing the
		// matching offset there.
		JRDesignStaticText leader = new JRDesignStaticText();
		leader.setX(banLeft);
		leader.setY(ch + y);
		leader.setWidth(50);
		leader.setHeight(h);
		leader.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		leader.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		// Top alignment with padding 5 puts the text 5 below the line's top edge. printJGRY uses
		// the same padding, so names sit level with their labels.
		leader.setTopPadding(5);
		leader.setText("会计主管：");
		setCommonStaticText(leader);
		band.addElement(leader);

		JRDesignStaticText inpector = new JRDesignStaticText();
		inpector.setX(banLeft+cw*1);
		inpector.setY(ch + y);
		inpector.setWidth(30);
		inpector.setHeight(h);
		inpector.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		inpector.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		inpector.setTopPadding(5);
		inpector.setText("审核：");
		setCommonStaticText(inpector);
		band.addElement(inpector);

		JRDesignStaticText front = new JRDesignStaticText();
		front.setX(banLeft + cw * 2);
		front.setY(ch + y);
		front.setWidth(30);
		front.setHeight(h);
		front.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		front.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		front.setTopPadding(5);
		front.setText("记账：");
		setCommonStaticText(front);
		band.addElement(front);
		
		JRDesignStaticText maker = new JRDesignStaticText();
		maker.setX(banLeft + cw * 3);
		maker.setY(ch + y);
		maker.setWidth(30);
		maker.setHeight(h);
		maker.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		maker.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		maker.setTopPadding(5);
		maker.setText("制单：");
		setCommonStaticText(maker);
		band.addElement(maker);

		//打印主管，审核等
		if(parameterDTO.isIsprintjgry()){
			// Names are added only when isIsprintjgry() is true. Otherwise the four labels print
			// with empty space after them.
			printJGRY(band, ch, h, cw, banLeft, y);
		}
		
		return y+ch+h;
	}

	/**
	 * 创建尾部 多分录
	 * @param band
	 * @param y
	 */
	private int createFooterV12(JRDesignBand band, int y) {
		// As in createFooterV11, ch is the totals height, or 0 when totals are off.
		int ch=0;
		ch = this.printlistsetHelper.getTotalHeight();
		if(!parameterDTO.isIsprintsum())
			ch = 0;
				
		int h=0;
		h = printlistsetHelper.getDirectorHeight();

		// This height is interim; buildInDetailBandTo2Page sets the final band height after this
		// method returns.
		band.setHeight(ch+h);
		
		//打印合计
		//合计 左
		if( parameterDTO.isIsprintsum() ){
			JRDesignExpression cursortextexp;
			JRDesignTextField collect = new JRDesignTextField();
			cursortextexp = new JRDesignExpression();
			
			// When PAGENUM equals PAGECOUNT, the left cell reads 合计： followed by getMoney_CN of
			// SUMCREDITAMT; otherwise it reads the 转下页 text. With 1 and 2 the carry-forward text
			// prints; with 2 and 2 the total prints. Both fields are unboxed with intValue(), so
			// every record needs both set.
			cursortextexp.setText("$F{PAGENUM}.intValue() == $F{PAGECOUNT}.intValue()?\"合计：\"+com.zenmelin.rpt.jasper.util.LTMoneyUtil.getMoney_CN($F{SUMCREDITAMT}):\"转　　　　下　　　　 页\"");			
			cursortextexp.setValueClass(loadClass("java.lang.String"));
			collect.setExpression(cursortextexp);
			//同col1和col2的宽
			collect.setWidth(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());
			collect.setHeight(ch);
			collect.setX(0);
			collect.setY(y);
			collect.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			collect.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			collect.setLeftPadding(2);
			setCommonTextFiled(collect);
			// Borders on total cells follow isIsprint(), the same switch used for data cells.
			if( parameterDTO.isIsprint() )
				collect.setBorder(JRGraphicElement.PEN_1_POINT);				
			band.addElement(collect);
			
			//借方合计
			JRDesignTextField sumdebitamt = new JRDesignTextField();
			cursortextexp = new JRDesignExpression();
			// The debit sum appears only on the last page. Other pages yield null, which
			// setBlankWhenNull from setCommonTextFiled prints as blank.
			cursortextexp.setText("$F{PAGENUM}.intValue() == $F{PAGECOUNT}.intValue()?$F{SUMDEBITAMT}:null");
			cursortextexp.setValueClass(loadClass("java.math.BigDecimal"));
			sumdebitamt.setExpression(cursortextexp);
			sumdebitamt.setWidth(printlistsetHelper.getCol3Width());
			sumdebitamt.setHeight(ch);
			sumdebitamt.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());
			sumdebitamt.setY(y);
			sumdebitamt.setRightPadding(2);
			sumdebitamt.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
			sumdebitamt.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			if( parameterDTO.isIsprint() )
				sumdebitamt.setBorder(JRGraphicElement.PEN_1_POINT);			
			// The pattern #,##0.00 groups thousands and keeps two decimals, so 1234567.5 prints as
			// 1,234,567.50.
			sumdebitamt.setPattern("#,##0.00");
			setCommonTextFiled(sumdebitamt);
			band.addElement(sumdebitamt);
			
			//贷方合计
			JRDesignTextField sumcreditamt = new JRDesignTextField();
			cursortextexp = new JRDesignExpression();
			// The credit sum follows the same last-page rule as the debit sum and sits in col4.
			cursortextexp.setText("$F{PAGENUM}.intValue() == $F{PAGECOUNT}.intValue()?$F{SUMCREDITAMT}:null");
			cursortextexp.setValueClass(loadClass("java.math.BigDecimal"));
			sumcreditamt.setExpression(cursortextexp);
			sumcreditamt.setWidth(printlistsetHelper.getCol4Width());
			sumcreditamt.setHeight(ch);
			sumcreditamt.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
			sumcreditamt.setY(y);
			sumcreditamt.setRightPadding(2);
			sumcreditamt.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
			sumcreditamt.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
			if( parameterDTO.isIsprint() )
				sumcreditamt.setBorder(JRGraphicElement.PEN_1_POINT);
			sumcreditamt.setPattern("#,##0.00");
			setCommonTextFiled(sumcreditamt);
			band.addElement(sumcreditamt);
		}
		
		// Same four-slot centring as createFooterV11: w = min(480, column width), cw = w / 4,
		// banLeft = (column width - w) / 2.
		int w=480;
		if(printlistsetHelper.getColumnWidth() < w )
			w = printlistsetHelper.getColumnWidth();
		int cw = w / 4;
		//居中
		int banLeft = (printlistsetHelper.getColumnWidth() - w) / 2;
		
		JRDesignStaticText leader = new JRDesignStaticText();
		leader.setX(banLeft);
		leader.setY(ch + y);
		leader.setWidth(50);
		leader.setHeight(h);
		leader.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		leader.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		leader.setTopPadding(5);
		leader.setText("会计主管：");
		setCommonStaticText(leader);
		band.addElement(leader);
		
		JRDesignStaticText inpector = new JRDesignStaticText();
		inpector.setX(banLeft+cw*1);
		inpector.setY(ch + y);
		inpector.setWidth(30);
		inpector.setHeight(h);
		inpector.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		inpector.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		inpector.setTopPadding(5);
		inpector.setText("审核：");
		setCommonStaticText(inpector);
		band.addElement(inpector);
		
		JRDesignStaticText front = new JRDesignStaticText();
		front.setX(banLeft + cw * 2);
		front.setY(ch + y);
		front.setWidth(30);
		front.setHeight(h);
		front.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		front.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		front.setTopPadding(5);
		front.setText("记账：");
		setCommonStaticText(front);
		band.addElement(front);
		
		JRDesignStaticText maker = new JRDesignStaticText();
		maker.setX(banLeft + cw * 3);
		maker.setY(ch + y);
		maker.setWidth(30);
		maker.setHeight(h);
		maker.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		maker.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		maker.setTopPadding(5);
		maker.setText("制单：");
		setCommonStaticText(maker);
		band.addElement(maker);

		//打印主管，审核等
		if(parameterDTO.isIsprintjgry()){
			printJGRY(band, ch, h, cw, banLeft, y);
		}
		
		return y+ch+h;
	}

	/**
	 * 打印审核主管部分
	 * 
	 * @param band
	 * @param ch
	 * @param h
	 * @param cw
	 * @param banLeft
	 * @param y
	 * @return
	 */
	private JRDesignBand printJGRY(JRDesignBand band, int ch, int h, int cw,
			int banLeft, int y) {
		// Each signer name fills the rest of its quarter after its label. The first name starts 50
		// in and is cw - 50 wide; the others start 30 in and are cw - 30 wide. With cw 120 and
		// banLeft 37, names start at 87, 187, 307 and 427, with widths 70, 90, 90 and 90.
		JRDesignExpression cursortextexp;
		JRDesignTextField leader_V = new JRDesignTextField();
		cursortextexp = new JRDesignExpression();
		// Placement is fixed by the x offsets in this method. F_HJZG goes after 会计主管, F_SHR after
		// 审核, F_JZR after 记账 and F_ZDR after 制单.
		cursortextexp.setText("$F{F_HJZG}");
		cursortextexp.setValueClass(loadClass("java.lang.String"));
		leader_V.setExpression(cursortextexp);
		leader_V.setWidth(cw-50);
		leader_V.setHeight(h);
		leader_V.setX(banLeft + 50);
		leader_V.setY(ch + y);
		leader_V.setTopPadding(5);
		leader_V.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		leader_V.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		this.setCommonTextFiled(leader_V);
		band.addElement(leader_V);

		
		JRDesignTextField inpector_V = new JRDesignTextField();
		cursortextexp = new JRDesignExpression();
		cursortextexp.setText("$F{F_SHR}");
		cursortextexp.setValueClass(loadClass("java.lang.String"));		
		inpector_V.setExpression(cursortextexp);
		inpector_V.setWidth(cw-30);
		inpector_V.setHeight(h);
		inpector_V.setX(banLeft+cw*1+30);
		inpector_V.setY(ch + y);
		inpector_V.setTopPadding(5);
		inpector_V.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		inpector_V.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		this.setCommonTextFiled(inpector_V);
		band.addElement(inpector_V);
		
		JRDesignTextField front_V = new JRDesignTextField();
		cursortextexp = new JRDesignExpression();
		cursortextexp.setText("$F{F_JZR}");
		cursortextexp.setValueClass(loadClass("java.lang.String"));	
		front_V.setExpression(cursortextexp);
		front_V.setWidth(cw - 30);
		front_V.setHeight(h);
		front_V.setX(banLeft + cw * 2 + 30);
		front_V.setY(ch + y);
		front_V.setTopPadding(5);
		front_V.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		front_V.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		this.setCommonTextFiled(front_V);
		band.addElement(front_V);
		
		JRDesignTextField maker_V = new JRDesignTextField();
		cursortextexp = new JRDesignExpression();
		cursortextexp.setText("$F{F_ZDR}");
		cursortextexp.setValueClass(loadClass("java.lang.String"));	
		maker_V.setExpression(cursortextexp);
		maker_V.setWidth(cw - 30);
		maker_V.setHeight(h);
		maker_V.setX(banLeft + cw * 3 + 30);
		maker_V.setY(ch + y);
		maker_V.setTopPadding(5);
		maker_V.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		maker_V.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
		this.setCommonTextFiled(maker_V);
		band.addElement(maker_V);
		return band;
	}
	
	
	
	
	/**
	 * 打印合计行
	 * 
	 * @param band
	 * @param y
	 * @param h
	 */
	private JRDesignBand printTotalItem(JRDesignBand band, int y, int h) {
		// Single-entry totals line: one text cell over col1 + col2 + col3 and one col4 cell for
		// SUMAMT, matching the layout's single amount column.
		JRDesignExpression cursortextexp;

		//合计 左
		JRDesignTextField collect = new JRDesignTextField();
		cursortextexp = new JRDesignExpression();
		
		// Uses the same last-page test as the multi-entry footer, but passes SUMAMT to
		// getMoney_CN. Both page fields must be non-null, since they are unboxed with intValue().
		cursortextexp.setText("$F{PAGENUM}.intValue() == $F{PAGECOUNT}.intValue()?\"合计：\"+com.zenmelin.rpt.jasper.util.LTMoneyUtil.getMoney_CN($F{SUMAMT}):\"转　　　　下　　　　 页\"");			
		cursortextexp.setValueClass(loadClass("java.lang.String"));
		collect.setExpression(cursortextexp);
		collect.setWidth(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width() + printlistsetHelper.getCol3Width());
		collect.setHeight(h);
		collect.setX(0);
		collect.setY(y);
		collect.setLeftPadding(2);
		collect.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);		
		collect.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(collect);
		
		if( parameterDTO.isIsprint() )
			collect.setBorder(JRGraphicElement.PEN_1_POINT);
			
		band.addElement(collect);

		//合计 右
		JRDesignTextField collect2 = new JRDesignTextField();
		cursortextexp = new JRDesignExpression();
		// SUMAMT prints only on the last page. The null on other pages prints blank through
		// setBlankWhenNull.
		cursortextexp.setText("$F{PAGENUM}.intValue() == $F{PAGECOUNT}.intValue()?$F{SUMAMT}:null");
		cursortextexp.setValueClass(loadClass("java.math.BigDecimal"));
		collect2.setExpression(cursortextexp);
		collect2.setWidth(printlistsetHelper.getCol4Width());
		collect2.setHeight(h);
		collect2.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
		collect2.setY(y);
		collect2.setRightPadding(2);
		collect2.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
		collect2.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		setCommonTextFiled(collect2);
		
		if( parameterDTO.isIsprint() )
			collect2.setBorder(JRGraphicElement.PEN_1_POINT);
		// Setting the pattern after setCommonTextFiled is harmless, because that method does not
		// touch the pattern.
		collect2.setPattern("#,##0.00");
			
		band.addElement(collect2);
		
		return band;
	}


	/**
	 * Draws one single-entry row at y. Four cells sit side by side at x = 0, col1, col1 + col2 and
	 * col1 + col2 + col3, with widths col1 to col4, all rowHeight tall. index is appended to field
	 * names, so "3" binds REMARK3, DEBITSUBJECT3, CREDITSUBJECT3 and AMT3; the caller advances y.
	 */
	private void createDetailRowV111(JRDesignBand band, int y, int rowHeight,
			String index) {
		//摘要
		JRDesignTextField remark = new JRDesignTextField();
		JRDesignExpression expscf = new JRDesignExpression();
		// With a custom remark, every row shows the same $P{customremark} value instead of its
		// REMARKn field. addReportFiledTo2Page declares fields only, so the design must already
		// declare a customremark parameter for this expression to compile.
		if (parameterDTO.isIscustomremark()) 
			expscf.setText("$P{customremark}");
		else
			expscf.setText("$F{REMARK" + index + "}");
		expscf.setValueClass(loadClass("java.lang.String"));
		remark.setExpression(expscf);
		remark.setWidth(printlistsetHelper.getCol1Width());
		remark.setHeight(rowHeight);
		remark.setX(0);
		remark.setY(y);
		remark.setLeftPadding(2);
		remark.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		remark.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		// Data cells get a 1-point border only when isIsprint() is true; otherwise they have none.
		if (parameterDTO.isIsprint())
			remark.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonTextFiled(remark);
		band.addElement(remark);

		//借方会计科目
		JRDesignTextField debitsubjec = new JRDesignTextField();
		expscf = new JRDesignExpression();
		expscf.setText("$F{DEBITSUBJECT" + index + "}");
		expscf.setValueClass(loadClass("java.lang.String"));
		debitsubjec.setExpression(expscf);
		debitsubjec.setWidth(printlistsetHelper.getCol2Width());
		debitsubjec.setHeight(rowHeight);
		debitsubjec.setX(printlistsetHelper.getCol1Width());		
		debitsubjec.setY(y);		
		debitsubjec.setLeftPadding(2);
		debitsubjec.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		debitsubjec.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if (parameterDTO.isIsprint())
			debitsubjec.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonTextFiled(debitsubjec);
		band.addElement(debitsubjec);
				
		//贷方会计科目
		JRDesignTextField creditsubject = new JRDesignTextField();
		expscf = new JRDesignExpression();
		expscf.setText("$F{CREDITSUBJECT" + index + "}");
		expscf.setValueClass(loadClass("java.lang.String"));
		creditsubject.setExpression(expscf);
		creditsubject.setWidth(printlistsetHelper.getCol3Width());
		creditsubject.setHeight(rowHeight);
		creditsubject.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());		
		creditsubject.setY(y);
		creditsubject.setLeftPadding(2);
		creditsubject.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		creditsubject.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if (parameterDTO.isIsprint())
			creditsubject.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonTextFiled(creditsubject);
		band.addElement(creditsubject);
		
		//金额
		JRDesignTextField iptrQuantityCal3 = new JRDesignTextField();
		expscf = new JRDesignExpression();
		expscf.setText("$F{AMT" + index + "}");
		// AMTn is a BigDecimal shown with #,##0.00, and a null amount prints blank.
		expscf.setValueClass(loadClass("java.math.BigDecimal"));
		iptrQuantityCal3.setExpression(expscf);
		iptrQuantityCal3.setWidth(printlistsetHelper.getCol4Width());
		iptrQuantityCal3.setHeight(rowHeight);
		iptrQuantityCal3.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());		
		iptrQuantityCal3.setY(y);
		iptrQuantityCal3.setRightPadding(2);
		iptrQuantityCal3.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
		iptrQuantityCal3.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if (parameterDTO.isIsprint())
			iptrQuantityCal3.setBorder(JRGraphicElement.PEN_1_POINT);
		iptrQuantityCal3.setPattern("#,##0.00");
		this.setCommonTextFiled(iptrQuantityCal3);
		band.addElement(iptrQuantityCal3);
	}
	
	/**
	 * 多分录行创建
	 * 
	 * @param band
	 * @param y
	 * @param rowHeight
	 */
	private void createDetailRowV121(JRDesignBand band, int y, int rowHeight,
			String index) {
		// This height is interim and is replaced by the final band height in
		// buildInDetailBandTo2Page.
		band.setHeight(rowHeight);
		//摘要
		JRDesignTextField remark = new JRDesignTextField();
		JRDesignExpression expscf = new JRDesignExpression();
		if (parameterDTO.isIscustomremark()) 
			expscf.setText("$P{customremark}");
		else
			expscf.setText("$F{REMARK" + index + "}");
		expscf.setValueClass(loadClass("java.lang.String"));
		remark.setExpression(expscf);
		remark.setWidth(printlistsetHelper.getCol1Width());
		remark.setHeight(rowHeight);
		remark.setX(0);
		remark.setY(y);
		remark.setLeftPadding(2);
		remark.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		remark.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if (parameterDTO.isIsprint())
			remark.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonTextFiled(remark);
		band.addElement(remark);

		//科目
		JRDesignTextField debitsubjec = new JRDesignTextField();
		expscf = new JRDesignExpression();
		// A multi-entry row shows one subject in col2 and puts its amount in either the debit
		// column col3 or the credit column col4.
		expscf.setText("$F{SUBJECT" + index + "}");
		expscf.setValueClass(loadClass("java.lang.String"));
		debitsubjec.setExpression(expscf);
		debitsubjec.setWidth(printlistsetHelper.getCol2Width());
		debitsubjec.setHeight(rowHeight);
		debitsubjec.setX(printlistsetHelper.getCol1Width());		
		debitsubjec.setY(y);		
		debitsubjec.setLeftPadding(2);
		debitsubjec.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
		debitsubjec.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if (parameterDTO.isIsprint())
			debitsubjec.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonTextFiled(debitsubjec);
		band.addElement(debitsubjec);
		
		//借方金额
		JRDesignTextField debitamt = new JRDesignTextField();
		expscf = new JRDesignExpression();
		// DEBITAMTn and CREDITAMTn are separate BigDecimal fields. The side a row has no amount on
		// is expected to be null and then prints blank.
		expscf.setText("$F{DEBITAMT" + index + "}");
		expscf.setValueClass(loadClass("java.math.BigDecimal"));
		debitamt.setExpression(expscf);
		debitamt.setWidth(printlistsetHelper.getCol3Width());
		debitamt.setHeight(rowHeight);
		debitamt.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());		
		debitamt.setY(y);
		debitamt.setRightPadding(2);
		debitamt.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
		debitamt.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if (parameterDTO.isIsprint())
			debitamt.setBorder(JRGraphicElement.PEN_1_POINT);
		debitamt.setPattern("#,##0.00");
		this.setCommonTextFiled(debitamt);
		band.addElement(debitamt);
		//贷方金额
		JRDesignTextField creditamt = new JRDesignTextField();
		expscf = new JRDesignExpression();
		expscf.setText("$F{CREDITAMT" + index + "}");
		expscf.setValueClass(loadClass("java.math.BigDecimal"));
		creditamt.setExpression(expscf);
		creditamt.setWidth(printlistsetHelper.getCol4Width());
		creditamt.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
		creditamt.setHeight(rowHeight);
		creditamt.setY(y);
		creditamt.setRightPadding(2);
		creditamt.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
		creditamt.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		if (parameterDTO.isIsprint())
			creditamt.setBorder(JRGraphicElement.PEN_1_POINT);
		creditamt.setPattern("#,##0.00");
		this.setCommonTextFiled(creditamt);
		band.addElement(creditamt);
	}
	
	
	
	
	/**
	 * 创建表头 单分录
	 * @param band
	 * @param topY
	 */
	private int createHeadV111(int topY, JRDesignBand band) {
		
		// Header cells use the header height, are bold and are always bordered, independent of
		// isIsprint(). The method returns topY + header height, which becomes the first row's y.
		int rowheight=printlistsetHelper.getHeaderHeight();
		
		//摘要
		JRDesignStaticText remark_Text = new JRDesignStaticText();
		remark_Text.setX(0);
		remark_Text.setY(topY);
		remark_Text.setWidth(printlistsetHelper.getCol1Width());
		remark_Text.setHeight(rowheight);
		remark_Text.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		remark_Text.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		remark_Text.setText("摘　　要");
		remark_Text.setBold(true);
		remark_Text.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonStaticText(remark_Text);
		band.addElement(remark_Text);

		//借方科目
		JRDesignStaticText debitsubject_Text = new JRDesignStaticText();
		debitsubject_Text.setX(printlistsetHelper.getCol1Width());
		debitsubject_Text.setY(topY);
		debitsubject_Text.setWidth(printlistsetHelper.getCol2Width());
		debitsubject_Text.setHeight(rowheight);
		debitsubject_Text.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		debitsubject_Text.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		debitsubject_Text.setText("借　　方");
		debitsubject_Text.setBold(true);
		debitsubject_Text.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonStaticText(debitsubject_Text);
		band.addElement(debitsubject_Text);
							
		//贷方会计科目
		JRDesignStaticText bankId = new JRDesignStaticText();
		bankId.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());
		bankId.setY(topY);
		bankId.setWidth(printlistsetHelper.getCol3Width());
		bankId.setHeight(rowheight);
		bankId.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		bankId.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		bankId.setBold(true);
		bankId.setText("贷　　方");
		bankId.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonStaticText(bankId);
		band.addElement(bankId);

		//金额
		JRDesignStaticText groupamount_Text = new JRDesignStaticText();
		groupamount_Text.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
		groupamount_Text.setY(topY);
		groupamount_Text.setWidth(printlistsetHelper.getCol4Width());
		groupamount_Text.setHeight(rowheight);
		groupamount_Text.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		groupamount_Text.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		groupamount_Text.setBold(true);
		groupamount_Text.setText("金　　额");
		groupamount_Text.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonStaticText(groupamount_Text);
		band.addElement(groupamount_Text);	
		
		return topY+rowheight;
	}
	
	
	private int createHeadV121(int topY, JRDesignBand band) {
		
		// Same column grid and return value as createHeadV111. Only the captions differ, reading
		// 科目, 借方金额 and 贷方金额 for the multi-entry layout.
		int rowheight=printlistsetHelper.getHeaderHeight();
		
		//设置高度
		band.setHeight(rowheight);
		
		//摘要
		JRDesignStaticText remark_Text = new JRDesignStaticText();
		remark_Text.setX(0);
		remark_Text.setY(topY);
		remark_Text.setWidth(printlistsetHelper.getCol1Width());
		remark_Text.setHeight(rowheight);
		remark_Text.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		remark_Text.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		remark_Text.setText("摘　　要");
		remark_Text.setBold(true);
		remark_Text.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonStaticText(remark_Text);
		band.addElement(remark_Text);

		//科目
		JRDesignStaticText debitsubject_Text = new JRDesignStaticText();
		debitsubject_Text.setX(printlistsetHelper.getCol1Width());
		debitsubject_Text.setY(topY);
		debitsubject_Text.setWidth(printlistsetHelper.getCol2Width());
		debitsubject_Text.setHeight(rowheight);
		debitsubject_Text.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		debitsubject_Text.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		debitsubject_Text.setText("科　　目");
		debitsubject_Text.setBold(true);
		debitsubject_Text.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonStaticText(debitsubject_Text);
		band.addElement(debitsubject_Text);
		
		//借方金额
		JRDesignStaticText bankId = new JRDesignStaticText();
		bankId.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width());
		bankId.setY(topY);
		bankId.setWidth(printlistsetHelper.getCol3Width());
		bankId.setHeight(rowheight);
		bankId.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		bankId.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		bankId.setBold(true);
		bankId.setText("借方金额");
		bankId.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonStaticText(bankId);
		band.addElement(bankId);

		//贷方金额
		JRDesignStaticText groupamount_Text = new JRDesignStaticText();
		groupamount_Text.setX(printlistsetHelper.getCol1Width()+printlistsetHelper.getCol2Width()+printlistsetHelper.getCol3Width());
		groupamount_Text.setY(topY);
		groupamount_Text.setWidth(printlistsetHelper.getCol4Width());
		groupamount_Text.setHeight(rowheight);
		groupamount_Text.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		groupamount_Text.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		groupamount_Text.setBold(true);
		groupamount_Text.setText("贷方金额");
		groupamount_Text.setBorder(JRGraphicElement.PEN_1_POINT);
		this.setCommonStaticText(groupamount_Text);
		band.addElement(groupamount_Text);	
		
		return topY+rowheight;
	}	
	

	/**
	 * 增加报表数据字段-two page
	 * 
	 * @param jasperDesign
	 *            模板设计对象
	 * @throws JRException
	 */
	public static void addReportFiledTo2Page(JasperDesign jasperDesign)
			throws JRException {
		//账套名称
		JRDesignField accountname = new JRDesignField();
		// Declares the fields for both layouts in one call, since the band reads different subsets
		// depending on getSubdc(). Names must match the $F{...} references exactly, and value
		// classes must match the expressions' value classes. It must run on the design before it
		// is compiled. JasperDesign.addField throws JRException on a duplicate name, so a second
		// call on the same design fails.
		accountname.setName("ACCOUNTNAME");
		accountname.setValueClass(loadClass("java.lang.String"));
		jasperDesign.addField(accountname);
		
		//年
		JRDesignField year = new JRDesignField();
		year.setName("YEAR");
		year.setValueClass(loadClass("java.lang.String"));
		jasperDesign.addField(year);
		
		//月
		JRDesignField month = new JRDesignField();
		month.setName("MONTH");
		month.setValueClass(loadClass("java.lang.String"));
		jasperDesign.addField(month);
		
		//日
		JRDesignField day = new JRDesignField();
		day.setName("DAY");
		day.setValueClass(loadClass("java.lang.String"));
		jasperDesign.addField(day);
		
		//凭证ID
		JRDesignField billid = new JRDesignField();
		billid.setName("BILLID");
		billid.setValueClass(loadClass("java.lang.Integer"));
		jasperDesign.addField(billid);
		
		//凭证号
		JRDesignField billcode = new JRDesignField();
		billcode.setName("BILLCODE");
		billcode.setValueClass(loadClass("java.lang.String"));
		jasperDesign.addField(billcode);
		
		//附件信息
		JRDesignField inclosurecount = new JRDesignField();
		inclosurecount.setName("INCLOSURECOUNT");
		inclosurecount.setValueClass(loadClass("java.lang.String"));
		jasperDesign.addField(inclosurecount);
		
		//6行数据
		for(int i=1;i<=6;i++){
			// The loop adds eight per-row fields for rows 1 to 6. For example, i = 2 gives
			// REMARK2, SUBJECT2, DEBITSUBJECT2, CREDITSUBJECT2, DEBIT_CREDIT2, AMT2, CREDITAMT2
			// and DEBITAMT2. The bound 6 must equal the number of rows the band draws, or the rows
			// reference undeclared fields.
			JRDesignField remark = new JRDesignField();
			remark.setName("REMARK"+i);
			remark.setValueClass(loadClass("java.lang.String"));
			jasperDesign.addField(remark);

			JRDesignField subject = new JRDesignField();
			subject.setName("SUBJECT"+i);
			subject.setValueClass(loadClass("java.lang.String"));
			jasperDesign.addField(subject);

			// 借方科目
			JRDesignField debitsubject = new JRDesignField();
			debitsubject.setName("DEBITSUBJECT" + i);
			debitsubject.setValueClass(loadClass("java.lang.String"));
			jasperDesign.addField(debitsubject);

			// 贷方科目
			JRDesignField creditsubject = new JRDesignField();
			creditsubject.setName("CREDITSUBJECT" + i);
			creditsubject.setValueClass(loadClass("java.lang.String"));
			jasperDesign.addField(creditsubject);

			//借贷
			JRDesignField debit_credit = new JRDesignField();
			debit_credit.setName("DEBIT_CREDIT"+i);
			debit_credit.setValueClass(loadClass("java.lang.Integer"));
			jasperDesign.addField(debit_credit);

			//借贷方使用
			JRDesignField amt = new JRDesignField();
			amt.setName("AMT"+i);
			amt.setValueClass(loadClass("java.math.BigDecimal"));
			jasperDesign.addField(amt);

			//贷方
			JRDesignField creditamt = new JRDesignField();
			creditamt.setName("CREDITAMT" + i);
			creditamt.setValueClass(loadClass("java.math.BigDecimal"));
			jasperDesign.addField(creditamt);

			//借方
			JRDesignField debitamt = new JRDesignField();
			debitamt.setName("DEBITAMT" + i);
			debitamt.setValueClass(loadClass("java.math.BigDecimal"));
			jasperDesign.addField(debitamt);
		}
		
		//主管
		JRDesignField F_HJZG = new JRDesignField();
		// Signer fields are read by printJGRY only when isIsprintjgry() is true, but they are
		// declared regardless.
		F_HJZG.setName("F_HJZG");
		F_HJZG.setValueClass(loadClass("java.lang.String"));
		jasperDesign.addField(F_HJZG);
		
		//记账人
		JRDesignField F_JZR = new JRDesignField();
		F_JZR.setName("F_JZR");
		F_JZR.setValueClass(loadClass("java.lang.String"));
		jasperDesign.addField(F_JZR);
		
		//审核人
		JRDesignField F_SHR = new JRDesignField();
		F_SHR.setName("F_SHR");
		F_SHR.setValueClass(loadClass("java.lang.String"));
		jasperDesign.addField(F_SHR);
		
		//制单人
		JRDesignField F_ZDR = new JRDesignField();
		F_ZDR.setName("F_ZDR");
		F_ZDR.setValueClass(loadClass("java.lang.String"));
		jasperDesign.addField(F_ZDR);
		
		//行数
		JRDesignField DetailCount = new JRDesignField();
		DetailCount.setName("DETAILCOUNT");
		DetailCount.setValueClass(loadClass("java.lang.Integer"));
		jasperDesign.addField(DetailCount);
		
		//凭证页数
		JRDesignField pagecount = new JRDesignField();
		// PAGECOUNT and PAGENUM drive both the last-page test in the totals expressions and the
		// n/m counter on the date line.
		pagecount.setName("PAGECOUNT");
		pagecount.setValueClass(loadClass("java.lang.Integer"));
		jasperDesign.addField(pagecount);
		
		//当前凭证页数
		JRDesignField pagenum = new JRDesignField();
		pagenum.setName("PAGENUM");
		pagenum.setValueClass(loadClass("java.lang.Integer"));
		jasperDesign.addField(pagenum);
		
		//金额
		JRDesignField sumamt = new JRDesignField();
		// SUMAMT feeds the single-entry totals line; SUMDEBITAMT and SUMCREDITAMT feed the
		// multi-entry one.
		sumamt.setName("SUMAMT");
		sumamt.setValueClass(loadClass("java.math.BigDecimal"));
		jasperDesign.addField(sumamt);
		
		//分页合计 借
		JRDesignField sumdebitamt = new JRDesignField();
		sumdebitamt.setName("SUMDEBITAMT");
		sumdebitamt.setValueClass(loadClass("java.math.BigDecimal"));
		jasperDesign.addField(sumdebitamt);
		
		//分页合计 贷
		JRDesignField sumcreditamt = new JRDesignField();
		sumcreditamt.setName("SUMCREDITAMT");
		sumcreditamt.setValueClass(loadClass("java.math.BigDecimal"));
		jasperDesign.addField(sumcreditamt);
	}


	

	/**
	 * 设置文本框公共属性
	 * 
	 * @param jrelement
	 *            模板元素
	 */
	private void setCommonTextFiled(JRDesignTextField jrelement) {
		// Sets 宋体 at size 10 and, for PDF export, the STSong-Light font with UniGB-UCS2-H encoding
		// for Chinese text. Stretch is off, so each cell keeps its set height, long text is cut,
		// and the fixed block layout stays aligned. Blank-when-null prints nothing for missing
		// values and for the null branches of the totals expressions.
		jrelement.setFontName("宋体");
		jrelement.setFontSize(10);
		jrelement.setPdfFontName("STSong-Light");
		jrelement.setPdfEmbedded(true);
		jrelement.setPdfEncoding("UniGB-UCS2-H");
		jrelement.setStretchWithOverflow(false);
		jrelement.setBlankWhenNull(true);
	}

	/**
	 * 设置静态文本框公共属性
	 * 
	 * @param jrelement
	 *            模板元素
	 */
	private void setCommonStaticText(JRDesignStaticText jrelement) {
		// Static labels get the same font but no PDF settings. The print-when expression hides
		// every label when it evaluates false, and setCommonTextFiled sets no such condition on
		// data fields.
		jrelement.setFontName("宋体");
		jrelement.setFontSize(10);
		jrelement.setPrintWhenExpression(isprintExpression);
	}
	
	/**
	 * 加载Class
	 * 
	 * @param className
	 *            类的全名称
	 * @return Class类型
	 */
	static Class loadClass(String className) {
		// Wraps ClassNotFoundException in NoClassDefFoundError, an Error, so callers need no
		// try/catch. Every name passed in this class is a JDK class: String, Integer or
		// BigDecimal.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
