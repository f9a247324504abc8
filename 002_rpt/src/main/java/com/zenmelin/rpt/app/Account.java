/*
 * Plain bean for one element node in an expanded column header; only the name can be read back,
 * while the id, code and level can only be set.
 */
package com.zenmelin.rpt.app;

/**
 * 扩展列表头中的一个要素节点：按 "编码#级次" 存放，表头显示其名称
 */
public class Account {

	private String id;

	private String code;

	private String name;

	private int level;

	public void setId(String id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
