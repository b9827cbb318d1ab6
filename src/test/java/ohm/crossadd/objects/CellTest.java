/*
 * Checks Cell.act for each cell type in both directions, and the text a cell shows. Values wrap
 * within 0 to 9. A standard cell steps down going forward, so 0 becomes 9. Backward and double
 * backward cells step up going forward. Double cells move by 2, a binary cell flips between 0 and
 * 1, and a hidden cell keeps its value.
 */
package ohm.crossadd.objects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CellTest {

	private static int act(int type, int value, boolean reverse) {
		Cell cell = new Cell();
		cell.type = type;
		cell.value = value;
		cell.act(reverse);
		return cell.value;
	}

	@Test
	public void eachTypeStepsByItsOwnAmountAndWrapsAround() {
		assertEquals(9, act(Cell.TYPE_STANDARD, 0, false));
		assertEquals(0, act(Cell.TYPE_STANDARD, 9, true));
		assertEquals(0, act(Cell.TYPE_BACKWARD, 9, false));
		assertEquals(9, act(Cell.TYPE_BACKWARD, 0, true));
		// 0 minus 2 wraps to 8; in reverse, 9 plus 2 wraps to 1.
		assertEquals(8, act(Cell.TYPE_DOUBLE_STEP, 0, false));
		assertEquals(1, act(Cell.TYPE_DOUBLE_STEP, 9, true));
		assertEquals(1, act(Cell.TYPE_DOUBLE_BACKWARD, 9, false));
		assertEquals(9, act(Cell.TYPE_DOUBLE_BACKWARD, 1, true));
		assertEquals(1, act(Cell.TYPE_BINARY, 0, false));
		assertEquals(0, act(Cell.TYPE_BINARY, 1, true));
		assertEquals(0, act(Cell.TYPE_HIDDEN, 0, false));
	}

	@Test
	public void hiddenCellsAndHiddenStatesShowTheQuestionMark() {
		Cell cell = new Cell();
		cell.value = 7;
		// Without an argument, getText shows the value unless the cell type is hidden; passing
		// STATE_HIDDEN shows "?" even for a standard cell.
		assertEquals("7", cell.getText());
		assertEquals("?", cell.getText(Cell.STATE_HIDDEN));
		cell.type = Cell.TYPE_HIDDEN;
		assertEquals("?", cell.getText());
	}
}
