/*
 * Base activity that sets up an ad view from a resource id through the shared AdViewFactory
 * instance; the static form serves any activity.
 */
package ohm.crossadd.activities;

import android.app.Activity;

import ohm.crossadd.compat.AdViewFactory;

public abstract class ActivityBase extends Activity {

	protected void initAdView(int adViewResourceId) {
		initAdView(this, adViewResourceId);
	}

	public static void initAdView(Activity activity, int adViewResourceId) {
		AdViewFactory.getInstance().initAdView(activity, adViewResourceId);
	}

}
