package ohm.crossadd.compat;

import android.app.Activity;

/**
 * The "Donut" implementation for the {@link AdViewFactory}, which does nothing.
 * 
 */
public class AdViewFactoryDonut extends AdViewFactory {
	/**
	 * Leaves the ad view untouched on platforms below API level 9.
	 */
	@Override
	public void initAdView (Activity activity, int adViewResourceId) {
		//don't do anything
	}
}
