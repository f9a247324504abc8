/*
 * Converts between JavaBeans and maps, and reads or writes bean properties by reflection.
 * Object2HashMap flattens a bean through BeanUtils.describe, HashMap2Object builds a new bean
 * through its no-argument constructor and BeanUtils.populate, and changeObjectToObject chains the
 * two to move values between different classes. The setValue overloads look up setters by name
 * through getMethod, while getInt and getString read values through getObject. copyObject pairs
 * each setter with its getter to copy between two instances of exactly the same class.
 */
package com.zenmelin.rpt.common.util;

import com.zenmelin.framework.exception.AppRuntimeException;
import com.zenmelin.rpt.common.serviceDto.SQLDTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.commons.beanutils.BeanUtils;

public class DTOUtil {
	public DTOUtil() {
	}

	/**
	 * 通过JavaBean属性动态生成HashMap对象
	 * @param obj
	 * @return HashMap
	 */
	public static HashMap Object2HashMap(Object obj) {
		if (null == obj) {
			return null;
		}
		HashMap map = null;
		try {
			map = new HashMap(BeanUtils.describe(obj));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// describe also reports getClass() under the key "class", so it is removed here to keep
		// populate from trying to set it.
		if (map != null) {
			map.remove("class");
		}
		return map;
	}

	/**
	 * 通过Map和需要转化的class对象,生成对象
	 * @param map
	 *            Map 源Map数据
	 * @param clazz
	 *            Class 需要转化的class对象
	 * @return Object
	 */
	public static Object HashMap2Object(HashMap map, Class clazz) {
		Object destObj = null;
		try {
			// The class needs an accessible no-argument constructor; any failure here or in
			// populate yields null instead of an exception.
			destObj = clazz.newInstance();
			BeanUtils.populate(destObj, map);
		} catch (Exception ex) {

			return null;
		}
		return destObj;
	}

	public static Object changeObjectToObject(Object obj, Class clazz) {
		Object destObj = null;
		try {
			destObj = clazz.newInstance();
			BeanUtils.populate(destObj, DTOUtil.Object2HashMap(obj));
		} catch (Exception ex) {
			return null;
		}
		return destObj;
	}

	/**
	 * Matches by name only, so for overloaded methods the first one returned by getMethods wins.
	 * It returns null when nothing matches, and callers then fail on invoke and wrap that failure.
	 */
	public static Method getMethod(Class className, String methodName) {
		Method result = null;
		Method[] methods = null;
		try {
			methods = className.getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(methodName)) {
					return methods[i];
				}
			}
		}

		catch (SecurityException e) {
			throw new AppRuntimeException("方法获取异常");
		}

