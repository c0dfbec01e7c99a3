package ti.map;

import org.appcelerator.kroll.KrollModule;

/**
 * Java proxy of the map module. Its constants, factories and bindings live in MapModulePrototype.
 */
public class MapModule extends KrollModule
{
}
