/*
 * Builds the JavaScript object for the map module on the Rhino runtime. It exposes read-only
 * integer constants, three factory functions (createView, createAnnotation, createRoute) and three
 * lazily resolved properties (View, Annotation, Route). Rhino turns a property name into a small
 * integer through findPrototypeId or findInstanceIdInfo. initPrototypeId then creates the function
 * object for that integer, and execIdCall or getInstanceIdValue/setInstanceIdValue act on it. The
 * first instance of exactly this class becomes the shared static prototype, which getPrototype
 * uses to chain objects, and dispose clears it so that the next construction registers again.
 */
package ti.map;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.ProxyFactory;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;

public class MapModulePrototype extends KrollModulePrototype
{
	private static final String TAG = "MapModulePrototype";
	private static final String CLASS_TAG = "MapModule";
	/**
	 * Shared prototype, null until the first construction of exactly this class and again after
	 * dispose.
	 */
	private static MapModulePrototype mapModulePrototype = null;

	public MapModulePrototype()
	{
		super();

		// Uses getClass equality rather than instanceof, so a subclass instance never takes the
		// shared slot or registers this class.
		if (mapModulePrototype == null && this.getClass().equals(MapModulePrototype.class)) {
			mapModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(MapModulePrototype.class);
		}

		this.isModule = true;
		// putConst defines each name as a constant on this object, so every instance gets all
		// fourteen values at construction time, whether or not it is the shared prototype.
		putConst("SATELLITE_TYPE", this, 2);
		putConst("NORMAL_TYPE", this, 1);
		putConst("HYBRID_TYPE", this, 4);
		putConst("ANNOTATION_VIOLET", this, 270);
		putConst("ANNOTATION_CYAN", this, 180);
		putConst("ANNOTATION_RED", this, 0);
		putConst("ANNOTATION_ORANGE", this, 30);
		putConst("ANNOTATION_BLUE", this, 240);
		putConst("ANNOTATION_MAGENTA", this, 300);
		putConst("ANNOTATION_YELLOW", this, 60);
		putConst("ANNOTATION_GREEN", this, 120);
		putConst("ANNOTATION_ROSE", this, 330);
		putConst("ANNOTATION_AZURE", this, 210);
		putConst("TERRAIN_TYPE", this, 3);
	}

