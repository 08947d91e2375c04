package com.mobile.widget.pd.view.trajectory;

import android.content.Context;

import com.mobile.widget.pd.R;

import com.mobile.widget.pd.view.blacklist.BlacklistAdapter;

/** Rows of the cards one can pick: card id, owner and remarks. */
public class CardNumAdapter extends BlacklistAdapter {

	/**
	 * Same rows as the blacklist, bound to this layout's three text views in id, owner, remarks
	 * order.
	 */
	public CardNumAdapter(Context context) {
		super(context, R.layout.include_cardnum_item, R.id.txt_cardnum_code_id, R.id.txt_cardnum_name,
				R.id.txt_cardnum_remarks);
	}
}
