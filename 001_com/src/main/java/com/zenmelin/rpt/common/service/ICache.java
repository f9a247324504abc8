/*
 * String-keyed cache contract of get, put, update, remove, clear and destroy; HashCache implements
 * it.
 */
package com.zenmelin.rpt.common.service;

/**
 * 缓存接口
 */
public interface ICache
{
	public Object get(String key);
	
		
	public void put(String key, Object value);
		
	public void update(String key, Object value);
	
	public void remove(String key);
	
	public void clear();
	
	public void destroy();
	
	
}
