/*
 * An empty screen view: every BaseView hook is left blank, so it inflates no layout, registers no
 * listeners and handles no clicks.
 */
package com.mobile.scps.collection.collectionRecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.support.common.base.BaseView;

public class CollectionSearchResultView extends BaseView {

    public CollectionSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No layout is inflated, so initViews has nothing to look up.
     */
    @Override
    protected void setInflate() {
        
    }

    @Override
    public void initData(Object... params) {
        
    }
    
    @Override
    protected void initViews() {
        
    }

    @Override
    protected void addListener() {
        
    }

    @Override
    protected void onClickListener(View v) {
        
    }

}
