package ti.map;

import org.appcelerator.kroll.KrollProxy;

/**
 * Java proxy of a map annotation. Its creation dictionary (title, subtitle, latitude, longitude,
 * pincolor) is its properties.
 */
public class AnnotationProxy extends KrollProxy
{
}
