/*
 * Hosts the search screen's widgets: a text box whose edits are trimmed and forwarded to the
 * delegate, a result list backed by YL_CrossSearchListViewAdapter, and a message text that takes
 * the list's place for empty or failed searches. Clicks and list taps become
 * YL_MfrmCrossSearchViewDelegate calls, which the activity implements. A long press on a row
 * switches the adapter into multi-select mode. That mode shows a title bar with the selected count
 * and a bottom bar that hands the selected entries to the delegate, and cancelLongClick leaves it.
 * The adapter is attached to the list only once a non-empty result arrives, and clearing results
 * detaches it again.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.CrossArea;

import java.util.List;

public class YL_MfrmCrossSearchView extends BaseView implements View.OnClickListener,
        AdapterView.OnItemClickListener, YL_CrossSearchListViewAdapter.YL_SearchListViewAdapterDelegate {
    private ImageView backImageView;
    private EditText searchEditText;
    private ImageView deleteEditImg;
    private ListView deviceListView;
    private YL_CrossSearchListViewAdapter listViewAdapter;
    private RelativeLayout titleRL;//导航栏
    private RelativeLayout rlBottom;//底部栏
    private Button searchSelectCancel;
    private Button searchSelectAll;
    private ImageView imgSearch;
    private TextView txtSearch;
    private TextView noDataTextView;
    private TextView searchTitleTxt;
    /**
     * Mirrors the select-all button: true means the button currently offers to clear the
     * selection.
     */
    private boolean isCheckAll;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Set just before the delete button empties the text box, so the afterTextChanged call that
     * this setText triggers is skipped instead of starting a search.
     */
    private boolean isClearSearch;

    public YL_MfrmCrossSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout to this view, so findViewById in initViews
        // searches the inflated children.
        view = inflater.inflate(R.layout.activity_yl_cross_search_view, this);
    }

    @Override
    public void initData(Object... args) {
    }

    @Override
    protected void initViews() {
        backImageView = (ImageView) findViewById(R.id.img_pt_search_back);
        searchEditText = (EditText) findViewById(R.id.edt_pt_search_input);
        deleteEditImg = (ImageView) findViewById(R.id.img_pt_search_delete);
        listViewAdapter = new YL_CrossSearchListViewAdapter(context);
        listViewAdapter.setDelegate(this);
        deviceListView = (ListView) findViewById(R.id.list_pt_search_device);
        // The list starts with no adapter; updateData attaches one on the first non-empty result.
        deviceListView.setAdapter(null);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        titleRL = (RelativeLayout) findViewById(R.id.rl_pt_search_long_press);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_select_search_bottom);
        imgSearch = (ImageView) findViewById(R.id.img_select_search);
        txtSearch = (TextView) findViewById(R.id.txt_select_search);
        searchSelectCancel = (Button) findViewById(R.id.img_pt_search_select_cancel);
        searchSelectAll = (Button) findViewById(R.id.img_pt_search_select_all);
        searchTitleTxt = (TextView) findViewById(R.id.txt_pt_search_select);
        noDataTextView = (TextView) findViewById(R.id.txt_yl_search_null);
    }

    @Override
    protected void addListener() {
        backImageView.setOnClickListener(this);
        deleteEditImg.setOnClickListener(this);
        deviceListView.setOnItemClickListener(this);
        rlBottom.setOnClickListener(this);
        searchSelectCancel.setOnClickListener(this);
        searchSelectAll.setOnClickListener(this);
        // Registers the text watcher that starts every search from typed input.
        checkInput();
    }

    public void showLoadingView(boolean isLoading) {
        if (isLoading) {
            circleProgressBarView.showProgressBar();
        } else {
            circleProgressBarView.hideProgressBar();
        }
    }

    private void checkInput() {
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Consumes the flag set by the delete button, so only that one change is ignored.
                if (isClearSearch) {
                    isClearSearch = false;
                    return;
                }
                if (s.length() >= 0) {
                    // The text is trimmed, so spaces alone count as empty: the delete icon is
                    // hidden, but the empty string is still forwarded as a search.
                    String str = searchEditText.getText().toString().trim();
                    if (str.equals("")) {
                        deleteEditImg.setVisibility(INVISIBLE);
                    } else {
                        deleteEditImg.setVisibility(View.VISIBLE);
                    }
                    onTextChange(str);
                }
            }
        });
    }

    public void clearList() {
        // Detaching the adapter blanks the list on screen without touching the adapter's data; the
        // next non-empty updateData re-attaches it.
        deviceListView.setAdapter(null);
    }


    private void onTextChange(String str) {
        // Forwards only when the delegate implements YL_MfrmCrossSearchViewDelegate; otherwise the
        // edit is dropped.
        if ((str != null || !"".equals(str)) && this.delegate instanceof YL_MfrmCrossSearchViewDelegate) {
            ((YL_MfrmCrossSearchViewDelegate) this.delegate).onTextChange(str);
        }
    }

    @Override
    protected void onClickListener(View v) {
        // Each branch maps one widget id to an action; clicks from other ids do nothing.
        int id = v.getId();
        if (id == R.id.img_pt_search_back) {
            ((YL_MfrmCrossSearchViewDelegate) this.delegate).OnClickBack();

        } else if (id == R.id.img_pt_search_delete) {
            // The flag must be set before setText, because setText calls afterTextChanged at once.
            // The message and list are then reset, and the activity's data is cleared.
            isClearSearch = true;
            searchEditText.setText("");
            hideTextOnScreen();
            clearList();
            ((YL_MfrmCrossSearchViewDelegate) this.delegate).onClickClear();

        } else if (id == R.id.img_pt_search_select_cancel) {
            cancelLongClick();

        } else if (id == R.id.img_pt_search_select_all) {
            // The flag and button label flip first, then the adapter is told to select or clear
            // every row to match.
            isCheckAll(!isCheckAll);// 全选
            listViewAdapter.selectAll(isCheckAll);

        } else if (id == R.id.rl_select_search_bottom) {
            // Taps on the bottom bar with nothing selected return here without calling the
            // delegate.
            List<CrossArea> selectList = listViewAdapter.getAllSelectItemList();
            if (selectList == null || selectList.size() < 1) {
                return;
            }
            ((YL_MfrmCrossSearchViewDelegate) this.delegate).onClickSelect(selectList);

        }
    }

    public void cancelLongClick() {
        // Clears all selections and hides both bars, so the next long press starts from an empty
        // selection.
        listViewAdapter.setIsLongPress(false);
        listViewAdapter.selectAll(false);
        titleRL.setVisibility(GONE);
        rlBottom.setVisibility(GONE);
        listViewAdapter.notifyDataSetChanged();
    }

    public void updateData(List<CrossArea> crossAreaList) {
        // Null or empty input only detaches the adapter; the adapter keeps whatever data it held.
        if (crossAreaList == null || crossAreaList.size() == 0) {
            clearList();
        } else {
            listViewAdapter.update(crossAreaList);
            // The first non-empty result attaches the adapter; later ones only refresh it.
            if (deviceListView.getAdapter() == null) {
                deviceListView.setAdapter(listViewAdapter);
            } else {
                listViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        int checkPosition = position;
        onClickItem(checkPosition);
    }


    @Override
    public void setTitleText(int count) {
        // The label is the selected-prefix string, then the count, then the suffix string, with
        // the count inserted as a plain number.
        searchTitleTxt.setText(context.getResources().getString(R.string.pt_device_selected) + count +
                context.getResources().getString(R.string.pt_device_selected_devices));
    }


    /**
     * Multi-select mode is held by the adapter, not by this view.
     */
    public boolean isCheckOpen() {
        return listViewAdapter.getIsLongPress();
    }

    @Override
    public void isCheckAll(boolean isSelectAll) {
        // Only the stored flag and the button label change; the rows are updated by the caller.
        isCheckAll = isSelectAll;
        if (isCheckAll) {
            searchSelectAll.setText(R.string.pt_device_list_checknone);
        } else {
            searchSelectAll.setText(R.string.pt_device_list_checkall);
        }
    }

    @Override
    public void onLongClick(int checkPosition) {
        // A long press while already in multi-select mode does nothing here.
        if (!listViewAdapter.getIsLongPress()) {
            titleRL.setVisibility(View.VISIBLE);
            titleRL.bringToFront();
            rlBottom.setVisibility(View.VISIBLE);
            listViewAdapter.setIsLongPress(true);
            // The pressed row becomes selected, and the bottom bar is drawn as having a selection.
            listViewAdapter.setDataIsSelect(checkPosition, true);
            listViewAdapter.notifyDataSetChanged();
            isHasSelected(true);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 得到InputMethodManager的实例
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            // The count is read back from the adapter after the pressed row is marked, so the
            // title reflects that row.
            int count = listViewAdapter.getSelectedItem();
            searchTitleTxt.setText(context.getResources().getString(R.string.pt_device_selected) + count +
                    context.getResources().getString(R.string.pt_device_selected_devices));
        }
    }

    @Override
    public void isHasSelected(boolean bool) {
        // True shows the normal select icon with black text; false shows the unselected icon with
        // the selectedtext_color text.
        if (bool) {
            imgSearch.setImageResource(R.drawable.img_filemanage_selectall_normal);
            txtSearch.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            imgSearch.setImageResource(R.drawable.img_filemanage_fileunselecte);
            txtSearch.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
        }
    }

    public void updateList(List<CrossArea> devices) {
        // Unlike updateData, this neither attaches the adapter nor clears on empty input; null is
        // ignored.
        if (devices != null) {
            listViewAdapter.update(devices);
            listViewAdapter.notifyDataSetChanged();
        }
    }

    public void setTextOnScreen(String text) {
        // The message and the list swap visibility, and bringToFront keeps the text drawn above
        // the list.
        deviceListView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.VISIBLE);
        noDataTextView.setText(text);
        noDataTextView.bringToFront();
    }

    public void hideTextOnScreen() {
        noDataTextView.setVisibility(View.GONE);
        deviceListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickItem(int checkPosition) {
        // A tap opens an entry only outside multi-select mode; in that mode this method does
        // nothing.
        if (!listViewAdapter.getIsLongPress()) {
            CrossArea pt_Device = (CrossArea) listViewAdapter.getItem(checkPosition);
            ((YL_MfrmCrossSearchViewDelegate) this.delegate).onListItemClick(pt_Device);
            closeSoft();
        }
    }

    public void closeSoft() {
        // Hides the keyboard using the search box's window token; called after a row tap has been
        // forwarded.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Callbacks the hosting activity implements; this view calls them through its delegate field.
     */
    public interface YL_MfrmCrossSearchViewDelegate {
        void OnClickBack();

        void onTextChange(String key);

        void onListItemClick(CrossArea pt_Device);

        void onClickClear();

        void onClickSelect(List<CrossArea> devices);
    }
}
