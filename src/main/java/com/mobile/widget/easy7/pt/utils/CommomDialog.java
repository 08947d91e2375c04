/*
 * Dialog with a title, a text box and confirm and cancel buttons, built on the shared CommomDialog
 * base with its own layout. Confirm passes the edit box and its trimmed text to the listener but
 * leaves the dialog open, so the listener has to close it; cancel notifies the listener and then
 * closes.
 */
package com.mobile.widget.easy7.pt.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

/**
 * 带输入框的上传备注对话框：确定时把输入内容交给监听者（上传完成后由调用方关闭），取消时关闭
 */
public class CommomDialog extends com.mobile.support.common.util.CommomDialog {
    private final String title;
    private final OnCloseListener closeListener;
    private EditText messageEdit;
    /**
     * Public, so code outside the dialog can reach the progress view after onCreate has run.
     */
    public CircleProgressBarView circleProgressBarView;

    public interface OnCloseListener {
        void onClick(EditText messageEditText, String info);

        void onClickCancel(EditText messageEditText);
    }

    public CommomDialog(Context context, int themeResId, String title, OnCloseListener listener) {
        super(context, themeResId, title, R.layout.dlg_pt_commom_remark);
        this.title = title;
        this.closeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_pt_commom_remark_title)).setText(title);
        messageEdit = (EditText) findViewById(R.id.edt_pt_commom_remark);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        findViewById(R.id.btn_pt_commom_remark_sure).setOnClickListener(this);
        findViewById(R.id.btn_pt_commom_remark_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pt_commom_remark_sure) {
            // The text is trimmed, e.g. two spaces then note arrives as note; with no listener the
            // confirm button does nothing.
            if (closeListener != null) closeListener.onClick(messageEdit, messageEdit.getText().toString().trim());
        } else if (v.getId() == R.id.btn_pt_commom_remark_cancel) {
            if (closeListener != null) closeListener.onClickCancel(messageEdit);
            // Cancel closes whether or not a listener is set.
            dismiss();
        }
    }
}
