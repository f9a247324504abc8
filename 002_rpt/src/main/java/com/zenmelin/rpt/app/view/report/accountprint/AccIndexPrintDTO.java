/*
 * Carries the data for one directory print: the account type name and term shown in the header and
 * passed to the PDF printer, and the JTree whose checked nodes become the table rows.
 */
package com.zenmelin.rpt.app.view.report.accountprint;

import com.zenmelin.rpt.app.view.report.accountprint.tree.CheckBoxTreeNode;

import java.io.Serializable;
import java.util.List;

import javax.swing.JTree;

public class AccIndexPrintDTO implements Serializable {
    private static final long serialVersionUID = -1203723712967842143L;
    private String title;
    private String accTypeName;
    private String term;
    private List<CheckBoxTreeNode> nodeList;
    /**
     * AccIndexTable casts this tree's model root, and each child it walks, to CheckBoxTreeNode, so
     * every node in the tree must be that type.
     */
    private JTree indexTree;

    public JTree getIndexTree() {
        return indexTree;
    }

    public void setIndexTree(JTree indexTree) {
        this.indexTree = indexTree;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccTypeName() {
        return accTypeName;
    }

    public void setAccTypeName(String accTypeName) {
        this.accTypeName = accTypeName;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public List<CheckBoxTreeNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<CheckBoxTreeNode> nodeList) {
        this.nodeList = nodeList;
    }

}
