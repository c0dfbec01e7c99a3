// An app's script: loads the map module, puts annotations and a route on a view, and reports the view.
var map = require('ti.map');

var sagrada = map.createAnnotation({
	title: 'Sagrada Familia', subtitle: 'Basilica',
	latitude: 41.4036, longitude: 2.1744, pincolor: map.ANNOTATION_RED
});
var tower = new map.Annotation({
	title: 'Torre Glories', latitude: 41.4036, longitude: 2.1894, pincolor: map.ANNOTATION_AZURE
});
var route = map.createRoute({
	points: [{ latitude: 41.4036, longitude: 2.1744 }, { latitude: 41.4036, longitude: 2.1894 }],
	color: 'blue', width: 4
});

var view = map.createView({
	mapType: map.NORMAL_TYPE, userLocation: true, animate: true, traffic: false,
	region: { latitude: 41.39, longitude: 2.17, latitudeDelta: 0.05, longitudeDelta: 0.05 }
});
view.addAnnotations([sagrada, tower]);
view.addRoute(route);
view.removeAnnotation('Torre Glories');
view.centerUserLocation();

JSON.stringify({ annotations: view.annotations.length, mapType: view.mapType, region: view.region });
