/*
 * Calls a public no-argument method, named by a decoded string, on any object by reflection and
 * returns its result as a String. getMethod finds inherited public methods too. Every failure,
 * including a null target or a non-String result, prints a stack trace and returns "".
 */
package com.it.hisk.bi.boost.cmon.util;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public final class ReflectiveGetter {


	/**
	 * Get String for storage
	 */
	public static String getStringValue(Object target) {
		String value = "";
		try {
			Method method = target
					.getClass()
					.getMethod(StringDecoder.decode(""),
							new Class[0]);
			// If the invoked method returns null, null is passed through to the caller.
			value = (String) method.invoke(target, new Object[0]);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
