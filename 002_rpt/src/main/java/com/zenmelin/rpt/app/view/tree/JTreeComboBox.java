/*
 * Shows a JTree inside a combo box. The selected item is a TreePath kept in step with the tree's
 * own selection. A renderer draws that path's last node with the tree's cell renderer. updateUI
 * installs a combo UI whose popup is a TreePopup built for this box.
 */
package com.zenmelin.rpt.app.view.tree;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>JTree 的下拉列表框</p>
 */
public class JTreeComboBox extends JComboBox {

    private static final long serialVersionUID = 1L;

    /**
     * Read by setSelectedItem and by the renderer, so it must be set before either of them runs.
     */
    private JTree tree;

    public JTreeComboBox() {
        this(new JTree());
    }

    public JTreeComboBox(JTree tree) {
        setTree(tree);
    }

    public void setTree(JTree tree) {
        this.tree = tree;
        if (tree != null) {
            // Copies the tree's current selection, which is null when nothing is selected, into
            // the combo model before the renderer is installed.
            setSelectedItem(tree.getSelectionPath());
            setRenderer(new JTreeComboBoxRenderer());
        }
        // Runs even when the tree is null, so the tree-aware UI is installed in either case.
        updateUI();
    }

    public JTree getTree() {
        return tree;
    }

    public void setSelectedItem(Object path) {
        // The argument must be a TreePath or null, or the cast throws ClassCastException. The tree
        // is set first and the combo model second, so both end up holding the same path.
        tree.setSelectionPath((TreePath) path);
        getModel().setSelectedItem(path);
    }

    public void updateUI() {
        // Picks a tree popup UI that matches the current look and feel. The Windows and Motif combo
        // UIs are not available on this JDK, so any other look and feel gets the basic variant.
        ComboBoxUI cui = (ComboBoxUI) UIManager.getUI(this);
        ComboBoxUI tui;
        if (cui instanceof MetalComboBoxUI)
            tui = new MetalJTreeComboBoxUI();
        else if (cui instanceof BasicComboBoxUI)
            tui = new MotifJTreeComboBoxUI();
        else
            tui = new WindowsJTreeComboBoxUI();
        setUI(tui);
    }

    class MetalJTreeComboBoxUI extends MetalComboBoxUI {
        protected ComboPopup createPopup() {
            return new TreePopup(comboBox);
        }
    }

    class WindowsJTreeComboBoxUI extends BasicComboBoxUI {
        protected ComboPopup createPopup() {
            return new TreePopup(comboBox);
        }
    }

    class MotifJTreeComboBoxUI extends BasicComboBoxUI {
        protected ComboPopup createPopup() {
            return new TreePopup(comboBox);
        }
    }

    class JTreeComboBoxRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list,
                                                      Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            // A null value, such as an empty selection, gets the plain list rendering. Otherwise
            // the tree's own cell renderer draws the path's last node as collapsed, using the list
            // index as its row, and that renderer must return a JLabel.
            if (value != null) {
                TreePath path = (TreePath) value;
                TreeNode node = (TreeNode) path
                        .getLastPathComponent();
                return (JLabel) tree.getCellRenderer()
                        .getTreeCellRendererComponent(tree, node, isSelected,
                                false, node.isLeaf(), index, cellHasFocus);
            } else
                return super.getListCellRendererComponent(list, value, index,
                        isSelected, cellHasFocus);
        }
    }

}
