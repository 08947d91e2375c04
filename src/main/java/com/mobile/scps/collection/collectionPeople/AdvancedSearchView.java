package com.mobile.scps.collection.collectionPeople;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.scps.R;
import com.mobile.widget.easy7.widget.customdialog.CustomDialogs;
import com.mobile.support.common.util.CheckInput;
import com.mobile.scps.util.IdcardUtil;
import com.mobile.scps.util.TimeSelector;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DateformatUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.util.DateUtils;
import com.mobile.wiget.util.L;

import java.util.Calendar;

/**
 * 高级搜索
 */
public class AdvancedSearchView extends BaseView implements View.OnFocusChangeListener {

    /**
     * 开始时间
     */
    private RelativeLayout rlAdvanceSearchStartTime;

    /**
     * 结束时间
     */
    private RelativeLayout rlAdvanceSearchEndTime;

    /**
     * 开始时间
     */
    private TextView textAdvancedStartTime;

    /**
     * 结束时间
     */
    private TextView textAdvancedEndTime;

    /**
     * 采集单位
     */
    private RelativeLayout rlAdvanceSearchCollectionDepartment;

    /**
     * 采集单位
     */
    private TextView textAdvancedCollectionDepartment;

    /**
     * 采集单位 ->删除
     */
    private LinearLayout imgAdvanceSearchCollectionDepartmentDelete;

    /**
     * 采集单位 ->下一步
     */
    private LinearLayout imgAdvanceSearchCollectionDepartmentRight;

    /**
     * 采集人员
     */
    private RelativeLayout rlAdvanceSearchCollectionPerson;

    /**
     * 采集人员
     */
    private TextView textAdvancedCollectionPerson;

    /**
     * 采集人员 ->删除
     */
    private LinearLayout imgAdvanceSearchCollectionPersonDelete;

    /**
     * 采集人员 ->下一步
     */
    private LinearLayout imgAdvanceSearchCollectionPersonRight;

    /**
     * 核实类别
     */
    private RelativeLayout rlAdvanceSearchVerificationCategory;

    /**
     * 核实类别
     */
    private TextView textAdvancedVerificationCategory;

    /**
     * 核实类别 ->下一步
     */
    private ImageView imgAdvanceSearchVerificationCategoryRight;

    /**
     * 姓名
     */
    private EditText editAdvancedSearchName;

    /**
     * 身份证号码
     */
    private EditText editAdvancedSearchIdentityCard;

    /**
     * 年龄
     */
    private EditText editAdvancedSearchAge;

    /**
     * 手机号
     */
    private EditText editAdvancedSearchVirtualIdentity;

    /**
     * 户籍地
     */
    private EditText editAdvancedSearchAddress;

    /**
     * 管控事由
     */
    private EditText editAdvancedSearchReason;

    /**
     * 搜索
     */
    private LinearLayout llAdvancedSearch;

    /**
     * 重置
     */
    private LinearLayout llAdvancedSearchReset;

    /**
     * 后退
     */
    private ImageView imgBack;
    /**
     * 加载状态
     */
    public CircleProgressBarView advanceSearchCircleProgressBarView;

    /**
     * 时间控件
     */
    private TimeSelector timeSelector;

    public interface AdvancedSearchViewDelegate {

        /**
         * 点击回退
         */
        void onClickBack();

        /**
         * 点击采集单位
         */
        void onClickDepartment(String department);

        /**
         * 点击采集人
         */
        void onClickPerson(String person);

        /**
         * 点击搜索
         */
        void onClickSearch(CollectionPersonInfo collectionPersonInfo);

        /**
         * 点击重置
         */
        void onClickReset();
    }

    public AdvancedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout is inflated with this view as its root, so the later findViewById calls search
     * this view's own children.
     */
    @Override
    protected void setInflate() {
        this.view = LayoutInflater.from(context).inflate(R.layout.activity_advanced_search_view, this);
    }

    @Override
    public void initData(Object... obj) {

    }

    @Override
    protected void initViews() {
        initView();

        // The calendar keeps today's date and milliseconds, and only the hour, minute and second
        // are replaced. The start and end text fields are both shown at minute precision, so
        // 23:59:59 displays as 23:59.
        Calendar calendar = Calendar.getInstance();
        // 开始时间 00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        textAdvancedStartTime.setText(DateformatUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));

        // 结束时间 23:59:59
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        textAdvancedEndTime.setText(DateformatUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));

