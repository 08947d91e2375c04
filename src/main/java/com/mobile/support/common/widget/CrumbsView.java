/*
 * Shows a horizontal, scrollable breadcrumb trail in which each crumb is an inflated row bound to
 * a Holder. The holders and views lists stay index-aligned with the children of the inner
 * LinearLayout, so every push or pop changes all three together. addItem pushes a crumb and
 * scrolls to the end, backItem and clearItem pop the last crumb, and tapping an earlier crumb pops
 * everything after it. The registered listener can block taps through isCheckOpen and is told of
 * back steps through onBackTo.
 */
package com.mobile.support.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView 面包屑导航
 */
public class CrumbsView extends HorizontalScrollView {
    // 面包屑数据
    private List<Holder> holders = new ArrayList<Holder>();
    /**
     * Inflated row views, at the same index as their holder in holders.
     */
    private List<View> views = new ArrayList<View>();
    private Context context;
    /**
     * The only direct child, since HorizontalScrollView accepts just one; crumbs are added to this
     * layout instead.
     */
    private LinearLayout mContainer;
    private LayoutInflater layoutInflater = null;
    private OnCrumbsViewChangeListener onCrumbsViewChangeListener;
    private OnBackMenu onBackMenu;

    public CrumbsView(Context context) {
        super(context);
        initView(context);
    }

    public CrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CrumbsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer);

        onBackMenu = new OnBackMenu();
    }

    public void setOnCrumbsViewChangeListener(OnCrumbsViewChangeListener onCrumbsViewChangeListener) {
        this.onCrumbsViewChangeListener = onCrumbsViewChangeListener;
    }

    /**
     * 添加menu
     *
     * @param holder 面包屑内容
     */
    public void addItem(Holder holder) {
        // Each crumb's clickable layout carries its Holder as tag, which OnBackMenu reads back to
        // find where to cut the trail; the name is concatenated into a string, so a null name
        // shows as the text null.
        View view = layoutInflater.inflate(R.layout.item_horscroll_pt_devicelist, null);
        // 标题
        LinearLayout horScrollItemLayout = (LinearLayout) view.findViewById(R.id.hor_scroll_item_layout);
        horScrollItemLayout.setTag(holder);
        horScrollItemLayout.setOnClickListener(onBackMenu);

        TextView horScrollItemText = (TextView) view.findViewById(R.id.hor_scroll_item_text);
        horScrollItemText.setText(holder.getName() + "");
        // 添加数据
        mContainer.addView(view);
        holders.add(holder);
        views.add(view);

        // 移动到最后
        // The scroll is delayed by 100 ms so the new row has been laid out first; it runs on the UI thread.
        postDelayed(new Runnable() {
            public void run() {
                fullScroll(View.FOCUS_RIGHT);
            }
        }, 100L);
    }

    /**
     * 返回到上一级
     */
    public boolean backItem() {
        // Needs at least two crumbs, so the root is never popped here and false is returned
        // instead. With A, B, C the call removes C and reports onBackTo(C, B).
        if (holders != null && holders.size() >= 2) {
            Holder holder = holders.get(holders.size() - 1);
            holders.remove(holder);
            View view = views.remove(views.size() - 1);
            mContainer.removeView(view);
            if (onCrumbsViewChangeListener != null) {
                if (holders.size() < 1) {
                    onCrumbsViewChangeListener.onBackTo(holder, null);
                }
                onCrumbsViewChangeListener.onBackTo(holder, holders.get(holders.size() - 1));
            }
            return true;
        }
        return false;
    }

    /**
     * 出栈
     */
    public void clearItem() {
        // Unlike backItem this pops even the root and tells no listener.
        if (holders != null && holders.size() >= 1) {
            Holder holder = holders.get(holders.size() - 1);
            holders.remove(holder);
            View view = views.remove(views.size() - 1);
            mContainer.removeView(view);
        }
        return;
    }

    /**
     * 获取面包屑所有节点
     */
    public List<Holder> getAllHolder() {
        // Returns the live list, so a caller's changes alter the trail's data without touching its
        // views; an empty trail gives null, not an empty list.
        if (holders != null && holders.size() > 0) {
            return holders;
        }
        return null;
    }

    /**
     * 获取根节点
     */
    public Holder getRootHolder() {
        if (holders != null && holders.size() > 0) {
            return holders.get(0);
        }
        return null;
    }

    /**
     * 清除面包屑
     */
    public void clear() {
        views.clear();
        holders.clear();
        // All three stores are emptied together to keep them index-aligned.
        mContainer.removeAllViews();
    }

    public interface OnCrumbsViewChangeListener {
        /**
         * Returning true makes every crumb tap do nothing.
         */
        boolean isCheckOpen();

        void onBackTo(Holder preHolder, Holder currentholder);
    }

    /**
     * 面包屑操作
     */
    private class OnBackMenu implements OnClickListener {
        /**
         * Tapping the last crumb does nothing. Otherwise crumbs are removed from the end until one
         * with the tapped id is reached, so with A, B, C and a tap on A, C then B are removed and
         * onBackTo(C, A) follows. The match calls equals on the tapped holder's id, so that id
         * must be non-null; with duplicate ids the cut stops at the match nearest the end.
         */
        public void onClick(View v) {
            boolean isCheckOpen = false;
            if (onCrumbsViewChangeListener != null) {
                isCheckOpen = onCrumbsViewChangeListener.isCheckOpen();
            }
            if (!isCheckOpen) {
                Holder holder = (Holder) v.getTag();
                if (holder != null) {
                    Holder preholder = holders.get(holders.size() - 1);
                    if (!holder.getId().equals(preholder.getId())) {
                        // 出栈
                        for (int i = holders.size() - 1; i >= 0; i--) {
                            Holder beforeHolder = holders.get(i);
                            if (holder.getId().equals(beforeHolder.getId())) {
                                break;
                            }
                            holders.remove(holders.get(i));
                            View view = views.remove(i);
                            mContainer.removeView(view);
                        }

                        if (onCrumbsViewChangeListener != null) {
                            onCrumbsViewChangeListener.onBackTo(preholder, holder);
                        }
                    }
                }
            }
        }
    }


    /**
     * Data for one crumb: id decides where a tap cuts the trail, name is the shown text, and
     * object carries caller data the view never reads.
     */
    public static class Holder {
        private String id;
        private String name;
        private Object object;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }
    }
}
