/*
 * Each test writes a script and either checks the string of its final value through run, or checks
 * the Java ViewProxy behind the view the script ends with through view. This covers both the
 * script-facing bindings and the Java state they reach. Setup and teardown pair one RhinoRuntime
 * with each test. Teardown also clears the device.location setting that DeviceLocation reads.
 * Since require caches the module per runtime, every evaluate call within one test shares one map
 * object.
 */
package ti.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;

/**
 * Runs scripts the way an app does: each test in a fresh runtime, the module loaded with
 * require('ti.map') as map.
 */
public class MapModuleTest
{
	/**
	 * loadsTheModuleOncePerRuntime reassigns this field, so teardown disposes whichever runtime is
	 * current at the end.
	 */
	private RhinoRuntime runtime;

	@Before
	public void startRuntime()
	{
		runtime = new RhinoRuntime();
	}

	@After
	public void disposeRuntime()
	{
		runtime.dispose();
		// Without this, the position set in centersOnTheUserLocationWhenTheDeviceKnowsIt would
		// carry over into later tests in the same JVM.
		System.clearProperty("device.location");
	}

	private Object evaluate(String script)
	{
		return runtime.evaluate("var map = require('ti.map');\n" + script, "test.js");
	}

	private String run(String script)
	{
		return Context.toString(evaluate(script));
	}

	/** The Java proxy of the view that the script ends with. */
	private ViewProxy view(String script)
	{
		// The script's last expression must be a view's script object. getProxy returns its
		// ViewProxy, and this same-package test reads its package-private selectedAnnotation and
		// routes directly.
		return (ViewProxy) ((Proxy) evaluate(script)).getProxy();
	}

	@Test
	public void loadsTheModuleOncePerRuntime()
	{
		// The constants come back in the listed order, so SATELLITE_TYPE is 2 and ANNOTATION_GREEN
		// is 120. The final true shows that a second require in one runtime returns the same
		// object.
		assertEquals("2,1,4,3 270,180,0,30,240,300,60,120,330,210 true", run(
			"[map.SATELLITE_TYPE, map.NORMAL_TYPE, map.HYBRID_TYPE, map.TERRAIN_TYPE] + ' ' + [map.ANNOTATION_VIOLET, "
			+ "map.ANNOTATION_CYAN, map.ANNOTATION_RED, map.ANNOTATION_ORANGE, map.ANNOTATION_BLUE, map.ANNOTATION_MAGENTA, "
			+ "map.ANNOTATION_YELLOW, map.ANNOTATION_GREEN, map.ANNOTATION_ROSE, map.ANNOTATION_AZURE] + ' ' + (map === require('ti.map'))"));

		// Disposing must null the shared module prototype. Otherwise getProxyBinding in the new
		// runtime would return the constructor of the old prototype instead of building a new one.
		runtime.dispose();
		assertNull(MapModulePrototype.getProxyPrototype());
		runtime = new RhinoRuntime();
		assertEquals("1 object", run("map.NORMAL_TYPE + ' ' + typeof map.createView({})"));
	}

	@Test
	public void createsAnnotationsThatCarryTheirPropertiesOntoTheView()
	{
		ViewProxy view = view("var view = map.createView({});\n"
			+ "view.addAnnotation(map.createAnnotation({title: 'Park', subtitle: 'Green', latitude: 41.4, longitude: 2.1, pincolor: map.ANNOTATION_GREEN}));\n"
			+ "view.addAnnotation(new map.Annotation({title: 'Port', pincolor: map.ANNOTATION_BLUE}));\n"
			+ "view");
		Object[] annotations = (Object[]) view.getProperty("annotations");
		AnnotationProxy park = (AnnotationProxy) annotations[0];
		AnnotationProxy port = (AnnotationProxy) annotations[1];
		// ANNOTATION_GREEN gives 120, as checked in the first test. Both createAnnotation and new
		// map.Annotation turn the dictionary into properties, and the array keeps the order in
		// which they were added.
		assertEquals(Arrays.asList("Park", "Green", 41.4, 2.1, 120), Arrays.asList(park.getProperty("title"),
			park.getProperty("subtitle"), park.getProperty("latitude"), park.getProperty("longitude"), park.getProperty("pincolor")));
		assertEquals(Arrays.asList("Port", 240), Arrays.asList(port.getProperty("title"), port.getProperty("pincolor")));
	}

