// Stand-in for the app's script runtime, which hosts this module: what the runtime asks of a Java proxy.
package org.appcelerator.kroll;

public interface KrollProxySupport
{
	Object getProperty(String name);

	void setProperty(String name, Object value);

	void onPropertyChanged(String name, Object value);

	/** The script object that this Java proxy belongs to. */
	Object getRhinoObject();
}
