/*
 * Holds one data source tree node's properties for transfer between layers. Each setter both
 * stores its value in a field and hands the same value to the inherited put method, under a key
 * spelled exactly like the field name. Getters read only the fields, so changing a field other
 * than through its setter leaves the put copy out of step.
 */
package com.zenmelin.rpt.app.ifmis.manage.datasource;

import com.zenmelin.framework.dto.CommonDTO;

import java.io.Serializable;

/**
 * Until a setter runs, int fields read 0 and String fields read null, and put has never been
 * called for that key.
 */
public class DataSourceDTO extends CommonDTO implements Serializable {

    /**
     * A fixed value keeps serialized instances readable while the class keeps the same serialized
     * shape.
     */
    private static final long serialVersionUID = -5375568554033483436L;

    //数据源主键id
    private int datasourceid;
    //父节点id
    private int superid;
    //引用表编码
    private String tablecode;
    //要素(字段)编码
    private String elementcode;
    //数据节点编码
    private String code;
    //节点名称
    private String name;
    //节点类型
    private int nodetype;
    //节点级别
    private int levelno;
    //是否为叶子节点
    private int isleaf;
    //guid
    private String guid;
    //数据源类型
    private int datasourcetype;
    //备注
    private String remark;

    //菜单标识
    private int menuid;
    private int isacctds;

    public int getMenuid() {
        return menuid;
    }

    /**
     * The key literal must stay equal to the field name; renaming one without the other splits the
     * put copy from the field.
     */
    public void setMenuid(int menuid) {
        this.menuid = menuid;
        put("menuid", menuid);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
        put("code", code);
    }

    public int getDatasourceid() {
        return datasourceid;
    }

    public void setDatasourceid(int datasourceid) {
        this.datasourceid = datasourceid;
        put("datasourceid", datasourceid);
    }

    public int getDatasourcetype() {
        return datasourcetype;
    }

    public void setDatasourcetype(int datasourcetype) {
        this.datasourcetype = datasourcetype;
        put("datasourcetype", datasourcetype);
    }

    public String getElementcode() {
        return elementcode;
    }

    public void setElementcode(String elementcode) {
        this.elementcode = elementcode;
        put("elementcode", elementcode);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
        put("guid", guid);
    }

    public int getIsleaf() {
        return isleaf;
    }

    /**
     * Stored as an int rather than a boolean, and nothing here checks that it is 0 or 1.
     */
    public void setIsleaf(int isleaf) {
        this.isleaf = isleaf;
        put("isleaf", isleaf);
    }

    public int getLevelno() {
        return levelno;
    }

    public void setLevelno(int levelno) {
        this.levelno = levelno;
        put("levelno", levelno);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        put("name", name);
    }

    public int getNodetype() {
        return nodetype;
    }

    public void setNodetype(int nodetype) {
        this.nodetype = nodetype;
        put("nodetype", nodetype);
    }

    public String getRemark() {
        return remark;
    }

    /**
     * A null remark is passed to put unchanged, since no setter here guards against null.
     */
    public void setRemark(String remark) {
        this.remark = remark;
        put("remark", remark);
    }

    public int getSuperid() {
        return superid;
    }

    public void setSuperid(int superid) {
        this.superid = superid;
        put("superid", superid);
    }

    public String getTablecode() {
        return tablecode;
    }

    public void setTablecode(String tablecode) {
        this.tablecode = tablecode;
        put("tablecode", tablecode);
    }

    public int getIsacctds() {
        return isacctds;
    }

    /**
     * Follows the same pattern as the other setters, with the key "isacctds".
     */
    public void setIsacctds(int isacctds) {
        this.isacctds = isacctds;
        put("isacctds", isacctds);
    }
}
