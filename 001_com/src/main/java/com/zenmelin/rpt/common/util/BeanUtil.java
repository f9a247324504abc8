package com.zenmelin.rpt.common.util;

import gov.calridor.fasp.AppException;
import com.zenmelin.framework.exception.AppRuntimeException;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.FastHashMap;

/**
 * Reflection helpers for JavaBeans: simple, nested ("a.b") and indexed ("a[2]") property access,
 * bean to map conversion, deep copy by serialization, and builders that return Java source
 * fragments as plain strings.
 */
public class BeanUtil {
	// ----------------------------------------------------------- Constants
	/**
	 * Delimiters used in property expressions: '[' and ']' enclose an index,
	 * '.' separates nested property names.
	 */
	public static final char INDEXED_DELIM = '[';
	public static final char INDEXED_DELIM2 = ']';
	public static final char NESTED_DELIM = '.';

	// ----------------------------------------------------------- Properties
	/**
	 * debug for inner class
	 */
	private static int debug = 0;

	/**
	 * debug method.
	 * 
	 * @return int
	 */
	public static int getDebug() {
		return debug;
	}

	/**
	 * set debug.
	 * 
	 * @param debug
	 *            int
	 */
	public static void setDebug(final int debug) {
		BeanUtil.debug = debug;
	}

	/**
	 * A cache of PropertyDescriptor arrays per bean class in a HashMap. <br>
	 * The key in the hashmap is the name of the bean class.
	 */
	private static FastHashMap descriptorsCache = null;

	/**
	 * initialize <code>descriptorsCache</code>.
	 */
	static {
		descriptorsCache = new FastHashMap();
		// In fast mode, reads are unsynchronized and each put clones the backing map. This suits a
		// cache that is written once per bean class and then mostly read by many threads.
		descriptorsCache.setFast(true);
	}

	// --------------------------------------------------------- Public Methods
	/**
	 * 将JavaBean封装为Map
	 * @param bean
	 *            JavaBean
	 * @return Map
	 */
	public static Map describe(Object bean) {
		// Only properties with both a public setter and a no-arg getter are read, and only current
		// values of exact class Integer or BigDecimal are kept. A null value, a missing getter or
		// any invocation failure drops that property silently. A null bean yields an empty map.
		Map map = new HashMap();
		if (bean == null) {
			return map;
		}
		Method[] method = bean.getClass().getMethods();
		for (int i = 0; i < method.length; i++) {
			if (method[i].getName().startsWith("set")) {
				String methodName = null;
				Method getMethod = null;
				String fieldName = null;
				try {
					// The whole suffix is lowercased, so setTotalAmt gives the key "totalamt", not
					// "totalAmt".
					fieldName = method[i].getName().substring(3).toLowerCase();
					methodName = "get" + method[i].getName().substring(3);
					getMethod =
							bean.getClass().getMethod(methodName, null);
					Object value = getMethod.invoke(bean, null);
					// This is an exact class-name match, so other Number types such as Long or
					// Double are left out.
					String classType = value.getClass().getName();
					if (classType.equals("java.lang.Integer")
							|| classType.equals("java.math.BigDecimal")) {
						map.put(fieldName, value);
					}
				} catch (Exception e) {
				}
			}
		}
		return map;
	}

