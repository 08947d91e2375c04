package com.mobile.widget.pd.view.trajectory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.widget.pd.R;

import com.mobile.widget.pd.view.blacklist.Blacklist;

import java.util.ArrayList;
import java.util.List;

/** Rows of the cards one can pick: card id, owner and remarks. */
public class CardNumAdapter extends BaseAdapter {
	private Context context;
	private List<Blacklist> list = new ArrayList<>();

	public CardNumAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<Blacklist> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.include_cardnum_item, parent, false);
		}
		Blacklist item = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_cardnum_code_id)).setText(item.getId());
		((TextView) convertView.findViewById(R.id.txt_cardnum_name)).setText(item.getOwnerName());
		((TextView) convertView.findViewById(R.id.txt_cardnum_remarks)).setText(item.getDescription());
		return convertView;
	}
}