	@Test
	public void routeReadsAndChangesItsPropertiesBothWays()
	{
		// The output has four readings joined by '|'. The first reads the creation values as
		// properties, and the second reads them through getters. The third uses getters after
		// property assignment, and the fourth reads properties after setter calls, ending with
		// points.length 0.
		assertEquals("[{\"latitude\":1,\"longitude\":2}] red 3|red 3 1|[] blue 5|[] blue 5 0", run(
			"var route = map.createRoute({points: [{latitude: 1, longitude: 2}], color: 'red', width: 3});\n"
			+ "var out = [JSON.stringify(route.points) + ' ' + route.color + ' ' + route.width,\n"
			+ "  route.getColor() + ' ' + route.getWidth() + ' ' + route.getPoints().length];\n"
			+ "route.points = []; route.color = 'blue'; route.width = 5;\n"
			+ "out.push(JSON.stringify(route.getPoints()) + ' ' + route.getColor() + ' ' + route.getWidth());\n"
			+ "route.setPoints([]); route.setColor('blue'); route.setWidth(5);\n"
			+ "out.push(JSON.stringify(route.points) + ' ' + route.color + ' ' + route.width + ' ' + route.points.length);\n"
			+ "out.join('|')"));
	}

	@Test
	public void viewReadsAndChangesItsPropertiesBothWays()
	{
		String properties = "function read(v) { return [v.userLocation, v.mapType, JSON.stringify(v.region), v.annotations.length, v.animate, v.traffic].join(' '); }\n"
			+ "function get(v) { return [v.getUserLocation(), v.getMapType(), JSON.stringify(v.getRegion()), v.getAnnotations().length, v.getAnimate(), v.getTraffic()].join(' '); }\n"
			+ "var a = map.createAnnotation({title: 'A'});\n"
			+ "var created = {userLocation: true, mapType: map.SATELLITE_TYPE, region: {latitude: 1, longitude: 2}, annotations: [a], animate: true, traffic: false};\n";
		assertEquals("true 2 {\"latitude\":1,\"longitude\":2} 1 true false|true 2 {\"latitude\":1,\"longitude\":2} 1 true false", run(properties
			+ "read(map.createView(created)) + '|' + get(new map.View(created))"));
		// TERRAIN_TYPE reads as 3 and HYBRID_TYPE as 4. A region is replaced, not merged, so
		// {latitude: 5} drops longitude. setAnnotations([a, a]) keeps the duplicate, giving length
		// 2.
		assertEquals("false 3 {\"latitude\":5} 0 false true|false 4 {\"latitude\":6} 2 true false", run(properties
			+ "var v = map.createView(created);\n"
			+ "v.userLocation = false; v.mapType = map.TERRAIN_TYPE; v.region = {latitude: 5}; v.annotations = []; v.animate = false; v.traffic = true;\n"
			+ "var out = read(v);\n"
			+ "v.setUserLocation(false); v.setMapType(map.HYBRID_TYPE); v.setRegion({latitude: 6}); v.setAnnotations([a, a]); v.setAnimate(true); v.setTraffic(false);\n"
			+ "out + '|' + get(v)"));
	}

	@Test
	public void addsAndRemovesAnnotationsByProxyAndByTitle()
	{
		// Each entry lists the indices into [a, b, c, d] after one call. Adding [] changes
		// nothing, and 'B' removes by title. removeAnnotations([a, 'B', 'D']) leaves only c, shown
		// as 2. removeAllAnnotations leaves an empty entry, hence the trailing '|'.
		assertEquals("0|0|0,1,2|1,2|2|0,1,2,3|2|", run(
			"var a = map.createAnnotation({title: 'A'}), b = map.createAnnotation({title: 'B'});\n"
			+ "var c = map.createAnnotation({title: 'C'}), d = map.createAnnotation({title: 'D'});\n"
			+ "var view = map.createView({}), out = [];\n"
			+ "function list() { out.push(view.annotations.map(function (x) { return [a, b, c, d].indexOf(x); }).join(',')); }\n"
			+ "view.addAnnotation(a); list();\n"
			+ "view.addAnnotations([]); list();\n"
			+ "view.addAnnotations([b, c]); list();\n"
			+ "view.removeAnnotation(a); list();\n"
			+ "view.removeAnnotation('B'); list();\n"
			+ "view.setAnnotations([a, b]); view.addAnnotations([c, d]); list();\n"
			+ "view.removeAnnotations([a, 'B', 'D']); list();\n"
			+ "view.removeAllAnnotations(); list();\n"
			+ "out.join('|')"));
	}

