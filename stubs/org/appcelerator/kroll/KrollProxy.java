// Stand-in for the app's script runtime, which hosts this module: a Java proxy with a property map and
// its script object.
package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;

public class KrollProxy implements KrollProxySupport
{
	private static final String TAG = "KrollProxy";

	private final Map<String, Object> properties = new HashMap<>();
	private Object rhinoObject;

	/**
	 * Makes a Java proxy of the given class for its script object. The creation dictionary, the first
	 * argument already converted to Java, becomes its properties.
	 */
	public static KrollProxy createProxy(Class<? extends KrollProxy> proxyClass, Object rhinoObject, Object[] creationArgs, String creationUrl)
	{
		KrollProxy proxy;
		try {
			proxy = proxyClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		proxy.rhinoObject = rhinoObject;
		if (creationArgs.length > 0 && creationArgs[0] instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) creationArgs[0]).entrySet()) {
				proxy.setProperty(entry.getKey().toString(), entry.getValue());
			}
		}
		return proxy;
	}

	public static KrollProxy createDeprecatedProxy(Class<? extends KrollProxy> proxyClass, Object rhinoObject, Object[] creationArgs, String creationUrl)
	{
		Log.w(TAG, proxyClass.getSimpleName() + " is deprecated");
		return createProxy(proxyClass, rhinoObject, creationArgs, creationUrl);
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void setProperty(String name, Object value)
	{
		properties.put(name, value);
	}

	public void onPropertyChanged(String name, Object value)
	{
	}

	public Object getRhinoObject()
	{
		return rhinoObject;
	}
}
