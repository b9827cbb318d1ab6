/*
 * Checks Classic rules on single CrossAddStd activities, each built from a level's intent. The
 * tests cover reverse moves and rollback, when a result total becomes the stored high score and
 * which message it gets, the ten-minute limit with the clock stopped while the activity is paused,
 * and the first-run help dialogs. values copies the grid's cell values so that whole states can be
 * compared after moves.
 */
package ohm.crossadd.activities;

import static ohm.crossadd.activities.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ohm.crossadd.R;
import ohm.crossadd.objects.LevelDescriptor;

@RunWith(RobolectricTestRunner.class)
public class ClassicRulesTest {

	private static ActivityController<CrossAddStd> level(int number) {
		// The level goes in as a serializable extra under BUNDLE_GAME_DATA, the same key the Next
		// level intent carries.
		Intent intent = new Intent().putExtra(CrossAddStd.BUNDLE_GAME_DATA, LevelDescriptor.getLevel(number));
		return Robolectric.buildActivity(CrossAddStd.class, intent).setup();
	}

	private static int[][] values(CrossAddBase game) {
		// The grid is square, so both sizes come from the row count.
		int[][] values = new int[game.gridContent.length][game.gridContent.length];
		for (int i = 0; i < values.length; i++)
			for (int j = 0; j < values.length; j++)
				values[i][j] = game.gridContent[i][j].cell.value;
		return values;
	}

	@Test
	public void aReverseMoveIsUndoneByTheSameMoveForwardAndRollbackRestoresTheStart() {
		CrossAddStd game = level(1).get();
		start(game);
		int[][] start = values(game);

		click(game.findViewById(R.id.caReverse));
		// Level 1 has only standard cells, so a reverse step adds 1 mod 10. The tap at (0,2) must
		// change (0,0) and (2,2) but not (1,1), and reverse mode must clear itself after this one
		// move.
		tap(game, 0, 2);
		assertEquals((start[0][0] + 1) % 10, game.gridContent[0][0].cell.value);
		assertEquals((start[2][2] + 1) % 10, game.gridContent[2][2].cell.value);
		assertEquals(start[1][1], game.gridContent[1][1].cell.value);
		assertFalse(game.isReverse);
		// The same tap done forward subtracts 1 again and brings back the start.
		tap(game, 0, 2);
		assertArrayEquals(start, values(game));

		tap(game, 1, 1);
		click(game.findViewById(R.id.caPause));
		click(game.findViewById(R.id.paRollback));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(start, values(game));
		// Rollback restores the cells but keeps counting moves: three taps and the rollback give
		// 4, whereas in Relax the count returns to 0.
		assertEquals("4", text(game, R.id.caMoveValue));
	}

	@Test
	public void theTotalIsStoredWhenItUnlocksTheNextLevelOrBeatsTheBest() {
		// Built with no extra, the activity falls back to level 1; showSuccess is called directly
		// so that totals can be set without playing.
		CrossAddStd game = Robolectric.buildActivity(CrossAddStd.class).setup().get();
		assertEquals("1", text(game, R.id.caLevelValue));
		// Each expected total is 14000 plus a hundredth of the second argument. 100000 gives
		// 15000, which is stored and unlocks level 2; 50000 gives 14500, which leaves 15000 in
		// place; 200000 gives 16000, which replaces it.
		game.resultScreen.showSuccess(1, 100000, 3, game.resultButtonClickListener);
		assertEquals(15000, LevelDescriptor.getLevel(1).getHighScore(game));
		assertEquals("Level 1 solved with 15000 points. The next level is unlocked.", text(game, R.id.egMessage));
		assertTrue(game.findViewById(R.id.egNextLevel).isEnabled());

		game.resultScreen.showSuccess(1, 50000, 3, game.resultButtonClickListener);
		assertEquals(15000, LevelDescriptor.getLevel(1).getHighScore(game));
		assertEquals("Level 1 solved with 14500 points. Your high score is 15000.", text(game, R.id.egMessage));

		game.resultScreen.showSuccess(1, 200000, 3, game.resultButtonClickListener);
		assertEquals(16000, LevelDescriptor.getLevel(1).getHighScore(game));
		assertEquals("New high score on level 1: 16000 points (was 15000).", text(game, R.id.egMessage));
	}

	@Test
	public void theClockStopsWhileTheGameIsLeftAndTheFailedScreenShowsAfterTenMinutesUntilASuccess() {
		ActivityController<CrossAddStd> controller = level(1);
		CrossAddStd game = controller.get();
		start(game);
		// While paused, 20 minutes pass but only the Paused overlay shows and the end screen stays
		// empty, so the limit counts only time spent resumed.
		controller.pause();
		pass(20 * 60 * 1000);
		assertEquals("Paused", text(game, R.id.paPauseTitle));
		assertEquals("", text(game, R.id.egTitle));

		controller.resume();
		click(game.findViewById(R.id.paContinue));
		// After Continue, ten running minutes end the game as failed: the table is hidden, Next
		// level is disabled and no score is stored.
		pass(10 * 60 * 1000);
		assertEquals("Time is up", text(game, R.id.egTitle));
		assertEquals(View.GONE, game.findViewById(R.id.egTable).getVisibility());
		assertFalse(game.findViewById(R.id.egNextLevel).isEnabled());
		assertFalse(LevelDescriptor.getLevel(1).gotHighScore(game));

		View message = game.findViewById(R.id.egMessage);
		// A success shown on the same screen must bring the table back and leave the message with
		// equal top and bottom padding.
		game.resultScreen.showSuccess(1, 100000, 3, game.resultButtonClickListener);
		assertEquals(View.VISIBLE, game.findViewById(R.id.egTable).getVisibility());
		assertEquals(message.getPaddingBottom(), message.getPaddingTop());
	}

	@Test
	public void firstRunHelpShowsTheIntroThenTheLevelsNewCellTypeAndNeverAgain() {
		// Building the activity alone brings up the help: first Intro, then an Inverse cell dialog
		// for level 3. A second build shows neither, so the fact that the help was seen is kept
		// across activities.
		level(3);
		assertEquals("Intro", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Inverse cell", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialogShowing());

		level(3);
		assertFalse(dialogShowing());
	}
}
