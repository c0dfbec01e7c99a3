// Stand-in for the app's script runtime, which hosts this module: the base prototype of every proxy.
package org.appcelerator.kroll;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Scriptable;

public class KrollProxyPrototype extends Proxy
{
	private static final String TAG = "KrollProxyPrototype";
	private static final String CLASS_TAG = "KrollProxy";
	private static KrollProxyPrototype krollProxyPrototype = null;

	public static KrollProxyPrototype getProxyPrototype()
	{
		return krollProxyPrototype;
	}

	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		krollProxyPrototype = null;
	}

	public KrollProxyPrototype()
	{
		if (krollProxyPrototype == null && this.getClass().equals(KrollProxyPrototype.class)) {
			krollProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(KrollProxyPrototype.class);
		}
	}

	public Scriptable getPrototype()
	{
		// The shared prototype, the top of every chain, leads to the scope's Object prototype.
		return this == krollProxyPrototype ? super.getPrototype() : krollProxyPrototype;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] creationArgs)
	{
		return KrollProxy.createProxy(KrollProxy.class, getRhinoObject(), creationArgs, creationUrl);
	}

	public String getClassName()
	{
		return CLASS_TAG;
	}
}
