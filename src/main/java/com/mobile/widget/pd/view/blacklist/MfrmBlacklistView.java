/*
 * Shows a blacklist in a list view, above which sits a name search field whose clear control
 * appears only while the field holds non-blank text. initViews looks up the child views and
 * attaches the text watcher, and addListener wires up the row clicks and the clear clicks. Data
 * arrives through setBlacklistData. A row click reads the id of the matching entry from that same
 * list and hands it to the delegate, if the delegate implements MfrmBlacklistViewDelegate.
 */
package com.mobile.widget.pd.view.blacklist;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.pd.R;

import java.util.List;

public class MfrmBlacklistView extends BaseView implements AdapterView.OnItemClickListener {
	private ListView blacklistLV;
	private EditText cardOwnerNameEdit;
	/**
	 * Same list object that was passed to setBlacklistData; onItemClick indexes into it, so it
	 * must match what the adapter shows.
	 */
	private List<Blacklist> list;
	private BlacklistAdapter mAdapter;
	private RelativeLayout cleanRl;
	private ImageView cleanImg;
	/**
	 * Public, and assigned in initViews, so it is null until the views are set up.
	 */
	public CircleProgressBarView circleProgressBarView;

	public MfrmBlacklistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_blacklist_view, this);
	}

	@Override
	public void initData(Object... obj) {
	}

	@Override
	protected void initViews() {
		blacklistLV = (ListView) findViewById(R.id.lv_blacklist);
		cardOwnerNameEdit = (EditText) findViewById(R.id.edit_backlist_card_ownername);
		cleanImg = (ImageView) findViewById(R.id.img_clean);
		cleanRl = (RelativeLayout) findViewById(R.id.rl_clean);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		checkInput(cardOwnerNameEdit, cleanRl);
	}

	/**
	 * Shows or hides the given clear container after every edit. It reads the trimmed field text
	 * through getText rather than s, so whitespace-only input such as "  " counts as empty and
	 * hides the control.
	 */
	private void checkInput(final EditText edt,
			final RelativeLayout clearLinearacard) {
		edt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() >= 0) {
					String text = getText();
					if (text == null || text.equals("")) {
						clearLinearacard.setVisibility(View.GONE);
					} else
						clearLinearacard.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	public void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the name field's window token, so initViews must have run first.
		imm.hideSoftInputFromWindow(cardOwnerNameEdit.getWindowToken(), 0);
	}

	public String getText() {
		return cardOwnerNameEdit.getText().toString().trim();
	}

	/**
	 * A new adapter is built on every call instead of refreshing the old one, so the list view
	 * always shows the latest list passed in.
	 */
	public void setBlacklistData(List<Blacklist> list){
		this.list = list;
		mAdapter = new BlacklistAdapter(context);
		mAdapter.setList(this.list);
		blacklistLV.setAdapter(mAdapter);
	}
	
	@Override
	protected void addListener() {
		blacklistLV.setOnItemClickListener(this);
		cleanRl.setOnClickListener(this);
		cleanImg.setOnClickListener(this);
	}

	/**
	 * Both the clear image and its surrounding layout empty the field; setting "" then fires the
	 * text watcher, which hides the clear control.
	 */
	@Override
	protected void onClickListener(View v) {
		int i = v.getId();
		if (i == R.id.img_clean) {
			cardOwnerNameEdit.setText("");
		} else if (i == R.id.rl_clean) {
			cardOwnerNameEdit.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards: when there is no data yet, or the position is past the last entry (e.g. position
		// 3 with 3 items), nothing happens.
		if (list == null)
			return;
		if (position > list.size() - 1)
			return;
		// The entry's id is what is handed to the delegate as the card number.
		String cardNum = list.get(position).getId();
		if (delegate instanceof MfrmBlacklistViewDelegate) {
			((MfrmBlacklistViewDelegate) delegate).onItemClick(cardNum);
		}

	}

	public interface MfrmBlacklistViewDelegate {
		// 点击对应item
		public void onItemClick(String cardNum);
	}
}
