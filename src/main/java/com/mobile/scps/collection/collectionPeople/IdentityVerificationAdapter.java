/*
 * List adapter that turns a list of CollectionPersonInfo into rows showing name, ID-card number
 * and collection time. Rows are recycled through a holder stored as the view's tag. Each bind
 * restyles the whole row according to the person's flag, so recycled views keep no stale colors.
 * Row taps go to an IdentityVerificationAdapterDelegate set through setDelegate. The list is only
 * ever replaced by a non-empty one, both in the constructor and in updateList, and the owner must
 * call notifyDataSetChanged after an update.
 */
package com.mobile.scps.collection.collectionPeople;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.scps.R;

import java.util.List;

/**
 * Description: 身份鉴定列表Adapter
 */
public class IdentityVerificationAdapter extends BaseAdapter {

    /**
     * Receives the tapped person; CollectionSearchResultView implements it and relays the tap
     * further.
     */
    public interface IdentityVerificationAdapterDelegate {

        public void onClickItem(CollectionPersonInfo collectionPersonInfo);
    }

    private LayoutInflater layoutInflater;

    /**
     * Null until setDelegate is called; taps are ignored while it is null.
     */
    private IdentityVerificationAdapterDelegate delegate;

    private Context context;

    //搜索出来的数据集合
    private List<CollectionPersonInfo> collectionPersonInfoList;

    /**
     * A null or empty list leaves the field null, which getCount reports as zero rows.
     */
    public IdentityVerificationAdapter(Context context, List<CollectionPersonInfo> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        if (null != list && list.size() > 0) {
            this.collectionPersonInfoList = list;
        }
    }

    public void setDelegate(IdentityVerificationAdapterDelegate identityVerificationAdapterDelegate) {
        this.delegate = identityVerificationAdapterDelegate;
    }

