/*
 * Builds a fixed table of twenty level descriptors once, when the class loads, and hands them out
 * by 1-based number. Each level's board size, shuffle count and five tile counts are worked out
 * from its number by arithmetic. Each descriptor reads and writes its high score in a private
 * SharedPreferences file, keyed by its label. A level counts as unlocked when it is the first one
 * or the level before it has a stored score other than zero, and getNextLevel returns null past
 * the last level.
 */
package ohm.crossadd.objects;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class LevelDescriptor 
	implements Cloneable, Serializable {
	
	private static final long serialVersionUID = 711965546320188391L;
	/**
	 * Repeating offsets that getProgression adds to its base of index/5; the array length, 5, is
	 * the period of the pattern.
	 */
	private static final int[] SEED_PROGRESSION = new int[] {0,0,1,1,0} ; 
	public static final int TOTAL_LEVELS = 20 ;
	
	// preferences file holding the high scores
	protected static final String KEY_HIGH_SCORES = "KEY_HIGH_SCORES";
	protected static final int HIGH_SCORE_DEFAULT = 0;
	/**
	 * Start value of the cached highScore field until getHighScore or setHighScore runs; a read
	 * with no stored score falls back to HIGH_SCORE_DEFAULT, not to this value.
	 */
	protected static final int HIGH_SCORE_EMPTY = -1;
	
	// fields
	int tileDouble, tileInverse, tileInverseDouble;
	int tileVoid, tileBinary;
	
	// unique identifier
	int level;
	String label;
	
	// description
	String description;
	
	// level design
	int size, shuffle;
	
	int highScore = HIGH_SCORE_EMPTY;
	
	private static LevelDescriptor[] levels; 
	
	// *****************************************
	// init
	
	private static void initData() {
		levels = new LevelDescriptor[TOTAL_LEVELS];
		for (int i = 0; i < TOTAL_LEVELS; i++) {
			levels[i] = createLevelDescriptor(i + 1);
		}
	}
	
	/**
	 * Level 1 (index 0) gives size 3 and shuffle 3, level 6 (index 5, baseSize 1) gives size 4 and
	 * shuffle 3 + 2 + 1 = 6, and level 20 gives size 7 and shuffle 14. The five tile counts fill
	 * the constructor's tileInverse, tileDouble, tileInverseDouble, tileBinary and tileVoid slots
	 * in that order, starting at levels 1, 3, 5, 7 and 9.
	 */
	private static LevelDescriptor createLevelDescriptor(int level) {
		int index = level - 1;
		int baseSize = index / 4;
		return new LevelDescriptor(level, String.format("%02d", level), 
			3 + baseSize, 3 + (baseSize * 2) + (index % 4),
			getNewTileCount(level, 1),
			getNewTileCount(level, 3),
			getNewTileCount(level, 5),
			getNewTileCount(level, 7),
			getNewTileCount(level, 9));
	}
	
	/**
	 * The count is zero before startAt and still zero at startAt, because getProgression(0) is 0;
	 * a tile starting at level 3 has count 0 at levels 1 to 4 and 1 at level 5.
	 */
	private static int getNewTileCount(int level, int startAt) {
		return (startAt > level)
			? 0 
			: getProgression(level - startAt) ;
	}
	
	/**
	 * Indexes 0 to 9 give 0, 0, 1, 1, 0, 1, 1, 2, 2, 1.
	 */
	private static int getProgression(int index) {
		int retVal = index / SEED_PROGRESSION.length; // base
		return retVal + SEED_PROGRESSION[index % SEED_PROGRESSION.length];
	}
	
	static {
		// Runs after the static field initializers above it, so SEED_PROGRESSION and TOTAL_LEVELS
		// are already set when the table is built.
		initData();
	}
	
	public static LevelDescriptor getLevel(int level) {
		// level is 1-based; a value outside 1 to TOTAL_LEVELS throws
		// ArrayIndexOutOfBoundsException.
		return levels[level -1];
	}

	/**
	 * Returns null for the last level.
	 */
	public static LevelDescriptor getNextLevel(int level) {
		LevelDescriptor nextLevel;

		if (level < TOTAL_LEVELS) {
			nextLevel = getLevel(level + 1);
		} else {
			nextLevel = null;
		}

		return nextLevel;
	}
	
	// *****************************************
	// ctor
	
	protected LevelDescriptor(int level, String description,
			int size, int shuffle,
			int tileInverse, int tileDouble, int tileInverseDouble, int tileBinary,
			int tileVoid) {

		this.level = level;
		// Level 7 gets the label "LVL07", which is also the SharedPreferences key for its high
		// score; the description passed by createLevelDescriptor is just "07".
		this.label = String.format("LVL%02d", level);
		this.description = description;
		this.size = size;
		this.shuffle = shuffle;
		this.tileDouble = tileDouble;
		this.tileInverse = tileInverse;
		this.tileInverseDouble = tileInverseDouble;
		this.tileBinary = tileBinary;
		this.tileVoid = tileVoid;
	}
	
	// *****************************************
	// properties
	
	public String getLabel() {
		return label;
	} 
	
	public int getLevelNumber() {
		return level;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getSize() {
		return size;
	}
	
	public int getShuffle() {
		return shuffle;
	}
	
	public int getTileDouble() {
		return tileDouble;
	}

	public int getTileInverse() {
		return tileInverse;
	}

	public int getTileInverseDouble() {
		return tileInverseDouble;
	}

	public int getTileVoid() {
		return tileVoid;
	}
	
	public int getTileBinary() {
		return tileBinary;
	}
	
	// *****************************************
	// type specific methods
	
	public boolean gotHighScore(Context context) {
		// A stored score of 0 counts the same as no score, because 0 is also the fallback when the
		// key is missing.
		return getHighScore(context) != HIGH_SCORE_DEFAULT;
	}
	
	public int getHighScore(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY_HIGH_SCORES, Context.MODE_PRIVATE);
		// Refreshes the cached field on every call.
		highScore = prefs.getInt(getLabel(), HIGH_SCORE_DEFAULT);
		
		return highScore;
	}
	
	public void setHighScore(int newHigh, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY_HIGH_SCORES, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(getLabel(), newHigh);
		// commit writes before returning, so an isUnlocked check on the next level right after
		// this sees the new value.
		edit.commit();
		
		// and local field...
	    highScore = newHigh;
	}
	
	public boolean isUnlocked(Context context) {
		// Checks only the previous level, so level 5 unlocks from a nonzero score on level 4,
		// whatever the state of levels 1 to 3.
		return level == 1 || getLevel(level - 1).gotHighScore(context);
	}
	
	public LevelDescriptor getNextLevel() {
		return getNextLevel(getLevelNumber());
	}
	
	// *****************************************
	// Object overrides

	@Override
	public String toString() {
		// Level 6 prints "06 (4x4; 6 shf; 2 ext)"; ext is the sum of the five tile counts, here 1
		// inverse and 1 double.
		StringBuilder retVal = new StringBuilder();

		retVal.append(this.description).append(" (");
		retVal.append(this.size).append("x").append(this.size)
				.append("; ");
		retVal.append(this.shuffle).append(" shf")
				.append("; ");
		retVal.append(this.tileDouble + this.tileInverse + this.tileInverseDouble
				+ this.tileVoid + this.tileBinary).append(" ext").append(")");

		return retVal.toString();
	}
}
