/*
 * Holds one app-wide debug flag, fixed to true at compile time.
 */
package ohm.crossadd;

public class Globals {
	public static final boolean DEBUG = true;
}
