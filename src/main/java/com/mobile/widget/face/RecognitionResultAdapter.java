/*
 * Binds a list of recognition results to rows that show seven text fields, a picture and a
 * divider. Each row is inflated once and its child views are cached in a ViewHolder kept in the
 * view's tag, so recycled rows skip the lookups. Empty or null text values fall back to one shared
 * placeholder string. updataList only swaps the list reference, so the caller must call
 * notifyDataSetChanged afterwards for the rows to change.
 */
package com.mobile.widget.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class RecognitionResultAdapter extends BaseAdapter {

    private Context context;
    private List<RecognitionResult> recognitionResults = null;

    public RecognitionResultAdapter(Context context, List<RecognitionResult> _RecognitionResults) {
        this.context = context;
        recognitionResults = _RecognitionResults;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position in that case.
        return recognitionResults == null ? 0 : recognitionResults.size();
    }

    @Override
    public Object getItem(int position) {
        return recognitionResults == null ? null : recognitionResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position in the list.
        return recognitionResults == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the list has no recycled view to hand back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recognition_results_item, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.txt_name);
            holder.cardNumTxt = (TextView) convertView.findViewById(R.id.txt_card_id);
            holder.birthdayTxt = (TextView) convertView.findViewById(R.id.txt_birthday);
            holder.nativeplaceTxt = (TextView) convertView.findViewById(R.id.txt_nativeplace);
            holder.areacaptionTxt = (TextView) convertView.findViewById(R.id.txt_areacaption);
            holder.similarityTxt = (TextView) convertView.findViewById(R.id.txt_similar);
            holder.libCaptionTxt = (TextView) convertView.findViewById(R.id.txt_lib_caption);
            holder.pictureImg = (ImageView) convertView.findViewById(R.id.img_picture);
            holder.dividerLineImg = (ImageView) convertView.findViewById(R.id.img_divider_line);
            // The holder is stored on the row so that a recycled row can fetch its child views
            // from the tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field below is set on each call, because a recycled row still shows the values of
        // the item it last displayed.
        RecognitionResult recognitionResult = recognitionResults.get(position);
        // A null or empty value shows the placeholder text in place of a blank field; the same
        // rule applies to each of the following fields.
        if (recognitionResult.getName() != null && !"".equals(recognitionResult.getName())) {
            holder.nameTxt.setText(recognitionResult.getName());
        } else {
            holder.nameTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (recognitionResult.getCardId() != null && !"".equals(recognitionResult.getCardId())) {
            holder.cardNumTxt.setText(recognitionResult.getCardId());
        } else {
            holder.cardNumTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (recognitionResult.getBirthDay() != null && !"".equals(recognitionResult.getBirthDay())) {
            holder.birthdayTxt.setText(recognitionResult.getBirthDay());
        } else {
            holder.birthdayTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (recognitionResult.getNativePlace() != null && !"".equals(recognitionResult.getNativePlace())) {
            holder.nativeplaceTxt.setText(recognitionResult.getNativePlace());
        } else {
            holder.nativeplaceTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (recognitionResult.getAreaCaption() != null && !"".equals(recognitionResult.getAreaCaption())) {
            holder.areacaptionTxt.setText(recognitionResult.getAreaCaption());
        } else {
            holder.areacaptionTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        // A percent sign is added to the value only, so "87" shows as "87%" while the placeholder
        // is shown without one.
        if (recognitionResult.getsSimilar() != null && !"".equals(recognitionResult.getsSimilar())) {
            holder.similarityTxt.setText(recognitionResult.getsSimilar() + "%");
        } else {
            holder.similarityTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (recognitionResult.getLibCaption() != null && !"".equals(recognitionResult.getLibCaption())) {
            holder.libCaptionTxt.setText(recognitionResult.getLibCaption());
        } else {
            holder.libCaptionTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        // Glide loads the picture from the path into the reused image view; if the load fails, the
        // alarm drawable is shown.
        Glide.with(context).load(recognitionResult.getPath()).error(R.drawable.alarmpicture).into(holder.pictureImg);

        // 最后一项不显示分割线
        if (position == recognitionResults.size() - 1) {
            holder.dividerLineImg.setVisibility(View.GONE);
        } else {
            holder.dividerLineImg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Only the reference is replaced; nothing redraws until notifyDataSetChanged is called.
     */
    public void updataList(List<RecognitionResult> _RecognitionResults) {
        recognitionResults = _RecognitionResults;
    }

    static class ViewHolder{
        TextView nameTxt;
        TextView cardNumTxt;
        TextView birthdayTxt;
        TextView nativeplaceTxt;
        TextView areacaptionTxt;
        TextView similarityTxt;
        TextView libCaptionTxt;
        ImageView pictureImg;
        ImageView dividerLineImg;
    }
}