	@Test
	public void selectsAndDeselectsAnnotationsByProxyAndByTitle()
	{
		String annotations = "var a = map.createAnnotation({title: 'A'}), b = map.createAnnotation({title: 'B'});\n"
			+ "var view = map.createView({annotations: [a, b]});\n";
		// Deselecting by a title other than the selected one leaves A selected. Selecting by title
		// finds B.
		assertEquals("A", view(annotations + "view.selectAnnotation(a); view.deselectAnnotation('B'); view").selectedAnnotation.getProperty("title"));
		assertEquals("B", view(annotations + "view.selectAnnotation('B'); view").selectedAnnotation.getProperty("title"));
		// The selection clears whether it was made and undone by title or by proxy, in either
		// combination.
		assertNull(view(annotations + "view.selectAnnotation(a); view.deselectAnnotation('A'); view").selectedAnnotation);
		assertNull(view(annotations + "view.selectAnnotation('A'); view.deselectAnnotation(a); view").selectedAnnotation);
		// Removing the selected annotation clears the selection. So does assigning a list without
		// it, which the test expects to reach onPropertyChanged.
		assertNull(view(annotations + "view.selectAnnotation(b); view.removeAnnotation('B'); view").selectedAnnotation);
		assertNull(view(annotations + "view.selectAnnotation(a); view.annotations = [b]; view").selectedAnnotation);
	}

	@Test
	public void addsAndRemovesRoutes()
	{
		ViewProxy view = view("var r1 = map.createRoute({color: 'red'}), r2 = map.createRoute({color: 'blue'});\n"
			+ "var view = map.createView({});\n"
			+ "view.addRoute(r1); view.addRoute(r2); view.removeRoute(r1); view");
		// removeRoute takes out r1 only, so the one route left is r2, with color blue.
		assertEquals(1, view.routes.size());
		assertEquals("blue", view.routes.get(0).getProperty("color"));
	}

	@Test
	public void centersOnTheUserLocationWhenTheDeviceKnowsIt()
	{
		String script = "var view = map.createView({region: {latitude: 1, longitude: 2, latitudeDelta: 0.5, longitudeDelta: 0.25}});\n"
			+ "view.centerUserLocation(); JSON.stringify(view.region)";
		// With no device.location setting there is no known position, so the region stays as
		// created.
		assertEquals("{\"latitude\":1,\"longitude\":2,\"latitudeDelta\":0.5,\"longitudeDelta\":0.25}", run(script));
		System.setProperty("device.location", "41.3874,2.1686");
		// Latitude and longitude take the setting's values, and both deltas stay as they were.
		assertEquals("{\"latitude\":41.3874,\"longitude\":2.1686,\"latitudeDelta\":0.5,\"longitudeDelta\":0.25}", run(script));
	}

	@Test
	public void methodsCalledWithoutTheirArgumentAreScriptErrors()
	{
		for (String method : new String[] { "addAnnotation", "addAnnotations", "removeAnnotation", "removeAnnotations",
				"selectAnnotation", "deselectAnnotation", "addRoute", "removeRoute" }) {
			// Each method takes exactly one argument. Calling it with none must fail with an arity
			// message that names the method.
			RhinoException error = assertThrows(RhinoException.class, () -> run("map.createView({})." + method + "()"));
			assertTrue(error.getMessage(), error.getMessage().contains(method + ": Invalid number of arguments. Expected 1 but got 0"));
		}
	}

	@Test
	public void valuesOfTheWrongTypeAreScriptErrors()
	{
		for (String call : new String[] { "addRoute(5)", "removeRoute('r')", "addAnnotation({title: 'A'})" }) {
			RhinoException error = assertThrows(RhinoException.class, () -> run("map.createView({})." + call));
			// A number, a string or a plain object passed where a proxy is expected must each fail
			// with the same type message.
			assertTrue(error.getMessage(), error.getMessage().contains("Invalid value, expected type Proxy"));
		}
		// An array holding a route proxy instead of annotations must also fail, though its message
		// is not checked.
		assertThrows(RhinoException.class, () -> run("map.createView({}).addAnnotations([map.createRoute({})])"));
	}

	@Test
	public void lookalikeNamesAreUndefined()
	{
		// Names one letter off from addRoute, createRoute and View must resolve to nothing.
		assertEquals("undefined undefined undefined", run(
			"typeof map.createView({}).addRoutX + ' ' + typeof map.createRoutX + ' ' + typeof map.Viex"));
	}

	@Test
	public void assigningAPlainValueShadowsTheBinding()
	{
		// Assigning 5 to map.View changes what scripts read there. A reference taken earlier still
		// holds the constructor function.
		assertEquals("5 function", run("var View = map.View; map.View = 5; map.View + ' ' + typeof View"));
	}
}
