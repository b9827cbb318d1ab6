/*
 * Builds HighScore twice. With no stored score the table holds only a placeholder row. After
 * scores are stored for levels 4 and 2, it holds one row per stored level, with level, points and
 * unit columns. The scores are stored in the order 4, then 2, so the rows must follow level number
 * rather than storing order.
 */
package ohm.crossadd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ohm.crossadd.R;
import ohm.crossadd.objects.LevelDescriptor;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {

	/**
	 * Each table row is a TableRow of TextViews; this reads the text at one row and column.
	 */
	private static String cell(TableLayout table, int row, int column) {
		return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	@Test
	public void eachStoredScoreHasItsRowInLevelOrderAndNoneShowsThePlaceholder() {
		HighScore empty = Robolectric.buildActivity(HighScore.class).setup().get();
		TableLayout table = empty.findViewById(R.id.hsTable);
		assertEquals(1, table.getChildCount());
		assertEquals("No high score yet", cell(table, 0, 0));

		LevelDescriptor.getLevel(4).setHighScore(16500, RuntimeEnvironment.getApplication());
		LevelDescriptor.getLevel(2).setHighScore(18250, RuntimeEnvironment.getApplication());
		HighScore scores = Robolectric.buildActivity(HighScore.class).setup().get();
		table = scores.findViewById(R.id.hsTable);
		// Levels 1 and 3 have no score, so there are exactly two rows and the placeholder row is
		// gone.
		assertEquals(2, table.getChildCount());
		assertEquals("Level 2", cell(table, 0, 0));
		assertEquals("18250", cell(table, 0, 1));
		assertEquals("pts", cell(table, 0, 2));
		assertEquals("Level 4", cell(table, 1, 0));

		scores.findViewById(R.id.hsExit).performClick();
		assertTrue(scores.isFinishing());
	}
}
