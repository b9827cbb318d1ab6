/*
 * Plays Relax mode from the menu. SelectLevel shows no lock even on level 3, and tapping that
 * level starts CrossAddRelax. Solving it shows the time taken but stores no score and unlocks
 * nothing. A second test checks that rollback in Relax restarts the level, setting both the moves
 * and the clock back to zero.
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

import ohm.crossadd.R;
import ohm.crossadd.objects.LevelDescriptor;

@RunWith(RobolectricTestRunner.class)
public class RelaxGameTest {

	@Test
	public void aLockedLevelIsPlayedAndSolvedWithoutAScore() {
		SelectGame menu = Robolectric.buildActivity(SelectGame.class).setup().get();
		click(menu.findViewById(R.id.sgRelax));
		SelectLevel list = Robolectric.buildActivity(SelectLevel.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView rows = list.findViewById(R.id.slLevels);
		idle();
		// On a fresh run level 3 is locked in Classic, yet in this list its row has no lock
		// drawable.
		assertNull(((TextView) rows.getChildAt(2).findViewById(R.id.sleLevelValue)).getCompoundDrawables()[2]);

		rows.performItemClick(null, 2, 2);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(CrossAddRelax.class.getName(), play.getComponent().getClassName());
		CrossAddRelax game = Robolectric.buildActivity(CrossAddRelax.class, play).setup().get();
		// Where Classic shows points, the caption and value read "Relax" and "Mode", and the value
		// still reads "Mode" after solving.
		assertEquals("Relax", text(game, R.id.caScoreCaption));
		assertEquals("Mode", text(game, R.id.caScoreValue));
		start(game);
		// The Relax clock counts up: 65000 ms shows as 1' 05" both on the board and in the
		// message.
		pass(65000);
		oneMoveFromSolved(game, 0, 0);
		tap(game, 0, 0);

		assertEquals("Level completed", text(game, R.id.egTitle));
		assertEquals("Level 3 solved in 1' 05\".", text(game, R.id.egMessage));
		assertEquals("1' 05\"", text(game, R.id.caTimeValue));
		assertEquals("Mode", text(game, R.id.caScoreValue));
		assertFalse(LevelDescriptor.getLevel(3).gotHighScore(game));
		// Without a score for level 3, level 4 stays locked, since a level unlocks only once the
		// level before it has a non-zero score.
		assertFalse(LevelDescriptor.getLevel(4).isUnlocked(game));
	}

	@Test
	public void restartSetsTheMovesAndTheClockBackToZero() {
		CrossAddRelax game = Robolectric.buildActivity(CrossAddRelax.class).setup().get();
		assertEquals("1", text(game, R.id.caLevelValue));
		start(game);
		int start = game.gridContent[0][0].cell.value;
		tap(game, 0, 0);
		pass(30000);
		click(game.findViewById(R.id.caPause));
		click(game.findViewById(R.id.paRollback));
		answer(AlertDialog.BUTTON_POSITIVE);

		assertEquals(start, game.gridContent[0][0].cell.value);
		assertEquals("0", text(game, R.id.caMoveValue));
		// 30 s passed before the rollback, yet 2 s after it the clock reads 02", so the clock
		// restarted from zero rather than keeping 32 s.
		pass(2000);
		assertEquals("02\"", text(game, R.id.caTimeValue));
	}
}
