/*
 * Adapter of image URLs for a horizontal strip. Each row inflates horizontal_list_item, and Glide
 * loads the URL at that position into its image view. A null list counts as empty, and updataList
 * replaces the list without notifying.
 */
package com.mobile.widget.pd.view.picturepreview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.widget.pd.R;

import java.util.List;

/**
 * Thumbnail strip of the car pictures, loaded from their URLs.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> urls;

    public HorizontalListViewAdapter(Context context, List<String> urls) {
        this.mContext = context;
        this.urls = urls;
    }

    /** Only swaps the list; the caller calls notifyDataSetChanged. */
    public void updataList(List<String> list) {
        urls = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never asked for a position.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.horizontal_list_item, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.hor_scroll_item_img);
        // Glide replaces any earlier request on this ImageView, so a recycled row does not keep
        // showing the picture of its previous position.
        Glide.with(mContext).load(urls.get(position)).into(img);
        return convertView;
    }
}
