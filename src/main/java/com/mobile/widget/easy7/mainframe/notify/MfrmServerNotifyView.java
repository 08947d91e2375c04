/*
 * A custom view that inflates the notification layout into itself, finds a title text, an info
 * text and a confirm image, and displays the strings it is given. A tap on the confirm image goes
 * to the delegate only if that delegate implements MfrmServerNotifyViewDelegate. With any other
 * delegate, or none, the tap does nothing.
 */
package com.mobile.widget.easy7.mainframe.notify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

public  class  MfrmServerNotifyView extends BaseView
{
    /**
     * The hosting screen implements this to learn that the confirm image was tapped.
     */
    public interface MfrmServerNotifyViewDelegate {
        void onClickSure();
    }

    private TextView  txtServerNotifyTitle;
    private TextView  txtServerNotifyInfo;
    private ImageView serverSure;

    public MfrmServerNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view, which lets initViews
        // find the children with findViewById.
        view = inflater.inflate(R.layout.activity_server_notify_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    public void setServerView(String serverTitle,String serverInfo){
        // Both strings must be non-null and non-empty. If either one fails, neither text is
        // changed, so a title is never shown beside stale info.
        if(serverTitle == null || "".equals(serverTitle) ||
                serverInfo == null || "".equals(serverInfo)){
            return;
        }
        txtServerNotifyTitle.setText(serverTitle);
        txtServerNotifyInfo.setText(serverInfo);
    }

    @Override
    protected void initViews() {
        serverSure             = (ImageView) findViewById(R.id.img_server_notify_sure);
        txtServerNotifyTitle   = (TextView)  findViewById(R.id.txt_server_notify_title);
        txtServerNotifyInfo    = (TextView)  findViewById(R.id.txt_server_notify_info);
    }

    @Override
    protected void addListener() {
        serverSure.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.img_server_notify_sure:
                // instanceof is false for null, so an unset delegate is ignored without a separate
                // null check.
                if (this.delegate instanceof MfrmServerNotifyViewDelegate) {
                    ((MfrmServerNotifyViewDelegate) this.delegate).onClickSure();
                }
                break;
            default:
                break;
        }
    }

}
