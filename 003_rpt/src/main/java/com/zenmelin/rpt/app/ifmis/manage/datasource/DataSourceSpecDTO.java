/*
 * Pairs a data-source id with its configuration text as a serializable bean. The id defaults to 0
 * and the text to null until they are set.
 */
package com.zenmelin.rpt.app.ifmis.manage.datasource;

import java.io.Serializable;

public class DataSourceSpecDTO implements Serializable{
    
	/**
	 * Changing this value breaks deserialization of instances stored earlier.
	 */
	private static final long serialVersionUID = -1847771061215686511L;
	private int datasourceid;  //对应数据源主键id
    private String configclob; //对应数据源的配置信息
    public String getConfigclob() {
        return configclob;
    }
    public void setConfigclob(String configclob) {
        this.configclob = configclob;
    }
    public int getDatasourceid() {
        return datasourceid;
    }
    public void setDatasourceid(int datasourceid) {
        this.datasourceid = datasourceid;
    }
    
}
