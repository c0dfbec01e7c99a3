/*
 * Binds the native ViewProxy to Rhino JavaScript, so scripts can call its methods and read or set
 * its properties. The binding addresses each member by a numeric id. findPrototypeId and
 * findInstanceIdInfo turn a name into an id, initPrototypeId registers each method with its arity,
 * and execIdCall, getInstanceIdValue and setInstanceIdValue dispatch on that id. Property access
 * becomes getProperty, or setProperty followed by onPropertyChanged. Method calls go through
 * wrappers that check the argument count, convert values with TypeConverter and call the
 * ViewProxy. Any failure is rethrown as a script error. A static singleton, set by the first
 * exact-class instance and cleared by dispose, forms the shared link in every prototype chain.
 */
package ti.map;

import java.util.Arrays;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.proxy.TiViewProxyPrototype;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class ViewProxyPrototype extends TiViewProxyPrototype
{
	/**
	 * Equals the highest method id, Id_addAnnotation = 23, and getMaxPrototypeId reports it.
	 */
	public static final int MAX_PROTOTYPE_ID = 23;
	/**
	 * Equals the highest property id, Id_traffic = 6, and getMaxInstanceId reports it.
	 */
	public static final int MAX_INSTANCE_ID = 6;

	private static final String TAG = "ViewProxyPrototype";
	private static final String CLASS_TAG = "ViewProxy";

	/**
	 * Set by the first instance of exactly this class, cleared by dispose, and read by
	 * getPrototype to link other instances to it.
	 */
	private static ViewProxyPrototype viewProxyPrototype;
	
	/**
	 * Returns null before any exact-class instance is constructed, or after dispose.
	 */
	public static ViewProxyPrototype getProxyPrototype() {
		return viewProxyPrototype;
	}
	
	public static void dispose() {
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		viewProxyPrototype = null;
	}
	
	/**
	 * Subclass instances, and later instances of this class, neither replace the singleton nor
	 * register the class again, so registration happens once until dispose.
	 */
	public ViewProxyPrototype() {
		if (viewProxyPrototype == null && getClass().equals(ViewProxyPrototype.class)) {
			viewProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}
	
	/**
	 * Chains instances as instance, then this class's singleton, then the TiViewProxyPrototype
	 * singleton, so inherited methods are found one level up.
	 */
	@Override
	public Scriptable getPrototype() {
		if (this == viewProxyPrototype) {
			return TiViewProxyPrototype.getProxyPrototype();
		}
		return viewProxyPrototype;
	}
	
	protected Class<? extends Proxy> getParent() {
		return TiViewProxyPrototype.class;
	}

	/**
	 * Creates the native ViewProxy tied to this instance's Rhino object, passing the creation
	 * arguments and URL through unchanged.
	 */
	protected KrollProxySupport createProxy(String creationUrl, Object[] creationArgs)
	{
		return KrollProxy.createProxy(ViewProxy.class, getRhinoObject(), creationArgs, creationUrl);
	}

	/**
	 * Needs at least one argument and ignores any extras. The value is converted without a type
	 * check, so ViewProxy decides what it accepts. Every Throwable, including a ClassCastException
	 * from the casts, ends as a script error.
	 */
	public void deselectAnnotation(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "deselectAnnotation()", Log.DEBUG_MODE);
		try {
			// Fails with ClassCastException unless thisObj is a Proxy wrapping a ViewProxy; the
			// catch below reports it to the script.
			ViewProxy proxy = (ViewProxy) ((Proxy)thisObj).getProxy();
			Object jsAnnotation_ = null;
			Object annotation;
			if (args.length < 1) {
				throw new IllegalArgumentException("deselectAnnotation: Invalid number of arguments. Expected 1 but got " + args.length);
			} else {
				jsAnnotation_ = args[0];
			}
			annotation = TypeConverter.jsObjectToJavaObject(jsAnnotation_, thisObj);
			proxy.deselectAnnotation(annotation);
		} catch (Throwable t) {
			// Wraps the Java exception so the calling script sees a catchable JavaScript error
			// instead of a Java crash.
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	/**
	 * Takes no arguments, and any that are passed are ignored.
	 */
	public void centerUserLocation(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "centerUserLocation()", Log.DEBUG_MODE);
		try {
			ViewProxy proxy = (ViewProxy) ((Proxy)thisObj).getProxy();
			proxy.centerUserLocation();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void removeAllAnnotations(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "removeAllAnnotations()", Log.DEBUG_MODE);
		try {
			ViewProxy proxy = (ViewProxy) ((Proxy)thisObj).getProxy();
			proxy.removeAllAnnotations();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	/**
	 * Same checks as deselectAnnotation: at least one argument, and no type check before
	 * conversion.
	 */
	public void selectAnnotation(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "selectAnnotation()", Log.DEBUG_MODE);
		try {
			ViewProxy proxy = (ViewProxy) ((Proxy)thisObj).getProxy();
			Object jsAnnotation_ = null;
			Object annotation;
			if (args.length < 1) {
				throw new IllegalArgumentException("selectAnnotation: Invalid number of arguments. Expected 1 but got " + args.length);
			} else {
				jsAnnotation_ = args[0];
			}
			annotation = TypeConverter.jsObjectToJavaObject(jsAnnotation_, thisObj);
			proxy.selectAnnotation(annotation);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	/**
	 * A non-Proxy value is logged and rejected; for example, addRoute("x") fails with "Invalid
	 * value, expected type Proxy, got: x". Null skips that check and goes on to the converter.
	 */
	public void addRoute(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "addRoute()", Log.DEBUG_MODE);
		try {
			ViewProxy proxy = (ViewProxy) ((Proxy)thisObj).getProxy();
			Object jsRoute_ = null;
			RouteProxy route;
			if (args.length < 1) {
				throw new IllegalArgumentException("addRoute: Invalid number of arguments. Expected 1 but got " + args.length);
			} else {
				jsRoute_ = args[0];
			}
			if (!(jsRoute_ instanceof Proxy) && jsRoute_ != null) {
				String errorMessage = "Invalid value, expected type Proxy, got: " + jsRoute_;
				Log.e(TAG, errorMessage);
				throw new IllegalArgumentException(errorMessage);
			}
			// A Proxy that wraps something other than a RouteProxy fails this cast, and the catch
			// turns it into a script error.
			route = (RouteProxy) TypeConverter.jsObjectToJavaObject(jsRoute_, thisObj);
			proxy.addRoute(route);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	/**
	 * Unlike addAnnotation, no Proxy check is made here; the converted value goes to ViewProxy as
	 * a plain Object.
	 */
	public void removeAnnotation(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "removeAnnotation()", Log.DEBUG_MODE);
		try {
			ViewProxy proxy = (ViewProxy) ((Proxy)thisObj).getProxy();
			Object jsAnnotation_ = null;
			Object annotation;
			if (args.length < 1) {
				throw new IllegalArgumentException("removeAnnotation: Invalid number of arguments. Expected 1 but got " + args.length);
			} else {
				jsAnnotation_ = args[0];
			}
			annotation = TypeConverter.jsObjectToJavaObject(jsAnnotation_, thisObj);
			proxy.removeAnnotation(annotation);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	/**
	 * Unlike removeAnnotations, converts the argument into a typed AnnotationProxy array before
	 * handing it over.
	 */
	public void addAnnotations(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "addAnnotations()", Log.DEBUG_MODE);
		try {
			ViewProxy proxy = (ViewProxy) ((Proxy)thisObj).getProxy();
			Object jsAnnotations_ = null;
			AnnotationProxy[] annotations;
			if (args.length < 1) {
				throw new IllegalArgumentException("addAnnotations: Invalid number of arguments. Expected 1 but got " + args.length);
			} else {
				jsAnnotations_ = args[0];
			}
			// The converted array is copied into an AnnotationProxy[], so an empty array passes too. A
			// value that is not an array, or an item that is not an annotation, throws, and the catch
			// turns that into a script error.
			Object[] javaAnnotations_ = (Object[]) TypeConverter.jsObjectToJavaObject(jsAnnotations_, thisObj);
			annotations = Arrays.copyOf(javaAnnotations_, javaAnnotations_.length, AnnotationProxy[].class);
			proxy.addAnnotations(annotations);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	/**
	 * Same validation as addRoute: at least one argument, null or a Proxy only, then a cast to
	 * RouteProxy.
	 */
	public void removeRoute(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "removeRoute()", Log.DEBUG_MODE);
		try {
			ViewProxy proxy = (ViewProxy) ((Proxy)thisObj).getProxy();
			Object jsRoute_ = null;
			RouteProxy route;
			if (args.length < 1) {
				throw new IllegalArgumentException("removeRoute: Invalid number of arguments. Expected 1 but got " + args.length);
			} else {
				jsRoute_ = args[0];
			}
			if (!(jsRoute_ instanceof Proxy) && jsRoute_ != null) {
				String errorMessage = "Invalid value, expected type Proxy, got: " + jsRoute_;
				Log.e(TAG, errorMessage);
				throw new IllegalArgumentException(errorMessage);
			}
			route = (RouteProxy) TypeConverter.jsObjectToJavaObject(jsRoute_, thisObj);
			proxy.removeRoute(route);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	/**
	 * Passes the converted value as a plain Object, with no array or element check, leaving its
	 * shape to ViewProxy.
	 */
	public void removeAnnotations(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "removeAnnotations()", Log.DEBUG_MODE);
		try {
			ViewProxy proxy = (ViewProxy) ((Proxy)thisObj).getProxy();
			Object jsAnnotations_ = null;
			Object annotations;
			if (args.length < 1) {
				throw new IllegalArgumentException("removeAnnotations: Invalid number of arguments. Expected 1 but got " + args.length);
			} else {
				jsAnnotations_ = args[0];
			}
			annotations = TypeConverter.jsObjectToJavaObject(jsAnnotations_, thisObj);
			proxy.removeAnnotations(annotations);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	/**
	 * Rejects non-Proxy values before conversion; a Proxy of the wrong kind fails the
	 * AnnotationProxy cast and becomes a script error.
	 */
	public void addAnnotation(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "addAnnotation()", Log.DEBUG_MODE);
		try {
			ViewProxy proxy = (ViewProxy) ((Proxy)thisObj).getProxy();
			Object jsAnnotation_ = null;
			AnnotationProxy annotation;
			if (args.length < 1) {
				throw new IllegalArgumentException("addAnnotation: Invalid number of arguments. Expected 1 but got " + args.length);
			} else {
				jsAnnotation_ = args[0];
			}
			if (!(jsAnnotation_ instanceof Proxy) && jsAnnotation_ != null) {
				String errorMessage = "Invalid value, expected type Proxy, got: " + jsAnnotation_;
				Log.e(TAG, errorMessage);
				throw new IllegalArgumentException(errorMessage);
			}
			annotation = (AnnotationProxy) TypeConverter.jsObjectToJavaObject(jsAnnotation_, thisObj);
			proxy.addAnnotation(annotation);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	// Prototype methods
	protected int getMaxPrototypeId()
	{
		return MAX_PROTOTYPE_ID;
	}

	/**
	 * Returns 0 for any name that is not a method of this class. Example: "getTraffic" has length
	 * 10, index 3 is 'T' and index 0 is 'g', giving Id_getTraffic = 12. "setTraffix" reaches the
	 * candidate "setTraffic", fails the final comparison and gives 0.
	 */
	protected int findPrototypeId(String name_)
	{
		int _id_ = 0;
		String name = null;
		int c;
		// Names are told apart by length first, then by a distinguishing character
		switch (name_.length()) {
		// Each length with a single candidate picks it outright; the comparison at the end rejects
		// other names of that length.
		case 8: name = "addRoute"; _id_ = Id_addRoute; break;
		case 9: c = name_.charAt(0);
			if (c == 'g') { name = "getRegion"; _id_ = Id_getRegion; }
			else if (c == 's') { name = "setRegion"; _id_ = Id_setRegion; }
			break;
		// For length 10, index 3 is the first letter after the get/set prefix, which separates the
		// Animate, MapType and Traffic pairs.
		case 10: c = name_.charAt(3);
			if (c == 'A') {
				c = name_.charAt(0);
				if (c == 'g') { name = "getAnimate"; _id_ = Id_getAnimate; }
				else if (c == 's') { name = "setAnimate"; _id_ = Id_setAnimate; }
			} else if (c == 'M') {
				c = name_.charAt(0);
				if (c == 'g') { name = "getMapType"; _id_ = Id_getMapType; }
				else if (c == 's') { name = "setMapType"; _id_ = Id_setMapType; }
			} else if (c == 'T') {
				c = name_.charAt(0);
				if (c == 'g') { name = "getTraffic"; _id_ = Id_getTraffic; }
				else if (c == 's') { name = "setTraffic"; _id_ = Id_setTraffic; }
			}
			break;
		case 11: c = name_.charAt(0);
			if (c == 'c') { name = "constructor"; _id_ = Id_constructor; }
			else if (c == 'r') { name = "removeRoute"; _id_ = Id_removeRoute; }
			break;
		case 13: name = "addAnnotation"; _id_ = Id_addAnnotation; break;
		case 14: c = name_.charAt(0);
			if (c == 'a') { name = "addAnnotations"; _id_ = Id_addAnnotations; }
			else if (c == 'g') { name = "getAnnotations"; _id_ = Id_getAnnotations; }
			else if (c == 's') { name = "setAnnotations"; _id_ = Id_setAnnotations; }
			break;
		case 15: c = name_.charAt(0);
			if (c == 'g') { name = "getUserLocation"; _id_ = Id_getUserLocation; }
			else if (c == 's') { name = "setUserLocation"; _id_ = Id_setUserLocation; }
			break;
		case 16: c = name_.charAt(0);
			if (c == 'r') { name = "removeAnnotation"; _id_ = Id_removeAnnotation; }
			else if (c == 's') { name = "selectAnnotation"; _id_ = Id_selectAnnotation; }
			break;
		case 17: name = "removeAnnotations"; _id_ = Id_removeAnnotations; break;
		case 18: c = name_.charAt(0);
			if (c == 'c') { name = "centerUserLocation"; _id_ = Id_centerUserLocation; }
			else if (c == 'd') { name = "deselectAnnotation"; _id_ = Id_deselectAnnotation; }
			break;
		case 20: name = "removeAllAnnotations"; _id_ = Id_removeAllAnnotations; break;
		default: break;
		}
		// The reference test is a quick path for the identical string; equals confirms the
		// candidate. When no candidate was chosen, name stays null and _id_ stays 0.
		if (name != null && name != name_ && !name.equals(name_)) {
			_id_ = 0;
		}
		return _id_;
	}

	/**
	 * Setters and the one-argument map methods are declared with arity 1, getters and
	 * centerUserLocation with 0. Ids not listed here go to the parent class.
	 */
	@Override protected void initPrototypeId(int id)
	{
		String s;
		int arity;
		switch (id) {
		case Id_deselectAnnotation: arity =1; s = "deselectAnnotation"; break;
		case Id_removeAllAnnotations: arity =0; s = "removeAllAnnotations"; break;
		case Id_getMapType: arity =0; s = "getMapType"; break;
		case Id_setMapType: arity =1; s = "setMapType"; break;
		case Id_selectAnnotation: arity =1; s = "selectAnnotation"; break;
		case Id_addRoute: arity =1; s = "addRoute"; break;
		case Id_addAnnotation: arity =1; s = "addAnnotation"; break;
		case Id_getUserLocation: arity =0; s = "getUserLocation"; break;
		case Id_getRegion: arity =0; s = "getRegion"; break;
		case Id_setRegion: arity =1; s = "setRegion"; break;
		case Id_getAnimate: arity =0; s = "getAnimate"; break;
		case Id_setAnimate: arity =1; s = "setAnimate"; break;
		case Id_addAnnotations: arity =1; s = "addAnnotations"; break;
		case Id_getAnnotations: arity =0; s = "getAnnotations"; break;
		case Id_removeAnnotation: arity =1; s = "removeAnnotation"; break;
		case Id_centerUserLocation: arity =0; s = "centerUserLocation"; break;
		case Id_removeAnnotations: arity =1; s = "removeAnnotations"; break;
		case Id_setAnnotations: arity =1; s = "setAnnotations"; break;
		case Id_setUserLocation: arity =1; s = "setUserLocation"; break;
		case Id_constructor: arity =0; s = "constructor"; break;
		case Id_getTraffic: arity =0; s = "getTraffic"; break;
		case Id_setTraffic: arity =1; s = "setTraffic"; break;
		case Id_removeRoute: arity =1; s = "removeRoute"; break;
		default: super.initPrototypeId(id); return;
		}
		// The CLASS_TAG tag is what lets execIdCall tell this class's functions from inherited
		// ones.
		initPrototypeMethod(CLASS_TAG, id, s, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Functions registered by the parent carry a different tag and are handled there.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// Replaces thisObj with the nearest ViewProxyPrototype on its chain; the method wrappers
		// below receive that object, not the original receiver.
		while (thisObj != null && !(thisObj instanceof ViewProxyPrototype))
			thisObj = thisObj.getPrototype();
		ViewProxyPrototype proxy = (ViewProxyPrototype) thisObj;
		int id = f.methodId();
		Object ret;
		switch (id) {
		case Id_constructor: {
			// The constructor call ignores the resolved proxy and builds a new object from scope
			// and args.
			ret = jsConstructor(scope, args);
			break;
		}
		case Id_getUserLocation: {
			ret = proxy.getProperty("userLocation");
			break;
		}
		case Id_setUserLocation: {
			// The value is stored before onPropertyChanged is called with it, and the setter
			// returns undefined.
			proxy.setProperty("userLocation", args[0]);
			proxy.onPropertyChanged("userLocation", args[0]);
			ret = Undefined.instance;
			break;
		}
		case Id_getMapType: {
			ret = proxy.getProperty("mapType");
			break;
		}
		case Id_setMapType: {
			proxy.setProperty("mapType", args[0]);
			proxy.onPropertyChanged("mapType", args[0]);
			ret = Undefined.instance;
			break;
		}
		case Id_getRegion: {
			ret = proxy.getProperty("region");
			break;
		}
		case Id_setRegion: {
			proxy.setProperty("region", args[0]);
			proxy.onPropertyChanged("region", args[0]);
			ret = Undefined.instance;
			break;
		}
		case Id_getAnnotations: {
			ret = proxy.getProperty("annotations");
			break;
		}
		case Id_setAnnotations: {
			proxy.setProperty("annotations", args[0]);
			proxy.onPropertyChanged("annotations", args[0]);
			ret = Undefined.instance;
			break;
		}
		case Id_getAnimate: {
			ret = proxy.getProperty("animate");
			break;
		}
		case Id_setAnimate: {
			proxy.setProperty("animate", args[0]);
			proxy.onPropertyChanged("animate", args[0]);
			ret = Undefined.instance;
			break;
		}
		case Id_getTraffic: {
			ret = proxy.getProperty("traffic");
			break;
		}
		case Id_setTraffic: {
			proxy.setProperty("traffic", args[0]);
			proxy.onPropertyChanged("traffic", args[0]);
			ret = Undefined.instance;
			break;
		}
		// Method calls return undefined at once and never use ret.
		case Id_deselectAnnotation: {
			deselectAnnotation(cx, thisObj, args);
			return Undefined.instance;
		}
		case Id_centerUserLocation: {
			centerUserLocation(cx, thisObj, args);
			return Undefined.instance;
		}
		case Id_removeAllAnnotations: {
			removeAllAnnotations(cx, thisObj, args);
			return Undefined.instance;
		}
		case Id_selectAnnotation: {
			selectAnnotation(cx, thisObj, args);
			return Undefined.instance;
		}
		case Id_addRoute: {
			addRoute(cx, thisObj, args);
			return Undefined.instance;
		}
		case Id_removeAnnotation: {
			removeAnnotation(cx, thisObj, args);
			return Undefined.instance;
		}
		case Id_addAnnotations: {
			addAnnotations(cx, thisObj, args);
			return Undefined.instance;
		}
		case Id_removeRoute: {
			removeRoute(cx, thisObj, args);
			return Undefined.instance;
		}
		case Id_removeAnnotations: {
			removeAnnotations(cx, thisObj, args);
			return Undefined.instance;
		}
		case Id_addAnnotation: {
			addAnnotation(cx, thisObj, args);
			return Undefined.instance;
		}
		// Reached only by an id tagged with CLASS_TAG that has no case here.
		default: throw new IllegalArgumentException(String.valueOf(id));
	}
	return ret;
	}

	/**
	 * Matches the tag that initPrototypeId gives to this class's functions.
	 */
	public String getClassName() {
		return CLASS_TAG;
	}

	// Property methods
	protected int getMaxInstanceId() {
		return MAX_INSTANCE_ID;
	}

	/**
	 * Example: "traffic" has length 7 and starts with 't', giving Id_traffic = 6. The result is
	 * then packed with PERMANENT by instanceIdInfo, so scripts cannot delete the property. An
	 * unknown name gives 0, and the parent handles it.
	 */
	protected int findInstanceIdInfo(String name_) {
		int _id_ = 0;
		String name = null;
		int c;
		switch (name_.length()) {
		case 6: name = "region";_id_ = Id_region; break;
		case 11: name = "annotations";_id_ = Id_annotations; break;
		case 12: name = "userLocation";_id_ = Id_userLocation; break;
		case 7: c=name_.charAt(0);
			if (c=='a') {name="animate";_id_ = Id_animate;}
			else if (c=='m') {name="mapType";_id_ = Id_mapType;}
			else if (c=='t') {name="traffic";_id_ = Id_traffic;}
			break;
		default: break;
		}
		if (name != null && name != name_ && !name.equals(name_)) _id_ = 0;
		// Packing happens only for a match, so 0 still means "not found" to the caller.
		if (_id_ != 0) _id_ = instanceIdInfo(PERMANENT, _id_);
		return _id_;
	}

	/**
	 * Reverses findInstanceIdInfo; any id outside 1 to 6 throws.
	 */
	protected String getInstanceIdName(int id_) {
		switch (id_) {
		case Id_userLocation: return "userLocation";
		case Id_mapType: return "mapType";
		case Id_region: return "region";
		case Id_annotations: return "annotations";
		case Id_animate: return "animate";
		case Id_traffic: return "traffic";
		}
		throw new IllegalArgumentException(String.valueOf(id_));
	}

	/**
	 * The start object may be any object inheriting from this prototype. The nearest ViewProxyPrototype
	 * on its chain is used, or this instance if the chain has none.
	 */
	protected Object getInstanceIdValue(int id_, Scriptable start) {
		ViewProxyPrototype proxy = this;
		while(start != null && !(start instanceof ViewProxyPrototype))
			start = start.getPrototype();
		if (start instanceof ViewProxyPrototype) {
			proxy = (ViewProxyPrototype) start;
		}
		// Each id reads the stored property of the same name on the resolved proxy.
		switch (id_) {
		case Id_userLocation: return proxy.getProperty("userLocation");
		case Id_mapType: return proxy.getProperty("mapType");
		case Id_region: return proxy.getProperty("region");
		case Id_annotations: return proxy.getProperty("annotations");
		case Id_animate: return proxy.getProperty("animate");
		case Id_traffic: return proxy.getProperty("traffic");
		}
		throw new IllegalArgumentException(String.valueOf(id_));
	}

	/**
	 * Resolves the target the same way getInstanceIdValue does. Assigning view.mapType = v then
	 * stores v and calls onPropertyChanged, the same effect as calling setMapType(v).
	 */
	protected void setInstanceIdValue(int id_, Scriptable start, Object value_) {
		ViewProxyPrototype proxy = this;
		while(start != null && !(start instanceof ViewProxyPrototype))
			start = start.getPrototype();
		if (start instanceof ViewProxyPrototype) {
			proxy = (ViewProxyPrototype) start;
		}
		switch (id_) {
		case Id_userLocation: proxy.setProperty("userLocation", value_); proxy.onPropertyChanged("userLocation", value_); return;
		case Id_mapType: proxy.setProperty("mapType", value_); proxy.onPropertyChanged("mapType", value_); return;
		case Id_region: proxy.setProperty("region", value_); proxy.onPropertyChanged("region", value_); return;
		case Id_annotations: proxy.setProperty("annotations", value_); proxy.onPropertyChanged("annotations", value_); return;
		case Id_animate: proxy.setProperty("animate", value_); proxy.onPropertyChanged("animate", value_); return;
		case Id_traffic: proxy.setProperty("traffic", value_); proxy.onPropertyChanged("traffic", value_); return;
		}
		throw new IllegalArgumentException(String.valueOf(id_));
	}

	// Number definitions
	private static final int
		Id_constructor = 1,
		Id_getUserLocation = 2,
		Id_setUserLocation = 3,
		Id_getMapType = 4,
		Id_setMapType = 5,
		Id_getRegion = 6,
		Id_setRegion = 7,
		Id_getAnnotations = 8,
		Id_setAnnotations = 9,
		Id_getAnimate = 10,
		Id_setAnimate = 11,
		Id_getTraffic = 12,
		Id_setTraffic = 13,
		Id_deselectAnnotation = 14,
		Id_centerUserLocation = 15,
		Id_removeAllAnnotations = 16,
		Id_selectAnnotation = 17,
		Id_addRoute = 18,
		Id_removeAnnotation = 19,
		Id_addAnnotations = 20,
		Id_removeRoute = 21,
		Id_removeAnnotations = 22,
		Id_addAnnotation = 23,
		Id_userLocation = 1,
		Id_mapType = 2,
		Id_region = 3,
		Id_annotations = 4,
		Id_animate = 5,

		Id_traffic = 6,
		ISTART = 0;
}
