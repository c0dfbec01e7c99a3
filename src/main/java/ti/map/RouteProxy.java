package ti.map;

import org.appcelerator.kroll.KrollProxy;

/**
 * Java proxy of a map route. points, color and width are its properties.
 */
public class RouteProxy extends KrollProxy
{
}