	public static MapModulePrototype getProxyPrototype() 
	{
		return mapModulePrototype;
	}

	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		mapModulePrototype = null;
	}

	public Scriptable getPrototype()
	{
		// The registered prototype links up to the base module prototype and every other instance
		// links to the registered one; before registration or after dispose that link is null.
		return this == mapModulePrototype ? KrollModulePrototype.getProxyPrototype() : mapModulePrototype;
	}

	protected Class<? extends Proxy> getParent()
	{
		return KrollModulePrototype.class;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] creationArgs)
	{
		return KrollProxy.createProxy(MapModule.class, getRhinoObject(), creationArgs, creationUrl);
	}

	/*
	 * Prototype
	 */

	private static final int Id_constructor = 1;
	/**
	 * Prototype ids must run without gaps from 1 to MAX_PROTOTYPE_ID, and any new function needs a
	 * new id and a raised maximum.
	 */
	private static final int Id_createView = 4;
	private static final int Id_createAnnotation = 2;
	private static final int Id_createRoute = 3;

	public static final int MAX_PROTOTYPE_ID = 4;

	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	/**
	 * Picks one candidate name by length and, for the two 11-letter names, by the second character
	 * ('o' for constructor, 'r' for createRoute). A full comparison then confirms it, so
	 * "createRouts" (length 11, second char 'r') is rejected with 0, and 0 lets lookup fall
	 * through to other properties.
	 */
	protected int findPrototypeId(String s) {
		int id = 0;
		String X = null;
		switch (s.length()) {
			case 10: X="createView";id=Id_createView; break;
			case 11: // createRoute, constructor
				switch (s.charAt(1)) {
					case 'o': X="constructor";id=Id_constructor; break;
					case 'r': X="createRoute";id=Id_createRoute; break;
				}
				break;
			case 16: X="createAnnotation";id=Id_createAnnotation; break;
		}
		// The reference check X != s skips equals when the caller passed the same string object.
		if (X != null && X != s && !X.equals(s)) id = 0;
		return id;
	}

	protected void initPrototypeId(int id)
	{
		String name;
		int arity;
		switch (id) {
			case Id_constructor: arity=0; name="constructor"; break;
			case Id_createAnnotation: arity=1; name="createAnnotation"; break;
			case Id_createRoute: arity=1; name="createRoute"; break;
			case Id_createView: arity=1; name="createView"; break;
			// Ids this table does not own are passed to the parent prototype unchanged.
			default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// Parent and child ids overlap numerically, so the tag, not the id, decides which table a
		// function belongs to.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}

		int id = f.methodId();

		switch (id) {
			case Id_constructor: {
				return jsConstructor(scope, args);
			}
			case Id_createView: {
				// Each factory creates a proxy by its class name, passing the JavaScript arguments
				// through untouched.
				return ProxyFactory.createRhinoProxy(cx, scope, "ti.map.ViewProxy", args);
			}
			case Id_createAnnotation: {
				return ProxyFactory.createRhinoProxy(cx, scope, "ti.map.AnnotationProxy", args);
			}
			case Id_createRoute: {
				return ProxyFactory.createRhinoProxy(cx, scope, "ti.map.RouteProxy", args);
			}
		}

		// Reached only for a tagged function whose id has no case above.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	/*
	 * Instance
	 */

	private Object API_View = null;
	private static final int Id_View = 1;
	/**
	 * Cached binding objects for View, Annotation and Route, each null until first read or until
	 * assigned a Proxy value.
	 */
	private Object API_Annotation = null;
	private static final int Id_Annotation = 2;
	private Object API_Route = null;
	private static final int Id_Route = 3;

	/**
	 * ISTART shifts instance ids; with Id_View = 1 it is 0, so ids pass through unchanged and
	 * MAX_INSTANCE_ID is 3.
	 */
	private static final int ISTART = Id_View - 1;

	public static final int MAX_INSTANCE_ID = Id_Route - ISTART;

	protected int getMaxInstanceId() {
		return MAX_INSTANCE_ID;
	}

	protected int findInstanceIdInfo(String s) {
		int id = 0;
		String X = null;
		switch (s.length()) {
			case 4: X="View";id=Id_View; break;
			case 5: X="Route";id=Id_Route; break;
			case 10: X="Annotation";id=Id_Annotation; break;
		}
		if (X != null && X != s && !X.equals(s)) id = 0;
		// Found names are reported as PERMANENT properties, so they cannot be deleted from the
		// object.
		return (id != 0) ? instanceIdInfo(PERMANENT, id + ISTART) : 0;
	}

	protected String getInstanceIdName(int id) {
		switch (id - ISTART) {
			case Id_View: return "View";
			case Id_Annotation: return "Annotation";
			case Id_Route: return "Route";
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	protected Object getInstanceIdValue(int id, Scriptable start) {
		MapModulePrototype proxy = this;
		// The cache is kept on the nearest MapModulePrototype in the chain from start, falling
		// back to this object when none is found.
		while (start != null && !(start instanceof MapModulePrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof MapModulePrototype) {
			proxy = (MapModulePrototype) start;
		}

		switch (id - ISTART) {
			case Id_View: {
				// The first read resolves the binding in the global scope with the current
				// context; later reads return the cached object.
				if (proxy.API_View == null) {
					Context cx = Context.getCurrentContext();
					Scriptable scope = RhinoRuntime.getGlobalScope();
					proxy.API_View = KrollBindings.getProxyBinding(cx, scope, "ti.map.ViewProxy", ViewProxyPrototype.class);
				}
				return proxy.API_View;

			}
			case Id_Annotation: {
				if (proxy.API_Annotation == null) {
					Context cx = Context.getCurrentContext();
					Scriptable scope = RhinoRuntime.getGlobalScope();
					proxy.API_Annotation = KrollBindings.getProxyBinding(cx, scope, "ti.map.AnnotationProxy", AnnotationProxyPrototype.class);
				}
				return proxy.API_Annotation;

			}
			case Id_Route: {
				if (proxy.API_Route == null) {
					Context cx = Context.getCurrentContext();
					Scriptable scope = RhinoRuntime.getGlobalScope();
					proxy.API_Route = KrollBindings.getProxyBinding(cx, scope, "ti.map.RouteProxy", RouteProxyPrototype.class);
				}
				return proxy.API_Route;

			}
		}

		throw new IllegalArgumentException(String.valueOf(id));
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		// The original object is kept because the walk below overwrites start.
		Scriptable original = start;
		MapModulePrototype proxy = this;
		while (start != null && !(start instanceof MapModulePrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof MapModulePrototype) {
			proxy = (MapModulePrototype) start;
		}

		switch (id - ISTART) {
			case Id_View: {
				// Only a Proxy value replaces the cached binding; any other value is defined as an
				// ordinary property named View on the object where the assignment began.
				if (value instanceof Proxy) {
					proxy.API_View = value;
				} else {
					defineProperty(original, "View", value, 0);
				}
				break;
			}
			case Id_Annotation: {
				if (value instanceof Proxy) {
					proxy.API_Annotation = value;
				} else {
					defineProperty(original, "Annotation", value, 0);
				}
				break;
			}
			case Id_Route: {
				if (value instanceof Proxy) {
					proxy.API_Route = value;
				} else {
					defineProperty(original, "Route", value, 0);
				}
				break;
			}
			default:
				throw new IllegalArgumentException(String.valueOf(id));
		}
	}

	/**
	 * The same string is used as the tag on this class's functions, which execIdCall checks.
	 */
	public String getClassName()
	{
		return CLASS_TAG;
	}
}
