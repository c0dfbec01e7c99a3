// Stand-in for the device's location service, which the app's script runtime hands on: there is no
// GPS here, so the last known position is the one that the device.location setting gives
// ("latitude,longitude", e.g. -Ddevice.location=41.3874,2.1686), or none when the setting is absent.
package org.appcelerator.kroll.common;

public class DeviceLocation
{
	/** Returns {latitude, longitude}, or null when the device knows no position. */
	public static double[] getLastKnownPosition()
	{
		String setting = System.getProperty("device.location");
		if (setting == null) {
			return null;
		}
		String[] parts = setting.split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}
}