        // The selector's upper bound is built after the calendar was moved to 23:59:59. So the
        // latest pickable moment is the end of today, for example "2024-05-10 23:59" when opened
        // on that day. The lower bound is fixed at the start of 1980.
        timeSelector = new TimeSelector(context, null, "1980-01-01 00:00:00", DateformatUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));

        InputFilter  filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the whole inserted or pasted chunk when
                // CheckInput.isTrueCaption rejects it, and returning null keeps it unchanged. A
                // paste with one rejected character is therefore discarded entirely, not trimmed.
                if (!CheckInput.isTrueCaption(source.toString())) return "";
                return null;
            }

        };
        editAdvancedSearchName.setFilters(new InputFilter[] {filter});// 过滤
        editAdvancedSearchAddress.setFilters(new InputFilter[] {filter});// 过滤
        editAdvancedSearchReason.setFilters(new InputFilter[] {filter});// 过滤
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        rlAdvanceSearchStartTime.setOnClickListener(this);
        rlAdvanceSearchEndTime.setOnClickListener(this);
        imgAdvanceSearchCollectionDepartmentDelete.setOnClickListener(this);
        imgAdvanceSearchCollectionDepartmentRight.setOnClickListener(this);
        imgAdvanceSearchCollectionPersonDelete.setOnClickListener(this);
        imgAdvanceSearchCollectionPersonRight.setOnClickListener(this);
        llAdvancedSearch.setOnClickListener(this);
        llAdvancedSearchReset.setOnClickListener(this);
        rlAdvanceSearchVerificationCategory.setOnClickListener(this);
        rlAdvanceSearchCollectionDepartment.setOnClickListener(this);
        rlAdvanceSearchCollectionPerson.setOnClickListener(this);

        // The ID card is checked when the field loses focus. A valid number with a positive
        // derived age fills in the age field, overwriting any age the user typed. An invalid one
        // only shows a message and leaves the age untouched. Blank input is skipped, so no message
        // is shown for an empty field.
        editAdvancedSearchIdentityCard.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (!hasfocus) {
                    String detail = "";
                    if (editAdvancedSearchIdentityCard != null) {
                        detail = editAdvancedSearchIdentityCard.getText().toString().trim();
                    }
                    if (!TextUtils.isEmpty(detail)) {
                        int code = new IdcardUtil(detail, context).isCorrect();
                        if (code != 0) {
                            T.showShort(context, R.string.scps_collection_id_card_is_error);
                        } else {
                            int age = new IdcardUtil(detail, context).IdNOToAge();
                            if (age > 0) {
                                editAdvancedSearchAge.setText(age + "");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The class is registered as a focus listener elsewhere, not in addListener. The ID card field
     * uses its own anonymous listener set there.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.edit_advanced_search_identity_card:
                if (!hasFocus) {
                    String detail = "";
                    if (editAdvancedSearchIdentityCard != null) {
                        detail = editAdvancedSearchIdentityCard.getText().toString().trim();
                    }
                    int code = new IdcardUtil(detail, context).isCorrect();
                    if (code != 0) {
                        T.showShort(context, R.string.scps_collection_id_card_is_error);
                    } else {
                        int age = new IdcardUtil(detail, context).IdNOToAge();
                        if (age > 0) {
                            editAdvancedSearchAge.setText(age + "");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The delegate is optional, and each notification is silently skipped unless it
                // implements AdvancedSearchViewDelegate.
                if (delegate instanceof AdvancedSearchViewDelegate) {
                    ((AdvancedSearchViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.rl_advance_search_start_time:
                timeSelector.show(textAdvancedStartTime);
                break;
            case R.id.rl_advance_search_end_time:
                timeSelector.show(textAdvancedEndTime);
                break;
            // The row and its arrow both open the department picker. The current text is passed
            // along, empty when nothing is chosen, so the delegate can preselect it.
            // showDepartment writes the result back.
            case R.id.rl_advance_search_collection_department:
            case R.id.img_advance_search_collection_department_right:
                String department = "";
                if (textAdvancedCollectionDepartment != null) {
                    department = textAdvancedCollectionDepartment.getText().toString().trim();
                }
                if (delegate instanceof AdvancedSearchViewDelegate) {
                    ((AdvancedSearchViewDelegate) delegate).onClickDepartment(department);
                }
                break;
            // Clearing also hides the delete button. The button becomes visible again only through
            // showDepartment with a non-empty value.
            case R.id.img_advance_search_collection_department_delete:
                if (textAdvancedCollectionDepartment != null) {
                    textAdvancedCollectionDepartment.setText("");
                }
                if (imgAdvanceSearchCollectionDepartmentDelete != null) {
                    imgAdvanceSearchCollectionDepartmentDelete.setVisibility(GONE);
                }
                break;
            // The row and its arrow both open the person picker. The current text is passed along,
            // empty when nothing is chosen, and showPerson writes the result back.
            case R.id.rl_advance_search_collection_person:
            case R.id.img_advance_search_collection_person_right:
                String person = "";
                if (textAdvancedCollectionPerson != null) {
                    person = textAdvancedCollectionPerson.getText().toString().trim();
                }
                if (delegate instanceof AdvancedSearchViewDelegate) {
                    ((AdvancedSearchViewDelegate) delegate).onClickPerson(person);
                }
                break;
            // Clearing also hides the delete button. The button becomes visible again only through
            // showPerson with a non-empty value.
            case R.id.img_advance_search_collection_person_delete:
                if (textAdvancedCollectionPerson != null) {
                    textAdvancedCollectionPerson.setText("");
                }
                if (imgAdvanceSearchCollectionPersonDelete != null) {
                    imgAdvanceSearchCollectionPersonDelete.setVisibility(GONE);
                }
                break;
            case R.id.rl_advance_search_verification_category:
                onClickCategory();
                break;
            // The checks run in a fixed order: the time range first, then the ID card, then the
            // phone number. The first failure shows its message and returns, so the delegate is
            // only notified when every filled field passes. Blank ID and phone fields are not
            // checked at all.
            case R.id.ll_advanced_search:
                // 搜索
                CollectionPersonInfo collectionPersonInfo = getSearchText();
                long time1 = DateUtils.parse(collectionPersonInfo.getDtStartTime(), "yyyy-MM-dd HH:mm").getTime();
                long time2 = DateUtils.parse(collectionPersonInfo.getDtEndTime(), "yyyy-MM-dd HH:mm").getTime();
                // Equal start and end times are also rejected, so the range must span at least one
                // minute at the shown precision.
                if (time1 >= time2) {
                    T.showShort(context, R.string.yl_starttime_latter_than_end);
                    return;
                }

                if (collectionPersonInfo == null) {
                    T.showShort(this.context, R.string.scps_advanced_search_no);
                    return;
                }
                String str = editAdvancedSearchIdentityCard.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    int code = new IdcardUtil(str, context).isCorrect();
                    if (code != 0) {
                        T.showShort(context, R.string.scps_collection_id_card_is_error);
                        return;
                    }
                }

                str = editAdvancedSearchVirtualIdentity.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    if (!CheckInput.checkPhoneNum(str)) {
                        T.showShort(context, R.string.register_phone_num_illegal);
                        return;
                    }
                }

                if (delegate instanceof AdvancedSearchViewDelegate) {
                    ((AdvancedSearchViewDelegate) delegate).onClickSearch(collectionPersonInfo);
                }
                break;
            // The delegate is told before the local state is cleared. Clearing
            // collectionPersonInfo forces getSearchText to build a new object, so a delegate still
            // holding the old one is not affected by later edits.
            case R.id.ll_advanced_search_reset:
                if (delegate instanceof AdvancedSearchViewDelegate) {
                    ((AdvancedSearchViewDelegate) delegate).onClickReset();
                }
                this.collectionPersonInfo = null;
                // This restores the "all categories" default. resetAll only clears the category
                // label, so without this line the old category would still be sent with the next
                // search.
                verificationCategory = -1;
                resetAll();
                break;
        }
    }

    private void initView() {
        imgBack = (ImageView) this.findViewById(R.id.img_back);
        rlAdvanceSearchStartTime = (RelativeLayout) this.findViewById(R.id.rl_advance_search_start_time);
        rlAdvanceSearchEndTime = (RelativeLayout) this.findViewById(R.id.rl_advance_search_end_time);
        textAdvancedStartTime = (TextView) this.findViewById(R.id.text_advanced_start_time);
        textAdvancedEndTime = (TextView) this.findViewById(R.id.text_advanced_end_time);
        textAdvancedCollectionDepartment = (TextView) this.findViewById(R.id.text_advanced_collection_department);
        imgAdvanceSearchCollectionDepartmentDelete = (LinearLayout) this.findViewById(R.id.img_advance_search_collection_department_delete);
        imgAdvanceSearchCollectionDepartmentRight = (LinearLayout) this.findViewById(R.id.img_advance_search_collection_department_right);
        textAdvancedCollectionPerson = (TextView) this.findViewById(R.id.text_advanced_collection_person);
        imgAdvanceSearchCollectionPersonDelete = (LinearLayout) this.findViewById(R.id.img_advance_search_collection_person_delete);
        imgAdvanceSearchCollectionPersonRight = (LinearLayout) this.findViewById(R.id.img_advance_search_collection_person_right);
        textAdvancedVerificationCategory = (TextView) this.findViewById(R.id.text_advanced_verification_category);
        imgAdvanceSearchVerificationCategoryRight = (ImageView) this.findViewById(R.id.img_advance_search_verification_category_right);
        editAdvancedSearchName = (EditText) this.findViewById(R.id.edit_advanced_search_name);
        editAdvancedSearchIdentityCard = (EditText) this.findViewById(R.id.edit_advanced_search_identity_card);
        editAdvancedSearchAge = (EditText) this.findViewById(R.id.edit_advanced_search_age);
        editAdvancedSearchVirtualIdentity = (EditText) this.findViewById(R.id.edit_advanced_search_virtual_identity);
        editAdvancedSearchAddress = (EditText) this.findViewById(R.id.edit_advanced_search_address);
        editAdvancedSearchReason = (EditText) this.findViewById(R.id.edit_advanced_search_reason);
        llAdvancedSearch = (LinearLayout) this.findViewById(R.id.ll_advanced_search);
        llAdvancedSearchReset = (LinearLayout) this.findViewById(R.id.ll_advanced_search_reset);
        advanceSearchCircleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.advance_search_CircleProgressBarView);
        rlAdvanceSearchVerificationCategory = (RelativeLayout) this.findViewById(R.id.rl_advance_search_verification_category);
        rlAdvanceSearchCollectionDepartment = (RelativeLayout) this.findViewById(R.id.rl_advance_search_collection_department);
        rlAdvanceSearchCollectionPerson = (RelativeLayout) this.findViewById(R.id.rl_advance_search_collection_person);
    }

    private CollectionPersonInfo collectionPersonInfo;
    /**
     * 取得搜索条件文本框
     */
    private CollectionPersonInfo getSearchText() {
        String text = "";
        if (textAdvancedStartTime != null) {
            text = textAdvancedStartTime.getText().toString().trim();
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            collectionPersonInfo.setDtStartTime(text);
        }

        if (textAdvancedEndTime != null) {
            text = textAdvancedEndTime.getText().toString().trim();
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            collectionPersonInfo.setDtEndTime(text);
        }

        if (textAdvancedCollectionDepartment != null) {
            text = textAdvancedCollectionDepartment.getText().toString().trim();
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            collectionPersonInfo.setsCollectDepartmentCaption(text);
        }

        if (textAdvancedCollectionPerson != null) {
            text = textAdvancedCollectionPerson.getText().toString().trim();
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            collectionPersonInfo.setsCollectUserName(text);
        }

        // The category comes from the verificationCategory field, not from the label text. -1
        // means all categories, 0 patrol, 1 designated and 2 home, matching the values assigned in
        // onClickCategory.
        if (textAdvancedVerificationCategory != null) {
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            collectionPersonInfo.setiCollectCategory(verificationCategory);
        }

        if (editAdvancedSearchName != null) {
            text = editAdvancedSearchName.getText().toString().trim();
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            collectionPersonInfo.setsName(text);
        }

        if (editAdvancedSearchIdentityCard != null) {
            text = editAdvancedSearchIdentityCard.getText().toString().trim();
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            collectionPersonInfo.setsIdentityCard(text);
        }

        // An empty or non-numeric age makes parseInt throw, and the age is then sent as 0. So 0
        // means no age filter was entered, and an age typed as "abc" cannot be told apart from a
        // blank one.
        if (editAdvancedSearchAge != null) {
            text = editAdvancedSearchAge.getText().toString().trim();
            int age = 0;
            try {
                age = Integer.parseInt(text);
            }catch (Exception e){
                L.e(e.getMessage());
            }
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            collectionPersonInfo.setiAge(age);
        }

        if (editAdvancedSearchVirtualIdentity != null) {
            text = editAdvancedSearchVirtualIdentity.getText().toString().trim();
            collectionPersonInfo.setsPhoneNun(text);
        }

        if (editAdvancedSearchAddress != null) {
            text = editAdvancedSearchAddress.getText().toString().trim();
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            collectionPersonInfo.setsAddress(text);
        }

        if (editAdvancedSearchReason != null) {
            text = editAdvancedSearchReason.getText().toString().trim();
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            collectionPersonInfo.setsReasonHere(text);
        }

        return collectionPersonInfo;
    }

    /**
     * 重置
     */
    private void resetAll() {
        Calendar calendar = Calendar.getInstance();
        // 开始时间 00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (textAdvancedStartTime != null) {
            textAdvancedStartTime.setText(DateformatUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        }

        // 结束时间 23:59:59
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        if (textAdvancedEndTime != null) {
            textAdvancedEndTime.setText(DateformatUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        }

        if (textAdvancedCollectionDepartment != null) {
            textAdvancedCollectionDepartment.setText("");
        }
        if (imgAdvanceSearchCollectionDepartmentDelete != null) {
            imgAdvanceSearchCollectionDepartmentDelete.setVisibility(View.GONE);
        }
        if (textAdvancedCollectionPerson != null) {
            textAdvancedCollectionPerson.setText("");
        }
        if (imgAdvanceSearchCollectionPersonDelete != null) {
            imgAdvanceSearchCollectionPersonDelete.setVisibility(View.GONE);
        }

        //核实类别
        if (textAdvancedVerificationCategory != null) {
            textAdvancedVerificationCategory.setText("");
        }
        if (editAdvancedSearchName != null) {
            editAdvancedSearchName.setText("");
        }
        if (editAdvancedSearchIdentityCard != null) {
            editAdvancedSearchIdentityCard.setText("");
        }
        if (editAdvancedSearchAge != null) {
            editAdvancedSearchAge.setText("");
        }
        if (editAdvancedSearchVirtualIdentity != null) {
            editAdvancedSearchVirtualIdentity.setText("");
        }
        if (editAdvancedSearchAddress != null) {
            editAdvancedSearchAddress.setText("");
        }
        if (editAdvancedSearchReason != null) {
            editAdvancedSearchReason.setText("");
        }
    }

    /**
     * 核实类别
     */
    private int verificationCategory = -1;// 默认全部

    /**
     * 弹出核实类别
     */
    private void onClickCategory() {
        // 弹出
        CustomDialogs dialog = new CustomDialogs(context);
        dialog.setOnCloseListener(true);
        int color  = getResources().getColor(R.color.black);
        dialog.setBottomDialogList(getResources().getString(R.string.scps_collection_people_hint_collect_category), color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.diadismiss();
                        // Choosing "all" stores -1 and clears the label. An empty label therefore
                        // stands for no category filter.
                        verificationCategory = -1;
                        textAdvancedVerificationCategory.setText("");
                    }
                });
        // Rows are added in a fixed order: all, designated (1), patrol (0), home (2). The list
        // order does not follow the numeric values.
        if (verificationCategory == 1) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        }else {
            color = getResources().getColor(R.color.black);
        }
        dialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_category_designated), color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.diadismiss();
                        verificationCategory = 1;
                        textAdvancedVerificationCategory.setText(R.string.scps_identity_verification_category_designated);
                    }
                });

        if (verificationCategory == 0) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        }else {
            color = getResources().getColor(R.color.black);
        }
        dialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_category_patrol), color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.diadismiss();
                        verificationCategory = 0;
                        textAdvancedVerificationCategory.setText(R.string.scps_identity_verification_category_patrol);
                    }
                });

        if (verificationCategory == 2) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        }else {
            color = getResources().getColor(R.color.black);
        }
        dialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_category_home), color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.diadismiss();
                        verificationCategory = 2;
                        textAdvancedVerificationCategory.setText(R.string.scps_identity_verification_category_home);
                    }
                });

        dialog.show();
    }

    /**
     * 展示采集单位
     */
    public void showDepartment(String department) {
        if (!TextUtils.isEmpty(department)) {
            if (textAdvancedCollectionDepartment != null) {
                textAdvancedCollectionDepartment.setText(department);
            }
            if (imgAdvanceSearchCollectionDepartmentDelete != null) {
                imgAdvanceSearchCollectionDepartmentDelete.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 展示采集人员
     */
    public void showPerson(String person) {
        if (!TextUtils.isEmpty(person)) {
            if (textAdvancedCollectionPerson != null) {
                textAdvancedCollectionPerson.setText(person);
            }
            if (imgAdvanceSearchCollectionPersonDelete != null) {
                imgAdvanceSearchCollectionPersonDelete.setVisibility(VISIBLE);
            }
        }
    }
}
