// Stand-in for the app's script runtime, which hosts this module: the Java proxy of a module.
package org.appcelerator.kroll;

public class KrollModule extends KrollProxy
{
}
