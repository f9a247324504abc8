/*
 * Drop-down part of a JTreeComboBox that shows the combo's JTree in a scroll pane instead of a
 * list. Pressing the combo toggles the popup, and releasing the mouse over a tree node stores that
 * node's TreePath as the combo's selected item and closes the popup. The combo, the scroll pane
 * and the tree mouse listener are shared by show, hide and uninstallingUI. show re-attaches the
 * listener every time, and uninstallingUI detaches it when the combo's UI is removed.
 */
package com.zenmelin.rpt.app.view.tree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.tree.TreePath;

/**
 * <p>JTreeComboBox 的下拉部分：弹出其树，点击树节点即选中该节点的路径并收起</p>
 */
public class TreePopup extends JPopupMenu implements ComboPopup {

    private static final long serialVersionUID = 1L;

    /**
     * Set once in the constructor; it supplies the tree, the popup's width and its anchor point.
     */
    protected JTreeComboBox comboBox;

    protected JScrollPane scrollPane;

    /** 下拉框界面要求的列表，树形下拉不用它显示 */
    private JList list = new JList();

    /** 点击下拉框时弹出或收起 */
    private MouseListener comboMouseListener = new MouseAdapter() {
        // Toggles on press and does nothing while the combo is disabled.
        public void mousePressed(MouseEvent e) {
            if (comboBox.isEnabled()) {
                if (isVisible()) {
                    hide();
                } else {
                    show();
                }
            }
        }
    };

    /** 点击树节点时选中 */
    private MouseListener treeMouseListener = new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
            JTree tree = (JTree) e.getSource();
            // A release over empty space gives a null path, so the popup stays open and nothing is
            // selected.
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path != null) {
                // The selected item is the whole TreePath, not the node's user object.
                comboBox.setSelectedItem(path);
                hide();
            }
        }
    };

    public TreePopup(JComboBox comboBox) {
        // The cast throws ClassCastException for any combo that is not a JTreeComboBox.
        this.comboBox = (JTreeComboBox) comboBox;
        setLayout(new BorderLayout());
        scrollPane = new JScrollPane();
        add(scrollPane, BorderLayout.CENTER);
    }

    public void show() {
        JTree tree = comboBox.getTree();
        // Removing before adding keeps the tree with one copy of the listener, so repeated shows
        // do not select and hide twice per click.
        tree.removeMouseListener(treeMouseListener);
        tree.addMouseListener(treeMouseListener);
        scrollPane.setViewportView(tree);
        // The popup matches the combo's current width with a fixed height of 250 pixels.
        setPreferredSize(new Dimension(comboBox.getWidth(), 250));
        // Placed at the combo's bottom-left corner, just below it.
        show(comboBox, 0, comboBox.getHeight());
        tree.requestFocus();
    }

    public void hide() {
        setVisible(false);
        // The combo's popup listeners are notified only after the popup is already hidden.
        comboBox.firePopupMenuWillBecomeInvisible();
    }

    public JList getList() {
        return list;
    }

    public MouseListener getMouseListener() {
        return comboMouseListener;
    }

    /**
     * Only clicks are handled, so the popup supplies no mouse-motion listener.
     */
    public MouseMotionListener getMouseMotionListener() {
        return null;
    }

    /**
     * The popup supplies no key listener either.
     */
    public KeyListener getKeyListener() {
        return null;
    }

    public void uninstallingUI() {
        comboBox.getTree().removeMouseListener(treeMouseListener);
    }
}
