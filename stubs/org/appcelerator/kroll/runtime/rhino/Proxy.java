// Stand-in for the app's script runtime, which hosts this module: the script object of one Java proxy.
package org.appcelerator.kroll.runtime.rhino;

import org.appcelerator.kroll.KrollProxySupport;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.IdScriptableObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A prototype class serves both as the shared prototype of its kind and as the class of each
 * script object, which holds its Java proxy. Values pass through TypeConverter on their way to the
 * Java proxy and back.
 */
public abstract class Proxy extends IdScriptableObject
{
	private static final Object PROXY_TAG = "Proxy";
	private static final int Id_constructor = 1;

	protected boolean isModule = false;
	private KrollProxySupport proxy;

	/** Makes the Java proxy of the script object that getRhinoObject() gives. */
	protected abstract KrollProxySupport createProxy(String creationUrl, Object[] creationArgs);

	public KrollProxySupport getProxy()
	{
		return proxy;
	}

	protected Scriptable getRhinoObject()
	{
		return this;
	}

	/** The prototype class that this one's shared prototype chains to, or null at the top. */
	protected Class<? extends Proxy> getParent()
	{
		return null;
	}

	/** A new script object of this prototype class, with its new Java proxy made from args. */
	public Scriptable jsConstructor(Scriptable scope, Object[] args)
	{
		Proxy object;
		try {
			object = getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw Context.throwAsScriptRuntimeEx(e);
		}
		object.setParentScope(ScriptableObject.getTopLevelScope(scope));
		Object[] creationArgs = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			creationArgs[i] = TypeConverter.jsObjectToJavaObject(args[i], scope);
		}
		object.proxy = object.createProxy(null, creationArgs);
		return object;
	}

	public Object getProperty(String name)
	{
		return TypeConverter.javaObjectToJsObject(proxy.getProperty(name), this);
	}

	public void setProperty(String name, Object value)
	{
		proxy.setProperty(name, TypeConverter.jsObjectToJavaObject(value, this));
	}

	public void onPropertyChanged(String name, Object value)
	{
		proxy.onPropertyChanged(name, TypeConverter.jsObjectToJavaObject(value, this));
	}

	/*
	 * Prototype: a class that names no ids of its own has the constructor alone.
	 */

	protected int getMaxPrototypeId()
	{
		return Id_constructor;
	}

	protected int findPrototypeId(String s)
	{
		return "constructor".equals(s) ? Id_constructor : 0;
	}

	protected void initPrototypeId(int id)
	{
		initPrototypeMethod(PROXY_TAG, id, "constructor", 0);
	}

	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		if (f.hasTag(PROXY_TAG) && f.methodId() == Id_constructor) {
			return jsConstructor(scope, args);
		}
		return super.execIdCall(f, cx, scope, thisObj, args);
	}

	/*
	 * Instance: Rhino asks for an id's value alone; the prototypes also take the object that the
	 * lookup started from, which is this object.
	 */

	protected Object getInstanceIdValue(int id)
	{
		return getInstanceIdValue(id, this);
	}

	protected void setInstanceIdValue(int id, Object value)
	{
		setInstanceIdValue(id, this, value);
	}

	protected Object getInstanceIdValue(int id, Scriptable start)
	{
		return super.getInstanceIdValue(id);
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value)
	{
		super.setInstanceIdValue(id, value);
	}

	/**
	 * An ordinary own property of an instance id's name shadows the id, since Rhino reads own slots
	 * first. Defining it through put would only hand the value back to setInstanceIdValue.
	 */
	public void defineProperty(String propertyName, Object value, int attributes)
	{
		int info = findInstanceIdInfo(propertyName);
		if (info == 0) {
			super.defineProperty(propertyName, value, attributes);
		} else {
			// The id keeps its attributes: Rhino refuses to change them.
			defineProperty(propertyName, () -> value, null, info >>> 16);
		}
	}
}
