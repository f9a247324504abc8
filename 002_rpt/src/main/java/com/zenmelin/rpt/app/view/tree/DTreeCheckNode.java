/*
 * Extends DTreeNode with checkbox state: a selected flag, an auto-select-children flag and an
 * integer selection mode. Each is stored and returned exactly as set, with no validation or side
 * effects.
 */
package com.zenmelin.rpt.app.view.tree;

import java.util.Map;

/**
 * <p>定义一个可选的checknode</p>
 *
 */
public class DTreeCheckNode extends DTreeNode {
    private static final long serialVersionUID = 1L;
    /**
     * Starts unselected, and only setSelected changes this flag.
     */
    private boolean isSelected = false;
    /**
     * Starts false; setAutoSelectChild stores the flag, but nothing in this class passes selection
     * on to child nodes.
     */
    private boolean autoSelectChild = false;
    public static final int SINGLE_SELECTION = 0;
    public static final int DIG_IN_SELECTION = 4;
    /**
     * Defaults to SINGLE_SELECTION, and setSelectionMode accepts any int, not only the two
     * constants.
     */
    private int selectionMode = SINGLE_SELECTION;

    public DTreeCheckNode(String e, Map dataValueDTO) {
        super(e, dataValueDTO);
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsSelected(boolean isSelected) {
    }

    /**
     * 获得选择的状态信息
     *
     * @return true代表选择，false代表为选择
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 获得是否自动选择树信息
     *
     * @return true代表自动选择，false为否
     */
    public boolean isAutoSelectChild() {
        return autoSelectChild;
    }
    
    /**
     * 设置是否自动选择子树
     *
     * @param mode true代表自动选择子树，false为否
     */
    public void setAutoSelectChild(boolean mode) {
    	this.autoSelectChild = mode;
    }
    
}
