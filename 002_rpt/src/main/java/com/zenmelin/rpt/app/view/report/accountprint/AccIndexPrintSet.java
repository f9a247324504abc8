/*
 * Modal dialog where the user sets the directory row height and column width in millimetres, and
 * whether to ignore account subjects. The spinners start from the pixel values under "rowHight"
 * and "colWidth" in the given map, converted to millimetres. On OK the dialog hides itself,
 * converts the spinner values back to pixels in getPrintSetValue, and passes that map to the
 * AccIndexPrintUI stored by setIndexUI, which rebuilds its table. setIndexUI must be called before
 * OK is pressed, because the OK listener calls updateIndexUI on that stored window.
 */
package com.zenmelin.rpt.app.view.report.accountprint;

import and.swing.Utils;

import com.zenmelin.rpt.app.util.TitleJPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

/**
 * @package com.zenmelin.rpt.app.view.report.accountprint
 * @fileName AccIndexPrintSet.java
 *           </P>
 *           类说明：目录打印格式设置
 */
public class AccIndexPrintSet extends JDialog {
    private static final int A4_WIDTH_100 = 100;

    private static final int A4_HEIGHT_1000 = 1000;

    /**
     * Both conversions treat 72 pixels as one inch, so one pixel is 25.4 / 72, about 0.353 mm.
     */
    private static final double PIEX = 25.4;// 一个英寸对应几个毫米

    private static final int SCREEN_72 = 72;

    private static final int ROW_HEIGHT_60 = 60;

    private static final int ROW_WIDTH_250 = 250;

    private static final long serialVersionUID = 1L;

    /**
     * 目录设置框
     */
    private static final int ACCINDEXSET_HEIGH = 330;

    private static final int ACCINDEXSET_WIDTH = 270;

    /**
     * 目录格式设置主窗口
     */
    private JPanel AccIndexSetPane;

    /**
     * 行高设置
     */
    private TitleJPanel hightPane;

    /**
     * 列宽设置
     */
    private TitleJPanel widthPane;

    /**
     * 文本过长显示格式设置
     */
    private TitleJPanel textPane;

    /**
     * 会计科目显示设置
     */
    private TitleJPanel accShowPane;

    /**
     * 行高输入框
     */
    private JSpinner rowHight;

    /**
     * 列宽输入框
     */
    private JSpinner colWidth;

    /**
     * "科目名称"显示框
     */
    private JCheckBox accShow;

    private JRadioButton simple, more, omit;

    /**
     * 单选按钮状态组
     */
    private ButtonGroup bg = new ButtonGroup();

    /**
     * 确定按钮
     */
    private JButton okButton;

    /**
     * 关闭按钮
     */
    private JButton closeButton;

    /**
     * 表格参数
     */
    private Map<String, String> param;

    private AccIndexPrintUI indexUI;

    /**
     * The param map must hold "rowHight" and "colWidth" as numeric text, because the panes parse
     * them while the content pane is built; Double.valueOf throws otherwise.
     */
    public AccIndexPrintSet(Frame owner, Map<String, String> param) {
        this.param = param;
        // 窗口主窗口和界面
        this.setSize(new Dimension(ACCINDEXSET_WIDTH, ACCINDEXSET_HEIGH));
        this.setContentPane(initAccIndexSet());
        Utils.screenCenter(this, owner);
        // Being modal, a later setVisible(true) blocks the caller until OK or Cancel hides the
        // dialog.
        this.setModal(true);
        // This runs after Utils.screenCenter, so its placement relative to the owner is the one
        // that stays.
        this.setLocationRelativeTo(owner);
        this.setTitle("目录打印格式设置");
    }

    /**
     * 目录设置主窗口
     *
     * @return
     */
    private JPanel initAccIndexSet() {
        // The panel and its children are built only once; later calls return the same instance and
        // the same spinners.
        if (null == AccIndexSetPane) {
            AccIndexSetPane = new JPanel();
            AccIndexSetPane.setPreferredSize(new Dimension(ACCINDEXSET_WIDTH, ACCINDEXSET_HEIGH));
            // 行高
            AccIndexSetPane.add(setHightPane());
            // 列宽
            AccIndexSetPane.add(setWidthPane());
            // 会计科目显示
            AccIndexSetPane.add(setAccShowPane());

            okButton = new JButton("确定");
            okButton.addActionListener(okAction());
            closeButton = new JButton("取消");
            closeButton.addActionListener(closeAction());

            AccIndexSetPane.add(okButton);
            AccIndexSetPane.add(closeButton);
        }
        return AccIndexSetPane;

    }

    /**
     * 设置行高
     *
     * @return
     */
    private TitleJPanel setHightPane() {
        if (null == hightPane) {
            hightPane = new TitleJPanel("行高（毫米）");
            hightPane.setPreferredSize(new Dimension(ROW_WIDTH_250, ROW_HEIGHT_60));
            JLabel label = new JLabel("\u884c\u9ad8         =                ");
            hightPane.add(label);
            // The spinner is given the bounds 1 and 100 and a start value in mm. For example, "20"
            // px becomes 20 × 25.4 / 72 ≈ 7.06, rounded up to 8 mm.
            rowHight = AccountPrintAction.setJSpinner(1, 100, pixeTranslateToMm(Double.valueOf(param.get("rowHight"))));
            hightPane.add(rowHight);
        }
        return hightPane;
    }

