package ohm.crossadd.compat;

import android.app.Activity;
import android.os.Build;

/**
 * A class for the AdMob-View factory. This should be used
 * to initialize the AdView of a parent activity instead of
 * using a separate method.
 *
 */
public abstract class AdViewFactory {
	/**
	 * The only instance of the class.
	 */
	private static AdViewFactory factory = null;
	
	/**
	 * Initializes the AdView of the given activity.
	 */
	public abstract void initAdView (Activity activity, int adViewResourceId);
	
	/**
	 * Returns an instance for this platform.
	 * 
	 * @return The instance to use.
	 */
	public static AdViewFactory getInstance() {
		if (factory == null) {
			// API level 9 and up loads ads; older platforms get the implementation that does
			// nothing. The choice is made on the first call and reused.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				factory = new AdViewFactoryGingerbread();
			else
				factory = new AdViewFactoryDonut();
		}
		return factory;
	}
}
