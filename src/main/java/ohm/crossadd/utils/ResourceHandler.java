/*
 * Loads one typeface from the app assets and drawables sized to a 16 dp square, caching both in
 * static fields so later calls reuse the same objects.
 */
package ohm.crossadd.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.Hashtable;

public class ResourceHandler {
	private static Hashtable<Integer, Drawable> iconCache = new Hashtable<Integer, Drawable>();
	private static Typeface _font = null;
	
	protected ResourceHandler(Context context){
	}
	
	public static Typeface getFont(Context context){
		if(_font == null){
			_font = Typeface.createFromAsset(context.getAssets(), "fonts/Quantum.TTF");
		}
		return _font;
	}
	
	public static Drawable getIcon(Context context, int drawableResourceID){
		Drawable retVal = iconCache.get(drawableResourceID);
	   	if(retVal == null){
	    	int dp = convertDensityPixel(context, 16);
	    	retVal = context.getResources().getDrawable(drawableResourceID);
	    	// Bounds are set before caching, so every caller of one resource ID shares a single
	    	// Drawable with these bounds.
	    	retVal.setBounds(0,0,dp,dp);
	    	iconCache.put(drawableResourceID, retVal);
	    }
		return retVal;
	}
	
	public static int convertDensityPixel(Context context, int dip){
    	final float scale = context.getResources().getDisplayMetrics().density;
    	// The cast truncates, e.g. 16 dip at density 1.33 gives 21.
    	return (int) (dip * scale);
    }
}
