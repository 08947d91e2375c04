/*
 * Screen view for browsing search results for collected persons. It inflates its layout, looks up
 * the list, title, search box, no-data image and pull-to-refresh layout, and sends user actions to
 * a CollectionSearchResultViewDelegate held in the inherited delegate field. Each user action
 * becomes one delegate call: a search (search icon or keyboard send/Enter), back, advanced search,
 * pull-down refresh, scrolling to the list bottom, or a row tap. A call is skipped when the
 * delegate is not that type. Data comes in through setDate, which creates or refreshes an
 * IdentityVerificationAdapter and stops the refresh spinner. setTitle switches the header between
 * three modes.
 */
package com.mobile.scps.collection.collectionPeople;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.scps.R;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.wiget.util.L;

import java.util.List;

/**
 * Description: 身份鉴定
 *
 */
public class CollectionSearchResultView extends BaseView implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, TextWatcher, TextView.OnEditorActionListener, IdentityVerificationAdapter.IdentityVerificationAdapterDelegate {

    /**
     * Callbacks the hosting code implements; the view only reports events and decides nothing
     * about searching or paging itself.
     */
    public interface CollectionSearchResultViewDelegate {


        public void onClickBack();

        public void onClickSearch(String search);

        public void onClickAdvancedSearch();

        /**
         * Called after the list comes to rest with its last row visible.
         */
        public void onMoveUpRefresh();

        /**
         * Called after the pull-down refresh gesture.
         */
        public void onMoveDownRefresh();

        public void onClickItem(CollectionPersonInfo collectionPersonInfo);
    }

    private ListView listView;

    //搜索结果数量
    private TextView inputCountView;

    private TextView titleView;

    /**
     * 输入框
     */
    private RelativeLayout searchRl;
    private EditText inputEdit;
    private LinearLayout searchLL;

    /**
     * searchNoImg is the no-data image; cleanImg is visible only while the input holds non-blank
     * text.
     */
    private ImageView searchNoImg,searchImg, backImg, cleanImg;

    //刷新
    private SwipeRefreshLayout swiperLayout;

    /**
     * Created on the first setDate call and reused by every later call.
     */
    private IdentityVerificationAdapter identityVerificationAdapter;

    /**
     * Public so callers can drive the loading indicator; this class only looks it up and never
     * shows or hides it.
     */
    public CircleProgressBarView circleProgressBarView;

