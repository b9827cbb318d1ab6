/*
 * Shows a smaller end-of-level panel for relax mode, using the same result layout as Result. The
 * constructor hides the score table and the share, retry and next-level buttons, then relabels the
 * two remaining buttons as retry and level selection. showSuccess reports the level and the
 * formatted time, showTimeout reports the failure, and neither reads nor writes high scores. Both
 * wire the two buttons from a listener array indexed by the LISTENER_ constants, where a null
 * entry disables the button.
 */
package ohm.crossadd.objects.screens;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ohm.crossadd.R;
import ohm.crossadd.activities.ActivityBase;
import ohm.crossadd.objects.LevelDescriptor;
import ohm.crossadd.utils.ResourceHandler;
import ohm.crossadd.utils.Utils;

/**
 * Wrapper for level result view in relax mode
 */
public class ResultRelax {

	Activity callingActivity;
	
	View resultScreen;
	TextView lblTitle;
	TextView lblMessage;
	Button btuRetry;
	Button btuSelectLevel;
	Animation openScreenAnimation;
	

	/**
	 * The listener array needs at least this many entries, or setAllButtons throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int LISTENERS_COUNT = 2 ;
	public static final int LISTENER_RETRY = 0;
	public static final int LISTENER_SELECT_LEVEL = 1;

	public ResultRelax(Activity activity) {
		this(activity, LayoutInflater.from(activity), ResourceHandler.getFont(activity)) ;
	}
	
	public ResultRelax(Activity activity, LayoutInflater inflater, Typeface typeface) {
		resultScreen = inflater.inflate(R.layout.result, null);
		activity.addContentView(resultScreen, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		ActivityBase.initAdView(activity, R.id.egAdView) ;
		
		this.callingActivity = activity;
		// Hidden once here and never shown again, so every message gets the extra 64 dp of top
		// padding in its place.
		activity.findViewById(R.id.egTable).setVisibility(View.GONE);
		
		lblTitle = ((TextView) activity.findViewById(R.id.egTitle));
		lblMessage = ((TextView) activity.findViewById(R.id.egMessage));
		activity.findViewById(R.id.egShare).setVisibility(View.GONE);
		activity.findViewById(R.id.egRetry).setVisibility(View.GONE);
		activity.findViewById(R.id.egNextLevel).setVisibility(View.GONE);
		// reuse the last two buttons of the layout for retry and level selection
		btuRetry = ((Button) activity.findViewById(R.id.egSelectLevel));
		btuSelectLevel = ((Button) activity.findViewById(R.id.egHighScore));
		
    	lblTitle.setTypeface(typeface);
    	btuRetry.setTypeface(typeface);
    	btuSelectLevel.setTypeface(typeface);
    	
    	// Set once here, since these two buttons keep the same labels for every show call.
    	btuRetry.setText(R.string.lbl_retry);
    	btuSelectLevel.setText(R.string.lbl_select_level);
		
		openScreenAnimation = AnimationUtils.loadAnimation(this.callingActivity, R.anim.screen_open);
		
		hideResult();
	}
	
	public void showSuccess(int levelId, long time, int moves, View.OnClickListener buttonListener[]) {
		LevelDescriptor ld = LevelDescriptor.getLevel(levelId);
		LevelDescriptor nd = ld.getNextLevel();
		Resources res = this.callingActivity.getResources();
		
		lblTitle.setText(R.string.lbl_level_completed);

		// The relax message takes the level number and the time string from Utils.formatTime, with
		// no score.
		String msg = res.getString(R.string.lbl_level_completed_relax);
		lblMessage.setText(String.format(msg,
				levelId,
				Utils.formatTime(time)
				));
		// An absolute value, so repeated calls do not add up.
		lblMessage.setPadding(lblMessage.getPaddingLeft(), ResourceHandler.convertDensityPixel(callingActivity, 64),
				lblMessage.getPaddingRight(), lblMessage.getPaddingBottom());

		setAllButtons(nd, buttonListener);

		resultScreen.startAnimation(openScreenAnimation);
		resultScreen.setVisibility(View.VISIBLE);
	}
	
	public void showTimeout(int levelId, View.OnClickListener buttonListener[]) {
		LevelDescriptor ld = LevelDescriptor.getLevel(levelId);
		LevelDescriptor nd = ld.getNextLevel();
		Resources res = this.callingActivity.getResources();
		
		lblTitle.setText(R.string.lbl_level_failed);
		
		String msg = res.getString(R.string.lbl_level_failed_desc);
		lblMessage.setText(String.format(msg,
				levelId
				));
		lblMessage.setPadding(lblMessage.getPaddingLeft(), ResourceHandler.convertDensityPixel(callingActivity, 64),
				lblMessage.getPaddingRight(), lblMessage.getPaddingBottom());
		
		setAllButtons(nd, buttonListener);

		// Becomes visible without the open animation that showSuccess plays.
		resultScreen.setVisibility(View.VISIBLE);
	}
	
	public void hideResult() {
		resultScreen.setVisibility(View.INVISIBLE);
	}
	
	private void setAllButtons(LevelDescriptor nd, View.OnClickListener buttonListener[]) {
    	// retry the same level ;)
    	// always there
    	setButton(btuRetry, buttonListener[LISTENER_RETRY]) ;
		
		// open level selection screen
    	setButton(btuSelectLevel, buttonListener[LISTENER_SELECT_LEVEL]) ;
	}
	
    private void setButton(Button btu, View.OnClickListener listener) {
    	// A null listener only disables the button; it stays visible and keeps any earlier
    	// listener.
    	if (listener != null) {
    		btu.setOnClickListener(listener);
    		btu.setEnabled(true);
    	} else {
    		btu.setEnabled(false);
    	}
    }
}
