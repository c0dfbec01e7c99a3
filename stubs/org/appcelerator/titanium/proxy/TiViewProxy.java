// Stand-in for the app's script runtime, which hosts this module: the Java proxy of a view. No
// renderer is here, so a view is its properties.
package org.appcelerator.titanium.proxy;

import org.appcelerator.kroll.KrollProxy;

public class TiViewProxy extends KrollProxy
{
}
