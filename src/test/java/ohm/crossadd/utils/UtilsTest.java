/*
 * Checks Utils' moves score, the total score and the time text.
 */
package ohm.crossadd.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void movesOverParCostTheSquareOfTheExcessUntilNothingIsLeft() {
		// Moves at or under par give 14000, and each move over par costs 50 times the square of
		// the excess. 5 moves against 3 lose 4×50 = 200, leaving 13800; 19 moves lose 256×50 =
		// 12800, leaving 1200; 20 moves would lose 14450, so the score is 0.
		assertEquals(14000, Utils.getMovesScore(2, 3));
		assertEquals(14000, Utils.getMovesScore(3, 3));
		assertEquals(13800, Utils.getMovesScore(5, 3));
		assertEquals(1200, Utils.getMovesScore(19, 3));
		assertEquals(0, Utils.getMovesScore(20, 3));
		assertEquals(5950 + 13800, Utils.getScore(595000, 5, 3));
	}

	@Test
	public void timeShowsMinutesOnlyFromOneMinuteAndPadsSeconds() {
		// 5999 ms shows as 05", so partial seconds are dropped, and minutes appear only from 60000
		// ms up.
		assertEquals("05\"", Utils.formatTime(5999));
		assertEquals("59\"", Utils.formatTime(59999));
		assertEquals("1' 05\"", Utils.formatTime(65000));
		assertEquals("10' 00\"", Utils.formatTime(600000));
	}
}
