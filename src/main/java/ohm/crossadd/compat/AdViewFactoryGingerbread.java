package ohm.crossadd.compat;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The "Gingerbread" implementation for the {@link AdViewFactory}.
 * It loads an ad into the AdView, with the test devices added to the request.
 *
 */
public class AdViewFactoryGingerbread extends AdViewFactory {
	
	/**
	 * The default constructor.
	 */
	public AdViewFactoryGingerbread() {
	}

	@Override
	public void initAdView (Activity activity, int adViewResourceId) {
		View v = activity.findViewById(adViewResourceId);
		// A missing view, or one of another type, is skipped without error, so layouts without an
		// ad view can make the same call.
		if (v instanceof AdView) {
			AdView adView = (AdView)v;
			// Requests from the emulator and the listed devices are sent as test requests.
			AdRequest adRequest = new AdRequest.Builder()
		    		.addTestDevice (AdRequest.DEVICE_ID_EMULATOR)
		    		.addTestDevice("EEA86EDA74A8EAD35F33DBEC4E13A216")
		    		.addTestDevice("AF602C01F83B7DE6F9FB834E0B29E8ED")
		    		.build();	
			adView.loadAd(adRequest);
		}
	}
}
