// Stand-in for the app's script runtime, which hosts this module: the bindings from Java proxy class
// names to their prototype classes.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class KrollBindings
{
	static final Map<String, Class<? extends Proxy>> externalBindings = new HashMap<>();

	public static void addExternalBinding(String javaProxyClassName, Class<? extends Proxy> prototypeClass)
	{
		externalBindings.put(javaProxyClassName, prototypeClass);
	}

	/**
	 * Returns the constructor of the prototype class. Its shared prototype, and those of its parents,
	 * are made once per runtime: until dispose() clears them, getProxyPrototype() keeps them.
	 */
	public static Object getProxyBinding(Context cx, Scriptable scope, String name, Class<? extends Proxy> prototypeClass)
	{
		try {
			Proxy prototype = (Proxy) prototypeClass.getMethod("getProxyPrototype").invoke(null);
			if (prototype != null) {
				return prototype.get("constructor", prototype);
			}
			prototype = prototypeClass.getDeclaredConstructor().newInstance();
			if (prototype.getParent() != null) {
				getProxyBinding(cx, scope, prototype.getParent().getName(), prototype.getParent());
			}
			return prototype.exportAsJSClass(prototype.getMaxPrototypeId(), scope, false);
		} catch (ReflectiveOperationException e) {
			throw Context.throwAsScriptRuntimeEx(e);
		}
	}
}
