/*
 * Shows the end-of-level panel over an activity, either as a success with time, moves and scores
 * or as a timeout message. showSuccess gets the scores from Utils and may store a new high score
 * through the level's LevelDescriptor. It then sets the message and share text and wires the
 * buttons through setAllButtons. showTimeout hides the score table and share button instead. Both
 * take a listener array indexed by the LISTENER_ constants, where a null entry leaves that button
 * disabled.
 */
package ohm.crossadd.objects.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import ohm.crossadd.R;
import ohm.crossadd.activities.ActivityBase;
import ohm.crossadd.activities.ShareOnFacebook;
import ohm.crossadd.objects.LevelDescriptor;
import ohm.crossadd.utils.ResourceHandler;
import ohm.crossadd.utils.Utils;

/**
 * Wrapper for level result view
 */
public class Result {

	Activity callingActivity;
	
	View resultScreen;
	TableLayout mainTable;
	TextView lblTitle;
	TextView lblTimeValue;
	TextView lblTimeScore;
	TextView lblMoveValue;
	TextView lblMoveScore;
	TextView lblTotalScore;
	TextView lblMessage;
	Button btuShareFB;
	Button btuRetry;
	Button btuNextLevel;
	Button btuSelectLevel;
	Button btuHighScore;
	Animation openScreenAnimation;
	int messagePaddingTop;
	

	/**
	 * The listener array given to showSuccess and showTimeout needs at least this many entries, or
	 * setAllButtons throws ArrayIndexOutOfBoundsException.
	 */
	public static final int LISTENERS_COUNT = 4 ;
	public static final int LISTENER_RETRY = 0;
	public static final int LISTENER_NEXT = 1;
	public static final int LISTENER_SELECT_LEVEL = 2;
	public static final int LISTENER_HIGH_SCORE = 3;

	public Result(Activity activity) {
		this(activity, LayoutInflater.from(activity), ResourceHandler.getFont(activity)) ;
	}
	
