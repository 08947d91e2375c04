/*
 * A selection screen for target libraries, shown as a list in which each row can be ticked.
 * showData keeps the given list and either creates the adapter or pushes the list into the
 * existing one. Tapping a row flips that item's flag, redraws the list and recounts the ticked
 * items to set the select-all label. Clicks on the back image, the select-all row and the bottom
 * bar go to the delegate only if it implements the nested interface.
 */
package com.mobile.widget.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;

import java.util.List;

public class MfrmTargetLibrarySelectionView extends BaseView implements AdapterView.OnItemClickListener{
    private RelativeLayout selectNumRl; //选择数量相对布局
    private TextView selectNumTxt; //选择数量TextView
    private RelativeLayout bottomRl; //底部Rl
    private ListView dataLv; //数据Lv
    private TextView noDataTxt; // 无数据提示文字
    private ImageView backImg;

    private TargetLibraryAdapter adapter;

    /**
     * Left public so callers can reach the progress view directly.
     */
    public CircleProgressBarView circleProgressBarView;

    /**
     * Holds the same list instance that is handed to the adapter, so flags changed in onItemClick
     * show up in the rows; it stays null until showData is first called with a non-null list.
     */
    private List<TargetLibrary> targetLibraries = null;

    public MfrmTargetLibrarySelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater _Inflater = LayoutInflater.from(context);
        view = _Inflater.inflate(R.layout.activity_facetargetlibrary_selection_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        selectNumRl = (RelativeLayout) findViewById(R.id.rl_select_num);
        selectNumTxt = (TextView) findViewById(R.id.txt_select_num);
        bottomRl = (RelativeLayout) findViewById(R.id.rl_bottom);
        dataLv = (ListView) findViewById(R.id.lv_data);
        noDataTxt = (TextView) findViewById(R.id.txt_no_data);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        selectNumRl.setOnClickListener(this);
        bottomRl.setOnClickListener(this);
        dataLv.setOnItemClickListener(this);
    }

    /**
     * 根据加载的数据量判断是否显示无数据文字提示
     * @param size
     */
    private void setNoDataTextVisibility(int size) {
        // An empty list shows the hint; INVISIBLE, unlike GONE, keeps the hint's layout space.
        if (size == 0) {
            noDataTxt.setVisibility(VISIBLE);
        } else {
            noDataTxt.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置文字
     */
    public void setText(boolean isSelect) {
        // true means every item is ticked, so the label offers to clear them all; false means at
        // least one is unticked, so it offers to select all.
        if (isSelect) {
            //true全选
            selectNumTxt.setText(R.string.face_targetlibrary_selection_select_none);
        } else {
            //false 全不选
            selectNumTxt.setText(R.string.face_targetlibrary_selection_select_all);
        }
    }

    /**
     * 显示数据
     * @param _TargetLibraries
     */
    public void showData(List<TargetLibrary> _TargetLibraries) {
        // A null list returns without changing anything, while an empty list goes on and shows the
        // no-data hint.
        if (_TargetLibraries == null || _TargetLibraries.size() < 0) {
            return;
        } else {
            targetLibraries = _TargetLibraries;
            setNoDataTextVisibility(_TargetLibraries.size());
            // The adapter is built and bound on the first call only; later calls reuse it and swap
            // in the new list.
            if (adapter == null) {
                adapter = new TargetLibraryAdapter(context, targetLibraries);
                dataLv.setAdapter(adapter);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The adapter's list reference is replaced first, so the redraw that follows reads the current
     * list.
     */
    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.updataList(targetLibraries);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListener(View v) {
        // Clicks are told apart by view id; a delegate that does not implement the interface gets
        // none of them.
        int id = v.getId();
        if (id == R.id.img_back) {
            //点击返回键
            if (delegate instanceof MfrmTargetLibrarySelectionViewDelegate) {
                ((MfrmTargetLibrarySelectionViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.rl_select_num) {
            //点击全选/全不选
            if (delegate instanceof MfrmTargetLibrarySelectionViewDelegate) {
                ((MfrmTargetLibrarySelectionViewDelegate) delegate).onClickSelectAll();
            }
        } else if (id == R.id.rl_bottom) {
            //点击确定
            if (delegate instanceof MfrmTargetLibrarySelectionViewDelegate) {
                ((MfrmTargetLibrarySelectionViewDelegate) delegate).onClickSure();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Counts the ticked items after the toggle, to decide which label to show.
        int allSelect = 0;
        if (targetLibraries.get(position).isSelect()) {
            targetLibraries.get(position).setSelect(false);
        } else {
            targetLibraries.get(position).setSelect(true);
        }
        // Redraws before the recount so the tapped row's icon changes at once.
        notifyDataSetChanged();
        for (TargetLibrary targetLibrary : targetLibraries) {
            if (targetLibrary.isSelect()) {
                allSelect ++;
            }
        }
        // Example: with 3 libraries of which 2 are ticked, tapping the third makes the count 3,
        // which equals the size, so setText(true) shows the clear-all label.
        if (allSelect == targetLibraries.size()) {
            setText(true);
        } else {
            setText(false);
        }
    }

    public interface MfrmTargetLibrarySelectionViewDelegate {
        /**
         * 处理全选/全部不选按钮点击事件
         */
        void onClickSelectAll();

        /**
         * 处理确定按钮点击事件
         */
        void onClickSure();

        void onClickBack();
    }
}
