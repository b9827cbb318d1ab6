package ohm.crossadd.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

import ohm.crossadd.R;
import ohm.crossadd.objects.LevelDescriptor;
import ohm.crossadd.objects.screens.Pause;
import ohm.crossadd.objects.screens.ResultRelax;

/**
 * Relax mode: no score is drawn, a 30 minute limit applies, and restarting resets both the moves
 * and the clock. The result screen offers only retry and level selection.
 */
public class CrossAddRelax extends CrossAddBase {

    /**
     * tag to connect a LevelDescriptor to an extra bundle
     */
    public static final String BUNDLE_GAME_DATA = "BUNDLE_GAME_DATA";

    /**
     * time limit of 30 minutes, in milliseconds.
     */
    protected static final long TIME_UP = 1000 * 60 * 30;

    /**
     * contains views that will be drawn as pause
     */
    Pause pauseScreen;

    /**
     * contains the views that are used to draw the result in
     */
    ResultRelax resultScreen;

    /**
     * onclick listeners that will be attached to the buttons of the result
     * screens. initialized in {@link #initResultScreen() initResultScreen}
     */
    View.OnClickListener[] resultButtonClickListener;

    /**
     * {@inheritDoc}
     *
     * <p>
     * Reads the level to play from the extras; falls back to level 1.
     * </p>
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
            // instanceof is false for null, so a key without a value also falls through to the
            // fallback.
            if (data instanceof LevelDescriptor)
                currentLevel = (LevelDescriptor) data;
        }
        if (currentLevel == null)
            currentLevel = LevelDescriptor.getLevel(1);
    }

    /**
     * {@inheritDoc}
     *
     * Adds the puzzle mode to the header.
     */
    @Override
    protected void initHeaderAndFooter() {
        // The base header is reused. The score caption and label show the mode name instead, since
        // relax mode has no score.
        super.initHeaderAndFooter();
        TextView tv = (TextView)findViewById(R.id.caScoreCaption);
        tv.setText("Relax");
        lblScore.setText("Mode");
        // Shows zero time and the current move count before the game starts.
        drawTime(0);
        drawMoves(moveCount);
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
        resultScreen = new ResultRelax(this, inflater, typeface);
        // ResultRelax receives the array as it is, one listener in each of its LISTENER_ slots.
        resultButtonClickListener = new View.OnClickListener[ResultRelax.LISTENERS_COUNT];
        resultButtonClickListener[ResultRelax.LISTENER_RETRY] = retryClickListener;
        resultButtonClickListener[ResultRelax.LISTENER_SELECT_LEVEL] = selectLevelClickListener;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * shows the opening dialog.
     */
    @Override
    protected void showInitScreen() {
        // Passing 0 and null for the first two buttons leaves start as the only button with a
        // label and a listener.
        pauseScreen.showPause(R.string.lbl_game_ready, 0, null, 0, null, R.string.lbl_start, resumeClickListener);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * shows the pause-menu.
     */
    @Override
    protected void showPauseScreen() {
        pauseScreen.showPause(R.string.lbl_game_paused, R.string.lbl_restart, rollBackClickListener, R.string.lbl_abort, abortClickListener, R.string.lbl_continue, resumeClickListener);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * hides the pause menu.
     */
    @Override
    protected void hidePauseScreen() {
        pauseScreen.hidePause();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * shows the result-screen "game successfully solved".
     */
    @Override
    protected void showResultScreen(long elapsedTime) {
        resultScreen.showSuccess(currentLevel.getLevelNumber(), elapsedTime, moveCount, resultButtonClickListener);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * shows the result-screen "timeout".
     */
    @Override
    protected void showTimeOutScreen() {
        resultScreen.showTimeout(currentLevel.getLevelNumber(), resultButtonClickListener);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * hides the result-screen.
     */
    @Override
    protected void hideResultScreen() {
        resultScreen.hideResult();
    }

    /**
     * {@inheritDoc}
     *
     * gets time elapsed since start.<br>
     *
     * @see SystemClock#elapsedRealtime()
     */
    @Override
    protected long getGameTime() {
        // elapsedRealtime keeps counting through sleep and ignores wall clock changes. startTime
        // must come from the same clock, as the restart listener does.
        return(SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * {@inheritDoc}
     *
     * the game is over once the total time exceeds "TIME_UP".
     *
     */
    @Override
    protected boolean checkTimeUp() {
        // Strictly greater, so at exactly 1,800,000 ms the game is still running. totalTime is
        // kept by the base class.
        return (totalTime > TIME_UP);
    }

    /**
     * {@inheritDoc}
     *
     * nothing to do, because there is no score.
     *
     */
    @Override
    protected void drawScore(long time, int moveCount, int ignored) {
    }

    /**
     * {@inheritDoc}
     *
     * nothing to do, because there is no score.
     *
     */
    @Override
    protected void drawScore(int score) {
    }

    /**
     * run a rollback to the start-state.
     */
    View.OnClickListener rollBackClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            showDialog(R.string.lbl_restart, (R.string.lbl_restart_confirm), R.string.lbl_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Dismissed first, so the grid reset and the resume happen with the
                            // dialog gone.
                            dialog.cancel();
                            // reset all cells to the starting-position
                            for(int c = 0; c < gridContent.length; c++)
                                for(int r = 0; r < gridContent[c].length; r++)
                                    gridContent[c][r].cell.value = gridBackup[c][r];
                            // set moves to 0
                            lastClicked.valid = false;
                            // Unlike classic mode, a restart here zeroes the moves instead of
                            // counting as a move.
                            moveCount = 0;
                            drawMoves(moveCount);
                            // The clock and the pause reference restart at the same instant, so
                            // the restarted game counts time from now.
                            startTime = SystemClock.elapsedRealtime();
                            startPauseTime = startTime;
                            // Returns to play the same way the continue button does.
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
                            // Closing the activity returns to whatever started it, normally the
                            // level list.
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
     * start a new game with the same level.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_GAME_DATA, currentLevel);
            // A fresh instance with the same level. finish() drops this one so back does not
            // return to the ended game.
            Intent i = new Intent(CrossAddRelax.this, CrossAddRelax.class);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        }
    };

    /** exit to level-selection */
    View.OnClickListener selectLevelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Returns to the level list that started this activity.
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
