/*
 * Checks the level table and the unlock rule. row flattens a level into its size, shuffle and
 * counts of each special cell type, so that a whole level compares in one assert. Unlocking is
 * read back from stored high scores.
 */
package ohm.crossadd.objects;

import static ohm.crossadd.objects.LevelDescriptor.getLevel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelDescriptorTest {

	/** size, shuffle, then inverse, double, inverse double, binary and hidden cells */
	private static int[] row(int level) {
		LevelDescriptor l = getLevel(level);
		return new int[] { l.getSize(), l.getShuffle(), l.getTileInverse(), l.getTileDouble(),
				l.getTileInverseDouble(), l.getTileBinary(), l.getTileVoid() };
	}

	@Test
	public void sizeGrowsEveryFourLevelsAndEachSpecialTypeStartsAtItsLevel() {
		assertArrayEquals(new int[] { 3, 3, 0, 0, 0, 0, 0 }, row(1));
		assertArrayEquals(new int[] { 3, 6, 1, 0, 0, 0, 0 }, row(4));
		assertArrayEquals(new int[] { 5, 7, 2, 1, 0, 1, 0 }, row(9));
		// Of these rows, only level 20 has hidden cells, and its grid is 7 wide.
		assertArrayEquals(new int[] { 7, 14, 3, 4, 3, 3, 2 }, row(20));
	}

	@Test
	public void aLevelUnlocksOnceThePreviousOneHasANonZeroScore() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(getLevel(1).isUnlocked(context));
		assertFalse(getLevel(2).isUnlocked(context));
		// A stored score of 0 counts as no score, so level 2 stays locked. A score of 500 unlocks
		// it, while level 3 still waits on level 2.
		getLevel(1).setHighScore(0, context);
		assertFalse(getLevel(2).isUnlocked(context));
		getLevel(1).setHighScore(500, context);
		assertTrue(getLevel(2).isUnlocked(context));
		assertFalse(getLevel(3).isUnlocked(context));
	}
}