	public Result(Activity activity, LayoutInflater inflater, Typeface typeface) {
		resultScreen = inflater.inflate(R.layout.result, null);
		activity.addContentView(resultScreen, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		// Runs after the layout is added to the activity, so the egAdView it names is among the
		// activity's views.
		ActivityBase.initAdView(activity, R.id.egAdView) ;
		
		this.callingActivity = activity;
		// The table is hidden by showTimeout, and showSuccess shows it again.
		mainTable = (TableLayout) activity.findViewById(R.id.egTable);
		
		lblTitle = ((TextView) activity.findViewById(R.id.egTitle));
		lblTimeValue = ((TextView) activity.findViewById(R.id.egTimeValue));
		lblTimeScore = ((TextView) activity.findViewById(R.id.egTimeScore));
		lblMoveValue = ((TextView) activity.findViewById(R.id.egMovesValue));
		lblMoveScore = ((TextView) activity.findViewById(R.id.egMovesScore));
		lblTotalScore = ((TextView) activity.findViewById(R.id.egTotalScore));
		lblMessage = ((TextView) activity.findViewById(R.id.egMessage));
		btuShareFB = ((Button) activity.findViewById(R.id.egShare));
		btuRetry = ((Button) activity.findViewById(R.id.egRetry));
		btuNextLevel = ((Button) activity.findViewById(R.id.egNextLevel));
		btuSelectLevel = ((Button) activity.findViewById(R.id.egSelectLevel));
		btuHighScore = ((Button) activity.findViewById(R.id.egHighScore));
		// Captured before any showTimeout call changes it, so showSuccess can restore the layout's
		// own top padding.
		messagePaddingTop = lblMessage.getPaddingTop();
		
    	lblTitle.setTypeface(typeface);
    	btuRetry.setTypeface(typeface);
    	btuNextLevel.setTypeface(typeface);
    	btuSelectLevel.setTypeface(typeface);
    	btuHighScore.setTypeface(typeface);
		
		openScreenAnimation = AnimationUtils.loadAnimation(this.callingActivity, R.anim.screen_open);
		
		hideResult();
	}
	
	public void showSuccess(int levelId, long time, int moves, View.OnClickListener buttonListener[]) {
		LevelDescriptor ld = LevelDescriptor.getLevel(levelId);
		LevelDescriptor nd = ld.getNextLevel();
		
		int parMoves = ld.getShuffle();
		int scoreTime = Utils.getTimeScore(time);
        int scoreMoves = Utils.getMovesScore(moves, parMoves);
        int scoreTotal = Utils.getScore(time, moves, parMoves);
		
        // Read before any save below, so the message shows the old high score even when this run
        // replaces it.
        int levelHighScore = ld.getHighScore(callingActivity);
		
		Resources res = this.callingActivity.getResources();

		lblTitle.setText(R.string.lbl_level_completed);
		lblTimeValue.setText(Utils.formatTime(time));
		lblTimeScore.setText(Integer.toString(scoreTime));
		lblMoveValue.setText(Integer.toString(moves) + res.getString(R.string.lbl_moves_separator) + Integer.toString(parMoves));
		lblMoveScore.setText(Integer.toString(scoreMoves));
		lblTotalScore.setText(Integer.toString(scoreTotal));
		// undoes showTimeout's hidden table and padding
		mainTable.setVisibility(View.VISIBLE);
		lblMessage.setPadding(lblMessage.getPaddingLeft(), messagePaddingTop,
				lblMessage.getPaddingRight(), lblMessage.getPaddingBottom());
		
		String msg;
		String msgFB;
		// got unlocked next level
		if (nd != null && !nd.isUnlocked(callingActivity)) {
			
			// This branch is taken when this level is not the last and the next level is still
			// locked, meaning this level has no nonzero stored score yet. The score is then stored
			// whatever its size. On the last level nd is null, so only the comparison below can
			// save.
			ld.setHighScore(scoreTotal, this.callingActivity);
			
			msg = res.getString(R.string.lbl_level_completed_unlock);
			msgFB = res.getString(R.string.lbl_level_completed_unlock_fb);
		}
		// beat the old high score
		else if (scoreTotal > levelHighScore) {
			
			// Reached on the last level or once the next level is unlocked; a total of 120 over a
			// stored 100 saves 120, while an equal score does not.
			ld.setHighScore(scoreTotal, this.callingActivity);
			
			msg = res.getString(R.string.lbl_level_completed_best);
			msgFB = res.getString(R.string.lbl_level_completed_best_fb);
		}
		// just some old boring message
		else {
			msg = res.getString(R.string.lbl_level_completed_desc);
			msgFB = res.getString(R.string.lbl_level_completed_desc_fb);
		}
		
		// common for all messages used for this screen
		lblMessage.setText(String.format(msg,
				levelId,
				scoreTotal,
				levelHighScore
				));
		
		// set common Facebook message
		btuShareFB.setTag(String.format(msgFB,
				levelId,
				scoreTotal,
				levelHighScore
				));
		// Shown again here because showTimeout sets it GONE.
		btuShareFB.setVisibility(View.VISIBLE);
		// The listener reads the message from the clicked view's tag, which was just set from the
		// format string with levelId, the new total and the old high score.
		btuShareFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent postOnFacebookWallIntent = new Intent(callingActivity, ShareOnFacebook.class);
				postOnFacebookWallIntent.putExtra(ShareOnFacebook.FIELD_MESSAGE, (String)v.getTag());
				callingActivity.startActivity(postOnFacebookWallIntent);
			}
		});
		
		// Runs after any setHighScore above, so a first completion with a nonzero total already
		// enables the next-level button.
		setAllButtons(nd, buttonListener);

		resultScreen.startAnimation(openScreenAnimation);
		resultScreen.setVisibility(View.VISIBLE);
	}
	
	public void showTimeout(int levelId, View.OnClickListener buttonListener[]) {
		LevelDescriptor ld = LevelDescriptor.getLevel(levelId);
		LevelDescriptor nd = ld.getNextLevel();
		
		Resources res = this.callingActivity.getResources();
		
		lblTitle.setText(R.string.lbl_level_failed);
		
		// hide table
		mainTable.setVisibility(View.GONE);
		
		String msg = res.getString(R.string.lbl_level_failed_desc);
		lblMessage.setText(String.format(msg,
				levelId
				));
		// Adds 64 dp of top padding to make up for the hidden table. The absolute value means
		// repeated calls do not accumulate; showSuccess restores the layout's padding.
		lblMessage.setPadding(lblMessage.getPaddingLeft(), ResourceHandler.convertDensityPixel(callingActivity, 64),
				lblMessage.getPaddingRight(), lblMessage.getPaddingBottom());
		
		// A timeout offers no share action; showSuccess makes the button visible again.
		btuShareFB.setVisibility(Button.GONE);
		
		// Nothing is read or stored on a timeout, so the next-level button is enabled only if the
		// following level was already unlocked.
		setAllButtons(nd, buttonListener);

		resultScreen.startAnimation(openScreenAnimation);
		resultScreen.setVisibility(View.VISIBLE);
	}
	
	public void hideResult() {
		resultScreen.setVisibility(View.INVISIBLE);
	}
	
	private void setAllButtons(LevelDescriptor nd, View.OnClickListener buttonListener[]) {
    	// retry the same level ;)
    	// always there
    	setButton(btuRetry, buttonListener[LISTENER_RETRY]) ;

    	// play next level
    	// disabled if there is no next level or it is locked
		if (nd != null && nd.isUnlocked(callingActivity)) {
			// buttonListener[LISTENER_NEXT] may itself be null, which disables the button as well.
			setButton(btuNextLevel, buttonListener[LISTENER_NEXT]) ;
		} else {
			setButton(btuNextLevel, null) ;
		}
		
		// open level selection screen
		// always there
		setButton(btuSelectLevel, buttonListener[LISTENER_SELECT_LEVEL]) ;
		
        // open high scores screen
		// always there
		setButton(btuHighScore, buttonListener[LISTENER_HIGH_SCORE]) ;
	}
	
    /**
     * Disabling leaves the button visible and keeps any listener attached earlier.
     */
    private void setButton(Button btu, View.OnClickListener listener) {
    	if (listener != null) {
    		btu.setOnClickListener(listener);
    		btu.setEnabled(true);
    	} else {
    		btu.setEnabled(false);
    	}
    }
}
