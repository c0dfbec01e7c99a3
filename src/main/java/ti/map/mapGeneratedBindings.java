/*
 * Registers the Rhino prototype class for each of the module's four native types under its fully
 * qualified Java class name, so the runtime can bind them to scripts.
 */
package ti.map;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

public class mapGeneratedBindings
{
	public static void init() {
		KrollBindings.addExternalBinding("ti.map.MapModule", MapModulePrototype.class);
		KrollBindings.addExternalBinding("ti.map.RouteProxy", RouteProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.map.AnnotationProxy", AnnotationProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.map.ViewProxy", ViewProxyPrototype.class);
	}
}
