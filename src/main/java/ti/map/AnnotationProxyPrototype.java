package ti.map;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxyPrototype;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;

/**
 * Rhino prototype for annotation proxies. An annotation has no methods or properties of its own:
 * its creation dictionary is its properties.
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

	/*
	 * Prototype
	 */

	private static final int Id_constructor = 1;

	public static final int MAX_PROTOTYPE_ID = 1;

	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	protected int findPrototypeId(String s) {
		int id = 0;
		String X = null;
		if (s.length() == 11) { X="constructor";id=Id_constructor; }
		if (X != null && X != s && !X.equals(s)) id = 0;
		return id;
	}

	protected void initPrototypeId(int id)
	{
		String name;
		int arity;
		switch (id) {
			case Id_constructor: arity=0; name="constructor"; break;
			// Ids this class does not define fall through to the base prototype.
			default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}

		int id = f.methodId();

		switch (id) {
			case Id_constructor: {
				return jsConstructor(scope, args);
			}
		}

		throw new IllegalArgumentException(String.valueOf(id));
	}

	public String getClassName()
	{
		return CLASS_TAG;
	}
}
