/*
 * Backs a list view with Blacklist rows. setList swaps the backing list and notifies observers.
 * getView inflates the row layout only when no view is recycled, then fills three text views from
 * the item's id, owner name and description. Subclasses pass their own layout and text view ids
 * through the protected constructor.
 */
package com.mobile.widget.pd.view.blacklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.widget.pd.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of card id, owner and remarks of the blacklist. */
public class BlacklistAdapter extends BaseAdapter {
	private Context context;
	private List<Blacklist> list = new ArrayList<>();
	private final int layout;
	/**
	 * getView reads indexes 0, 1 and 2, so callers must pass at least three ids, in the order id,
	 * owner, description.
	 */
	private final int[] textIds;

	public BlacklistAdapter(Context context) {
		this(context, R.layout.include_blacklist_item, R.id.txt_blacklist_code_id, R.id.txt_blacklist_code_name,
				R.id.txt_blacklist_remarks);
	}

	/** Rows of the given layout, whose three text views show card id, owner and remarks. */
	protected BlacklistAdapter(Context context, int layout, int... textIds) {
		this.context = context;
		this.layout = layout;
		this.textIds = textIds;
	}

	public void setList(List<Blacklist> list) {
		// A null list becomes an empty one, so getCount and getItem never touch null.
		this.list = list == null ? new ArrayList<Blacklist>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id refers to a different card after setList changes
		// the order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its views and only gets new text below.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		Blacklist item = list.get(position);
		((TextView) convertView.findViewById(textIds[0])).setText(item.getId());
		((TextView) convertView.findViewById(textIds[1])).setText(item.getOwnerName());
		((TextView) convertView.findViewById(textIds[2])).setText(item.getDescription());
		return convertView;
	}
}
