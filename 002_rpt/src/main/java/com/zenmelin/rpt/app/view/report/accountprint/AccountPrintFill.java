/*
 * Lays out the print dialog's and tool panel's controls on caller-supplied panels with
 * GridBagConstraints. Each method takes already-built components and places them on numbered rows
 * and columns. The methods also add captions, blank spacer labels and a red note that page 0 means
 * the last page. One constraints object is reused per method. GridBagLayout copies constraints on
 * add, so later changes move nothing already placed, but any field left unchanged, such as insets,
 * carries into the next add. The constraints take effect only when the target panel uses
 * GridBagLayout.
 */
package com.zenmelin.rpt.app.view.report.accountprint;

import com.zenmelin.rpt.app.util.TitleJPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * <p>
 * 描述: 打印预览时所需要的值
 * <p>
 */
public class AccountPrintFill {
    /** 对象填充时的大间隔 */
    private static final int LARGE_INSET = 190;
    /** 12 */
    private static final int TWELVE = 12;
    /** 11 */
    private static final int ELEVEN = 11;
    /** 10 */
    private static final int TEN = 10;
    /** 9 */
    private static final int NINE = 9;
    /** 8 */
    private static final int EIGHT = 8;
    /** 7 */
    private static final int SEVEN = 7;
    /** 6 */
    private static final int SIX = 6;
    /** 5 */
    private static final int FIVE = 5;
    /** 4 */
    private static final int FOUR = 4;
    /** 3 */
    private static final int THREE = 3;
    /** 1 */
    private static final int ONE = 1;

    /**
     * <p>
     * 功能: 打印范围可选性(多页)
     * <p>
     * @param beginChBox
     * @param endChBox
     * @param printChaIndex
     * @param beginSpinner
     * @param endSpinner
     * @param tsm
     */
    public void fillMoreRange(final JCheckBox beginChBox,
        final JCheckBox endChBox, final JCheckBox printChaIndex,
        final JSpinner beginSpinner, final JSpinner endSpinner,
        final TitleJPanel tsm) {
        // The grid starts at 1 rather than 0; GridBagLayout uses only relative positions, so the
        // unused row 0 and column 0 take no space.
        GridBagConstraints gbc = new GridBagConstraints();
        // 设置组件填充方式
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // 第一行，第一列控件
        gbc.gridx = 1;
        gbc.gridy = 1;
        // 设置组件之间的间距
        gbc.insets.set(TEN, 1, TEN, 1);
        // These 10-pixel top and bottom insets are never reset, so every later component in this
        // method keeps them, including rows 2, 4 and 5.
        tsm.add(beginChBox, gbc);

        // 第一行，第二列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.insets.set(TEN, 1, TEN, 1);
        // Each range row reads as checkbox, caption, page spinner, trailing caption, for example
        // "从开始页的第 3 页开始".
        tsm.add(new JLabel("从开始页的第"), gbc);

        // 第一行，第三列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.insets.set(TEN, 1, TEN, 1);
        tsm.add(beginSpinner, gbc);

        // 第一行，第四列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.insets.set(TEN, 1, TEN, 1);
        tsm.add(new JLabel("页开始"), gbc);

        // 第二行，第一列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        // Row 2 repeats row 1's pattern for the end page, with the inherited 10-pixel insets.
        tsm.add(endChBox, gbc);

        // 第二行，第二列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 2;
        tsm.add(new JLabel("打印到终止页的第"), gbc);

        // 第二行，第三列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 3;
        gbc.gridy = 2;
        tsm.add(endSpinner, gbc);

        // 第二行，第四列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 4;
        gbc.gridy = 2;
        tsm.add(new JLabel("页"), gbc);

        // 第四行，第一列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        // Row 3 is skipped; an empty grid row has no height, so row 4 sits directly under row 2,
        // separated only by the insets.
        gbc.gridy = 4;
        tsm.add(printChaIndex, gbc);

        // 第四行，第二列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 4;
        tsm.add(new JLabel("打印目录"), gbc);

        // 第四行，第三列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 3;
        gbc.gridy = 4;
        // Blank labels fill columns 3 and 4 so rows 4 and 5 have a cell in every column the range
        // rows use.
        tsm.add(new JLabel(""), gbc);

        // 第四行，第四列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 4;
        gbc.gridy = 4;
        tsm.add(new JLabel(""), gbc);

        // 第五行，第一列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 5;
        tsm.add(new JLabel("注："), gbc);

        // The red note explains that page 0 means the last page, which matches the end-page
        // default of 0 used for print ranges.
        JLabel xhLb = new JLabel("页码0表示最末页。");
        xhLb.setForeground(Color.RED);
        // 第五行，第二列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 5;
        tsm.add(xhLb, gbc);

        // 第五行，第三列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 3;
        gbc.gridy = 5;
        tsm.add(new JLabel(""), gbc);

        // 第五行，第四列控件
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 4;
        gbc.gridy = 5;
        tsm.add(new JLabel(""), gbc);
    }

