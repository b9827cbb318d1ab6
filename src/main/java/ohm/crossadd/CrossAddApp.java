/*
 * Application subclass for the app; it adds no behaviour of its own.
 */
package ohm.crossadd;

import android.app.Application;

public class CrossAddApp extends Application {
	
}
