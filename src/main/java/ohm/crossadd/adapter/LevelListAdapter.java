package ohm.crossadd.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import ohm.crossadd.R;
import ohm.crossadd.objects.LevelDescriptor;
import ohm.crossadd.utils.ResourceHandler;
import ohm.library.adapter.CachedArrayAdapter;

/**
 * The {@link CachedArrayAdapter} used to display the level list.
 *
 */
public class LevelListAdapter extends CachedArrayAdapter<LevelDescriptor>{
	/**
	 * Indicates whether locked levels should be marked with a lock icon.
	 */
	boolean checkLock;
	
	/**
	 * The only constructor.
	 * @param context The context to use.
	 * @param textViewResourceId The resource level layout to use.
	 * @param objects The list to display.
	 * @param checkLock True to mark levels that are not unlocked yet with a lock icon, False to mark none.
	 */
	public LevelListAdapter(Context context, int textViewResourceId,
			List<LevelDescriptor> objects, boolean checkLock) {
		super(context, textViewResourceId, objects);
		this.checkLock = checkLock;
	}
	
	@Override
	protected ViewCache createCache(View convertView) {
		// bindData casts the cache back to LevelViewCache, so this must remain the only cache type
		// created here.
		return new LevelViewCache (convertView);
	}

	@Override
	protected void bindData(ViewCache viewCache) {
		LevelViewCache cache = (LevelViewCache) viewCache;
		LevelDescriptor lvl = cache.data;
		
		cache.lblLevel.setText(Integer.toString(lvl.getLevelNumber()));
		// The lock icon depends on the level, so it is set on every bind. The else branch clears
		// it because a reused row may still carry the icon from an earlier locked level.
		if (checkLock && !lvl.isUnlocked(getContext())) {
			cache.lblLevel.setCompoundDrawables(null, null, 
					ResourceHandler.getIcon(getContext(), R.drawable.ic_lock), null);
		} else {
			cache.lblLevel.setCompoundDrawables(null, null, null, null);
		}
		
		// One size value gives both dimensions; a size of 5 shows as "5x5".
		cache.lblSize.setText(Integer.toString(lvl.getSize()) + "x" + Integer.toString(lvl.getSize()));
		cache.lblShuffle.setText(Integer.toString(lvl.getShuffle()));
		cache.lblDouble.setText(Integer.toString(lvl.getTileDouble()));
		cache.lblInverse.setText(Integer.toString(lvl.getTileInverse()));
		cache.lblInverseDouble.setText(Integer.toString(lvl.getTileInverseDouble()));
		cache.lblHidden.setText(Integer.toString(lvl.getTileVoid()));
		cache.lblBinary.setText(Integer.toString(lvl.getTileBinary()));
	}

	@Override
	protected void bindDropDownData(ViewCache viewCache) {
		// Drop-down rows show the same fields as list rows.
		bindData (viewCache);
	}
	
	/**
	 * The views cache for this view.
	 *
	 */
	private class LevelViewCache extends ViewCache {
		/**
		 * The views in this view.
		 */
		TextView lblLevel, lblSize, lblShuffle, lblInverse, lblDouble,
			lblInverseDouble, lblHidden, lblBinary;
		
		/**
		 * The default constructor.
		 * @param baseView The view to cache.
		 */
		public LevelViewCache(View baseView) {
			super(baseView);
		}

		@Override
		protected void findAllViews(View baseView) {
			// The layout must contain every one of these IDs. A missing one leaves the field null
			// and fails on its first use below or in bindData.
			lblLevel = (TextView) baseView.findViewById(R.id.sleLevelValue);
			lblSize = (TextView) baseView.findViewById(R.id.sleSize);
			lblShuffle = (TextView) baseView.findViewById(R.id.sleShuffle);
			lblInverse = (TextView) baseView.findViewById(R.id.sleInverseNum);
			lblDouble = (TextView) baseView.findViewById(R.id.sleDoubleNum);
			lblInverseDouble = (TextView) baseView.findViewById(R.id.sleInverseDoubleNum);
			lblHidden = (TextView) baseView.findViewById(R.id.sleHiddenNum);
			lblBinary = (TextView) baseView.findViewById(R.id.sleBinaryNum);
			
			//some styles
			Context ctx = LevelListAdapter.this.getContext();
			// Font and icons are set once per cached view rather than per bind, since they do not
			// depend on the level shown.
			Typeface tf = ResourceHandler.getFont(ctx);
			lblLevel.setTypeface(tf);
			
			// The title label is styled here but not kept in the cache, because its text is never
			// changed.
			TextView lblLvlTitle = (TextView) baseView.findViewById(R.id.sleLevelTitle);
			lblLvlTitle.setTypeface(tf);
			
			//set icons
			lblSize.setCompoundDrawables(
					ResourceHandler.getIcon(ctx, R.drawable.ic_size),
					null, null, null);
			lblShuffle.setCompoundDrawables(
					ResourceHandler.getIcon(ctx, R.drawable.ic_shuffle),
					null, null, null);
			lblInverse.setCompoundDrawables(
					ResourceHandler.getIcon(ctx, R.drawable.btu_inverse),
					null, null, null);
			lblDouble.setCompoundDrawables(
					ResourceHandler.getIcon(ctx, R.drawable.btu_double),
					null, null, null);
			lblInverseDouble.setCompoundDrawables(
					ResourceHandler.getIcon(ctx, R.drawable.btu_inverse_double),
					null, null, null);
			lblHidden.setCompoundDrawables(
					ResourceHandler.getIcon(ctx, R.drawable.btu_hidden),
					null, null, null);
			lblBinary.setCompoundDrawables(
					ResourceHandler.getIcon(ctx, R.drawable.btu_binary),
					null, null, null);
		}
	}
}
