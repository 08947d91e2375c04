/*
 * A Dialog that either inflates a caller-supplied layout or, when none is given (layoutResID -1),
 * sets up its own message, confirm and cancel text views. Text and the close listener can be
 * supplied through the constructors or the chainable setters before show(), and onCreate applies
 * the stored button text and message at that point. setMessage and updateTitle also write the
 * message straight into the message view once that view exists.
 */
package com.mobile.support.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class CommomDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String content;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String message;
    private EditText updateEdit;

    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView messageTxt;
    private TextView contentTxt;
    /**
     * -1 selects the built-in view path in onCreate; any other value is passed to setContentView.
     */
    private int layoutResID = -1;


    public CommomDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * The content argument is stored as the message, not in the content field.
     */
    public CommomDialog(Context context, int themeResId, String content, int layoutResID) {
        super(context, themeResId);
        this.mContext = context;
        this.message = content;
        this.layoutResID = layoutResID;
    }

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.message = content;
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener, int layoutResID) {
        super(context, themeResId);
        this.mContext = context;
        this.message = content;
        this.listener = listener;
        this.layoutResID = layoutResID;
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.message = content;
        this.listener = listener;
    }

    /**
     * Leaves the message and listener null and layoutResID at -1, so the built-in view path is
     * used.
     */
    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public CommomDialog setMessage(String message) {
        this.message = message;
        // messageTxt exists only once the views exist; before that the stored message is applied later.
        if (messageTxt != null) {
            messageTxt.setText(message);
        }
        return this;
    }

    /**
     * Does the same as setMessage but returns nothing, so it cannot be chained.
     */
    public void updateTitle(String mess) {
        this.message = mess;
        if (messageTxt != null) {
            messageTxt.setText(message);
        }
    }

    public CommomDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only stored; the name is applied in initView during onCreate, so calling this after the
     * dialog has been created does not change the button text.
     */
    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a custom layout, initView is skipped and setCanceledOnTouchOutside is left
        // unchanged, so touch-outside behavior follows the Dialog default.
        if (layoutResID == -1) {
                initView();
            setCanceledOnTouchOutside(false);
        }else {
            setContentView(layoutResID);
        }

    }

    private void initView() {
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        // A null or empty name keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(message)) {
            messageTxt.setText(message);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 对话框关闭回调
     */

    public interface OnCloseListener {
        /**
         * Callback that receives the dialog; an instance is held in listener, set by a constructor
         * or by setListener.
         */
        void onClick(Dialog dialog);
    }
}