	public static void populate(Object bean, Map map) {
		if (bean == null || map == null) {
			return;
		}
		for (String fieldName : (Set<String>) map.keySet()) {
			// Only the first letter is raised, so the key "amount" targets "setAmount".
			String methodName = fieldName.toUpperCase().substring(0, 1)
					.concat(fieldName.substring(1));
			StringBuffer setMethodName = new StringBuffer();
			setMethodName.append("set").append(methodName);
			String setName = setMethodName.toString();
			if (null != fieldName) {
				Object obj = map.get(fieldName);
				try {
					// The setter is matched by name alone and may be an overload of any type. When
					// none exists getMethod returns null, and the resulting exception is swallowed
					// like any failed call, so unknown keys are skipped.
					getMethod(bean.getClass(), setName).invoke(bean,
							new Object[] { obj });
						} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * copy 对象的属性数据
	 * @param serviceObject
	 * @param clientObject
	 */
	public static void copyObject(Object serviceObject, Object clientObject) {
		// For each public setter on the source class, reads the matching getter on the source and
		// calls the setter of the same name on the target. The two classes need not match. Any
		// property lacking a getter, a target setter or a compatible type is skipped without
		// notice.
		Method[] method = serviceObject.getClass().getMethods();
		for (int i = 0; i < method.length; i++) {
			if (method[i].getName().startsWith("set")) {
				Object obj = null;
				try {
					obj =
							serviceObject.getClass().getMethod(
									"get"
											+ method[i].getName().substring(3),
											null).invoke(serviceObject, null);
					getMethod(clientObject.getClass(), method[i].getName())
							.invoke(clientObject, new Object[] { obj });
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * @param obj
	 * @return
	 * @throws java.io.IOException
	 * @throws java.lang.ClassNotFoundException
	 */
	public static Object copy(Object obj) throws IOException,
			ClassNotFoundException {
		// write the object to a buffer
		if (obj == null) {
			return null;
		}
		// Deep copy by a serialization round trip. obj and everything it reaches must be
		// Serializable, otherwise NotSerializableException (an IOException) propagates. The
		// 4096-byte buffer grows as needed.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		ObjectOutput out = new ObjectOutputStream(bos);
		out.writeObject(obj);
		// Flushing pushes ObjectOutputStream's internal block buffer into bos; without it
		// toByteArray can miss trailing bytes.
		out.flush();

		// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns the
		// written bytes.
		bos.close();

		ByteArrayInputStream bis =
				new ByteArrayInputStream(bos.toByteArray());
		return (new ObjectInputStream(bis)).readObject();
	}

	/**
	 * Returns the first public method, inherited ones included, whose name matches, ignoring
	 * parameter types. getMethods has no fixed order, so with overloads the pick is arbitrary.
	 * Returns null when nothing matches.
	 */
	private static Method getMethod(Class beanClass, String methodName) {
		Method result = null;
		Method[] methods = null;
		try {
			methods = beanClass.getMethods();
			for (int i = 0; i < methods.length; i++)
				if (methods[i].getName().equals(methodName))
					return methods[i];
		}

		catch (SecurityException e) {
			throw new AppRuntimeException("方法获取异常");
		}

		return result;
	}

	/**
	 * 动态生成设置对象属性值的语法
	 * @param fieldName
	 *            String
	 * @param fieldValue
	 *            int
	 * @return String
	 */
	public static String setJavaPropertySyntax(String fieldName, int fieldValue) {
		// Returns source text, not a value. ("Amt", 5) gives fact.getCommonVoucher().put("amt",new
		// Integer(5));
		fieldName = fieldName.toLowerCase();
		StringBuffer str = new StringBuffer();
		str.append("fact.getCommonVoucher()").append(".").append("put(").append
				("\"").append(fieldName).append("\"").append(",").append("new Integer(").append(fieldValue).append(
				")").append(")").append(";");
		return (str.toString());
	}

	/**
	 * 动态生成获取对象属性值的语法
	 * @param fieldName
	 *            String
	 * @return String
	 */
	public static String getJavaPropertySyntax(String fieldName) {
		// ("Amt") gives (new
		// BigDecimal(fact.getCommonVoucher().get("amt").toString())).intValue(). The key is
		// lowercased, as in setJavaPropertySyntax.
		fieldName = fieldName.toLowerCase();
		StringBuffer str = new StringBuffer();
		str.append("(new BigDecimal(").append("fact.getCommonVoucher()").append
				(".").append("get(").append("\"").append(fieldName).append(
				"\"").append(")").append(".").append("toString()").append(")").append(
				").").append("intValue()");
		return (str.toString());
	}

	/**
	 * 动态生成设置DynaBean属性值的语法
	 * @param dynaName
	 *            String
	 * @param dynaValue
	 *            int
	 * @return String
	 */
	public static String setDynaPropertySyntax(String dynaName, int dynaValue) {
		// ("x1", 3) gives fact.setDynaProperty("X1",3); Dyna names are uppercased, unlike the
		// voucher keys above.
		dynaName = dynaName.toUpperCase();
		StringBuffer str = new StringBuffer();
		str.append("fact.setDynaProperty(").append("\"").append(dynaName).append
				("\"").append(",").append(dynaValue).append(")").append(";");
		return (str.toString());
	}

	/**
	 * 动态生成获取DynaBean属性值的语法
	 * @param dynaName
	 *            String
	 * @return String
	 * @throws AppException
	 */
	public static String getDynaPropertySyntax(String dynaName) throws
			AppException {
		// ("x1") gives (new BigDecimal(fact.getDynaProperty("X1").toString())).intValue()
		dynaName = dynaName.toUpperCase();
		StringBuffer str = new StringBuffer();
		str.append("(new BigDecimal(").append("fact.getDynaProperty(").append(
				"\"").append(dynaName).append("\"").append(")").append(".").append("toString()").append(")").append(
				").").append("intValue()");
		return (str.toString());
	}

	/**
	 * <p> Find a method with the given name and parameters declared in one of
	 * the public interfaces implemented by the given class or, recursively, in
	 * the interfaces those interfaces extend. The first match found is
	 * returned; if nothing matches, null is returned. </p>
	 * @param clazz
	 *            Class of which method is a member
	 * @param name
	 *            method name
	 * @param parameterTypes
	 *            parameters of method
	 * @return A method with the same name and value, or return null If no such
	 *         method exists.
	 */
	private static Method getAccessibleMethodFromInterfaceNest(
			Class<?> clazz, String name, Class<?>[] parameterTypes) {
		Method method = null; // 找到最接近的方法

		// Depth-first search: each public interface is checked for its own declaration, then its
		// superinterfaces, before the next one is tried. A non-public interface is skipped
		// together with everything it extends.
		Class<?> clazzs[] = clazz.getInterfaces();

		// Search the implemented interfaces
		for (int i = 0; i < clazzs.length; i++) {
			// Interface must be public
			if (!Modifier.isPublic(clazzs[i].getModifiers())) {
				continue;
			}

			// If the method exists in this interface, return it
			try {
				method = clazzs[i].getDeclaredMethod(name, parameterTypes);
			} catch (NoSuchMethodException e) {
			} // on to the next
			if (method != null) {
				break;
			}

			// Search the interfaces this interface extends
			method =
					getAccessibleMethodFromInterfaceNest(clazzs[i], name,
							parameterTypes);
			if (method != null) {
				break;
			}
		}

		// We did not find anything
		return (method);
	}

	/**
	 * <p> Return an accessible method (that is, one that can be invoked via
	 * reflection) for the given method. A public method declared in a public
	 * class is returned as is; otherwise the public interfaces of the
	 * declaring class are searched for a matching method. If no such method
	 * can be found, return null. </p>
	 * @param method
	 *            method
	 * @return Method returns an accessible method
	 */
	private static Method getAccessibleMethod(Method method) {
		/*
		 * Only public methods declared in a public class or interface are
		 * directly invocable.
		 */
		if (method == null) {
			return (null);
		}

		// Compute the accessible method
		if (!Modifier.isPublic(method.getModifiers())) {
			// A non-public method is never returned, even when its class is public.
			return (null);
		}

		Class<?> clazz = method.getDeclaringClass();
		if (Modifier.isPublic(clazz.getModifiers())) {
			return (method);
		}

		// A public method of a non-public class can fail with IllegalAccessException when invoked
		// reflectively from another package. The same signature found on a public interface can be
		// invoked instead.
		method = getAccessibleMethodFromInterfaceNest(clazz, method.getName(),
				method.getParameterTypes());
		return (method);
	}

	/**
	 * Return an accessible property getter method for this property, if there
	 * is one; otherwise return null.
	 * @param descriptor
	 *            Property descriptor to return a getter for
	 * @return Method
	 */
	private static Method getReadMethod(PropertyDescriptor descriptor) {
		return getAccessibleMethod(descriptor.getReadMethod());
	}

	/**
	 * Return an accessible property setter method for this property, if there
	 * is one; otherwise return null.
	 * @param descriptor
	 *            property descriptor
	 * @return A method can write property. Otherwise null.
	 */
	private static Method getWriteMethod(PropertyDescriptor descriptor) {
		return getAccessibleMethod(descriptor.getWriteMethod());
	}

	/**
	 * <p> Return the value of the specified indexed property of the specified
	 * bean, with no type conversions. </p>
	 * @param bean
	 *            Bean whose property is to be extracted
	 * @param name
	 *            name of the property value to be extracted
	 * @param index
	 *            zero-relative index of the value
	 * @return -- Property value
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.NoSuchMethodException
	 */
	private static Object getIndexedProperty(Object bean, String name,
			int index) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		// Validate method parameters
		if (bean == null) {
			throw new IllegalArgumentException(
					"No bean specified");
		} else if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}

		// Retrieve the property descriptor for the specified property
		PropertyDescriptor descriptor = getPropertyDescriptor(bean, name);
		if (descriptor == null) {
			throw new NoSuchMethodException("Unknown property " + "'" + name +
					"'"
			);
		}

		// The method we will call to retrieve the value
		if (descriptor instanceof IndexedPropertyDescriptor) {
			// The indexed getter getX(int) is preferred. Otherwise the plain getter must return an
			// array; a List is rejected as not indexed.
			Method readMethod =
					((IndexedPropertyDescriptor) descriptor).
							getIndexedReadMethod();
			if (readMethod != null) {
				Object subscript[] =
						{
						new Integer(index)};
				return readMethod.invoke(bean, subscript);
			}
		}
		Method readMethod = getReadMethod(descriptor);
		if (readMethod == null) {
			throw new NoSuchMethodException("Property " + "'" + name + "'" +
					" has no getter method");
		}
		Object array = readMethod.invoke(bean, new Object[] {});
		if (!array.getClass().isArray()) {
			throw new IllegalArgumentException("Property " + "'" + name + "'" +
					" is not indexed");
		}
		// An index outside the array, including a negative one, throws
		// ArrayIndexOutOfBoundsException.
		return Array.get(array, index);
	}

	/**
	 * <p> Return the value of the specified indexed property of the specified
	 * bean. </p>
	 * <p>
	 * The zero-relative index of the required value must be included (in square
	 * brackets) as a suffix to the property name, or <code>IllegalArgumentException</code>
	 * will be thrown.
	 * </p>
	 * @param bean
	 *            Bean whose property is to be extracted
	 * @param name
	 *            <code>propertyname[index]</code> of the property value to be
	 *            extracted.
	 * @return indexed property of the bean
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.NoSuchMethodException
	 */
	private static Object getIndexedProperty(Object bean, String name) throws
			IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		// Validate method parameters
		if (bean == null) {
			throw new IllegalArgumentException("No bean specified"
			);
		}
		else if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}

		// Identify the index of the requested individual property
		int index = -1;
		// "items[2]" becomes name "items" and index 2. Only the first '[' and the first ']' count,
		// and text after ']' is ignored. "a[]" and "a[x]" are rejected here, while "a[-1]" parses
		// and fails later on access.
		int left = name.indexOf(INDEXED_DELIM);
		int right = name.indexOf(INDEXED_DELIM2);
		if ( (left < 0) || (right <= left)) {
			throw new IllegalArgumentException(
					"Invalid indexed property " + "'"
					+ name + "'");
		}
		try {
			index = Integer.parseInt(name.substring(left + 1, right));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid indexed property " +
					"'" + name + "'" );
		}
		name = name.substring(0, left);

		return getIndexedProperty(bean, name, index);
	}

	/**
	 * <p> Return the property descriptors for the specified bean, introspecting
	 * props if necessary and caching the results. </p>
	 * @param bean
	 *            Bean for which property descriptors are requested
	 * @return A PropertyDescriptors which to specified bean.
	 */
	private static PropertyDescriptor[] getPropertyDescriptors(
			Object bean) {
		// Validate method parameters
		if (bean == null) {
			throw new IllegalArgumentException("No bean specified"
			);
		}

		PropertyDescriptor describes[] = null;
		// Look up any cached descriptors for this bean class
		String beanClassName = bean.getClass().getName();
		Object descriptors = descriptorsCache.get(beanClassName);
		if (descriptors != null) {
			describes = (PropertyDescriptor[]) descriptors;
			return (describes);
		}

		// Introspect the bean and cache the generated descriptors
		BeanInfo beanInfo = null;
		try {
			beanInfo = Introspector.getBeanInfo(bean.getClass());
		} catch (IntrospectionException e) {
			// A failed introspection is not cached, so it is retried on the next call.
			return (new PropertyDescriptor[0]);
		}
		describes = beanInfo.getPropertyDescriptors();
		if (describes == null) {
			describes = new PropertyDescriptor[0];
		}
		// Check and put are not atomic. Two threads may both introspect, and the later put
		// replaces an equivalent array.
		descriptorsCache.put(beanClassName, describes);
		return (describes);
	}

	/**
	 * <p> Return the property descriptor for the specified property of the
	 * specified bean, or return <code>null</code> if there is no such
	 * descriptor. Nested references in the name are resolved first. </p>
	 * @param bean
	 *            Bean for which a property descriptor is requested
	 * @param name
	 *            Property name.
	 * @return PropertyDescriptor return a property descriptor.
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.NoSuchMethodException
	 */
	private static PropertyDescriptor getPropertyDescriptor(Object bean,
			String name) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		// Validate the input parameters
		if (bean == null) {
			throw new IllegalArgumentException("No bean specified"
			);
		}
		else if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}

		// Resolve nested references
		while (true) {
			// Walks "a.b[1].c" left to right. Each segment but the last is evaluated and becomes
			// the current bean, so the descriptor is looked up on the class of the last
			// intermediate value. A null along the way throws, naming the path up to that point.
			int delim = name.indexOf(NESTED_DELIM);
			if (delim < 0) {
				break;
			}
			String next = name.substring(0, delim);
			if (next.indexOf(INDEXED_DELIM) >= 0) {
				bean = getIndexedProperty(bean, next);
			} else {
				bean = getSimpleProperty(bean, next);
			}
			if (bean == null) {
				throw new IllegalArgumentException(
						"Null property" + " value for " + "'" +
						name.substring(0, delim) + "'");
			}
			name = name.substring(delim + 1);
		}

		// Remove any subscript from the final name value
		int i = name.indexOf(INDEXED_DELIM);
		if (i >= 0) {
			// "c[1]" becomes "c": the descriptor covers the whole property and the index is
			// ignored here.
			name = name.substring(0, i);
		}
		if (bean == null || name == null) {
			return null;
		}

		// Look up and return this property from our cache
		// creating and adding it to the cache if not found.
		PropertyDescriptor descriptors[] = getPropertyDescriptors(bean);
		if (descriptors == null) {
			return null;
		}

		// Return the corresponding PropertyDescriptor or null
		for (int k = 0; k < descriptors.length; k++) {
			// Case-sensitive match against Introspector names, which are decapitalized: getTotal
			// gives "total", but getURL stays "URL".
			if (name.equals(descriptors[k].getName())) {
				return (descriptors[k]);
			}
		}
		return null;
	}

