package ohm.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An {@link ArrayAdapter} that inflates each row once from its layout resource and keeps the
 * row's views in a {@link ViewCache} stored in the view's tag.
 */
public abstract class CachedArrayAdapter<T> extends ArrayAdapter<T> {
	/**
	 * The row layout.
	 */
	private final int resource;

	public CachedArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	/**
	 * Creates the cache for a newly inflated row.
	 */
	protected abstract ViewCache createCache(View convertView);

	/**
	 * Shows cache.data in a list row.
	 */
	protected abstract void bindData(ViewCache viewCache);

	/**
	 * Shows cache.data in a drop-down row.
	 */
	protected abstract void bindDropDownData(ViewCache viewCache);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getCachedView(position, convertView, parent);
		bindData((ViewCache) view.getTag());
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = getCachedView(position, convertView, parent);
		bindDropDownData((ViewCache) view.getTag());
		return view;
	}

	/**
	 * Reuses a row, or inflates a new one with its cache in the tag, and puts the item at
	 * position in the cache.
	 */
	private View getCachedView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			convertView.setTag(createCache(convertView));
		}
		((ViewCache) convertView.getTag()).data = getItem(position);
		return convertView;
	}

	/**
	 * The views of one row, and the item it shows.
	 */
	protected abstract class ViewCache {
		/**
		 * The item shown in the row.
		 */
		public T data;

		public ViewCache(View baseView) {
			findAllViews(baseView);
		}

		/**
		 * Looks up and keeps the row's views.
		 */
		protected abstract void findAllViews(View baseView);
	}
}
