// Stand-in for the app's script runtime, which hosts this module: the base prototype of every view.
package org.appcelerator.titanium.proxy;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxyPrototype;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Scriptable;

/**
 * Gives script views only the constructor as a prototype id, while the runtime's own view
 * prototype also binds view methods such as add and remove.
 */
public class TiViewProxyPrototype extends KrollProxyPrototype
{
	private static final String TAG = "TiViewProxyPrototype";
	private static final String CLASS_TAG = "TiViewProxy";
	private static TiViewProxyPrototype tiViewProxyPrototype = null;

	public static TiViewProxyPrototype getProxyPrototype()
	{
		return tiViewProxyPrototype;
	}

	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		tiViewProxyPrototype = null;
	}

	public TiViewProxyPrototype()
	{
		if (tiViewProxyPrototype == null && this.getClass().equals(TiViewProxyPrototype.class)) {
			tiViewProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(TiViewProxyPrototype.class);
		}
	}

	public Scriptable getPrototype()
	{
		return this == tiViewProxyPrototype ? KrollProxyPrototype.getProxyPrototype() : tiViewProxyPrototype;
	}

	protected Class<? extends Proxy> getParent()
	{
		return KrollProxyPrototype.class;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] creationArgs)
	{
		return KrollProxy.createProxy(TiViewProxy.class, getRhinoObject(), creationArgs, creationUrl);
	}

	public String getClassName()
	{
		return CLASS_TAG;
	}
}
