package ti.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.common.DeviceLocation;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.proxy.TiViewProxy;

/**
 * Java proxy of the map view. Its properties (userLocation, mapType, region, annotations, animate,
 * traffic) come from the creation dictionary and the prototype's setters. The annotations property
 * always lists the annotations on the map, in the order they were put there.
 */
public class ViewProxy extends TiViewProxy
{
	private static final String TAG = "ViewProxy";

	/** The annotation on the map that is selected, or null. */
	AnnotationProxy selectedAnnotation = null;
	/** The routes that the map shows. */
	final List<RouteProxy> routes = new ArrayList<>();

	public ViewProxy()
	{
		setProperty("annotations", new Object[0]);
	}

	private List<Object> getAnnotationList()
	{
		Object[] annotations = (Object[]) getProperty("annotations");
		return annotations == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(annotations));
	}

	private void setAnnotationList(List<Object> annotations)
	{
		setProperty("annotations", annotations.toArray());
		onPropertyChanged("annotations", annotations);
	}

	@Override
	public void onPropertyChanged(String name, Object value)
	{
		// An annotation taken off the map is no longer selected.
		if (name.equals("annotations") && !getAnnotationList().contains(selectedAnnotation)) {
			selectedAnnotation = null;
		}
	}

	/** Whether the annotation given, by its proxy or its title, names this one on the map. */
	private static boolean names(Object annotation, Object onMap)
	{
		return onMap == annotation || (annotation instanceof String && onMap instanceof AnnotationProxy
			&& annotation.equals(((AnnotationProxy) onMap).getProperty("title")));
	}

	/** The first annotation on the map that the one given names, or null. */
	private Object findAnnotation(Object annotation)
	{
		for (Object onMap : getAnnotationList()) {
			if (names(annotation, onMap)) {
				return onMap;
			}
		}
		return null;
	}

	public void addAnnotation(AnnotationProxy annotation)
	{
		addAnnotations(new AnnotationProxy[] { annotation });
	}

	public void addAnnotations(AnnotationProxy[] annotations)
	{
		List<Object> list = getAnnotationList();
		list.addAll(Arrays.asList(annotations));
		setAnnotationList(list);
	}

	public void removeAnnotation(Object annotation)
	{
		List<Object> list = getAnnotationList();
		if (list.remove(findAnnotation(annotation))) {
			setAnnotationList(list);
		}
	}

	public void removeAnnotations(Object annotations)
	{
		for (Object annotation : (Object[]) annotations) {
			removeAnnotation(annotation);
		}
	}

	public void removeAllAnnotations()
	{
		setAnnotationList(new ArrayList<>());
	}

	public void selectAnnotation(Object annotation)
	{
		Object found = findAnnotation(annotation);
		if (found instanceof AnnotationProxy) {
			selectedAnnotation = (AnnotationProxy) found;
		}
	}

	public void deselectAnnotation(Object annotation)
	{
		if (selectedAnnotation != null && names(annotation, selectedAnnotation)) {
			selectedAnnotation = null;
		}
	}

	public void addRoute(RouteProxy route)
	{
		routes.add(route);
	}

	public void removeRoute(RouteProxy route)
	{
		routes.remove(route);
	}

	/**
	 * Moves the center of the region to the device's last known position, keeping its other values.
	 * When the device knows no position, the region stays as it is.
	 */
	@SuppressWarnings("unchecked")
	public void centerUserLocation()
	{
		double[] position = DeviceLocation.getLastKnownPosition();
		if (position == null) {
			Log.d(TAG, "centerUserLocation(): no known position", Log.DEBUG_MODE);
			return;
		}
		Map<String, Object> region = new LinkedHashMap<>();
		if (getProperty("region") instanceof Map) {
			region.putAll((Map<String, Object>) getProperty("region"));
		}
		region.put("latitude", position[0]);
		region.put("longitude", position[1]);
		setProperty("region", region);
	}
}
