// Stand-in for the app's script runtime, which hosts this module: its log, written to standard error.
package org.appcelerator.kroll.common;

public class Log
{
	/** Marks a line that is printed only when debug logging is on (-Dkroll.debug=true). */
	public static final int DEBUG_MODE = 1;

	private static final boolean DEBUG = Boolean.getBoolean("kroll.debug");

	public static void d(String tag, String msg, int mode)
	{
		if (mode != DEBUG_MODE || DEBUG) {
			System.err.println("D/" + tag + ": " + msg);
		}
	}

	public static void w(String tag, String msg)
	{
		System.err.println("W/" + tag + ": " + msg);
	}

	public static void e(String tag, String msg)
	{
		System.err.println("E/" + tag + ": " + msg);
	}
}