    @Override
    public int getCount() {
        // Null and empty both give 0.
        return (collectionPersonInfoList != null && collectionPersonInfoList.size() > 0) ? collectionPersonInfoList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Valid only for 0 <= i < getCount(), because it reads the list without a guard.
        return collectionPersonInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids follow positions rather than persons.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PeopleListHolder peopleListHolder;

        // A null view means no recycled row is available, so a new row is inflated and its
        // children are looked up once.
        if (view == null) {
            //获得list_item的布局文件
            peopleListHolder = new PeopleListHolder();
            // Inflated with a null parent, so the ListView does not supply the layout parameters
            // for the item root.
            view = layoutInflater.inflate(R.layout.activity_identity_verification_item_view, null);
            //获取控件实例
            peopleListHolder.peopleNameTxt = (TextView) view.findViewById(R.id.identity_verification_name);
            peopleListHolder.peopleCodeTxt = (TextView) view.findViewById(R.id.identity_verification_code);
            peopleListHolder.peopleTimeTxt = (TextView) view.findViewById(R.id.identity_verification_time);
            peopleListHolder.itemLL = (LinearLayout) view.findViewById(R.id.identity_verification_item);
            peopleListHolder.nameImg = (ImageView) view.findViewById(R.id.img_name);
            peopleListHolder.idCardImg = (ImageView) view.findViewById(R.id.img_id_card);
            peopleListHolder.collectTimeImg = (ImageView) view.findViewById(R.id.img_collect_time);
            peopleListHolder.nameTitle = (TextView) view.findViewById(R.id.img_name_title);
            peopleListHolder.idCardTitle = (TextView) view.findViewById(R.id.img_id_card_title);
            peopleListHolder.collectTimeTitle = (TextView) view.findViewById(R.id.img_collect_time_title);
            // Storing the holder lets recycled rows skip the findViewById lookups.
            view.setTag(peopleListHolder);

        } else {
            //获得tag
            peopleListHolder = (PeopleListHolder) view.getTag();
        }

        if (collectionPersonInfoList != null && collectionPersonInfoList.size() > 0) {
            // Positions beyond the current list return the row without rebinding it.
            if (collectionPersonInfoList.size() > position) {

                CollectionPersonInfo collectionPersonInfo = collectionPersonInfoList.get(position);

                // Flagged persons get the exception background, exception icons and white text;
                // the others get the normal set. Both branches set all ten properties, which is
                // needed because a recycled row may still carry the other style.
                if (collectionPersonInfo.isFlag()) {
                    peopleListHolder.itemLL.setBackgroundResource(R.drawable.identity_verification_item_exception_bg);
                    peopleListHolder.nameImg.setImageResource(R.drawable.img_identity_verification_name_exception);
                    peopleListHolder.idCardImg.setImageResource(R.drawable.img_identity_verification_code_exception);
                    peopleListHolder.collectTimeImg.setImageResource(R.drawable.img_identity_verification_time_exception);
                    peopleListHolder.nameTitle.setTextColor(context.getResources().getColor(R.color.white));
                    peopleListHolder.idCardTitle.setTextColor(context.getResources().getColor(R.color.white));
                    peopleListHolder.collectTimeTitle.setTextColor(context.getResources().getColor(R.color.white));
                    peopleListHolder.peopleNameTxt.setTextColor(context.getResources().getColor(R.color.white));
                    peopleListHolder.peopleCodeTxt.setTextColor(context.getResources().getColor(R.color.white));
                    peopleListHolder.peopleTimeTxt.setTextColor(context.getResources().getColor(R.color.white));

                } else {
                    peopleListHolder.itemLL.setBackgroundResource(R.drawable.identity_verification_item_bg);
                    peopleListHolder.nameImg.setImageResource(R.drawable.img_identity_verification_name);
                    peopleListHolder.idCardImg.setImageResource(R.drawable.img_identity_verification_code);
                    peopleListHolder.collectTimeImg.setImageResource(R.drawable.img_identity_verification_time);
                    peopleListHolder.nameTitle.setTextColor(context.getResources().getColor(R.color.optiontext_color));
                    peopleListHolder.idCardTitle.setTextColor(context.getResources().getColor(R.color.optiontext_color));
                    peopleListHolder.collectTimeTitle.setTextColor(context.getResources().getColor(R.color.optiontext_color));
                    peopleListHolder.peopleNameTxt.setTextColor(context.getResources().getColor(R.color.optiontext_color));
                    peopleListHolder.peopleCodeTxt.setTextColor(context.getResources().getColor(R.color.optiontext_color));
                    peopleListHolder.peopleTimeTxt.setTextColor(context.getResources().getColor(R.color.optiontext_color));
                }
                String name = collectionPersonInfo.getsName();
                //姓名
                peopleListHolder.peopleNameTxt.setText(name);
                String idCard = collectionPersonInfo.getsIdentityCard();
                //身份证
                peopleListHolder.peopleCodeTxt.setText(idCard);
                String collectTime = collectionPersonInfo.getDtCollectionTime();
                //采集时间
                peopleListHolder.peopleTimeTxt.setText(collectTime);

                // A new listener is attached on every bind. It reads the list by position when the
                // tap happens, so after updateList swaps the list, a tap reports whatever entry
                // now sits at that position.
                peopleListHolder.itemLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (delegate != null) {
                            delegate.onClickItem(collectionPersonInfoList.get(position));
                        }
                    }
                });
            }
        }
        return view;
    }

    /**
     * Null or empty input is ignored and the old list stays. The caller must call
     * notifyDataSetChanged for the change to show.
     */
    public void updateList(List<CollectionPersonInfo> list) {
        if (null != list && list.size() > 0) {
            this.collectionPersonInfoList = list;
        }

    }

    /**
     * Caches the ten child views of one row, so a bind only sets their content.
     */
    private class PeopleListHolder {
        private TextView peopleNameTxt, peopleCodeTxt, peopleTimeTxt;

        private LinearLayout itemLL;

        private ImageView nameImg, idCardImg, collectTimeImg;

        public TextView nameTitle;

        public TextView idCardTitle;

        public TextView collectTimeTitle;

    }


}
