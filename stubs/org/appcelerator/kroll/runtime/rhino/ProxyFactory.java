// Stand-in for the app's script runtime, which hosts this module: makes script objects of Java proxies.
package org.appcelerator.kroll.runtime.rhino;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class ProxyFactory
{
	/** Builds the script object, with its Java proxy, of the class that the external bindings name. */
	public static Scriptable createRhinoProxy(Context cx, Scriptable scope, String javaProxyClassName, Object[] args)
	{
		Class<? extends Proxy> prototypeClass = KrollBindings.externalBindings.get(javaProxyClassName);
		if (prototypeClass == null) {
			throw Context.reportRuntimeError("No binding for " + javaProxyClassName);
		}
		Function constructor = (Function) KrollBindings.getProxyBinding(cx, scope, javaProxyClassName, prototypeClass);
		return constructor.construct(cx, scope, args);
	}
}