    /**
     * 设置列宽
     *
     * @return
     */
    private TitleJPanel setWidthPane() {
        if (null == widthPane) {
            widthPane = new TitleJPanel("列宽（毫米）");
            widthPane.setPreferredSize(new Dimension(ROW_WIDTH_250, ROW_HEIGHT_60));
            JLabel label = new JLabel("\u5217\u5bbd         =                ");
            widthPane.add(label);
            // The same conversion is used with 1 and 1000 as the bounds. For example, "200" px
            // becomes 200 × 25.4 / 72 ≈ 70.56, rounded up to 71 mm.
            colWidth = AccountPrintAction.setJSpinner(1, A4_HEIGHT_1000, pixeTranslateToMm(Double.valueOf(param
                    .get("colWidth"))));
            widthPane.add(colWidth);
        }
        return widthPane;
    }

    /**
     * 设置文本过长显示方式
     *
     * @return
     */
    @SuppressWarnings("unused")
    private TitleJPanel setTextPane() {
        if (null == textPane) {
            textPane = new TitleJPanel("文本过长显示方式");
            textPane.setPreferredSize(new Dimension(250, 60));
            simple = new JRadioButton("单行");
            more = new JRadioButton("多行");
            omit = new JRadioButton("省略");
            simple.setSelected(true);
            // The ButtonGroup makes the three choices mutually exclusive, and single-line starts
            // out selected; getPrintSetValue does not read them.
            bg.add(simple);
            bg.add(more);
            bg.add(omit);
            textPane.add(simple);
            textPane.add(more);
            textPane.add(omit);
        }
        return textPane;
    }

    /**
     * 会计科目显示设置
     *
     * @return
     */
    private TitleJPanel setAccShowPane() {
        if (null == accShowPane) {
            accShowPane = new TitleJPanel("会计科目显示设置");
            accShowPane.setPreferredSize(new Dimension(250, 60));
            // When this box is ticked, getPrintSetValue reports "AccShow" as "true".
            accShow = new JCheckBox();
            accShowPane.add(accShow);
            JLabel label = new JLabel("在目录中忽略会计科目信息");
            accShowPane.add(label);
        }
        return accShowPane;
    }

    /**
     * 确定按钮功能实现
     *
     * @return
     */
    private ActionListener okAction() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is hidden first so the modal wait ends; then the values are read and
                // the owning window rebuilds its table. getIndexUI must not return null here.
                AccIndexPrintSet.this.setVisible(false);
                Map<String, String> param = getPrintSetValue();
                getIndexUI().updateIndexUI(param);

            }
        };
    }

    /**
     * 取消按钮功能实现
     *
     * @return
     */
    private ActionListener closeAction() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog, and the spinner values stay as edited. Any later
                // getPrintSetValue call, such as AccIndexPrintUI.getTable during preview, still
                // reads them.
                AccIndexPrintSet.this.setVisible(false);
            }
        };
    }

    /**
     * Rounds up after converting millimetres to pixels. For example, 8 mm gives 8 × 72 / 25.4 ≈
     * 22.68, which becomes "23". Because both directions round up, 20 px → 8 mm → 23 px.
     */
    private String mmTranslateToPixe(String mm) {
        return String.valueOf((int) Math.ceil(Double.valueOf(Double.valueOf(mm) * 72 / PIEX)));
    }

    /**
     * Rounds up to whole millimetres, so any fraction of a millimetre adds one.
     */
    private int pixeTranslateToMm(Double pixe) {
        return (int) Math.ceil(Double.valueOf(pixe * PIEX / 72));
    }

    /**
     * 获取打印设置的所有参数值
     *
     * @return
     */
    public Map<String, String> getPrintSetValue() {
        // Builds a new map on each call. The "20" and "200" fallbacks apply only when the spinners
        // were never created.
        Map<String, String> printSetValue = new HashMap<String, String>();
        if (null != rowHight) {
            printSetValue.put("rowHight", mmTranslateToPixe(rowHight.getValue().toString()));
        } else {
            printSetValue.put("rowHight", "20");
        }

        if (null != colWidth) {
            printSetValue.put("colWidth", mmTranslateToPixe(colWidth.getValue().toString()));
        } else {
            printSetValue.put("colWidth", "200");
        }

        // The key is spelled "AccShow", unlike the two size keys, and the value is "true" only
        // when the box exists and is ticked.
        if ((null != accShow) && (accShow.isSelected())) {
            printSetValue.put("AccShow", "true");
        } else {
            printSetValue.put("AccShow", "false");
        }

        return printSetValue;
    }

    public AccIndexPrintUI getIndexUI() {

        return indexUI;
    }

    /**
     * Must be set before the user presses OK; it is the window that receives the new parameters.
     */
    public void setIndexUI(AccIndexPrintUI indexUI) {
        this.indexUI = indexUI;
    }
}
