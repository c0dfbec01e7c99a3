package ti.map;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxyPrototype;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Scriptable;

/**
 * Rhino prototype for annotation proxies. An annotation has no methods or properties of its own:
 * its creation dictionary is its properties, and its one prototype id, the constructor, is the one
 * that Proxy gives a class that names none.
 */
public class AnnotationProxyPrototype extends KrollProxyPrototype
{
	private static final String TAG = "AnnotationProxyPrototype";
	private static final String CLASS_TAG = "AnnotationProxy";
	private static AnnotationProxyPrototype annotationProxyPrototype = null;

	public static AnnotationProxyPrototype getProxyPrototype() 
	{
		return annotationProxyPrototype;
	}

	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		annotationProxyPrototype = null;
	}

	public AnnotationProxyPrototype()
	{
		super();

		// Only the first instance of exactly this class becomes the shared prototype, and it stays
		// until dispose() clears it.
		if (annotationProxyPrototype == null && this.getClass().equals(AnnotationProxyPrototype.class)) {
			annotationProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(AnnotationProxyPrototype.class);
		}
	}

	public Scriptable getPrototype()
	{
		// The shared prototype chains to the proxy base prototype. Other instances chain to the
		// shared one.
		return this == annotationProxyPrototype ? KrollProxyPrototype.getProxyPrototype() : annotationProxyPrototype;
	}

	protected Class<? extends Proxy> getParent()
	{
		return KrollProxyPrototype.class;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] creationArgs)
	{
		return KrollProxy.createProxy(AnnotationProxy.class, getRhinoObject(), creationArgs, creationUrl);
	}

	public String getClassName()
	{
		return CLASS_TAG;
	}
}