    /**
     * <p>
     * 功能: 打印方法（三个打印按钮选一的....填充）
     * <p>
     * @param oneCurrentPageRb
     * @param moreCorrentPageRb
     * @param allCorrentPageRb
     * @param tsm
     * @param printServers
     */
    public void fillPrintWay(final JRadioButton oneCurrentPageRb,
        final JRadioButton moreCorrentPageRb,
        final JRadioButton allCorrentPageRb, final TitleJPanel tsm,
        final JComboBox printServers) {
        // No insets are set in this method, so components keep the default zero insets; the three
        // radio buttons stack in column 1, rows 1 to 3.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = ONE;
        gbc.gridy = ONE;
        tsm.add(oneCurrentPageRb, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = ONE;
        gbc.gridy = 2;
        tsm.add(moreCorrentPageRb, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = ONE;
        gbc.gridy = THREE;
        tsm.add(allCorrentPageRb, gbc);

        JLabel printLabel = new JLabel("打印:");
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = ONE;
        // Row 4 puts the caption in column 1 and the print-server combo box beside it in column 2.
        gbc.gridy = FOUR;
        tsm.add(printLabel, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = FOUR;
        tsm.add(printServers, gbc);
    }

    /**
     * 
     * <p>
     * 功能: 打印按钮填充
     * <p>
     * @param tsm
     * @param printBtn
     * @param excelBtn
     * @param printPreviewBtn
     * @param jtf
     * @param tableBtn
     * @param pdfBtn
     * @param saveReportBtn
     * @param moreSaveReportBtn
     * @param checkBoxSign
     * @param printDir
     * @param moreSignDir
     * @param rebuildBookMark
     */
    public void fillToolPanel(final JPanel tsm, final JButton printBtn,
        final JButton excelBtn, final JButton printPreviewBtn,
        final JTextField jtf, final JButton tableBtn, final JButton pdfBtn,
        final JButton saveReportBtn, final JButton moreSaveReportBtn,
        final JCheckBox checkBoxSign, final JCheckBox printDir,
        final JCheckBox moreSignDir, final JCheckBox rebuildBookMark) {
        // This one label instance is added to column 2 of rows 1 through 7. Adding a component
        // already in the container removes it first, so it ends up only in its last cell, row 7,
        // with the large inset.
        JLabel blanLb = new JLabel("");

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        // Buttons in rows 1 to 6 get a 5-pixel bottom gap and 1-pixel gaps on the other sides.
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(printBtn, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(blanLb, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(excelBtn, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(blanLb, gbc);

        // fill is not set here but still holds HORIZONTAL from the previous add.
        gbc.gridx = 1;
        gbc.gridy = THREE;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(pdfBtn, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = THREE;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(blanLb, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = FOUR;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(saveReportBtn, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = FOUR;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(blanLb, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = FIVE;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(moreSaveReportBtn, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = FIVE;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(blanLb, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = SIX;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(tableBtn, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = SIX;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(blanLb, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = SEVEN;
        // The 190-pixel bottom inset under the preview button separates the button column from the
        // checkbox rows below it.
        gbc.insets.set(ONE, ONE, LARGE_INSET, ONE);
        tsm.add(printPreviewBtn, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = SEVEN;
        gbc.insets.set(ONE, ONE, LARGE_INSET, ONE);
        tsm.add(blanLb, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = EIGHT;
        // Insets drop back to the 5-pixel bottom gap. Rows 8 to 11 each pair a checkbox in column
        // 1 with its caption label in column 2.
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(checkBoxSign, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = EIGHT;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(new JLabel("总页号"), gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = NINE;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(printDir, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = NINE;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        // The caption comes from this separate label in column 2, not from the checkbox's own
        // text.
        tsm.add(new JLabel("只打印目录"), gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = TEN;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(moreSignDir, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = TEN;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(new JLabel("重新生成目录"), gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = ONE;
        gbc.gridy = ELEVEN;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(rebuildBookMark, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = ELEVEN;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(new JLabel("起始页码"), gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = ONE;
        // gridwidth 2 makes the text field span both columns. It is set only on this last add, so
        // no earlier component inherits it.
        gbc.gridwidth = 2;
        gbc.gridy = TWELVE;
        gbc.insets.set(ONE, ONE, FIVE, ONE);
        tsm.add(jtf, gbc);

    }
}
