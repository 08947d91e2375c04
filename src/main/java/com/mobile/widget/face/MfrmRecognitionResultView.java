/*
 * Lists recognition results in a ListView through a RecognitionResultAdapter, with a no-data text
 * shown for an empty list. showData creates the adapter on its first call and refreshes that same
 * adapter afterwards. Clicks on the back icon go to a MfrmRecognitionResultViewDelegate.
 */
package com.mobile.widget.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;

import java.util.List;

public class MfrmRecognitionResultView extends BaseView {
    private ImageView backImg;
    private ListView dataLv;
    private TextView noDataTxt;
    private RecognitionResultAdapter adapter;
    private List<RecognitionResult> recognitionResults = null;

    public MfrmRecognitionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_recognition_result_view,this);
    }

    @Override
    public void initData(Object... args) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        dataLv = (ListView) findViewById(R.id.lv_data);
        noDataTxt = (TextView) findViewById(R.id.txt_no_data);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    private void setNoDataTextVisibility(int length){
        // INVISIBLE is used when rows exist; unlike GONE it keeps the text's layout space.
        if (length == 0){
            noDataTxt.setVisibility(View.VISIBLE);
        }else{
            noDataTxt.setVisibility(View.INVISIBLE);
        }
    }

    public void showData(List<RecognitionResult> recognitionResults){
        // A null list is ignored and earlier rows stay on screen; an empty list passes and shows
        // the no-data text.
        if(recognitionResults !=null && recognitionResults.size() >= 0) {
            this.recognitionResults = recognitionResults;
            setNoDataTextVisibility(recognitionResults.size());
            // Example: a first call with 0 items binds a new adapter over an empty list and shows
            // the no-data text; a later call with 3 items hides it and refreshes through
            // updataList and notifyDataSetChanged.
            if(adapter == null){
                adapter = new RecognitionResultAdapter(context, MfrmRecognitionResultView.this.recognitionResults);
                dataLv.setAdapter(adapter);
            }else{
                notifyDataSetChanged();
            }
        }
    }

    private void notifyDataSetChanged(){
        if(adapter !=null){
            adapter.updataList(recognitionResults);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.img_back) {
            // Dropped without notice when the delegate is not a MfrmRecognitionResultViewDelegate.
            if(delegate instanceof MfrmRecognitionResultViewDelegate)
                ((MfrmRecognitionResultViewDelegate)delegate).onClickBack();
        }
    }

    public interface MfrmRecognitionResultViewDelegate{
        void onClickBack();
    }
}
