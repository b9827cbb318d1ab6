package ohm.crossadd.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

import ohm.crossadd.R;

/**
 * Test helper: plays a game as a person would, on Robolectric's paused main looper.
 */
final class Play {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the given time pass, running the game clock. */
	static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Presses a button (DialogInterface.BUTTON_*) of the dialog on top. */
	static void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		idle();
	}

	static boolean dialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	/** Reads the first-run help dialogs away and presses Start; the clock starts at once. */
	static void start(CrossAddBase game) {
		while (dialogShowing())
			answer(AlertDialog.BUTTON_POSITIVE);
		// no idle(): it would run the overlay's close animation on Robolectric's clock, and so
		// the game clock
		game.findViewById(R.id.paContinue).performClick();

	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	/** Sets the grid so that a forward move at (row, col) solves it. */
	static void oneMoveFromSolved(CrossAddBase game, int row, int col) {
		for (CrossAddBase.GridCell[] cells : game.gridContent)
			for (CrossAddBase.GridCell cell : cells)
				cell.cell.value = 0;
		game.crossAdd(game.gridContent, row, col, true, false);
	}

	static void tap(CrossAddBase game, int row, int col) {
		click(game.gridContent[row][col].getView().findViewById(R.id.cellButton));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}