		return result;
	}

	/**
	 * 判断是否为数字,包括小数
	 * @param obj
	 *            Object
	 * @return boolean
	 */
	public static boolean isNumber(Object obj) {
		try {
			// A null argument becomes the text "null", which fails to parse and gives false.
			// "12.5" gives true, "abc" gives false.
			Double.parseDouble(String.valueOf(obj));
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * 通过方法名称调用Bean的方法设置属性值
	 * @param name
	 *            String
	 * @param value
	 *            Object
	 * @param destObj
	 *            Object
	 */
	public static void setValue(String name, Object value, Object destObj) {
		try {
			Method method = getMethod(destObj.getClass(), name);
			// The name must be the full method name, such as "setItem". A missing method or a
			// wrong argument type becomes an AppRuntimeException.
			method.invoke(destObj, new Object[] {value});
		}

		catch (Exception e) {
			throw new AppRuntimeException("属性值设置异常");
		}

	}

	/**
	 * 通过方法名称获取属性值
	 * @param name
	 *            String
	 * @param destObj
	 *            Object
	 * @return Object
	 */
	public static Object getValue(String name, Object destObj) {
		Object obj = null;
		Method method = null;
		try {
			method = getMethod(destObj.getClass(), name);
			obj = method.invoke(destObj, null);
		}

		catch (Exception e) {
			throw new AppRuntimeException("属性值获取异常");
		}
		return obj;
	}

	/**
	 * 按属性名称获取属性值，并且将属性值转换为int型
	 * @param object
	 *            Object
	 * @param property
	 *            String
	 * @return int
	 */
	public static int getInt(Object object, String property) {
		try {
			// The value passes through its string form, so "12" gives 12. "12.5", a non-numeric
			// string or a null value throws, and the error is rewrapped.
			return Integer.valueOf(DTOUtil.getObject(object, property).toString()).
					intValue();
		} catch (Exception e) {
			throw new AppRuntimeException("无法将对象转换为数字");
		}
	}

	/**
	 * 按属性名称获取属性值，并且将属性值转换为String型
	 * @param object
	 *            Object
	 * @param property
	 *            String
	 * @return String
	 */
	public static String getString(Object object, String property) {
		try {
			return (String) DTOUtil.getObject(object, property);
		} catch (Exception e) {
			throw new AppRuntimeException("无法将对象转换为字符串");
		}
	}

	/**
	 * 按属性名称获取属性值，并且将属性值转换为Object型
	 * @param object
	 *            Object
	 * @param property
	 *            String
	 * @return Object
	 */
	public static Object getObject(Object object, String property) {
		try {
			return BeanUtils.getProperty(object, property);
		} catch (Exception e) {
			throw new AppRuntimeException("通过属性名获取属性值发生错误！");
		}
	}

	/**
	 * 通过属性名称设置Bean属性值
	 * @param destObj
	 *            Object
	 * @param name
	 *            String
	 * @param value
	 *            Object
	 */
	public static void setValue(Object destObj, String name, Object value) {
		// Only the first letter is upper-cased and the rest lower-cased. "minvalue" or "MINVALUE"
		// maps to "setMinvalue", but a setter with an inner capital such as "setMinValue" is never
		// found.
		String methodName = name.substring(0, 1).toUpperCase() +
				name.substring(1).toLowerCase();
		try {
			Method method = getMethod(destObj.getClass(), "set" + methodName);
			method.invoke(destObj, new Object[] {value});
		} catch (Exception e) {
			throw new AppRuntimeException("通过反射设置属性值异常!");
		}

	}

	/**
	 * 通过java反射机制实现两个对象之间设置set方法进行赋值
	 * @param value
	 *            Object
	 * @param destObj
	 *            Object
	 */
	public static void copyObject(Object value, Object destObj) {
		// Objects of different classes are left untouched without any error.
		if (value.getClass().equals(destObj.getClass())) {
			Method method[] = value.getClass().getMethods();
			Method methodGet = null;
			for (int i = 0; i < method.length; i++) {
				if (method[i].getName().startsWith("set")) {
					try {
						Method getter;
						try {
							getter = value.getClass().getMethod("get" +
									method[i].getName().substring(3), null);
						} catch (NoSuchMethodException e) {
							// Falls back to the boolean-style "is" getter. If that is also
							// missing, the NoSuchMethodException is caught below and this setter
							// is skipped.
							getter = value.getClass().getMethod("is" +
									method[i].getName().substring(3), null);
						}
						Object obj = getter.invoke(value, null);
						methodGet = method[i];
						methodGet.invoke(destObj, new Object[] {obj});
					}

					catch (NoSuchMethodException e) {
						// No readable counterpart for this setter; nothing to copy.
					}

					catch (IllegalArgumentException e) {
						// An overloaded setter that does not take the getter's type; nothing to copy.
					}

					catch (Exception e) {
						// Any other failure stops the whole copy; setters already invoked on
						// destObj keep their new values.
						throw new AppRuntimeException("通过反射复制属性值异常!");
					}
				}
			}
		}

	}

	/**
	 * Fills a sample SQLDTO and copies it into a fresh instance to exercise copyObject.
	 */
	public static void main(String args[]) {

		SQLDTO sqldto = new SQLDTO();
		sqldto.setDatatype("Number");
		sqldto.setItem("money");
		sqldto.setMinvalue("100");
		sqldto.setOperator(">");
		sqldto.setLogical("and");
		DTOUtil.copyObject(sqldto, new SQLDTO());
	}
}
