/*
 * Builds the JavaScript prototype for route objects, exposing points, color and width both as
 * properties and as get/set function pairs. Name lookup maps each of these to an id. execIdCall
 * and getInstanceIdValue/setInstanceIdValue then act on the RouteProxyPrototype found on the
 * receiver's prototype chain, reading and writing through its property store. Every write stores
 * the value first and then calls onPropertyChanged. The first instance of exactly this class
 * becomes the shared static prototype; dispose clears it so the next construction registers again.
 */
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
import org.mozilla.javascript.Undefined;

public class RouteProxyPrototype extends KrollProxyPrototype
{
	private static final String TAG = "RouteProxyPrototype";
	private static final String CLASS_TAG = "RouteProxy";
	/**
	 * Shared prototype, null until the first construction of exactly this class and again after
	 * dispose.
	 */
	private static RouteProxyPrototype routeProxyPrototype = null;

	public static RouteProxyPrototype getProxyPrototype() 
	{
		return routeProxyPrototype;
	}

	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		routeProxyPrototype = null;
	}

	public RouteProxyPrototype()
	{
		super();

		// getClass equality keeps subclass instances from taking the shared slot.
		if (routeProxyPrototype == null && this.getClass().equals(RouteProxyPrototype.class)) {
			routeProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(RouteProxyPrototype.class);
		}
	}

	public Scriptable getPrototype()
	{
		// The registered prototype links up to the base proxy prototype and other instances link
		// to it; that link is null before registration or after dispose.
		return this == routeProxyPrototype ? KrollProxyPrototype.getProxyPrototype() : routeProxyPrototype;
	}

	protected Class<? extends Proxy> getParent()
	{
		return KrollProxyPrototype.class;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] creationArgs)
	{
		// Creates the native RouteProxy through createDeprecatedProxy rather than createProxy,
		// bound to this object's Rhino wrapper.
		return KrollProxy.createDeprecatedProxy(RouteProxy.class, getRhinoObject(), creationArgs, creationUrl);
	}

	/*
	 * Prototype
	 */

	private static final int Id_constructor = 1;
	private static final int Id_getPoints = 2;
	private static final int Id_setPoints = 3;
	private static final int Id_getColor = 4;
	private static final int Id_setColor = 5;
	private static final int Id_getWidth = 6;
	private static final int Id_setWidth = 7;

	/**
	 * Must equal the highest prototype id (setWidth, 7) so that every function is initialized.
	 */
	public static final int MAX_PROTOTYPE_ID = 7;

	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	/**
	 * Narrows by length, then by first letter, then for 8-letter names by the last character. For
	 * example, "setColor" has length 8, starts with 's' and ends with 'r', so it becomes
	 * Id_setColor; the equals check below still rejects a lookalike such as "setCoder".
	 */
	protected int findPrototypeId(String s) {
		int id = 0;
		String X = null;
		switch (s.length()) {
			case 8: // getWidth, setWidth, getColor, setColor
				switch (s.charAt(0)) {
					case 'g':
						switch (s.charAt(7)) {
							case 'h': X="getWidth";id=Id_getWidth; break;
							case 'r': X="getColor";id=Id_getColor; break;
						}
						break;
					case 's':
						switch (s.charAt(7)) {
							case 'h': X="setWidth";id=Id_setWidth; break;
							case 'r': X="setColor";id=Id_setColor; break;
						}
						break;
				}
				break;
			case 9: // getPoints, setPoints
				switch (s.charAt(0)) {
					case 'g': X="getPoints";id=Id_getPoints; break;
					case 's': X="setPoints";id=Id_setPoints; break;
				}
				break;
			case 11: X="constructor";id=Id_constructor; break;
		}
		// The reference check skips equals when the same string object was passed.
		if (X != null && X != s && !X.equals(s)) id = 0;
		return id;
	}

	protected void initPrototypeId(int id)
	{
		String name;
		int arity;
		switch (id) {
			case Id_constructor: arity=0; name="constructor"; break;
			case Id_getPoints: arity=0; name="getPoints"; break;
			case Id_setPoints: arity=1; name="setPoints"; break;
			case Id_getColor: arity=0; name="getColor"; break;
			case Id_setColor: arity=1; name="setColor"; break;
			case Id_getWidth: arity=0; name="getWidth"; break;
			case Id_setWidth: arity=1; name="setWidth"; break;
			default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// Functions without this class's tag belong to the parent table, whose ids overlap these.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}

		// Search prototypes for thisObj.
		while (thisObj != null && !(thisObj instanceof RouteProxyPrototype)) {
			// Property calls require a RouteProxyPrototype on the receiver's chain; without one,
			// prototype is null and only the constructor case works.
			thisObj = thisObj.getPrototype();
		}

		// If we couldn't find one, something is wrong.
		RouteProxyPrototype prototype = (RouteProxyPrototype) thisObj;

		int id = f.methodId();

		switch (id) {
			case Id_constructor: {
				return jsConstructor(scope, args);
			}
			case Id_getPoints: {
				return prototype.getProperty("points");
			}
			case Id_setPoints: {
				// Setters read only args[0], so they need at least one argument; the value is
				// stored before onPropertyChanged runs, so a listener reading it sees the new
				// value.
				prototype.setProperty("points", args[0]);
				prototype.onPropertyChanged("points", args[0]);
				// Setters return undefined rather than the value they stored.
				return Undefined.instance;
			}
			case Id_getColor: {
				return prototype.getProperty("color");
			}
			case Id_setColor: {
				prototype.setProperty("color", args[0]);
				prototype.onPropertyChanged("color", args[0]);
				return Undefined.instance;
			}
			case Id_getWidth: {
				return prototype.getProperty("width");
			}
			case Id_setWidth: {
				prototype.setProperty("width", args[0]);
				prototype.onPropertyChanged("width", args[0]);
				return Undefined.instance;
			}
		}

		throw new IllegalArgumentException(String.valueOf(id));
	}

	/*
	 * Instance
	 */

	private static final int Id_points = 1;
	private static final int Id_color = 2;
	private static final int Id_width = 3;

	/**
	 * With Id_points = 1 this is 0, so instance ids pass through unchanged and MAX_INSTANCE_ID is
	 * 3.
	 */
	private static final int ISTART = Id_points - 1;

	public static final int MAX_INSTANCE_ID = Id_width - ISTART;

	protected int getMaxInstanceId() {
		return MAX_INSTANCE_ID;
	}

	/**
	 * For example, "width" has length 5 and starts with 'w', so it becomes Id_width, and the
	 * equals check then confirms the whole name.
	 */
	protected int findInstanceIdInfo(String s) {
		int id = 0;
		String X = null;
		switch (s.length()) {
			case 5: // color, width
				switch (s.charAt(0)) {
					case 'c': X="color";id=Id_color; break;
					case 'w': X="width";id=Id_width; break;
				}
				break;
			case 6: X="points";id=Id_points; break;
		}
		if (X != null && X != s && !X.equals(s)) id = 0;
		// Found names are reported as PERMANENT, so the three properties cannot be deleted.
		return (id != 0) ? instanceIdInfo(PERMANENT, id + ISTART) : 0;
	}

	protected String getInstanceIdName(int id) {
		switch (id - ISTART) {
			case Id_points: return "points";
			case Id_color: return "color";
			case Id_width: return "width";
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	protected Object getInstanceIdValue(int id, Scriptable start) {
		RouteProxyPrototype proxy = this;
		// Reads go to the nearest RouteProxyPrototype from start, falling back to this object when
		// the chain holds none.
		while (start != null && !(start instanceof RouteProxyPrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof RouteProxyPrototype) {
			proxy = (RouteProxyPrototype) start;
		}

		switch (id - ISTART) {
			case Id_points: {
				// Nothing is cached here; every read goes to the property store, so it reflects
				// the latest setter call or assignment.
				return proxy.getProperty("points");

			}
			case Id_color: {
				return proxy.getProperty("color");

			}
			case Id_width: {
				return proxy.getProperty("width");

			}
		}

		throw new IllegalArgumentException(String.valueOf(id));
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		RouteProxyPrototype proxy = this;
		while (start != null && !(start instanceof RouteProxyPrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof RouteProxyPrototype) {
			proxy = (RouteProxyPrototype) start;
		}

		// Assigning route.color behaves the same as calling setColor: the value is stored, then
		// the change is signalled.
		switch (id - ISTART) {
			case Id_points: {
				proxy.setProperty("points", value);
				proxy.onPropertyChanged("points", value);
				break;
			}
			case Id_color: {
				proxy.setProperty("color", value);
				proxy.onPropertyChanged("color", value);
				break;
			}
			case Id_width: {
				proxy.setProperty("width", value);
				proxy.onPropertyChanged("width", value);
				break;
			}
			default:
				throw new IllegalArgumentException(String.valueOf(id));
		}
	}

	/**
	 * The same string is used as the tag that execIdCall checks on this class's functions.
	 */
	public String getClassName()
	{
		return CLASS_TAG;
	}
}
