/*
 * Holds a game's level, time and score. getNewGame returns one with all defaults, and
 * getResumedGame reads the three values back from the private "KEY_GAME_DESCRIPTOR" preferences
 * file.
 */
package ohm.crossadd.objects;

import android.content.Context;
import android.content.SharedPreferences;

public class GameDescriptor {
	protected static final String KEY_GAME_DESCRIPTOR = "KEY_GAME_DESCRIPTOR";
	protected static final String KEY_GAME_LEVEL = "KEY_GAME_LEVEL";
	protected static final String KEY_GAME_TIME = "KEY_GAME_TIME";
	protected static final String KEY_GAME_SCORE = "KEY_GAME_SCORE";

	protected static final int DEFAULT_LEVEL = 0;
	protected static final long DEFAULT_TIME = 0L;
	protected static final int DEFAULT_SCORE = 0;

	public static final int GAME_TYPE_CLASSIC = -1046130240;
	public static final int GAME_TYPE_RELAX = -88007168;
	public static final int GAME_TYPE_CHALLENGING = -771810287;

	int level;
	long time;
	int score;
	
	public static GameDescriptor getNewGame() {
		return new GameDescriptor(DEFAULT_LEVEL, DEFAULT_TIME, DEFAULT_SCORE);
	}
	
	/**
	 * Absent keys fall back to the defaults, so on a first run this equals getNewGame. A key
	 * stored with a different type makes its getter throw ClassCastException.
	 */
	public static GameDescriptor getResumedGame(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY_GAME_DESCRIPTOR, Context.MODE_PRIVATE);
		int level = prefs.getInt(KEY_GAME_LEVEL, DEFAULT_LEVEL);
		long time = prefs.getLong(KEY_GAME_TIME, DEFAULT_TIME);
		int score = prefs.getInt(KEY_GAME_SCORE, DEFAULT_SCORE);
		return new GameDescriptor(level, time, score); 
	}
	
	/**
	 * The constructor is protected, so instances come from the two factories or from subclasses.
	 */
	protected GameDescriptor(int level, long time, int score) {
		this.level = level;
		this.time = time;
		this.score = score;
	}
}
