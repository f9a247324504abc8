/*
 * A string-keyed object cache, with a lazily created shared instance from the synchronized
 * getInstance; the public constructor also allows separate instances. Keys are tracked in keyList
 * alongside the Hashtable of values, and count follows the number of keys. put adds a key once and
 * overwrites its value, update only replaces values of keys already present, and remove and
 * destroy drop entries. get checks keyList before reading, while read goes to the Hashtable
 * directly. get, read, put, update and remove reject a null or empty key with AppRuntimeException.
 */
package com.zenmelin.rpt.common.service;

import com.zenmelin.framework.exception.AppRuntimeException;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * 缓存实现类,实现读取
 */
public class HashCache implements ICache
{

	int count;
	
	private List          keyList;   
		
	/**
	 * Stays null until getInstance first runs; getHashCache returns it without creating it.
	 */
	static private HashCache    hashCoche=null;   
	
	private Hashtable   cache;
		
	
	
	public HashCache()
	{
		this.count=0;
		keyList=new Vector();
		cache=new Hashtable();		
	}
	
	/**
	 * 得到HashCache的实例对象
	 * @return 实例对象
	 */
	public static synchronized HashCache getInstance()
	{
		if(hashCoche!=null)
		{
			return hashCoche;
		}
		else
		{
			hashCoche=new HashCache();
			
			return hashCoche;
		}
	}
	
	/**
	 * 得到已创建的实例，未创建时为null
	 */
	static HashCache getHashCache()
	{
		return hashCoche;
	}

	/**
	 *  得到指定KEY中的数据
	 *  @param key:唯一KEY
	 *  @return 缓存对象
	 */
	public Object get(String key)
	{
		checkNull(key);
		if (!keyList.contains(key))//判断KEY是否在缓存中
		{			
			return null;
		}
		else
		{	
			return cache.get(key);
		}
	}
	
	public Object get(String key, int lock)
	{
		return get(key);
	}    
	
	public void cancelUpdate(String key)
	{
		
	}
	
	public Object read(String key)
	{
		checkNull(key);
		return cache.get(key);
	}
	
	/**
	 *  更新指定KEY中的数据
	 *  @param key:唯一KEY，value:指定数据
	 */
	public void update(String key, Object value)
	{
		checkNull(key);
		// Updating an absent key does nothing; use put to add it.
		if (keyList.contains(key))
		{
			cache.put(key, value);			
		}
	}

	/**
	 * 向缓存中加入新的数据
	 * @param key:唯一KEY，value:指定数据
	*/
	public void put(String key, Object value)
	{	
		checkNull(key);
		if (!keyList.contains(key))
		{
			keyList.add(key);			
			this.count++;
		}
		// Hashtable rejects null values with NullPointerException, so value must not be null.
		cache.put(key, value);
	}

	/**
	 * 移除指定缓存对象
	 *@param key:唯一KEY
	*/
	public void remove(String key)
	{
		checkNull(key);
		if (keyList.contains(key))
		{
			keyList.remove(key);			
			this.count--;
			cache.remove(key);
		}
	}

	/**
	 * 清除缓存
	 */
	public void destroy()
	{	
		this.count = 0;
		keyList.clear();
		cache.clear();
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return "HashCache[" + getClass().getName() + ']';
	}
	public int getCachedCount()
	{		
		return this.count;
	}

	public void clear()
	{
		
	}
	
	public void checkNull(String key)
	{
		if (key==null||"".equals(key))
		{
			throw new AppRuntimeException("键值不能为空");
		}
	}
}
