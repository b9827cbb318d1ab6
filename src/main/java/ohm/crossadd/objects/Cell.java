/*
 * Models one grid cell: its position, a digit value and a type that decides how a press changes
 * the digit. act steps the value by a per-type amount and wraps it into 0 to 9, or 0 to 1 for
 * binary cells. Static tables, filled once by the class initializer, map the value to its label,
 * and map the type or a display state to drawable, color and dimension resource ids.
 */
package ohm.crossadd.objects;

import ohm.crossadd.R;

public class Cell {
	public int row;
	public int column;
	/**
	 * The digit shown by the cell, expected in 0 to 9 (0 to 1 for binary cells). getText uses it
	 * as an index into stringNumbers.
	 */
	public int value;
	/**
	 * One of the TYPE_ constants, used as an index into actionValue and typeBackground.
	 */
	public int type;

	/**
	 * The display states are indexes into four-entry tables, so they must stay within 0 to 3.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_PRESSED = 1;
	public static final int STATE_REVERTED = 2;
	public static final int STATE_HIDDEN = 3;
	
	/**
	 * The types are indexes into six-entry tables, so they must stay within 0 to 5.
	 */
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_HIDDEN = 1;
	public static final int TYPE_BACKWARD = 2;
	public static final int TYPE_DOUBLE_STEP = 3;
	public static final int TYPE_DOUBLE_BACKWARD = 4;
	public static final int TYPE_BINARY = 5;

	public static final int NUM_ZERO = 0;
	public static final int NUM_ONE = 1;
	public static final int NUM_TWO = 2;
	public static final int NUM_THREE = 3;
	public static final int NUM_FOUR = 4;
	public static final int NUM_FIVE = 5;
	public static final int NUM_SIX = 6;
	public static final int NUM_SEVEN = 7;
	public static final int NUM_EIGHT = 8;
	public static final int NUM_NINE = 9;
	public static final int NUM_HIDDEN = 10;

	public static final String HIDDEN_VALUE = "?";

	private static String[] stringNumbers;
	private static int[] actionValue = null;
	private static int[] typeBackground = null;
	private static int[] stateLevel = null;
	private static int[] stateColor = null;
	private static int[] stateShadowColor = null;
	private static int[] stateShadowRadius = null; 

	static {
		initRes();
	}

	/**
	 * A normal press subtracts the type's step and a reverse press adds it. For a standard cell at
	 * 0, a press gives -1, then (-1 + 10) % 10 = 9. For a double backward cell at 9, a press gives
	 * 9 - (-2) = 11, then 1. Adding 10 before the remainder keeps the result non-negative because
	 * steps are at most 2 in size. A binary cell at 1 goes to 0, then to -1, and (-1 + 2) % 2 = 1.
	 * Hidden cells have a step of 0 and keep their value.
	 */
	public void act(boolean reverse) {
		if(reverse) 
			value += actionValue[type];
		else
			value -= actionValue[type];
		if(type == TYPE_BINARY)
			value = (value + 2) % 2;
		else
			value = (value + 10) % 10;
	}

	public String getText() {
		return getText(STATE_NORMAL);
	}
	
	/**
	 * Shows "?" when either the state or the cell type is hidden; otherwise shows the digit for
	 * value.
	 */
	public String getText(int state) {
		return (
				((state == STATE_HIDDEN) || (type == TYPE_HIDDEN)
				) ?
				stringNumbers[NUM_HIDDEN] :
				stringNumbers[value]
		);
	}

	/**
	 * Pressed and reverted states give level 1; normal and hidden states give level 0.
	 */
	public int getLevel(int state) {
		return stateLevel[state];
	}

	public int getStateColorId(int state) {
		return stateColor[state];
	}

	public int getShadowColorId(int state) {
		return stateShadowColor[state];
	}
	
	public int getShadowRadiusId(int state) {
		return stateShadowRadius[state];
	}

	public int getBackground() {
		return typeBackground[type];
	}

	/**
	 * The hidden state reuses every normal-state entry, so a hidden cell looks normal apart from
	 * its "?" label.
	 */
	private static void initRes() {
		stringNumbers = new String[11];
		for(int i = 0; i < 10; i++)
			stringNumbers[i] = Integer.valueOf(i).toString();
		stringNumbers[NUM_HIDDEN] = HIDDEN_VALUE;

		stateLevel = new int[4];
		stateLevel[STATE_NORMAL] = 0;
		stateLevel[STATE_PRESSED] = 1;
		stateLevel[STATE_REVERTED] = 1;
		stateLevel[STATE_HIDDEN] = stateLevel[STATE_NORMAL];

		stateColor = new int[4];
		stateColor[STATE_NORMAL] = R.color.btn_fg_standard;
		stateColor[STATE_PRESSED] = R.color.btn_fg_clicked;
		stateColor[STATE_REVERTED] = R.color.btn_fg_rev_clicked;
		stateColor[STATE_HIDDEN] = stateColor[STATE_NORMAL];

		stateShadowColor = new int[4];
		stateShadowColor[STATE_NORMAL] = R.color.btn_shc_standard;
		stateShadowColor[STATE_PRESSED] = R.color.btn_shc_clicked;
		stateShadowColor[STATE_REVERTED] = R.color.btn_shc_rev_clicked;
		stateShadowColor[STATE_HIDDEN] = stateShadowColor[STATE_NORMAL];

		stateShadowRadius = new int[4];
		stateShadowRadius[STATE_NORMAL] = R.dimen.btn_shr_standard; 
		stateShadowRadius[STATE_PRESSED] = R.dimen.btn_shr_clicked; 
		stateShadowRadius[STATE_REVERTED] = R.dimen.btn_shr_rev_clicked; 
		stateShadowRadius[STATE_HIDDEN] = stateShadowRadius[STATE_NORMAL]; 

		typeBackground = new int[6];
		typeBackground[TYPE_STANDARD] = R.drawable.btu_standard;
		typeBackground[TYPE_HIDDEN] = R.drawable.btu_hidden;
		typeBackground[TYPE_BACKWARD] = R.drawable.btu_inverse;
		typeBackground[TYPE_DOUBLE_STEP] = R.drawable.btu_double;
		typeBackground[TYPE_DOUBLE_BACKWARD] = R.drawable.btu_inverse_double;
		typeBackground[TYPE_BINARY] = R.drawable.btu_binary;

		actionValue = new int[6];
		actionValue[TYPE_STANDARD] = +1;
		actionValue[TYPE_HIDDEN] = 0;
		actionValue[TYPE_BACKWARD] = -1;
		actionValue[TYPE_DOUBLE_STEP] = +2;
		actionValue[TYPE_DOUBLE_BACKWARD] = -2;
		actionValue[TYPE_BINARY] = 1;
	}

}
