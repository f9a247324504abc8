/*
 * Modal prompt for a replacement report code, shown when an imported report's code is already in
 * use. The panel holds a single code field. showDialog wraps it with OK and Cancel buttons in a
 * lazily built JDialog and blocks until the dialog is hidden. OK accepts only a non-blank code
 * that the import service reports as unused, and then sets exitCode to OK and fills resultCode.
 * Every other way of closing leaves exitCode at CANCEL, so callers read getExitCode and
 * getResultCode after showDialog returns.
 */
package com.zenmelin.rpt.app.ltrptxml;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.importdata.IImportAndExportLtRptBPO;
import com.zenmelin.rpt.app.swing.text.FixedSizePlainDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

import jdbreport.grid.Messages;

public class ImportRptMsgDialog extends JPanel{
    
    private static final long serialVersionUID = -7588000974986871924L;

    /**
     * Service bean that the OK button uses to check whether a code exists. It is looked up once
     * for each instance.
     */
    IImportAndExportLtRptBPO ltrptBPO = (IImportAndExportLtRptBPO) Main.app.getBean("ImportAndExportLtRptService");
    
    /**
     * Exit codes. The import helper also compares ImpAccountDlg and ImportDatasourceMsgDialog
     * results against OK.
     */
    public static final int CANCEL = 0;
    public static final int OK = 1;
    private JDialog dialog;
    private JPanel jContentPane;
    private int exitCode;
    private JPanel buttonPanel;
    private JPanel treePane;
    private JTree tree;
    private JButton cancelButton;
    private JButton okButton;
    private JTextField txtCode ; 
    private String title = "信息提示";
    
    /**
     * Set only on a successful OK. It stays "" otherwise, and it is not cleared when showDialog
     * runs again.
     */
    private String resultCode = "";
    private int resultSuperid;
        
    public int getExitCode() {
        return exitCode;
    }
    
    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }
    
    public String getResultCode() {
        return resultCode;
    }

    public int getResultSuperid() {
        return resultSuperid;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    public ImportRptMsgDialog(){
        initialize();
    }
    
    private void initialize(){
        this.setLayout(new BorderLayout());
        this.setSize(800,600);
        
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        
        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new BorderLayout());
        JLabel iconLbl = new JLabel();
        iconPanel.add(iconLbl,BorderLayout.WEST);
        topPanel.add(iconPanel,BorderLayout.NORTH);

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        iconLbl.setText("  报表编码已存在,请重新录入报表编码后再导入!");
        
        JPanel codePanel = new JPanel();
        JLabel lblType = new JLabel("编码");
        
        GridBagConstraints constraintType = new GridBagConstraints();
        constraintType.fill = GridBagConstraints.HORIZONTAL;
        constraintType.anchor = GridBagConstraints.NORTH;
        constraintType.gridx = 0;
        constraintType.gridy = 0;
        constraintType.ipady = 30;
        
        codePanel.add(lblType,constraintType);
        codePanel.setLayout(new GridBagLayout());
        
        JLabel lblStar = new JLabel("      *");
        lblStar.setForeground(Color.RED);
        GridBagConstraints constraintStar = new GridBagConstraints();
        constraintStar.fill = GridBagConstraints.HORIZONTAL;
        constraintStar.anchor = GridBagConstraints.NORTH;
        constraintStar.gridx = 0;
        constraintStar.gridy = 0;
        constraintStar.ipady = 30;
        codePanel.add(lblStar,constraintStar);

        txtCode = new JTextField(40);
        // The code text is held by a FixedSizePlainDocument of size 50. The 40 columns only set
        // the field's preferred width.
        txtCode.setDocument(new FixedSizePlainDocument(50));
        GridBagConstraints dsourceconstraints = new GridBagConstraints();
        dsourceconstraints.fill = GridBagConstraints.VERTICAL;
        dsourceconstraints.anchor = GridBagConstraints.NORTH;
        dsourceconstraints.gridwidth = 2;
        dsourceconstraints.gridx = 2;
        dsourceconstraints.gridy = 0;
        dsourceconstraints.insets.set(10, 5, 10, 0);
        codePanel.add(txtCode, dsourceconstraints);
        contentPanel.add(codePanel,BorderLayout.WEST);
        
        topPanel.setMinimumSize(new Dimension(150,600));
        topPanel.add(contentPanel,BorderLayout.CENTER);
        
        add(topPanel);
    
    }
    
    /**
     * Builds and centers the dialog on the first call only; later calls reuse it. exitCode is
     * reset to CANCEL before showing, so Cancel or closing the window reports CANCEL. The dialog
     * is modal, so setVisible blocks until a button hides it, and the returned value is final. For
     * example, on a 1920x1080 screen the 350x120 dialog is placed at (960-175, 540-60) = (785,
     * 480).
     */
    public int showDialog(Frame parent){
        if (dialog == null) {
            dialog = new JDialog(parent, true);
            dialog.setBounds(100,  100,  350, 120);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int width = screenSize.width / 2;
            int height = screenSize.height / 2;
            int h = dialog.getHeight();
            int w = dialog.getWidth();
            dialog.setLocation(width - w / 2, height - h / 2);
            dialog.setContentPane(getJContentPane());
        }
        exitCode = CANCEL;
        dialog.setTitle(getTitle());
        dialog.setVisible(true);
        
        return exitCode;
    }
    
    /**
     * Built once: this panel fills the center and the button row sits below it.
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(this, BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.add(getOKButton());
            buttonPanel.add(getCancelButton());
        }
        return buttonPanel;
    }
    
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(Messages.getString("CellEditorPanel.cancel_text"));
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cancel only hides the dialog, and exitCode stays CANCEL as set by
                    // showDialog.
                    dialog.setVisible(false);
                }
            });
        }
        return cancelButton;
    }

    private JButton getOKButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setMnemonic(KeyEvent.VK_ENTER);
            okButton.setText(Messages.getString("CellEditorPanel.ok_text"));
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Blank input (after trim) is refused with a notice, and the dialog stays
                    // open.
                    if(txtCode.getText().trim().equals("")){
                        JOptionPane.showMessageDialog(null, "编码不能为空!","信息提示",JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    // The untrimmed text is both checked and returned, so surrounding spaces stay
                    // in the result code. A code that already exists keeps the dialog open for
                    // another try.
                    boolean octCodeRepeat=ltrptBPO.checkRptCodeIsExist(txtCode.getText());
                    if(octCodeRepeat){
                        JOptionPane.showMessageDialog(null, "编码["+txtCode.getText()+"]已经存在,请重新设置!","信息提示",JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }else{
                        resultCode = txtCode.getText();
                        exitCode = OK;
                        dialog.setVisible(false);
                    }
                    
                }
            });
        }
        return okButton;
    }

}
