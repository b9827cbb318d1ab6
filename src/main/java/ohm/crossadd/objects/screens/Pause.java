/*
 * Lays a pause panel over an activity. The constructor inflates the layout, adds it on top of the
 * activity's content, applies the typeface to the title and three buttons, and leaves the panel
 * invisible. showPause fills in the texts and listeners and plays the open animation. hidePause
 * plays the close animation and posts this object to its handler, so run hides the panel once the
 * animation's duration has passed. Views are looked up through the activity, so the first view
 * with each id in its hierarchy is the one used.
 */
package ohm.crossadd.objects.screens;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ohm.crossadd.R;
import ohm.crossadd.utils.ResourceHandler;

/**
 * Wrapper for pause menu view
 */
public class Pause implements Runnable {

	Activity callingActivity;
	
	View pauseScreen;
	TextView lblPauseTitle;
	Button btuRollback;
	Button btuAbort;
	Button btuContinue;
	Animation openScreenAnimation;
	Animation closeScreenAnimation;
	
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
	 * this Pause, and that thread must have one.
	 */
	Handler animHandler = new Handler();

	public Pause(Activity activity, LayoutInflater inflater, Typeface typeface) {
		pauseScreen = inflater.inflate(R.layout.pause, null);
		activity.addContentView(pauseScreen, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		
		this.callingActivity = activity;
		
		lblPauseTitle = ((TextView) activity.findViewById(R.id.paPauseTitle));
		btuRollback = ((Button) activity.findViewById(R.id.paRollback));
		btuAbort = ((Button) activity.findViewById(R.id.paAbort));
		btuContinue = ((Button) activity.findViewById(R.id.paContinue));
		
    	lblPauseTitle.setTypeface(typeface);
    	btuRollback.setTypeface(typeface);
    	btuAbort.setTypeface(typeface);
    	btuContinue.setTypeface(typeface);
		
		openScreenAnimation = AnimationUtils.loadAnimation(this.callingActivity, R.anim.screen_open);
		closeScreenAnimation = AnimationUtils.loadAnimation(this.callingActivity, R.anim.screen_close);

		// Starts hidden without animation; nothing shows until showPause is called.
		hidePauseNoAnim();
	}
	
	public Pause(Activity activity) {
		this(activity, LayoutInflater.from(activity), ResourceHandler.getFont(activity)) ;
	}
	
	public void showPause(int titleResId,
			int rollbackResId, View.OnClickListener rollbackListener,
			int abortResId, View.OnClickListener abortListener,
			int continueResId, View.OnClickListener continueListener) {
		// set title
		lblPauseTitle.setText(titleResId);
		
		// buttons
		if (rollbackListener != null) {
			// A button is shown only when it has a listener. With a null listener its text id is
			// ignored and it is set GONE, so it takes no layout space.
			btuRollback.setText(rollbackResId);
			btuRollback.setOnClickListener(rollbackListener);
			btuRollback.setEnabled(true);
			btuRollback.setVisibility(View.VISIBLE);
		} else {
			btuRollback.setEnabled(false);
			btuRollback.setVisibility(View.GONE);
		}

		if (abortListener != null) {
			btuAbort.setText(abortResId);
			btuAbort.setOnClickListener(abortListener);
			btuAbort.setEnabled(true);
			btuAbort.setVisibility(View.VISIBLE);
		} else {
			btuAbort.setEnabled(false);
			btuAbort.setVisibility(View.GONE);
		}
		
		if (continueListener != null) {
			btuContinue.setText(continueResId);
			btuContinue.setOnClickListener(continueListener);
	    	btuContinue.setEnabled(true);
			btuContinue.setVisibility(View.VISIBLE);
		} else {
			btuContinue.setEnabled(false);
			btuContinue.setVisibility(View.GONE);
		}

		// show with animation at the end; a hide still pending from hidePause would hide it again
		animHandler.removeCallbacks(this);
		pauseScreen.startAnimation(openScreenAnimation);
		pauseScreen.setVisibility(View.VISIBLE);
	}
	
	public void hidePause() {
		pauseScreen.startAnimation(closeScreenAnimation);
		// run hides the panel once the close animation's duration has passed; until then the panel
		// keeps its visibility while the animation plays.
		animHandler.postDelayed(this, closeScreenAnimation.getDuration());
	}
	
	public void hidePauseNoAnim() {
		// INVISIBLE keeps the panel's layout space, unlike the GONE used for the buttons.
		pauseScreen.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void run() {
		// Clears any other queued posts of this runnable, such as those from two hidePause calls,
		// so the panel is not hidden again later.
		animHandler.removeCallbacks(this);
		hidePauseNoAnim();
	}
}
