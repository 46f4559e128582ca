/*
 * Looks up a nested class by its simple name, or reads a static field whatever its access
 * modifier.
 */
package com.oa8000.android.util;

/**
 * 反射工具
 */
public class ReflectUtil {

	/**
	 * 取得内部类，没有时为null
	 */
	public static Class<?> getInnerClass(Class<?> outerClass, String simpleName) {
		for (Class<?> inner : outerClass.getDeclaredClasses()) {
			if (inner.getSimpleName().equals(simpleName)) {
				return inner;
			}
		}
		return null;
	}

	/**
	 * 取得静态字段的值
	 */
	public static Object getFieldValue(Class<?> clazz, String fieldName) throws Exception {
		java.lang.reflect.Field field = clazz.getDeclaredField(fieldName);
		field.setAccessible(true);
		// The null receiver fits static fields only.
		return field.get(null);
	}
}
