/*
 * Lists MenuItem entries as icon-and-label rows built by TextLabelFactory. A position maps into
 * the entries SparseArray through keyAt, so rows follow ascending key order, not insertion order.
 */
package alnovio;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telletia.infra.application.BaseApplication;

/**
 * Adapter for list that holds image and label items.
 */
public class ItemListAdapter extends BaseAdapter
{
	public SparseArray<MenuItem> entries;
	/**
	 * Holder of the row most recently returned by getView; it is reassigned on every call.
	 */
	protected LabelHolder holder;
	private BaseScreen factory;

	/**
	 * Creates new adapter.
	 */
	public ItemListAdapter(BaseFragment fragment)
	{
		factory = new TextLabelFactory(fragment);
		entries = new SparseArray<MenuItem>();
	}

	@Override
	public int getCount()
	{
		return entries.size();
	}

	public MenuItem getEntry(int position)
	{
		return entries != null ? entries.get(entries.keyAt(position)) : null;
	}

	@Override
	public Object getItem(int position)
	{
		return getEntry(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null || convertView.getTag() == null) {
			View view = factory.createView(null);
			holder = (LabelHolder) factory.bind(view);
			convertView = view;
			convertView.setTag(holder);
		} else {
			holder = (LabelHolder) convertView.getTag();
		}
		
		// The icon drawable is loaded by iconResId on each getView call, and factory.update then
		// applies the icon size and margin.
		final MenuItem item = getEntry(position);
		holder.label.setIcon(BaseApplication.getInstance().getScreen().loadDrawable(item.iconResId, false), 0);
		holder.label.label.setText(item.title);
		factory.update(holder, position);
		return convertView;
		
	}
}
