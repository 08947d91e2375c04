/*
 * A controller with no creation, bundle or message handling of its own. Its only work is in
 * onStart, which overlays a watermark on this screen when WaterMarkForModuleUtil reports that the
 * module needs one.
 */
package com.mobile.scps.collection.collectionRecord;

import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;

public class CollectionOneClickSearchController extends BaseController {

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        
    }

    @Override
    protected void getBundleData() {
        
    }

    @Override
    public void MessageNotify(int errCode, String msgName, int wParam, int lParam) {
        
    }

    @Override
    protected void onStart() {
        // The parent's onStart runs before the watermark check, and the check is repeated on each
        // start.
        super.onStart();
        boolean showWaterMarkFlag = WaterMarkForModuleUtil.getWaterMaker(CollectionOneClickSearchController.this);
        if(showWaterMarkFlag){
            new WaterMakerUtil(CollectionOneClickSearchController.this);
            WaterMakerUtil.addWaterMarkView(this,25);
        }
    
    }

    @Override
    public void MainNotifyFun(int subid, int errCode, String msgName, int wParam, Object lParam) {
        
    }

}
