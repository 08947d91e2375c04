/*
 * Feedback screen view: it inflates a layout with a back image, a text box and a submit button,
 * and forwards taps to a delegate that implements MfrmFeedBackDelegate. A back tap goes straight
 * to onClickBack, and a submit tap sends the trimmed text to onClicksubmit, or shows a prompt
 * dialog when the box is empty. showDialog is public so the delegate can report outcomes, and with
 * isBack set it closes the screen through onClickBack once the dialog is dismissed. A text watcher
 * holds the entry to at most 300 trimmed characters.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

public class MfrmFeedBack extends BaseView {
	private ImageView backImgBtn;
	private EditText ideaText;
	private Button submitBtn;
	/**
	 * Public; the controller shows and hides this spinner directly around a submit request.
	 */
	public CircleProgressBarView circleProgressBarView;
	
	/**
	 * Callbacks expected from the delegate; both click paths in onClickListener check instanceof
	 * first, so a delegate of another type gets no click callbacks.
	 */
	public interface MfrmFeedBackDelegate{
		void onClickBack(View view);
		void onClicksubmit(String content);
	}

	public MfrmFeedBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_feedback_view, this);
	}

	@Override
	public void initData(Object... objs) {
	}

	@Override
	protected void initViews() {
		backImgBtn = (ImageView) view.findViewById(R.id.img_feed_back_back);
		
		ideaText = (EditText) view.findViewById(R.id.etxt_feed_back_ideatext);
		
		submitBtn = (Button) view.findViewById(R.id.btn_feed_back_submit);
		
		circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		backImgBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		// Uses ideaText, so initViews must already have filled it or this call throws.
		checkInputData();
	}
	
	@Override
	protected void onClickListener(View view) {
		int id = view.getId();
		if (id == R.id.img_feed_back_back) {
			if (delegate instanceof MfrmFeedBackDelegate) {
				((MfrmFeedBackDelegate) delegate).onClickBack(view);
			}
		} else if (id == R.id.btn_feed_back_submit) {
			if("".equals(ideaText.getText().toString()) || ideaText.getText().toString() == null) {
				// An empty box gets a dialog with isBack false, so dismissing it leaves the screen
				// open.
				showDialog(getResources().getString(R.string.feed_back_enter_details), false);
			} else {
				if (delegate instanceof MfrmFeedBackDelegate) {
					((MfrmFeedBackDelegate) delegate).onClicksubmit(ideaText.getText().toString().trim());
				}
			}
		}
	}
	
	public void showDialog(String content, final boolean isBack) {
		final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, so the custom layout set on
		// the window is what appears.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dlg_feed_back_view);
		TextView tv_messang = (TextView)window.findViewById(R.id.tv_feedback_dialog_message);
		tv_messang.setText(content);
		Button button =(Button)window.findViewById(R.id.btn_feedback_dialog);
		button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// With isBack the delegate receives backImgBtn, whose window token the controller
				// uses to hide the keyboard before finishing.
				if (isBack) {
					((MfrmFeedBackDelegate) delegate).onClickBack(backImgBtn);
				}
			}
		});
	}
	
	private void checkInputData() {
		ideaText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The count uses trimmed length, so leading and trailing spaces don't count toward
				// 300. Each pass deletes the last character, and editing s calls this watcher
				// again, so a paste that reaches 305 trimmed characters is cut back five times to
				// 300.
				if(ideaText.getText().toString().trim().length() > 300) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});
	}
}
