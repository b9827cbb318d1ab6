/*
 * Stand-in for the ads library's AdView, which no registry here serves: a plain View that layouts
 * can hold. loadAd takes the request and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// no ad service here: the view stays empty
	}
}
