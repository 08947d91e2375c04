/*
 * Dialog whose view tree is built in code: a white vertical container holding an edit panel
 * (title, single-line text box, note, cancel and OK buttons), hidden until setEdit(true), and a
 * list panel that gains one centered row per setBottomDialogList call. The two titles stay hidden
 * until given text. The buttons report to an OnClickEditDialogListener when one is set and
 * otherwise just close, so a listener takes over closing. Content width is fixed at 300 dp.
 */
package com.mobile.widget.easy7.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框：输入框模式（标题、输入框、说明、取消/确定）或底部选项列表模式
 */
public class CustomDialogs extends Dialog {
    private final LinearLayout root;
    private final LinearLayout editPanel;
    private final LinearLayout listPanel;
    private final TextView titleSecond;
    private final TextView titleThird;
    private final EditText edit;
    private final Button negative;
    private final Button positive;
    private OnClickEditDialogListener editListener;

    public interface OnClickEditDialogListener {
        void onClick(Dialog dialog, EditText editText);

        void onClickNo(Dialog dialog, EditText editText);
    }

    public CustomDialogs(Context context) {
        super(context);
        // Must come before setContentView, since the framework refuses window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(12);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        editPanel = new LinearLayout(context);
        editPanel.setOrientation(LinearLayout.VERTICAL);
        editPanel.setVisibility(View.GONE);
        titleSecond = text(context, 18, Color.BLACK);
        edit = new EditText(context);
        edit.setSingleLine(true);
        titleThird = text(context, 14, Color.GRAY);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        positive = new Button(context);
        negative.setText(android.R.string.cancel);
        positive.setText(android.R.string.ok);
        // Zero width with weight 1 each splits the row evenly; hiding cancel through
        // setCancleButton lets OK take the whole width.
        buttons.addView(negative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        editPanel.addView(titleSecond);
        editPanel.addView(edit);
        editPanel.addView(titleThird);
        editPanel.addView(buttons);
        listPanel = new LinearLayout(context);
        listPanel.setOrientation(LinearLayout.VERTICAL);
        root.addView(editPanel);
        root.addView(listPanel);
        // Width is 300 dp converted to pixels; height follows the content.
        setContentView(root, new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a listener is set, closing is up to it, so a listener that never calls
                // dismiss keeps the dialog open.
                if (editListener != null) editListener.onClickNo(CustomDialogs.this, edit);
                else dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editListener != null) editListener.onClick(CustomDialogs.this, edit);
                else dismiss();
            }
        });
    }

    private int dp(int v) {
        // Adds 0.5 before the int cast to round, e.g. 12 dp at density 1.33 is 15.96, giving 16.
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView text(Context context, int sp, int color) {
        TextView t = new TextView(context);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setPadding(0, dp(6), 0, dp(6));
        // Hidden until a setEditTitle method gives it text, so an unused title takes no space.
        t.setVisibility(View.GONE);
        return t;
    }

    /** true：点击对话框外部时关闭 */
    public void setOnCloseListener(boolean closeOnTouchOutside) {
        setCanceledOnTouchOutside(closeOnTouchOutside);
    }

    public void setEdit(boolean show) {
        editPanel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public EditText getEdit() {
        return edit;
    }

    public void setEditTitleSecond(String title) {
        titleSecond.setText(title);
        titleSecond.setVisibility(View.VISIBLE);
    }

    public void setEditTitleThird(String title) {
        titleThird.setText(title);
        titleThird.setVisibility(View.VISIBLE);
    }

    public void setCancleButton(boolean show) {
        negative.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setNegativeButton(String text) {
        negative.setText(text);
    }

    public void setPositiveButton(String text) {
        positive.setText(text);
    }

    public void setEditListener(OnClickEditDialogListener listener) {
        editListener = listener;
    }

    /** 在底部列表中加一项 */
    public void setBottomDialogList(String text, int color, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        item.setMinHeight(dp(48));
        item.setOnClickListener(listener);
        // Full-width row at least 48 dp high.
        listPanel.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void diadismiss() {
        dismiss();
    }
}
