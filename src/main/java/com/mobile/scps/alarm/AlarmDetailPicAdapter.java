/*
 * Supplies grid cells for the alarm detail pictures, one per URL in detailPicList. getView
 * inflates a cell or reuses one through the Holder kept in its tag. It then starts a Glide load of
 * the URL at 300 by 300 pixels, with a tenth-size thumbnail first, no disk cache and a default
 * image on error. A cell's click listener is cleared while loading and attached only once the
 * image arrives. As a result, taps reach DetailPicDelegate.onClickItem with the URL and position
 * only for loaded pictures.
 */
package com.mobile.scps.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.mobile.scps.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class AlarmDetailPicAdapter extends BaseAdapter implements View.OnClickListener
{
    private List<String> detailPicList;

    private LayoutInflater layoutInflater;

    private Context context;

    private DetailPicDelegate delegate;

    /**
     * Set by the owner through setDelegate; it must be set before a loaded picture is tapped,
     * since the click listener calls it without a null check.
     */
    public interface DetailPicDelegate
    {
        void onClickItem(String url, int position);
    }

    public AlarmDetailPicAdapter(Context context, List<String> assetList)
    {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.detailPicList = assetList;
    }

    /**
     * Leaves the list null, so getCount reports 0 until update supplies a list.
     */
    public AlarmDetailPicAdapter(Context context)
    {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is logged and ignored, keeping the previous list; the caller still has to call
     * notifyDataSetChanged to redraw.
     */
    public void update(List<String> data)
    {
        if (data == null)
        {
            L.e("data = null!");
        } else
        {
            detailPicList = data;
        }
    }

    @Override
    public int getCount()
    {
        if (detailPicList == null)
        {
            L.e("data = null!");
            return 0;
        } else
        {
            return detailPicList.size();
        }
    }

    public void setDelegate(DetailPicDelegate delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Throws if the list is null or i is out of range; the grid only asks for positions below
     * getCount.
     */
    @Override
    public Object getItem(int i)
    {
        return detailPicList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        final Holder holder;
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.alarm_carmanager_detail_view_picture, null);
            holder = new Holder();
            holder.alarmDetailPicImg = (ImageView) convertView
                    .findViewById(R.id.img_alarm_detail_pic);

            convertView.setTag(holder);
        } else
        {
            holder = (Holder) convertView.getTag();
        }
        // The image view's tag is compared with this position's URL. When they differ, the old
        // request is cleared so a recycled cell cannot later receive the picture it was loading
        // before.
        if (!detailPicList.get(position).equals(holder.alarmDetailPicImg.getTag()))
        {
            if (holder.picTarget != null)
            {
                Glide.clear(holder.picTarget);
            }
            // Cleared so that a tap during loading, or after a failed load, cannot report the
            // previous cell's picture.
            holder.alarmDetailPicImg.setOnClickListener(null);
            holder.picTarget = Glide.with(context)
                    .load(detailPicList.get(position))
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.img_default)
                    .override(300, 300)
                    .listener(new RequestListener<String, GlideDrawable>()
                    {
                        @Override
                        public boolean onException(Exception e, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFirstResource)
                        {
                            // Returning false lets Glide carry on with its normal error handling,
                            // here showing img_default.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                       Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache,
                                                       boolean isFirstResource)
                        {
                            // Returning false lets the SimpleTarget below receive the drawable.
                            return false;
                        }

                    })
                    .into(new SimpleTarget<GlideDrawable>()
                    {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation)
                        {
                            holder.alarmDetailPicImg.setImageDrawable(resource);
                            holder.alarmDetailPicImg.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // The list and position are read at tap time, so after update
                                    // the URL comes from the current list at the position captured
                                    // when the load started.
                                    delegate.onClickItem(detailPicList.get(position),position);
                                }
                            });
                        }
                    });

        }
        return convertView;
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Per-cell state kept in the convert view's tag: the picture view and the pending Glide
     * target, which getView clears before starting a new load.
     */
    private class Holder
    {
        LinearLayout llAlarmType;
        ImageView alarmDetailPicImg;
        SimpleTarget<GlideDrawable> picTarget;
    }
}
