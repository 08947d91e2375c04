/*
 * Inflates a two-option layout, portrait or landscape, and forwards a tap on either row to a
 * delegate that implements the nested callback interface. The layout is inflated before the rows
 * are looked up, and the rows are looked up before listeners are attached. Clicks are then
 * dispatched by view id.
 */
package com.mobile.widget.yl.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.R;

public class YL_MfrmCollectionDirectionView extends BaseView
{
    private LinearLayout llVideoPortrait;
    private LinearLayout llVideoLandscape;

    public YL_MfrmCollectionDirectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // 暴露给外部的接口

    public interface MfrmVideoCollectionDirectionDalegate
    {
        /**
         * The portrait callback runs only when the delegate implements this interface. The
         * landscape callback below follows the same rule.
         */
        void onClickVideoPortrait();

        void onClickVideoLandscape();
    }

    @Override
    protected void setInflate()
    {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly to this view.
        view = inflate.inflate(R.layout.yl_activity_video_collection_direction_view, this);
    }

    @Override
    public void initData(Object... data)
    {
    }

    @Override
    protected void initViews()
    {
        llVideoPortrait = findViewById(R.id.ll_video_collection_portrait);
        llVideoLandscape = findViewById(R.id.ll_video_collection_landscape);
    }

    @Override
    protected void addListener()
    {
        // This view is registered as the click listener for both rows, so both taps end up in
        // onClickListener, where the view id tells them apart.
        llVideoPortrait.setOnClickListener(this);
        llVideoLandscape.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v)
    {
        // Ids other than the two rows fall through without any action.
        int i = v.getId();
        if (i == R.id.ll_video_collection_portrait)
        {
            // A null delegate, or one that does not implement the interface, makes the tap do
            // nothing, with no error.
            if (delegate instanceof MfrmVideoCollectionDirectionDalegate)
            {
                ((MfrmVideoCollectionDirectionDalegate) delegate).onClickVideoPortrait();
            }
        }
        else if (i == R.id.ll_video_collection_landscape)
        {
            if (delegate instanceof MfrmVideoCollectionDirectionDalegate)
            {
                ((MfrmVideoCollectionDirectionDalegate) delegate).onClickVideoLandscape();
            }
        }

    }
}
