// Stand-in for the app's script runtime, which hosts this module: it starts a runtime, runs an app's
// script with a global require(id) that loads a module through its generated bindings, and disposes.
package org.appcelerator.kroll.runtime.rhino;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class RhinoRuntime
{
	private static Scriptable globalScope;

	private final Context context;
	private final Map<String, Object> modules = new HashMap<>();

	public RhinoRuntime()
	{
		context = Context.enter();
		context.setLanguageVersion(Context.VERSION_ES6);
		globalScope = context.initStandardObjects();
		ScriptableObject.putProperty(globalScope, "require", new LambdaFunction(globalScope, "require", 1,
			(cx, scope, thisObj, args) -> require(cx, Context.toString(args.length > 0 ? args[0] : null))));
	}

	/** The running runtime's global scope. */
	public static Scriptable getGlobalScope()
	{
		return globalScope;
	}

	public Object evaluate(String source, String sourceName)
	{
		return context.evaluateString(globalScope, source, sourceName, 1, null);
	}

	/**
	 * Module "a.b" has its bindings in a.b.bGeneratedBindings and its Java proxy in a.b.BModule; its
	 * script object is made once per runtime.
	 */
	private Object require(Context cx, String id)
	{
		Object module = modules.get(id);
		if (module == null) {
			String name = id.substring(id.lastIndexOf('.') + 1);
			try {
				Class.forName(id + "." + name + "GeneratedBindings").getMethod("init").invoke(null);
			} catch (ReflectiveOperationException e) {
				throw Context.reportRuntimeError("Module not found: " + id);
			}
			String moduleClassName = id + "." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Module";
			module = ProxyFactory.createRhinoProxy(cx, globalScope, moduleClassName, new Object[0]);
			modules.put(id, module);
		}
		return module;
	}

	public void dispose()
	{
		KrollGeneratedBindings.dispose();
		globalScope = null;
		Context.exit();
	}

	/** Runs the script file that args[0] names as an app would, and prints its final value. */
	public static void main(String[] args) throws IOException
	{
		String source = Files.readString(Path.of(args[0]));
		RhinoRuntime runtime = new RhinoRuntime();
		try {
			System.out.println(Context.toString(runtime.evaluate(source, args[0])));
		} catch (RhinoException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		} finally {
			runtime.dispose();
		}
	}
}
