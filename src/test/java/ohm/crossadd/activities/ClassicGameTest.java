/*
 * Plays one Classic game end to end, starting from the menu's Classic button, which opens
 * SelectLevel. The list shows 20 levels with only level 1 unlocked, and a tap on level 2 explains
 * the lock. Level 1 is then solved; its score is stored, level 2 unlocks and Next level starts
 * level 2. The list controller is kept so that a pause and resume of it can show the lock gone.
 */
package ohm.crossadd.activities;

import static ohm.crossadd.activities.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ohm.crossadd.R;
import ohm.crossadd.objects.LevelDescriptor;

@RunWith(RobolectricTestRunner.class)
public class ClassicGameTest {

	@Test
	public void levelOneFromTheListIsSolvedScoredAndOpensLevelTwo() {
		SelectGame menu = Robolectric.buildActivity(SelectGame.class).setup().get();
		click(menu.findViewById(R.id.sgClassic));
		ActivityController<SelectLevel> listController =
				Robolectric.buildActivity(SelectLevel.class, shadowOf(menu).getNextStartedActivity()).setup();
		SelectLevel list = listController.get();
		ListView rows = list.findViewById(R.id.slLevels);
		// Idling the paused main looper lets pending work run before the rows are read through
		// getChildAt.
		idle();
		assertEquals(20, rows.getAdapter().getCount());
		assertEquals("3x3", text(rows.getChildAt(1), R.id.sleSize));
		assertNull(lockOf(rows, 0));
		assertNotNull(lockOf(rows, 1));

		rows.performItemClick(null, 1, 1);
		AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Level 2 is locked. Solve the level before it first.", shadowOf(locked).getMessage().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(locked.isShowing());

		rows.performItemClick(null, 0, 0);
		CrossAddStd game = Robolectric.buildActivity(CrossAddStd.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// Before Start is pressed, a cell shows "?" even on level 1, whose cells are all standard.
		assertEquals("?", text(game.gridContent[0][0].getView(), R.id.cellButton));
		start(game);
		// The Classic clock counts down from ten minutes, so after 5000 ms the result shows 9'
		// 55", which is 595000 ms left.
		pass(5000);
		oneMoveFromSolved(game, 1, 1);
		tap(game, 1, 1);

		assertEquals("Level completed", text(game, R.id.egTitle));
		assertEquals("9' 55\"", text(game, R.id.egTimeValue));
		assertEquals("1 / 3", text(game, R.id.egMovesValue));
		// 19950 is 5950 for the 595000 ms left plus 14000 for 1 move against 3, the same split
		// that UtilsTest checks for getScore.
		assertEquals("19950", text(game, R.id.egTotalScore));
		assertEquals(19950, LevelDescriptor.getLevel(1).getHighScore(game));
		assertTrue(LevelDescriptor.getLevel(2).isUnlocked(game));

		click(game.findViewById(R.id.egNextLevel));
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(CrossAddStd.class.getName(), next.getComponent().getClassName());
		assertEquals(2, ((LevelDescriptor) next.getSerializableExtra(CrossAddStd.BUNDLE_GAME_DATA)).getLevelNumber());
		assertTrue(game.isFinishing());

		// The lock on level 2 is expected to vanish only after the list activity, which stayed
		// behind the game, is paused and resumed.
		listController.pause().resume();
		idle();
		assertNull(lockOf(rows, 1));
	}

	/**
	 * getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
	 * drawable; null means the row shows no lock.
	 */
	private static Object lockOf(ListView rows, int position) {
		return ((TextView) rows.getChildAt(position).findViewById(R.id.sleLevelValue)).getCompoundDrawables()[2];
	}
}
