package ohm.crossadd.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import ohm.crossadd.R;
import ohm.crossadd.objects.LevelDescriptor;
import ohm.crossadd.objects.screens.Pause;
import ohm.crossadd.objects.screens.Result;

/**
 * Classic mode: scored play, a four-button result screen, and progress to the next unlocked level.
 */
public class CrossAddStd extends CrossAddBase {


	/**
	 * tag to connect a LevelDescriptor to an extra bundle
	 */
	public static final String BUNDLE_GAME_DATA = "BUNDLE_GAME_DATA";

	/**
	 * contains views that will be drawn as pause
	 */
	Pause pauseScreen;

	/**
	 * contains the views that are used to draw the result in
	 */
	Result resultScreen;

	/**
	 * onclick listeners that will be attached to the buttons of the result
	 * screens. initialized in {@link CrossAddStd#initResultScreen() initResultScreen}
	 */
	View.OnClickListener[] resultButtonClickListener;


    /**
     * {@inheritDoc}
     *
     * Reads the level to play from the extras; falls back to level 1.
     *
     * @see #BUNDLE_GAME_DATA
     */
    @Override
	protected void loadBundle() {
		// Cleared first so that no extras, a missing key, or a value of another type all end in
		// the level 1 fallback below.
		currentLevel = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Serializable data = extras.getSerializable(BUNDLE_GAME_DATA);
			if (data instanceof LevelDescriptor)
				currentLevel = (LevelDescriptor) data;
		}
		if (currentLevel == null)
			currentLevel = LevelDescriptor.getLevel(1);
	}

	/**
	 * {@inheritDoc}
	 *
	 * inflates the pause screen.
	 */
	@Override
	protected void initPauseScreen() {
		pauseScreen = new Pause(this, inflater, typeface);
	}

	/**
	 * {@inheritDoc}
	 *
	 * inflates the result screen.
	 */
	@Override
	protected void initResultScreen() {
		resultScreen = new Result(this, inflater, typeface);
        // Result receives the array as it is, one listener in each of its LISTENER_ slots.
        resultButtonClickListener = new View.OnClickListener[Result.LISTENERS_COUNT];
        resultButtonClickListener[Result.LISTENER_HIGH_SCORE] = highScoreClickListener;
        resultButtonClickListener[Result.LISTENER_NEXT] = nextLevelClickListener;
        resultButtonClickListener[Result.LISTENER_RETRY] = retryClickListener;
        resultButtonClickListener[Result.LISTENER_SELECT_LEVEL] = selectLevelClickListener;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * shows the opening dialog.
	 */
	@Override
	protected void showInitScreen() {
		pauseScreen.showPause(R.string.lbl_game_ready,
				0, null, 0, null,
				R.string.lbl_start, resumeClickListener);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * shows the pause-menu.
	 */
	@Override
	protected void showPauseScreen() {
		pauseScreen.showPause(R.string.lbl_game_paused,
				R.string.lbl_rollback, rollBackClickListener,
				R.string.lbl_abort, abortClickListener,
				R.string.lbl_continue, resumeClickListener);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * hides the pause menu.
	 */
	@Override
	protected void hidePauseScreen() {
		pauseScreen.hidePause();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * shows the result-screen "game successfully solved".
	 */
	@Override
	protected void showResultScreen(long elapsedTime) {
		resultScreen.showSuccess(currentLevel.getLevelNumber(), elapsedTime, moveCount, resultButtonClickListener);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * shows the result-screen "timeout".
	 */
	@Override
	protected void showTimeOutScreen() {
		resultScreen.showTimeout(currentLevel.getLevelNumber(), resultButtonClickListener);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * hides the result-screen.
	 */
	@Override
	protected void hideResultScreen() {
		resultScreen.hideResult();
	}

	/**
	 * run a rollback to the start-state.
	 */
	View.OnClickListener rollBackClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Unlike relax mode, a rollback keeps the clock running and adds one move.
			showDialog(R.string.lbl_rollback, (R.string.lbl_rollback_confirm),
                    R.string.lbl_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // reset all cells to the starting-position
                            for(int c = 0; c < gridContent.length; c++)
                                for(int r = 0; r < gridContent[c].length; r++)
                                    gridContent[c][r].cell.value = gridBackup[c][r];
                            // the rollback counts as a move
                            addMove();
                            // The selection from before the rollback does not carry over to the
                            // restored grid.
                            lastClicked.valid = false;
                            gameResumed();
                        }
                    },
                    R.string.lbl_no, cancelDialogClickListener);
		}
	};

	/**
	 * quit the game.
	 */
	View.OnClickListener abortClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			showDialog(R.string.lbl_abort, (R.string.lbl_abort_confirm), R.string.lbl_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    },
                    R.string.lbl_no, cancelDialogClickListener);
		}
	};

	/**
	 * resume the game.
	 * @see #gameResumed() gameResumed
	 */
	View.OnClickListener resumeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			gameResumed();
		}
	};

	/**
	 * play the current level again.
	 */
	View.OnClickListener retryClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(BUNDLE_GAME_DATA, currentLevel);
			Intent i = new Intent(CrossAddStd.this, CrossAddStd.class);
			i.putExtras(bundle);
			startActivity(i);
			finish();
		}
	};


    /** switch to next level, or go back to level-selection,
     * if currentLevel is the last or the next level isn´t unlocked.
     */
    View.OnClickListener nextLevelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent i;
            // The first test short-circuits, so no level past the last is requested.
            if ((currentLevel.getLevelNumber() >= LevelDescriptor.TOTAL_LEVELS)
                    || !LevelDescriptor.getLevel(currentLevel.getLevelNumber()+1).isUnlocked(CrossAddStd.this)
                    ) {
                // If there is no next level, or it is still locked, the player goes back to level
                // selection.
                i = new Intent(CrossAddStd.this, SelectLevel.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable(BUNDLE_GAME_DATA, LevelDescriptor.getLevel(currentLevel.getLevelNumber() + 1) );
                i = new Intent(CrossAddStd.this, CrossAddStd.class);
                i.putExtras(bundle);
            }
            startActivity(i);
            // Closes this game so back does not return to the finished level.
            finish();
        }
    };

    /** exit to level-selection */
    View.OnClickListener selectLevelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    /** exit to high-score */
    View.OnClickListener highScoreClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Opens the high-score list and closes the game, so back from there skips the finished
            // level.
            Intent i = new Intent(CrossAddStd.this, HighScore.class);
            startActivity(i);
            finish();
        }
    };




	/**
	 * dismiss a dialog, and don´t do anything else.
	 */
	DialogInterface.OnClickListener cancelDialogClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    };

}
