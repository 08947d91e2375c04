/*
 * Inflates a three-option layout for choosing the collection quality (HD, SD or the default row)
 * and reports the tapped option to a delegate through the nested interface. The three rows are
 * found by id and share this view as their click listener. A click is matched by id to one
 * callback, and the callback runs only if the delegate implements the interface.
 */
package com.mobile.widget.yl.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.R;

public class YL_MfrmCollectionSelectView extends BaseView
{
    private LinearLayout llVideoHD;
    private LinearLayout llVideoSD;
    private LinearLayout llVideoFD;

    public YL_MfrmCollectionSelectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // 暴露给外部的接口
    public interface MfrmVideoCollectionSelectDalegate
    {
        /**
         * Each callback corresponds to exactly one row, so a tap produces at most one call.
         */
        void onClickVideoHD();

        void onClickVideoSD();

        /**
         * The FD callback is tied to the row whose id is ll_video_collection_default, not to an id
         * named after FD.
         */
        void onClickVideoFD();
    }

    @Override
    protected void setInflate()
    {
        LayoutInflater inflate = LayoutInflater.from(context);
        // The layout is inflated straight into this view, so the rows found later are children of
        // this view.
        view = inflate.inflate(R.layout.yl_activity_video_collection_select_view, this);
    }

    @Override
    public void initData(Object... data)
    {
    }

    @Override
    protected void initViews()
    {
        llVideoHD = findViewById(R.id.ll_video_collection_hd);
        llVideoSD = findViewById(R.id.ll_video_collection_sd);
        // If the layout lacks any of these ids, the field stays null and attaching its listener
        // fails.
        llVideoFD = findViewById(R.id.ll_video_collection_default);
    }

    @Override
    protected void addListener()
    {
        // One listener serves all three rows, and the view id decides which callback fires.
        llVideoHD.setOnClickListener(this);
        llVideoSD.setOnClickListener(this);
        llVideoFD.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v)
    {
        // An id that matches none of the three rows is ignored.
        int i = v.getId();
        if (i == R.id.ll_video_collection_hd)
        {
            // Without a delegate of the right type, the tap is dropped without notice.
            if (delegate instanceof MfrmVideoCollectionSelectDalegate)
            {
                ((MfrmVideoCollectionSelectDalegate) delegate).onClickVideoHD();
            }
        }
        else if (i == R.id.ll_video_collection_sd)
        {
            if (delegate instanceof MfrmVideoCollectionSelectDalegate)
            {
                ((MfrmVideoCollectionSelectDalegate) delegate).onClickVideoSD();
            }
        }
        else if (i == R.id.ll_video_collection_default)
        {
            // The default row sends onClickVideoFD.
            if (delegate instanceof MfrmVideoCollectionSelectDalegate)
            {
                ((MfrmVideoCollectionSelectDalegate) delegate).onClickVideoFD();
            }
        }
    }
}
