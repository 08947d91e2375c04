/*
 * Settings view that shows the app version and forwards the log-out click. initViews reads
 * versionName from the package manager and shows it with a "V" prefix, so "2.1" becomes "V2.1".
 * onClickListener calls onClickLogOut only when the delegate implements MfrmSetViewDelegate.
 */
package com.mobile.widget.pd.view.set;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.pd.R;

/** Settings tab of the pd module: version and log out. */
public class MfrmSetView extends BaseView {

    private View logoffBtn;

    public MfrmSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(Object... objs) {
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_set, this);
    }

    @Override
    protected void initViews() {
        logoffBtn = findViewById(R.id.mfrm_set_logoff);
        // getPackageInfo can throw NameNotFoundException. The catch only logs it and leaves the
        // version text as the layout set it. A null versionName shows as empty text.
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.mfrm_set_version_txt)).setText(version == null ? "" : "V" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addListener() {
        logoffBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Both the id and the delegate type are checked, so other clicks, or a delegate of another
        // type, do nothing.
        if (v.getId() == R.id.mfrm_set_logoff && delegate instanceof MfrmSetViewDelegate) {
            ((MfrmSetViewDelegate) delegate).onClickLogOut();
        }
    }

    public interface MfrmSetViewDelegate {
        void onClickLogOut();
    }
}
