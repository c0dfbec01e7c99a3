// Stand-in for the app's script runtime, which hosts this module: converts values between script and Java.
package org.appcelerator.kroll.runtime.rhino;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.KrollProxySupport;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class TypeConverter
{
	/**
	 * A proxy's script object gives its Java proxy, an array a Java array of the common class of its
	 * converted items, an object a Map, undefined null; strings, numbers and booleans pass.
	 */
	public static Object jsObjectToJavaObject(Object value, Scriptable scope)
	{
		if (value instanceof Proxy) {
			return ((Proxy) value).getProxy();
		}
		if (value instanceof NativeArray) {
			List<?> items = (NativeArray) value;
			Object[] converted = new Object[items.size()];
			Class<?> common = null;
			for (int i = 0; i < converted.length; i++) {
				converted[i] = jsObjectToJavaObject(items.get(i), scope);
				if (converted[i] != null) {
					Class<?> type = converted[i].getClass();
					common = common == null ? type : common;
					while (!common.isAssignableFrom(type)) {
						common = common.getSuperclass();
					}
				}
			}
			Object[] array = (Object[]) Array.newInstance(common == null ? Object.class : common, converted.length);
			System.arraycopy(converted, 0, array, 0, converted.length);
			return array;
		}
		if (value instanceof NativeObject) {
			Map<String, Object> map = new LinkedHashMap<>();
			for (Map.Entry<?, ?> entry : ((NativeObject) value).entrySet()) {
				map.put(entry.getKey().toString(), jsObjectToJavaObject(entry.getValue(), scope));
			}
			return map;
		}
		if (value == Undefined.instance) {
			return null;
		}
		return value instanceof CharSequence ? value.toString() : value;
	}

	/** The way back: a Java proxy gives its script object, an array a script array, a Map an object. */
	public static Object javaObjectToJsObject(Object value, Scriptable scope)
	{
		if (value instanceof KrollProxySupport) {
			return ((KrollProxySupport) value).getRhinoObject();
		}
		Context cx = Context.getCurrentContext();
		Scriptable topScope = ScriptableObject.getTopLevelScope(scope);
		if (value instanceof Object[]) {
			Object[] items = (Object[]) value;
			Object[] converted = new Object[items.length];
			for (int i = 0; i < items.length; i++) {
				converted[i] = javaObjectToJsObject(items[i], scope);
			}
			return cx.newArray(topScope, converted);
		}
		if (value instanceof Map) {
			Scriptable object = cx.newObject(topScope);
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				ScriptableObject.putProperty(object, entry.getKey().toString(), javaObjectToJsObject(entry.getValue(), scope));
			}
			return object;
		}
		return value;
	}
}
