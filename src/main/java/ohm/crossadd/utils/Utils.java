/*
 * Formats elapsed milliseconds as minute and second text, turns time and move counts into a score,
 * and draws random integers.
 */
package ohm.crossadd.utils;

import java.util.Random;

public class Utils {
	private static final int SCORE_MOVES_MAX = 14000;
	private static Random alea = new Random();
	private static StringBuilder timeBuilder = new StringBuilder();
	
	public static String formatTime(long time){
		// The builder is shared static state, so the lock keeps concurrent calls from mixing their
		// text.
		synchronized (timeBuilder) {
			timeBuilder.setLength(0);
			if(time >= 60000) timeBuilder.append(time/60000).append("' ");
			// Pads seconds to two digits, e.g. 65000 ms gives 1' 05".
			if(time%60000 < 10000) timeBuilder.append("0");
			timeBuilder.append(time/1000 % 60).append("\"");
			return timeBuilder.toString();
		}
	}

	public static String formatTimePrecise(long time){
		return formatTime(time)+" "+Integer.toString((int)(time/10 % 100));
	}

    public static int getScore(long time, int moves, int par){
        return getTimeScore(time)+getMovesScore(moves, par);
    }

    public static int getTimeScore(long time){
        return (int)(time/100);
    }

    public static int getMovesScore(int moves, int par){
        int retVal = SCORE_MOVES_MAX;
        if(moves >  par) {
            int delta = moves -par;
            // The penalty grows with the square of moves over par: three over gives
            // 14000-450=13550, while seventeen over goes negative and is clamped to 0.
            retVal = retVal - delta*50*delta;
            if(retVal <  0) retVal = 0;
        }
        return retVal;
    }

	public static int getRnd(int min, int max){
	    return alea.nextInt(max - min + 1) + min;
	}
}