	/**
	 * Return the value of a simple property with the specified name from the
	 * specified bean.
	 * @param bean
	 *            Bean whose property value is to be extracted
	 * @param name
	 *            Name of the property to be extracted
	 * @return Value of the specified property
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.NoSuchMethodException
	 */
	public static Object getSimpleProperty(Object bean, String name) throws
			IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		// Validate method parameters
		if (bean == null) {
			throw new IllegalArgumentException("No bean specified"
			);
		}
		else if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}

		// Reject nested and indexed property names
		if (name.indexOf(NESTED_DELIM) >= 0) {
			throw new IllegalArgumentException(
					"Nested property names are not allowed");
		}
		else if (name.indexOf(INDEXED_DELIM) >= 0) {
			throw new IllegalArgumentException(
					"Indexed property names are not allowed");
		}

		// Retrieve the property descriptor for the specified property
		PropertyDescriptor descriptor = getPropertyDescriptor(bean, name);
		if (descriptor == null) {
			throw new NoSuchMethodException("Unknown property " + "'" + name +
					"'" + ", Class=" + bean.getClass().getName());
		}

		// Call the specified getter method
		Method readMethod = getReadMethod(descriptor);
		if (readMethod == null) {
			throw new NoSuchMethodException("Property " + "'" + name + "'" +
					" has no getter method");
		}
		Object value = readMethod.invoke(bean, new Object[] {});
		return (value);
	}

	/**
	 * <p> Set the value of the specified simple property of the specified bean,
	 * with no type conversions.
	 * </p>
	 * <p>
	 * Nested and indexed property names are not allowed.
	 * </p>
	 * @param bean
	 *            Bean whose property is to be modified
	 * @param name
	 *            Name of the property to be modified
	 * @param value
	 *            Value to which this property is to be set.
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.NoSuchMethodException
	 */
	public static void setSimpleProperty(Object bean, String name,
			Object value) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		// Validate method parameters
		if (bean == null) {
			throw new IllegalArgumentException("No bean specified"
			);
		}
		else if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}

		// Reject nested and indexed property names
		if (name.indexOf(NESTED_DELIM) >= 0) {
			throw new IllegalArgumentException(
					"Nested property names are not allowed");
		}
		else if (name.indexOf(INDEXED_DELIM) >= 0) {
			throw new IllegalArgumentException(
					"Indexed property names are not allowed");
		}
		// Retrieve the property descriptor for the specified property
		PropertyDescriptor descriptor = getPropertyDescriptor(bean, name);
		if (descriptor == null) {
			throw new NoSuchMethodException("Unknown property " + "'" + name +
					"'");
		}

		// Call the specified setter method
		Method writeMethod = getWriteMethod(descriptor);
		if (writeMethod == null) {
			throw new NoSuchMethodException("Property " + "'" + name + "'" +
					" has no setter method");
		}
		Object values[] =
				{
				value};
		// No conversion is done. A value not assignable to the parameter type, or null for a
		// primitive parameter, makes invoke throw IllegalArgumentException.
		writeMethod.invoke(bean, values);

	}

	/**
	 * 动态生成获取DynaBean属性值的语法
	 * @param dynaMainName
	 *            String
	 * @param dynaSubName
	 *            String
	 * @return String
	 * @throws AppException
	 */
	public static String getDynaPropertySyntax(String dynaMainName,
											   String dynaSubName) throws AppException {
		// Form "MAIN,KEY": only the first two parts are used and, unlike the single-name branch,
		// they are not uppercased. The output passes MAIN and "SUB=" plus dyna property MAIN to
		// fact.findElementCodeByElement, then reads KEY from the HashMap at get(0).
		if (dynaMainName.indexOf(",") != -1) { //如果存在','
			String[] tmp = dynaMainName.split(",");
			StringBuffer str = new StringBuffer();
			str.append("(new BigDecimal(((HashMap)fact.findElementCodeByElement(\"")
			//<element方法中传入两个参数,取dynaMainName中的第一个参数>
			.append(tmp[0]).append("\",\"")
			//<element方法中传入两个参数,第二个参数连接两个字符串"=" 和"dynaSubName">
			.append(dynaSubName).append("=\"").
					append("+").append("(new BigDecimal(fact.getDynaProperty(\"").append(
							tmp[0]).append("\").toString())).intValue()").append(
									")").append(".get(0)).get(\"").append(tmp[1]).append(
											"\").toString())).intValue()");
			return (str.toString());

		}

		// Without a comma the output is the same as getDynaPropertySyntax(String).
		dynaMainName = dynaMainName.toUpperCase();
		StringBuffer str = new StringBuffer();
		str.append("(new BigDecimal(")
		.append("fact.getDynaProperty(").append("\"").append(dynaMainName).
				append("\"").append(")").append(".").append(
						"toString()").append(")").append(").")
		.append("intValue()")
		;
		return (str.toString());
	}

}
