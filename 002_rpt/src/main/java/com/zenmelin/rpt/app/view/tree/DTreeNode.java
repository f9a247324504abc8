/*
 * Holds a tree element's code along with a map of its attributes. Typed getters read fixed keys
 * from that map and turn each value into text by concatenation. toString, equals and the node
 * comparator are built on those getters.
 */
package com.zenmelin.rpt.app.view.tree;

import java.util.Map;

public class DTreeNode {
    private String elementcode;
    private Map elementValueDTO;

    public String getElementcode() {
        return elementcode;
    }

    public void setElementcode(String elementcode) {
        this.elementcode = elementcode;
    }

    public Map getElementValueDTO() {
        return elementValueDTO;
    }

    public void setElementValueDTO(Map elementValueDTO) {
        this.elementValueDTO = elementValueDTO;
    }

    public DTreeNode(String e, Map dataValueDTO) {
        elementcode = e;
        elementValueDTO = dataValueDTO;
    }

    @Override
    public String toString() {
        // A node whose code entry is null or empty prints only its name; a node with code "01" and
        // name "Assets" prints as "01-Assets".
        if (elementValueDTO.get(CODE) == null || getCode().length() == 0)
            return getName();
        return getCode() + "-" + getName();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DTreeNode))
            return false;
        DTreeNode treeNode = (DTreeNode) obj;
        // Because super.equals is Object identity, this is true only for the very same instance,
        // and only when its itemid also matches.
        return super.equals(obj) && treeNode != null && treeNode.elementcode.equals(elementcode) && treeNode.getItemid() == getItemid();
    }

    public int getItemid() {
        // Concatenating with "" turns a missing key into the text "null", so Integer.valueOf
        // throws NumberFormatException. getSuperid, getIsleaf and getLevelno behave the same way.
        return Integer.valueOf("" + elementValueDTO.get(ITEMID));
    }

    public String getCode() {
        // A missing or null code entry yields the literal string "null", not null.
        return "" + elementValueDTO.get(CODE);
    }

    public String getName() {
        return "" + elementValueDTO.get(NAME);
    }

    public int getSuperid() {
        return Integer.valueOf("" + elementValueDTO.get(SUPERID));
    }

    public int getIsleaf() {
        return Integer.valueOf("" + elementValueDTO.get(ISLEAF));
    }

    public int getLevelno() {
        return Integer.valueOf("" + elementValueDTO.get(LEVELNO));
    }

    public static final String CODE = "code";
    public static final String NAME = "name";
    public static final String ITEMID = "itemid";
    public static final String SHORTNAME = "shortname";
    public static final String WHOLENAME = "wholename";
    public static final String LEVELNO = "levelno";
    public static final String SUPERID = "superid";
    public static final String ISLEAF = "isleaf";
}
