/*
 * Custom view for the card list screen: a back area, a search box for the owner name with a clear
 * button, a search button, a list of Blacklist records and a progress indicator. It never fetches
 * data itself. Clicks on back, search or a row go to the delegate. The controller feeds results in
 * through setCardNumData and reads the query through getText. The clear button shows only while
 * the trimmed search text is non-empty.
 */
package com.mobile.widget.pd.view.trajectory;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.view.blacklist.Blacklist;
import com.mobile.wiget.util.L;

import java.util.List;

public class MfrmCardNumView extends BaseView implements AdapterView.OnItemClickListener {

	private ListView cardNumLv;
	private RelativeLayout cardOwnerNamerRl, cleanRl;
	private LinearLayout onclickBackLl;
	private EditText cardOwnerNameEdit;
	private ImageView cleanImg,searchImg;
	private LinearLayout searchImgLl;
	private CardNumAdapter adapter;
	/**
	 * Records currently shown in the list view; row clicks index into it, so it has to match what
	 * the adapter shows.
	 */
	private List<Blacklist> list;


	/**
	 * Public so the controller can show and hide it around each request.
	 */
	public CircleProgressBarView circleProgressBarView;

	public MfrmCardNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.activity_cardnum_view, this);
	}

	@Override
	public void initData(Object... args) {
	}

	@Override
	protected void initViews() {
		cardNumLv = (ListView) findViewById(R.id.lv_cardNumlist);
		onclickBackLl = (LinearLayout) findViewById(R.id.ll_title_left);
		// 车主姓名
		cardOwnerNameEdit = (EditText) findViewById(R.id.edit_card_ownername);
		searchImgLl = (LinearLayout) findViewById(R.id.ll_title_right);
		searchImg = (ImageView) findViewById(R.id.img_title_right);
		searchImg.setImageResource(R.drawable.alarm_view_search_selector);
		cleanImg= (ImageView) findViewById(R.id.img_clean);
		cleanRl = (RelativeLayout) findViewById(R.id.rl_clean);
		circleProgressBarView= (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		checkInput(cardOwnerNameEdit,cleanRl);
	}

	/**
	 * Watches the edit text and shows the given clear area only when the trimmed text is
	 * non-empty, so text made only of spaces keeps it hidden.
	 */
	private void checkInput(final EditText editText, final RelativeLayout relativeLayout){
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() >= 0) {
					String ownerName = getText();
					if(ownerName!=null&&!ownerName.equals("")){
						relativeLayout.setVisibility(View.VISIBLE);
					}else {
						relativeLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	public void closeSoftKeyBoard(){
		InputMethodManager inputManager =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(cardOwnerNameEdit.getWindowToken(), 0);
	}

	public String getText() {
		// Trimmed, so a query of only spaces counts as empty and the controller sends no caption.
		return cardOwnerNameEdit.getText().toString().trim();
	}

	public void setCardNumData(List<Blacklist> list) {
		this.list = list;
		// A fresh adapter is built on every call instead of updating the old one.
		adapter = new CardNumAdapter(context);
		adapter.setList(this.list);
		cardNumLv.setAdapter(adapter);
	}

	@Override
	protected void addListener() {
		onclickBackLl.setOnClickListener(this);
		cardNumLv.setOnItemClickListener(this);
		searchImgLl.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		// The clear area and its icon both get listeners, as do the search area and its icon, so a
		// tap on either part works.
		cleanRl.setOnClickListener(this);
		cleanImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {

		int id = v.getId();
		if (id == R.id.ll_title_left) {
			if (delegate instanceof MfrmCardNumViewDelegate) {
				((MfrmCardNumViewDelegate) delegate).onClickBack();
			}
		} else if (id == R.id.ll_title_right || id == R.id.img_title_right) {
			if (delegate instanceof MfrmCardNumViewDelegate) {//点击搜索按钮;
				((MfrmCardNumViewDelegate) delegate).onClickSearch();
			}
		} else if (id == R.id.img_clean) {
			// Clearing the text fires the watcher, which hides the clear area again.
			cardOwnerNameEdit.setText("");
		} else if (id == R.id.rl_clean) {
			cardOwnerNameEdit.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A null list means no search result has arrived yet; taps then are only logged.
		if (list == null || position < 0) {
			L.e("list == null || || position < 0");
		} else {
			if (delegate instanceof MfrmCardNumViewDelegate) {
				list.get(position).getId();
				((MfrmCardNumViewDelegate) delegate).onClickCardNumItem(list.get(position));
			}
		}
	}

	/**
	 * Callbacks for the controller; each fires only when the delegate implements this interface.
	 */
	public interface MfrmCardNumViewDelegate {
		void onClickBack();// 返回

		//点击搜索按钮;
		void onClickSearch();

		void onClickCardNumItem(Blacklist cardNumInfo);
	}

}
