/*
 * A horizontally scrolling breadcrumb bar. Each pushed Holder becomes a clickable text item
 * appended to one horizontal LinearLayout, and the bar scrolls to its right end shortly after each
 * push. The holders and views lists run in parallel, index for index, and every add or remove path
 * updates both of them together with the container. Tapping an earlier crumb or calling backItem
 * trims the trail and tells the OnCrumbsViewChangeListener which crumb was left and which is now
 * last; clearItem and clear trim without telling it.
 */
package com.mobile.scps.collection.collectionRecord;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.scps.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CrumbsView extends HorizontalScrollView {
    private Context                       context;
    private LayoutInflater                layoutInflater;
    private LinearLayout                  mContainer;
    /**
     * Holds the crumbs from the root at index 0 to the newest at the end, kept index-aligned with
     * views.
     */
    private List<Holder>                  holders = new ArrayList<Holder>();
    private List<View>                    views   = new ArrayList<View>();
    private OnCrumbsViewChangeListener    onCrumbsViewChangeListener;
    private OnBackMenu                    onBackMenu;
    private MyHandler                     handler;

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
        layoutInflater = LayoutInflater.from(context);
        // The scroll view holds this single child, and all crumb views go inside it.
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer);

        onBackMenu = new OnBackMenu();
        
        // The handler is created on the thread that builds the view, so the scroll it triggers
        // runs on that thread rather than on a Timer thread.
        handler = new MyHandler();
    }

    public interface OnCrumbsViewChangeListener {
        void onBackTo(Holder old, Holder holder);
    }

    public void setOnCrumbsViewChangeListener(OnCrumbsViewChangeListener onCrumbsViewChangeListener) {
        this.onCrumbsViewChangeListener = onCrumbsViewChangeListener;
    }

    public void addItem(Holder holder) {
        View view = layoutInflater.inflate(R.layout.item_horscroll_pt_devicelist, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.hor_scroll_item_layout);
        // The holder is stored as the tag so OnBackMenu can tell which crumb was tapped.
        linearLayout.setTag(holder);
        linearLayout.setOnClickListener(onBackMenu);
        TextView textView = (TextView) view.findViewById(R.id.hor_scroll_item_text);
        textView.setText("" + holder.getName());
        mContainer.addView(view);
        holders.add(holder);
        views.add(view);
        
        // scroll to the newest crumb once it has been laid out
        Timer timer = new Timer();
        // The task runs on the Timer's own thread, so it only sends a message to handler, which
        // does the scrolling.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 100);
        
        
    }

    public boolean backItem() {
        // The root crumb is never popped here: with fewer than two crumbs nothing changes and
        // false is returned. Example: the trail [Root, A, B] becomes [Root, A], and the listener
        // gets onBackTo(B, A).
        if (holders == null || holders.size() < 2) {
            return false;
        }
        Holder oldHolder = holders.get(holders.size() - 1);
        holders.remove(oldHolder);
        View view = views.remove(views.size() - 1);
        mContainer.removeView(view);
        
        if (onCrumbsViewChangeListener != null) {
            if(holders.size()<1){
                onCrumbsViewChangeListener.onBackTo(oldHolder, null);
            }
            onCrumbsViewChangeListener.onBackTo(oldHolder, holders.get(holders.size() - 1));
        }
        return true;
    }

    /**
     * Unlike backItem, this removes even the root crumb and does not notify the listener; it
     * returns quietly when the trail is empty.
     */
    public void clearItem() {
        if (holders == null || holders.size() < 1) {
            return;
        }
        Holder oldHolder = holders.get(holders.size() - 1);
        holders.remove(oldHolder);
        View view = views.remove(views.size() - 1);
        mContainer.removeView(view);
    }

    /**
     * One crumb: id matches crumbs when one is tapped, name is the displayed text, and object
     * carries the caller's payload.
     */
    public static class Holder {
        private String id;
        private String name;
        private Object object;

        public Holder() {
        }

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

    private class OnBackMenu implements OnClickListener {
        @Override
        public void onClick(View v) {
            Holder holder = (Holder) v.getTag();
            if (holder == null) {
                return;
            }
            Holder oldHolder = holders.get(holders.size() - 1);
            if (oldHolder == null) {
                return;
            }
            // Tapping the newest crumb does nothing.
            if (holder.getId().equals(oldHolder.getId())) {
                return;
            }
            // drop every crumb after the clicked one
            int layoutSize = holders.size();
            // Crumbs are matched by id, so the scan stops at the newest crumb that shares the
            // tapped id. Example: the trail [Root, A, B, C] with A tapped removes C and then B,
            // leaving [Root, A], and reports onBackTo(C, A).
            for (int i = layoutSize - 1; i >= 0; i--) {
                Holder holderTemp = holders.get(i);
                if (holder.getId().equals(holderTemp.getId())) {
                    break;
                }

                holders.remove(holders.get(i));
                View view = views.remove(i);
                mContainer.removeView(view);
            }

            if (onCrumbsViewChangeListener != null) {
                onCrumbsViewChangeListener.onBackTo(oldHolder, holder);
            }

        }
    }

    /**
     * Returns the live list, not a copy, or null when there are no crumbs, so callers must check
     * for null.
     */
    public List<Holder> getAllHolder() {
        if (holders == null || holders.size() <= 0) {
            return null;
        } else {
            return holders;
        }
    }

    public Holder getRootHolder() {
        if (holders == null || holders.size() <= 0) {
            return null;
        } else {
            return holders.get(0);
        }
    }

    /**
     * Empties the trail without calling the listener.
     */
    public void clear() {
        views.clear();
        holders.clear();
        mContainer.removeAllViews();
    }
    
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Scrolls to the right end, where the newest crumb sits.
            fullScroll(View.FOCUS_RIGHT); 
        }
    }
}
