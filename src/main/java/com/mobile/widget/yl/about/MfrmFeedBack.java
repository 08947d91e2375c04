/*
 * Feedback screen view: it inflates its layout into itself, finds the back button, text box,
 * submit button and progress bar, and routes clicks to a delegate. setInflate must run before
 * initViews, and initViews before addListener, because each step reads fields the previous one
 * set. Submitting non-empty text hands the trimmed text to a MfrmFeedBackDelegate, while empty
 * text shows a prompt dialog instead. The controller also calls showDialog to report results, and
 * the dialog can send the user back when it is dismissed.
 */
package com.mobile.widget.yl.about;

import android.app.AlertDialog;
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
import com.mobile.widget.yl.R;

/**
 * 帮助&反馈
 */
public class MfrmFeedBack extends BaseView
{
	/**
	 * title 返回按钮
	 */
	private ImageView backImgBtn;
	/**
	 * 意见反馈文本框
	 */
	private EditText ideaText;
	/**
	 * 提交按钮
	 */
	private Button submitBtn;
	public CircleProgressBarView circleProgressBarView;

	public MfrmFeedBack(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void setInflate()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout to this view, and the returned root
		// is kept in view for the lookups in initViews.
		view = inflater.inflate(R.layout.activity_feedback_view, this);
	}

	@Override
	public void initData(Object... params)
	{
	}

	@Override
	protected void initViews()
	{
		backImgBtn = (ImageView) view.findViewById(R.id.img_feed_back_back);
		ideaText = (EditText) view.findViewById(R.id.etxt_feed_back_ideatext);
		submitBtn = (Button) view.findViewById(R.id.btn_feed_back_submit);
		circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener()
	{
		backImgBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		// The text watcher is attached here, so the length cap only applies once addListener has
		// run.
		checkInputData();
	}

	@Override
	protected void onClickListener(View v)
	{
		int id = v.getId();
        if (id == R.id.img_feed_back_back)
        {
            // The delegate is checked with instanceof, so with no delegate, or one of another
            // type, the click does nothing.
            if(delegate instanceof MfrmFeedBackDelegate)
            {
            	((MfrmFeedBackDelegate) delegate).onClickBack(v);
            }
        }
        else if (id == R.id.btn_feed_back_submit)
        {
            // Only exactly empty text is refused here. Text made only of spaces passes and reaches
            // the delegate as an empty string after trim.
            if("".equals(ideaText.getText().toString())||
                    ideaText.getText().toString()==null)
            {
                showDialog(getResources().getString(R.string.feed_back_enter_details),false);
            }
            else
            {
                if(delegate instanceof MfrmFeedBackDelegate)
                {
                    ((MfrmFeedBackDelegate) delegate).onClicksubmit(ideaText.getText().toString().trim());
                }
            }

        }
	}

    public void showDialog(String message, final boolean isBack)
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).
                create();
        // The dialog is shown before its window content is replaced with the custom layout, so the
        // message and button lookups below search that layout.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dlg_feed_back_view);
        TextView tv_messang = (TextView) window.findViewById(R.id.tv_feedback_dialog_message);
        tv_messang.setText(message);
        Button button = (Button) window.findViewById(R.id.btn_feedback_dialog);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            	// With isBack true, closing the dialog also leaves the screen through the
            	// delegate, passing the back button as the view.
            	if(isBack)
            	{
            		((MfrmFeedBackDelegate) delegate).onClickBack(backImgBtn);
            	}
            }
        });
    }


    /**
     * 检查输入框中数据
     */
	private void checkInputData()
    {
        ideaText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is counted on trimmed text, but one character is always cut from the
                // very end. Editing s here fires this callback again, so a paste reaching 302
                // counted characters is cut to 301, then 300, then stops.
                if (ideaText.getText().toString().trim().length() > 300) {
                    s.delete(s.length() - 1, s.length());
                }
            }
        });
    }
	
	/**
	 * Implemented by the hosting screen to handle leaving and to run the actual submission.
	 */
	public interface MfrmFeedBackDelegate
	{
		/**
		 * 点击返回
		 * @param view
		 */
		public void onClickBack(View view);
		/**
		 * 点击提交，开始请求数据
		 */
		public void onClicksubmit(String content);
	}
}
