/*
 * Adapter that shows a list of bitmaps as picture rows and reports which bitmap was tapped.
 * getView tags each row's LinearLayout with its position and registers the adapter as its click
 * listener. onClick reads that tag back to fetch the bitmap and hands it to the delegate set
 * through setDelegate.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.widget.yl.R;

import java.util.List;

/**
 * 图片列表适配器
 */
public class HorizontalListViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<Bitmap> imgBitMaps = null;
    private LayoutInflater mInflater;
    private HorizontalListViewAdapterDelegate delegate;

    public HorizontalListViewAdapter(Context mCon, List<Bitmap> bitMaps) {
        mContext = mCon;
        imgBitMaps = bitMaps;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return imgBitMaps == null ? 0 : imgBitMaps.size();
    }

    @Override
    public Object getItem(int position) {
        return imgBitMaps == null ? null : imgBitMaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so after updataList the same id can refer to a different
        // bitmap.
        return imgBitMaps == null ? 0 : position;
    }

    private static class ViewHolder {
        private LinearLayout imgLl;
        private ImageView mImage;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void updataList(List<Bitmap> list) {
        imgBitMaps = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_list_pic_item, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.imgLl = (LinearLayout) convertView.findViewById(R.id.ll_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is reset on every bind because a recycled row may now show a different position;
        // a row first built for 0 and reused for 5 must report 5 when tapped.
        holder.imgLl.setTag(position);
        if (null != imgBitMaps && imgBitMaps.size() > 0) {
            Bitmap bitmap = imgBitMaps.get(position);
            if (null != bitmap) {
                holder.mImage.setImageBitmap(bitmap);
            }
            holder.imgLl.setOnClickListener(this);
        } else {
            convertView = null;
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_pic) {
            // Taps are ignored until a delegate is set; the Integer tag stored in getView is
            // unboxed to index the list.
            if (null != delegate && null != imgBitMaps && imgBitMaps.size() > 0) {
                // 获取点击图片
                Bitmap bitMap = imgBitMaps.get((int) view.getTag());
                delegate.onItemClick(bitMap);
            }
        }

    }

    public void setDelegate(HorizontalListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface HorizontalListViewAdapterDelegate {
        /**
         * 图片列表点击
         */
        public void onItemClick(Bitmap bitmap);
    }

}