    public CollectionSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_collection_search_result_view, this);
    }

    @Override
    public void initData(Object... objects) {

    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.list_collection_search_result);
        inputCountView = (TextView) findViewById(R.id.text_input_count);
        titleView = (TextView) findViewById(R.id.txt_title);
        searchRl = (RelativeLayout) findViewById(R.id.rl_search);
        inputEdit = (EditText) findViewById(R.id.edit_card);
        searchLL = (LinearLayout) findViewById(R.id.ll_collection_search);
        searchNoImg = (ImageView) findViewById(R.id.img_search_no);
        searchImg = (ImageView) findViewById(R.id.img_search);
        backImg = (ImageView) findViewById(R.id.img_back);
        cleanImg = (ImageView) findViewById(R.id.img_clean);
        swiperLayout = (SwipeRefreshLayout) findViewById(R.id.collection_swipre_layout);
        // The refresh spinner cycles through these four colors.
        swiperLayout.setColorSchemeColors(context.getResources().getColor(R.color.alarm_changefirstColor),
                context.getResources().getColor(R.color.alarm_changesecondColor), context.getResources().
                        getColor(R.color.alarm_changethirdColor), context.getResources().getColor(R.color.alarm_changeFourColor));
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.collection_search_CircleProgressBarView);
    }

    /**
     * 设置title内容
     */
    public void setTitle(int type) {

        // Guards calls made before initViews has run. Type 0 shows the result-count line and hides
        // the search box, 1 does the opposite, and 2 hides both. Any other value leaves the header
        // unchanged.
        if (titleView == null) {
            L.e("titleView == null");
            return;
        }
        switch (type) {
            case 0:
                titleView.setText(R.string.scps_identity_verification_title);
                inputCountView.setVisibility(View.VISIBLE);
                searchRl.setVisibility(View.GONE);
                break;
            case 1:
                titleView.setText(R.string.scps_identity_verification_search_list);
                inputCountView.setVisibility(View.GONE);
                searchRl.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleView.setText(R.string.scps_identity_verification_search_reasult);
                inputCountView.setVisibility(View.GONE);
                searchRl.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 设置输入结果数量
     */
    public void setInputCount(int number) {
        if (inputCountView != null) {
            // The resource string is used as a String.format pattern, with number as its only
            // argument.
            String message = context.getResources().getString(R.string.scps_identity_verification_input_count);
            message = String.format(message, number);
            inputCountView.setText(message);
        }

    }

    /**
     * 设置数据
     */
    public void setDate(List<CollectionPersonInfo> list) {
        // The first call builds the adapter, attaches it and registers this view as its row-click
        // delegate; later calls only pass the new list to the existing adapter. Both paths hide
        // the no-data image, so for an empty result the caller must call showNoDataView(true)
        // afterwards. updateList ignores a null or empty list, so the previous rows stay in that
        // case.
        if (identityVerificationAdapter == null) {
            identityVerificationAdapter = new IdentityVerificationAdapter(context, list);
            if (listView != null) {
                showNoDataView(false);
                listView.setAdapter(identityVerificationAdapter);
                identityVerificationAdapter.setDelegate(this);
                identityVerificationAdapter.notifyDataSetChanged();
            }
        } else {
            showNoDataView(false);
            identityVerificationAdapter.updateList(list);
            identityVerificationAdapter.notifyDataSetChanged();
        }

        // Ends the spinner started by a pull-down refresh. There is no null check here, so
        // initViews must have run.
        swiperLayout.setRefreshing(false);
    }

    /**
     * 设置刷新状态
     */
    public void setRefreshStatus(boolean isRefresh) {
        if (swiperLayout != null) {
            swiperLayout.setRefreshing(isRefresh);
        }


    }

    /**
     * 显示无数据View
     */
    public void showNoDataView(boolean isNoShow) {

        // true shows the no-data image and hides the whole swipe layout; false does the reverse.
        searchNoImg.setVisibility(isNoShow ? View.VISIBLE : View.GONE);
        swiperLayout.setVisibility(isNoShow ? View.GONE : View.VISIBLE);
    }

    /**
     * 关闭软键盘
     */
    public void closeSoftKeyBoard() {
        InputMethodManager imm =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the edit box's window token; flag 0 asks for no special hide
        // behavior.
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);
    }

    /**
     * Every view used here is assigned in initViews, so that method must have run first.
     */
    @Override
    protected void addListener() {
        searchLL.setOnClickListener(this);
        backImg.setOnClickListener(this);
        swiperLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnEditorActionListener(this);
        cleanImg.setOnClickListener(this);
        searchImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Dispatches on the id of the clicked view; any other id does nothing.
        switch (v.getId()) {
            case R.id.img_clean:
                //清除
                if (inputEdit != null) {
                    // Clearing the text triggers afterTextChanged, which then hides the clean
                    // icon.
                    inputEdit.setText("");
                }
                break;
            case R.id.img_search:
                //搜索
                String search = "";
                if (inputEdit != null) {
                    // The input is trimmed, so "  abc " is searched as "abc". A blank box still
                    // sends an empty string to the delegate.
                    search = inputEdit.getText().toString().trim();
                }
                if (delegate instanceof CollectionSearchResultViewDelegate) {
                    ((CollectionSearchResultViewDelegate) delegate).onClickSearch(search);
                }
                // The keyboard is closed after the delegate has received the search.
                closeSoftKeyBoard();
                break;

            case R.id.img_back:
                // The keyboard is closed before the delegate handles back.
                closeSoftKeyBoard();
                if (delegate instanceof CollectionSearchResultViewDelegate) {
                    ((CollectionSearchResultViewDelegate) delegate).onClickBack();
                }
                break;

            case R.id.ll_collection_search:
                if (delegate instanceof CollectionSearchResultViewDelegate) {
                    ((CollectionSearchResultViewDelegate) delegate).onClickAdvancedSearch();
                }
                break;

        }
    }

    /*刷新*/
    @Override
    public void onRefresh() {
        // A pull-down gesture maps to onMoveDownRefresh.
        if (delegate instanceof CollectionSearchResultViewDelegate) {
            ((CollectionSearchResultViewDelegate) delegate).onMoveDownRefresh();
        }
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //是否滑动到最底部
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {

            // Reached only when scrolling stops with the last row visible: with 20 rows,
            // getLastVisiblePosition() must return 19. Every such stop at the bottom calls
            // onMoveUpRefresh again.
            if (delegate instanceof CollectionSearchResultViewDelegate) {
                ((CollectionSearchResultViewDelegate) delegate).onMoveUpRefresh();
            }
        }
    }

    /**
     * The bottom check is done in onScrollStateChanged, so per-frame scroll positions are not
     * needed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Only afterTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || s.length() < 0) {
            return;
        }
        String name = inputEdit.getText().toString().trim();
        if (cleanImg != null) {
            // The visibility test uses trimmed text, so input of only spaces keeps the clean icon
            // hidden.
            cleanImg.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * 软键盘搜索监听
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action or an Enter key event continues. Anything else returns false so
        // the framework applies its default handling.
        if (actionId != EditorInfo.IME_ACTION_SEND && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        // 软键盘动作没有按键事件时按抬起处理
        int action = event != null ? event.getAction() : KeyEvent.ACTION_UP;
        // A hardware Enter sends a down event and an up event. Both are consumed by returning
        // true, but the search runs only on the up event, so one press gives one search.
        if (action == KeyEvent.ACTION_UP) {
            String name = "";
            if (inputEdit != null) {
                name = inputEdit.getText().toString().trim();
            }
            if (delegate instanceof CollectionSearchResultViewDelegate) {
                ((CollectionSearchResultViewDelegate) delegate).onClickSearch(name);
            }
            closeSoftKeyBoard();
        }
        return true;
    }

    /**
     * Relays a row tap from the adapter to this view's delegate.
     */
    @Override
    public void onClickItem(CollectionPersonInfo collectionPersonInfo) {
        if (delegate instanceof CollectionSearchResultViewDelegate) {
            ((CollectionSearchResultViewDelegate) delegate).onClickItem(collectionPersonInfo);
        }
    }
}
