/*
 * Shows a modal dialog with two tabs, each holding a flat tree of account system types, and lets
 * the user pick one. The types come from the service bean registered as CalService for the current
 * user. Both tabs are built once in the constructor: getAcctSysType fetches a list, and each panel
 * builder turns every entry into a child node labelled code-spec and records the label-to-id pair
 * in that tab's map. showDialog blocks until OK or Cancel hides the dialog. The caller then reads
 * getExitCode, getValue or getAcctSysTypeId, and the last two look only at the tree on the
 * currently selected tab.
 */
package com.zenmelin.rpt.app.view;

import and.swing.Utils;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.ca.user.UserDTO;
import gov.calridor.fasp.ifmis.cal.ICalService;
import gov.calridor.fasp.ifmis.cal.acctset.acctdef.dto.NewFmAccountSystemTypeDTO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class SelectAcctSysType extends JPanel {
    private static final long serialVersionUID = 1;
    public static final int CANCEL = 0;
    public static final int OK = 1;
    /**
     * Created on the first showDialog call and reused afterwards, so an owner frame passed on
     * later calls is ignored.
     */
    private JDialog dialog;
    private JPanel jContentPane = null;
    /**
     * Holds CANCEL or OK. It is reset to CANCEL on each showDialog and set to OK only by the OK
     * button, after a valid selection.
     */
    private int exitCode;
    private JPanel buttonPanel = null;
    private JButton cancelButton = null;
    private JButton okButton = null;
    private JTabbedPane tab;
    private JTree fmTree;
    private JTree calTree;
    /**
     * Maps each node label on the first tab to the id of its account system type. If two entries
     * share a label, the later put wins, so both nodes resolve to the same id.
     */
    private HashMap hmFmAcctSysType = new HashMap();
    /**
     * Same label-to-id mapping for the second tab's tree.
     */
    private HashMap hmCalAcctSysType = new HashMap();

    public SelectAcctSysType() {
        super();
        this.initialize();
    }

    @SuppressWarnings("unchecked")
    private List getAcctSysType(int acctsystype) {
        UserDTO ud = (UserDTO)Main.app.pubParam.get("UserDTO");
        ICalService ics = (ICalService)Main.app.getBean("CalService");
        List acctsystypes = null;
        try {
            acctsystypes = ics.findFmAcctsystypes(ud.getUserid(), acctsystype);
        } catch (AppException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.getMessage(), Messages.getString("SelectAcctSysType.showmsg.infohead"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        if (acctsystypes == null) {
            acctsystypes = new ArrayList();
        }
        return acctsystypes;
    }

    private JPanel getFmPanel() {
        JPanel panel = new JPanel();

        // Kind 0 feeds the first tab; the second tab asks for kind 2.
        List acctsystypes = getAcctSysType(0);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(Messages.getString("SelectAcctSysType.acctaccontset"));
        for (int i = 0; i < acctsystypes.size(); i++) {
            NewFmAccountSystemTypeDTO dto = (NewFmAccountSystemTypeDTO)acctsystypes.get(i);
            // The label doubles as the lookup key in hmFmAcctSysType; for example, code "A1" and
            // spec "General" give "A1-General".
            String name = dto.getAccsystypecode() + "-" + dto.getAccsystypespec();
            root.add(new DefaultMutableTreeNode(name));
            hmFmAcctSysType.put(name, dto.getAcctsystypeid());
        }

        fmTree = new JTree(root);
        panel.setLayout(new BorderLayout());
        panel.add(fmTree, BorderLayout.CENTER);
        return panel;
    }

    private JPanel getCalPanel() {
        JPanel panel = new JPanel();
        List acctsystypes = getAcctSysType(2);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(Messages.getString("SelectAcctSysType.acctaccontset"));
        for (int i = 0; i < acctsystypes.size(); i++) {
            NewFmAccountSystemTypeDTO dto = (NewFmAccountSystemTypeDTO)acctsystypes.get(i);
            String name = dto.getAccsystypecode() + "-" + dto.getAccsystypespec();
            root.add(new DefaultMutableTreeNode(name));
            hmCalAcctSysType.put(name, dto.getAcctsystypeid());
        }

        calTree = new JTree(root);
        panel.setLayout(new BorderLayout());
        panel.add(calTree, BorderLayout.CENTER);
        return panel;
    }

    
    /**
     * Building both tab panels here means both service calls run as soon as the panel is
     * constructed, before any dialog is shown.
     */
    private void initialize() {
        this.setLayout(new BorderLayout());
        this.setSize(500, 520);
        tab = new JTabbedPane();
        tab.add(Messages.getString("SelectAcctSysType.financesaccontset"), new JScrollPane(getFmPanel()));
        tab.add(Messages.getString("SelectAcctSysType.unitaccoutset"), new JScrollPane(getCalPanel()));
        JPanel viewPanel = new JPanel();
        viewPanel.setLayout(new BorderLayout());
        viewPanel.add(tab, BorderLayout.CENTER);
        this.add(viewPanel);
    }

    public int showDialog(Frame owner) {
        if (dialog == null) {
            // Modal, so setVisible(true) below does not return until a button hides the dialog or
            // the window is closed.
            dialog = new JDialog(owner, true);
            dialog.setSize(500, 520);
            dialog.setContentPane(this.getJContentPane());
            Utils.screenCenter(dialog, owner);
        }

        // Reset before showing, so Cancel or closing the window reports CANCEL even if an earlier
        // run ended with OK.
        exitCode = CANCEL;
        dialog.setTitle(Messages.getString("SelectAcctSysType.selectaccountset"));
        dialog.setVisible(true);
        return exitCode;
    }

    
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            // The panel itself goes into the content pane, so it can live in this one dialog only.
            jContentPane.add(this, BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.add(getOKButton(), null);
            buttonPanel.add(getCancelButton(), null);
        }
        return buttonPanel;
    }

    
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.cancel_text")); 
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.setVisible(false);
                }
            });
        }
        return cancelButton;
    }

    
    private JButton getOKButton() {
        if (okButton == null) {
            okButton = new JButton();
            // With this mnemonic, Alt+Enter triggers OK.
            okButton.setMnemonic(KeyEvent.VK_ENTER);
            okButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.ok_text"));
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                DefaultMutableTreeNode node;
                // Tab index 0 is the first tab, so the selection is read only from the tree the
                // user is looking at.
                if (tab.getSelectedIndex() == 0) {
                    node = (DefaultMutableTreeNode)fmTree.getLastSelectedPathComponent();
                } else {
                    node = (DefaultMutableTreeNode)calTree.getLastSelectedPathComponent();
                }
                if (node == null) {
                    JOptionPane.showMessageDialog(null, Messages.getString("SelectAcctSysType.showmsg.selecctonenode"), Messages.getString("SelectAcctSysType.showmsg.infohead"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // Level 0 is the root label, which has no id in either map; only its direct
                // children at level 1 are accepted.
                if (node.getLevel() == 0) {
                    JOptionPane.showMessageDialog(null, Messages.getString("SelectAcctSysType.showmsg.cannotselectrootnode"), Messages.getString("SelectAcctSysType.showmsg.infohead"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                exitCode = OK;
                dialog.setVisible(false);
                }
            });
        }
        return okButton;
    }

    public int getExitCode() {
        return exitCode;
    }

    /**
     * Returns the selected node's code-spec label from the current tab. It relies on the OK button
     * having made sure a node is selected.
     */
    public String getValue() {
        if (tab.getSelectedIndex() == 0) {
            return ((DefaultMutableTreeNode)this.fmTree.getLastSelectedPathComponent()).toString();
        } else {
            return ((DefaultMutableTreeNode)this.calTree.getLastSelectedPathComponent()).toString();
        }
    }

    /**
     * Looks up the selected label in the current tab's map and parses the string form of the
     * stored id as an int; for example, "A1-General" mapped to id 17 returns 17.
     */
    public int getAcctSysTypeId() {
        if (tab.getSelectedIndex() == 0) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.fmTree.getLastSelectedPathComponent();
            return Integer.valueOf(this.hmFmAcctSysType.get(node.toString()).toString()).intValue();
        } else {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.calTree.getLastSelectedPathComponent();
            return Integer.valueOf(this.hmCalAcctSysType.get(node.toString()).toString()).intValue();
        }
    }

    /**
     * Standalone launcher that shows the dialog without an owner and exits the JVM once it closes.
     */
    public static void main(String[] args) {
        try {
            SelectAcctSysType panel = new SelectAcctSysType();
            panel.showDialog(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

}
