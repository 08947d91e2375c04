/*
 * Shows one collected person's record in a form and lets the user switch it into an edit mode and
 * save it back. Data enters through initData, which fills the widgets through setData and starts
 * image loads for three photos. The front photo is also written to a local file, and that file's
 * path later feeds face comparison. The edit button snapshots sex, category and income, unlocks
 * the fields and swaps the toolbar. Cancel restores the snapshot and refills the form, while save
 * validates the text fields, copies them into the shared CollectionPersonInfo and hands it to the
 * delegate. Sex, category and income choices are written straight into that same object by their
 * click handlers and dialogs, so save never reads them back from the widgets.
 */
package com.mobile.scps.collection.collectionPeople;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.scps.R;
import com.mobile.widget.easy7.widget.customdialog.CustomDialogs;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Holds one CollectionPersonInfo at a time, and most handlers read or change that object directly.
 * The sex selectors dereference it without a null check, so initData must have supplied a record
 * before editing starts.
 */
public class CollectionPeopleShowView extends BaseView {
    private ImageView backImg, editImg, arrowImg;
    private TextView cancelTxt, saveTxt, titleTxt, faceCompareTxt;
    private EditText collectionUserNameEdit, collectionAgeEdit, collectionPhoneNumEdit, collectionAddressEdit,
            collectionReasonEdit, collectionFingerCodeEdit, collectionDnaCodeEdit,
            collectionUserQQEdit, collectionUserWechatEdit, collectionUserWeiboEdit, collectionUserVibratoEdit, collectionUserQuickWorkerEdit;
    private RelativeLayout rlCollectionCheckTypeSkip, rlCollectionIncomeSkip;
    private ImageView collectionSexMaleImg, collectionSexFemaleImg, collectionIdCardSkipImg,
            collectionPhoneNumSkipImg, collectionFrontPicImg, collectionLeftPicImg, collectionRightPicImg, collectionIncomeSkipImg;
    private TextView collectionSexMaleTxt, collectionSexFemaleTxt, collectionIdCardTxt, collectionCheckTypeTxt,
            collectionIncomeTxt, collectionPositionTxt, collectionTimeTxt,
            collectionPoliceNameTxt, collectionPoliceCodeTxt, collectionDepartmentTxt;
    private ImageView collectionCheckTypeSkipImg;
    private LinearLayout versialLl;
    /**
     * Records whether the latest front-photo load delivered bytes (true) or failed (false).
     */
    private boolean downLoadPicTag;
    public CircleProgressBarView collectionPeopleCircleProgressBarView;
    /**
     * Local file path of the saved front photo. It stays null until a front-photo load succeeds,
     * and the face-compare action refuses to run while it is empty.
     */
    private String frontPhotoPath;
    /**
     * The record being shown and edited. The sex, category and income controls change it in place,
     * and save passes this same instance to the delegate.
     */
    private CollectionPersonInfo collectionPersonInfo;
    private ScrollView scrollView;
    /**
     * Sex, collection category and income captured from the record when editing starts. Cancel
     * writes them back, undoing any change made through the selectors or dialogs.
     */
    private int editSex, editCategory, editIncome;

    /**
     * Used for XML inflation. Widget lookup and listener wiring happen in the overridden hooks
     * below, not here.
     */
    public CollectionPeopleShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates the layout with this view as its parent, so the ids looked up in initView
        // resolve to children of this custom view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_collection_people_show_view, this);
    }

    /**
     * Expects the record as the first argument and ignores any further arguments.
     */
    @Override
    public void initData(Object... objects) {
        // A null array or a null first element only logs, and the form keeps whatever it showed
        // before.
        if (objects == null || objects[0] == null) {
            L.e("objects == null || objects[0] == null");
            return;
        }
        collectionPersonInfo = (CollectionPersonInfo) objects[0];
        setData(collectionPersonInfo);
    }

    /**
     * Binds the widgets first, because the filters below are attached to fields that initView
     * looks up.
     */
    @Override
    protected void initViews() {
        initView();
        //输入的特殊字符不能输入
        InputFilter filter = new InputFilter() {
            // Accepts or drops each inserted chunk as a whole: returning null keeps the typed text
            // unchanged, and returning an empty string discards it. For example, pasting a string
            // that CheckInput.isTrueCaption rejects inserts nothing at all, even if only one
            // character in it is the problem.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String str = source.toString();
                if (CheckInput.isTrueCaption(str)) {
                    return null;
                } else {
                    return "";
                }
            }
        };

        // Filters run in array order, so the character check applies before the length cap. The
        // name is capped at 30 characters, and address, reason and department at 50; a
        // 60-character paste that passes the first filter is cut to 30 here.
        collectionUserNameEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(30)});
        collectionAddressEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(50)});
        collectionReasonEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(50)});
        collectionDepartmentTxt.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(50)});
    }

    /**
     * Looks up every widget by id. Later code calls methods on these fields without null checks,
     * so each id must exist in the inflated layout.
     */
    private void initView() {
        backImg = (ImageView) findViewById(R.id.img_back);
        editImg = (ImageView) findViewById(R.id.img_edit);
        collectionUserNameEdit = (EditText) findViewById(R.id.edit_collection_username);
        collectionSexMaleImg = (ImageView) findViewById(R.id.img_collect_male);
        collectionSexFemaleImg = (ImageView) findViewById(R.id.img_collect_female);
        collectionSexMaleTxt = (TextView) findViewById(R.id.text_collect_male);
        collectionSexFemaleTxt = (TextView) findViewById(R.id.text_collect_female);
        collectionIdCardSkipImg = (ImageView) findViewById(R.id.img_collection_id_card_skip);
        collectionIdCardTxt = (TextView) findViewById(R.id.txt_collection_id_card);
        collectionAgeEdit = (EditText) findViewById(R.id.edit_collection_age);
        collectionPhoneNumSkipImg = (ImageView) findViewById(R.id.img_collection_phonenum_skip);
        collectionPhoneNumEdit = (EditText) findViewById(R.id.edit_collection_phonenum);
        faceCompareTxt = (TextView) findViewById(R.id.txt_face_compare);
        collectionFrontPicImg = (ImageView) findViewById(R.id.img_collection_front_pic);
        collectionLeftPicImg = (ImageView) findViewById(R.id.img_collection_left_pic);
        collectionRightPicImg = (ImageView) findViewById(R.id.img_collection_right_pic);
        collectionCheckTypeTxt = (TextView) findViewById(R.id.txt_collection_check_type);
        collectionAddressEdit = (EditText) findViewById(R.id.edit_collection_address);
        collectionReasonEdit = (EditText) findViewById(R.id.edit_collection_reason);
        collectionIncomeTxt = (TextView) findViewById(R.id.txt_collection_income);
        collectionFingerCodeEdit = (EditText) findViewById(R.id.edit_collection_finger_code);
        collectionDnaCodeEdit = (EditText) findViewById(R.id.edit_collection_dna_code);
        collectionPositionTxt = (TextView) findViewById(R.id.txt_collection_position);
        collectionTimeTxt = (TextView) findViewById(R.id.txt_collection_time);
        collectionPoliceNameTxt = (TextView) findViewById(R.id.txt_collection_police_name);
        collectionPoliceCodeTxt = (TextView) findViewById(R.id.txt_collection_police_code);
        collectionDepartmentTxt = (TextView) findViewById(R.id.txt_collection_department);
        arrowImg = (ImageView) findViewById(R.id.img_arrow);
        collectionUserQQEdit = (EditText) findViewById(R.id.edit_collection_user_qq);
        collectionUserWechatEdit = (EditText) findViewById(R.id.edit_collection_user_wechat);
        collectionUserWeiboEdit = (EditText) findViewById(R.id.edit_collection_user_weibo);
        collectionUserVibratoEdit = (EditText) findViewById(R.id.edit_collection_user_vibrato);
        collectionUserQuickWorkerEdit = (EditText) findViewById(R.id.edit_collection_user_quick_worker);
        versialLl = (LinearLayout) findViewById(R.id.ll_versial);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // 修改
        cancelTxt = (TextView) findViewById(R.id.txt_cancel);
        saveTxt = (TextView) findViewById(R.id.txt_save);
        titleTxt = (TextView) findViewById(R.id.txt_title);
        // 收入情况
        collectionIncomeSkipImg = (ImageView) findViewById(R.id.img_collection_income_skip);
        // 审核类别
        collectionCheckTypeSkipImg = (ImageView) findViewById(R.id.img_collection_check_type_skip);

        // The category and income rows are bound along with their arrow icons, so a tap on either
        // the row or the icon opens the same dialog.
        rlCollectionCheckTypeSkip = (RelativeLayout) findViewById(R.id.rl_collection_check_type_skip);

        rlCollectionIncomeSkip = (RelativeLayout) findViewById(R.id.rl_collection_income_skip);
        collectionPeopleCircleProgressBarView = (CircleProgressBarView) findViewById(R.id.collectionPeopleCircleProgressBarView);//进度条

    }

    /**
     * Every interactive control sends its clicks to this same view, where onClickListener
     * dispatches on the view id.
     */
    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        editImg.setOnClickListener(this);
        arrowImg.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        saveTxt.setOnClickListener(this);
        collectionIncomeSkipImg.setOnClickListener(this);
        collectionIdCardSkipImg.setOnClickListener(this);
        collectionPhoneNumSkipImg.setOnClickListener(this);
        faceCompareTxt.setOnClickListener(this);
        collectionSexMaleImg.setOnClickListener(this);
        collectionSexFemaleImg.setOnClickListener(this);
        collectionSexMaleTxt.setOnClickListener(this);
        collectionSexFemaleTxt.setOnClickListener(this);
        collectionCheckTypeSkipImg.setOnClickListener(this);
        collectionFrontPicImg.setOnClickListener(this);
        collectionLeftPicImg.setOnClickListener(this);
        collectionRightPicImg.setOnClickListener(this);
        rlCollectionCheckTypeSkip.setOnClickListener(this);
        rlCollectionIncomeSkip.setOnClickListener(this);
    }

    /**
     * 修改状态
     */
    @Override
    public void setClickable(boolean isCanClick) {
        // In edit mode the sex selectors and the category and income rows accept taps, while the
        // phone and ID query icons stop responding. View mode reverses each of these, so the
        // queries only work while the form is not being edited.
        if (isCanClick) {
            collectionSexMaleImg.setClickable(true);
            collectionSexFemaleImg.setClickable(true);
            collectionSexMaleTxt.setClickable(true);
            collectionSexFemaleTxt.setClickable(true);
            collectionPhoneNumSkipImg.setClickable(false);
            collectionIdCardSkipImg.setClickable(false);
            rlCollectionCheckTypeSkip.setClickable(true);
            rlCollectionIncomeSkip.setClickable(true);
        } else {
            collectionSexMaleImg.setClickable(false);
            collectionSexFemaleImg.setClickable(false);
            collectionSexMaleTxt.setClickable(false);
            collectionSexFemaleTxt.setClickable(false);
            collectionPhoneNumSkipImg.setClickable(true);
            collectionIdCardSkipImg.setClickable(true);
            rlCollectionCheckTypeSkip.setClickable(false);
            rlCollectionIncomeSkip.setClickable(false);
        }
    }

    /**
     * Dispatches on the clicked view's id. The male and female icon and label share one branch
     * each, and the category and income dialogs each open from both the row and its arrow icon.
     */
    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.img_back:
                // Each delegate call is guarded by an instanceof check, so a delegate of any other
                // type makes these actions do nothing.
                if (delegate instanceof CollectionPeopleShowViewDelegate) {
                    ((CollectionPeopleShowViewDelegate) delegate).onClickBack();
                }
                break;
            // 取消修改
            case R.id.txt_cancel:
                // 关闭键盘
                closeSoftKeyBoard();
                // The keyboard is hidden first, then the form returns to view mode and refills
                // from the record after the snapshot is restored.
                closeEdit();
                break;
            // 开始修改
            case R.id.img_edit:
                // Swaps the toolbar: save and cancel appear and back and edit hide, so back cannot
                // be pressed while editing.
                saveTxt.setVisibility(View.VISIBLE);
                cancelTxt.setVisibility(View.VISIBLE);
                backImg.setVisibility(View.GONE);
                editImg.setVisibility(View.GONE);
                // The snapshot is taken before any selector can change the record. Without it,
                // cancel would keep whatever sex, category or income the user had picked.
                if (collectionPersonInfo != null) {
                    editSex = collectionPersonInfo.getiSex();
                    editCategory = collectionPersonInfo.getiCollectCategory();
                    editIncome = collectionPersonInfo.getiIncomeSituation();
                }
                collectionIncomeSkipImg.setVisibility(View.VISIBLE);
                collectionCheckTypeSkipImg.setVisibility(View.VISIBLE);
                // The arrow icons become visible, so the label beside each one gets a 40 dp end
                // margin to keep clear of it. Leaving edit mode sets the margin back to 20 dp.
                RelativeLayout.LayoutParams checkTypeparams = (RelativeLayout.LayoutParams) collectionCheckTypeTxt.getLayoutParams();
                checkTypeparams.setMarginEnd(DensityUtil.dip2px(context, 40));
                collectionCheckTypeTxt.setLayoutParams(checkTypeparams);
                RelativeLayout.LayoutParams incomeparams = (RelativeLayout.LayoutParams) collectionIncomeTxt.getLayoutParams();
                incomeparams.setMarginEnd(DensityUtil.dip2px(context, 40));
                collectionIncomeTxt.setLayoutParams(incomeparams);
                setClickable(true);
                setEdittextEdittable(collectionUserNameEdit, true);
                // 获取焦点
                collectionUserNameEdit.requestFocus();
                // Places the cursor after the trimmed name length. With the text "ab " the trimmed
                // length is 2 while the text length is 3, so the cursor lands before the trailing
                // space.
                String collectedUserName = collectionUserNameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(collectedUserName)) {
                    // 设置光标在文本末尾
                    collectionUserNameEdit.setSelection(collectedUserName.length());
                }
                setEdittextEdittable(collectionAgeEdit, true);
                setEdittextEdittable(collectionPhoneNumEdit, true);
                setEdittextEdittable(collectionAddressEdit, true);
                setEdittextEdittable(collectionReasonEdit, true);
                setEdittextEdittable(collectionFingerCodeEdit, true);
                setEdittextEdittable(collectionDnaCodeEdit, true);
                setEdittextEdittable(collectionUserQQEdit, true);
                setEdittextEdittable(collectionUserWechatEdit, true);
                setEdittextEdittable(collectionUserWeiboEdit, true);
                setEdittextEdittable(collectionUserVibratoEdit, true);
                setEdittextEdittable(collectionUserQuickWorkerEdit, true);
                break;
            // 保存
            case R.id.txt_save:
                // 关闭键盘
                closeSoftKeyBoard();
                onClickSave();
                break;
            // 男
            case R.id.img_collect_male:
            case R.id.text_collect_male:
                collectionSexMaleImg.setImageResource(R.drawable.img_collect_sex_select);
                collectionSexFemaleImg.setImageResource(R.drawable.img_collect_sex_select_no);
                // Writes sex into the record at tap time (0 male, 1 female). Save never reads it
                // from the icons.
                collectionPersonInfo.setiSex(0);
                break;
            // 女
            case R.id.img_collect_female:
            case R.id.text_collect_female:
                collectionSexMaleImg.setImageResource(R.drawable.img_collect_sex_select_no);
                collectionSexFemaleImg.setImageResource(R.drawable.img_collect_sex_select);
                collectionPersonInfo.setiSex(1);
                break;
            // 查询证件号
            case R.id.img_collection_id_card_skip:
                // The ID number comes from the record, not from a widget, because the ID field is
                // a plain text view. A missing record or an empty ID logs and returns without
                // calling the delegate.
                if (collectionPersonInfo == null || TextUtils.isEmpty(collectionPersonInfo.getsIdentityCard())) {
                    L.e("collectionPersonInfo == null || TextUtils.isEmpty(collectionPersonInfo.getsIdentityCard())");
                    return;
                }
                if (delegate instanceof CollectionPeopleShowViewDelegate) {
                    ((CollectionPeopleShowViewDelegate) delegate).onClickCheckIdCard(collectionPersonInfo.getsIdentityCard());
                }
                break;
            // 查询手机号码
            case R.id.img_collection_phonenum_skip:
                // Unlike the ID query, the phone number is read from the field and passed on even
                // when it is empty; no format check is done here.
                String sPhoneNun = collectionPhoneNumEdit.getText().toString().trim();
                if (delegate instanceof CollectionPeopleShowViewDelegate) {
                    ((CollectionPeopleShowViewDelegate) delegate).onClickCheckPhoneNum(sPhoneNun);
                }
                break;
            // 人脸比对
            case R.id.txt_face_compare:
                // Comparison needs the locally saved front photo. An empty path, or a file that is
                // missing or empty, shows the same no-picture toast and stops.
                if (collectionPersonInfo != null) {
                    if (TextUtils.isEmpty(frontPhotoPath)) {
                        T.showShort(context, R.string.scps_pic_is_null);
                        return;
                    }
                    File file = new File(frontPhotoPath);
                    // Checks that the file exists and that FileUtils reports a size of at least 1,
                    // so a zero-length file is rejected too.
                    if (file == null || !file.exists() || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {
                        T.showShort(context, R.string.scps_pic_is_null);
                        return;
                    }
                    if (delegate instanceof CollectionPeopleShowViewDelegate) {
                        ((CollectionPeopleShowViewDelegate) delegate).onClickFaceCompare(frontPhotoPath);
                    }
                }
                break;
            // 正面照
            case R.id.img_collection_front_pic:
                // The first argument tells the delegate which photo was tapped: 0 front, 1 left, 2
                // right. The record is passed as it is, without a null check.
                if (delegate instanceof CollectionPeopleShowViewDelegate) {
                    ((CollectionPeopleShowViewDelegate) delegate).onClickPreviewPic(0, collectionPersonInfo);
                }
                break;
            // 左侧面照
            case R.id.img_collection_left_pic:
                if (delegate instanceof CollectionPeopleShowViewDelegate) {
                    ((CollectionPeopleShowViewDelegate) delegate).onClickPreviewPic(1, collectionPersonInfo);
                }
                break;
            // 右侧面照
            case R.id.img_collection_right_pic:
                if (delegate instanceof CollectionPeopleShowViewDelegate) {
                    ((CollectionPeopleShowViewDelegate) delegate).onClickPreviewPic(2, collectionPersonInfo);
                }
                break;
            // 采集类别dialog
            case R.id.rl_collection_check_type_skip:
            case R.id.img_collection_check_type_skip:
                onClickCategory();
                break;
            // 收入情况dialog
            case R.id.rl_collection_income_skip:
            case R.id.img_collection_income_skip:
                onClickIncome();
                break;
            // 展开和收起
            case R.id.img_arrow:
                // Toggles the extra section. The arrow shows down when collapsed and up when
                // expanded.
                if (versialLl.getVisibility() == View.VISIBLE) {
                    arrowImg.setImageResource(R.drawable.img_collection_arrow_down);
                    versialLl.setVisibility(GONE);
                } else {
                    arrowImg.setImageResource(R.drawable.img_collection_arrow_up);
                    versialLl.setVisibility(VISIBLE);
                    // Scrolls only when expanding, so the newly shown section comes into view.
                    scrollToBottom();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validation copies the form into the record as a side effect, so the delegate receives the
     * updated instance. On a failed check a toast has already been shown and nothing is sent.
     */
    private void onClickSave() {
        boolean isOk = verifyCollectionPersonInfo();
        if (isOk) {
            if (delegate instanceof CollectionPeopleShowViewDelegate) {
                ((CollectionPeopleShowViewDelegate) delegate).onClickSave(collectionPersonInfo);
            }
        }
    }

    /**
     * 还原为查看状态
     */
    public void reSetView() {
        // Returns to view mode without touching the record or refilling the widgets, so values
        // already copied in by a save stay in place. closeEdit performs the same reset and also
        // restores the snapshot and refills the form.
        saveTxt.setVisibility(GONE);
        cancelTxt.setVisibility(GONE);
        backImg.setVisibility(View.VISIBLE);
        editImg.setVisibility(View.VISIBLE);
        collectionIncomeSkipImg.setVisibility(GONE);
        collectionCheckTypeSkipImg.setVisibility(GONE);
        RelativeLayout.LayoutParams checkTypeparams2 = (RelativeLayout.LayoutParams) collectionCheckTypeTxt.getLayoutParams();
        checkTypeparams2.setMarginEnd(DensityUtil.dip2px(context, 20));
        collectionCheckTypeTxt.setLayoutParams(checkTypeparams2);
        RelativeLayout.LayoutParams incomeparams2 = (RelativeLayout.LayoutParams) collectionIncomeTxt.getLayoutParams();
        incomeparams2.setMarginEnd(DensityUtil.dip2px(context, 20));
        collectionIncomeTxt.setLayoutParams(incomeparams2);
        setClickable(false);
        setEdittextEdittable(collectionUserNameEdit, false);
        collectionUserNameEdit.clearFocus();
        setEdittextEdittable(collectionAgeEdit, false);
        setEdittextEdittable(collectionPhoneNumEdit, false);
        setEdittextEdittable(collectionAddressEdit, false);
        setEdittextEdittable(collectionReasonEdit, false);
        setEdittextEdittable(collectionFingerCodeEdit, false);
        setEdittextEdittable(collectionDnaCodeEdit, false);
        setEdittextEdittable(collectionUserQQEdit, false);
        setEdittextEdittable(collectionUserWechatEdit, false);
        setEdittextEdittable(collectionUserWeiboEdit, false);
        setEdittextEdittable(collectionUserVibratoEdit, false);
        setEdittextEdittable(collectionUserQuickWorkerEdit, false);
    }

    /**
     * 取消修改
     */
    private void closeEdit() {
        // Same view-mode reset as reSetView, followed by undoing the selector changes and
        // refilling every widget from the record.
        saveTxt.setVisibility(GONE);
        cancelTxt.setVisibility(GONE);
        backImg.setVisibility(View.VISIBLE);
        editImg.setVisibility(View.VISIBLE);
        collectionIncomeSkipImg.setVisibility(GONE);
        collectionCheckTypeSkipImg.setVisibility(GONE);
        RelativeLayout.LayoutParams checkTypeparams1 = (RelativeLayout.LayoutParams) collectionCheckTypeTxt.getLayoutParams();
        checkTypeparams1.setMarginEnd(DensityUtil.dip2px(context, 20));
        collectionCheckTypeTxt.setLayoutParams(checkTypeparams1);
        RelativeLayout.LayoutParams incomeparams1 = (RelativeLayout.LayoutParams) collectionIncomeTxt.getLayoutParams();
        incomeparams1.setMarginEnd(DensityUtil.dip2px(context, 20));
        collectionIncomeTxt.setLayoutParams(incomeparams1);
        setClickable(false);
        setEdittextEdittable(collectionUserNameEdit, false);
        collectionUserNameEdit.clearFocus();
        setEdittextEdittable(collectionAgeEdit, false);
        setEdittextEdittable(collectionPhoneNumEdit, false);
        setEdittextEdittable(collectionAddressEdit, false);
        setEdittextEdittable(collectionReasonEdit, false);
        setEdittextEdittable(collectionFingerCodeEdit, false);
        setEdittextEdittable(collectionDnaCodeEdit, false);
        setEdittextEdittable(collectionUserQQEdit, false);
        setEdittextEdittable(collectionUserWechatEdit, false);
        setEdittextEdittable(collectionUserWeiboEdit, false);
        setEdittextEdittable(collectionUserVibratoEdit, false);
        setEdittextEdittable(collectionUserQuickWorkerEdit, false);
        // Restores sex, category and income from the snapshot taken when editing began. Text
        // fields need no restore: their typed values reach the record only through a successful
        // save, so refilling from the record discards them.
        if (collectionPersonInfo != null) {
            collectionPersonInfo.setiSex(editSex);
            collectionPersonInfo.setiCollectCategory(editCategory);
            collectionPersonInfo.setiIncomeSituation(editIncome);
        }
        // 重新填充数据
        initData(collectionPersonInfo);
    }

    /**
     * 关闭键盘
     */
    private void closeSoftKeyBoard() {
        // Each call passes one field's window token. The fields share this view's window, so the
        // calls target the same window, and calling again once the keyboard is hidden has no
        // further effect.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (collectionUserNameEdit != null) {
            imm.hideSoftInputFromWindow(collectionUserNameEdit.getWindowToken(), 0);
        }
        if (collectionUserQuickWorkerEdit != null) {
            imm.hideSoftInputFromWindow(collectionUserQuickWorkerEdit.getWindowToken(), 0);
        }
        if (collectionUserVibratoEdit != null) {
            imm.hideSoftInputFromWindow(collectionUserVibratoEdit.getWindowToken(), 0);
        }
        if (collectionAgeEdit != null) {
            imm.hideSoftInputFromWindow(collectionAgeEdit.getWindowToken(), 0);
        }
        if (collectionPhoneNumEdit != null) {
            imm.hideSoftInputFromWindow(collectionPhoneNumEdit.getWindowToken(), 0);
        }
        if (collectionAddressEdit != null) {
            imm.hideSoftInputFromWindow(collectionAddressEdit.getWindowToken(), 0);
        }
        if (collectionReasonEdit != null) {
            imm.hideSoftInputFromWindow(collectionReasonEdit.getWindowToken(), 0);
        }
        if (collectionFingerCodeEdit != null) {
            imm.hideSoftInputFromWindow(collectionFingerCodeEdit.getWindowToken(), 0);
        }
        if (collectionDnaCodeEdit != null) {
            imm.hideSoftInputFromWindow(collectionDnaCodeEdit.getWindowToken(), 0);
        }
        if (collectionUserQQEdit != null) {
            imm.hideSoftInputFromWindow(collectionUserQQEdit.getWindowToken(), 0);
        }
        if (collectionUserWechatEdit != null) {
            imm.hideSoftInputFromWindow(collectionDnaCodeEdit.getWindowToken(), 0);
        }
        if (collectionUserWeiboEdit != null) {
            imm.hideSoftInputFromWindow(collectionUserWeiboEdit.getWindowToken(), 0);
        }
    }

    /**
     * 点击采集类别
     */
    private void onClickCategory() {
        // Builds a bottom list of three categories. An entry is drawn in the highlight colour when
        // it matches the record's current value and in black otherwise.
        final CustomDialogs dialog = new CustomDialogs(context);
        dialog.setOnCloseListener(true);
        if (collectionPersonInfo != null) {
            // For example, with category 0 the second entry (patrol) is highlighted and the first
            // and third stay black.
            int one;
            if (collectionPersonInfo.getiCollectCategory() == 1) {
                one = getResources().getColor(R.color.button_nomorl_bg);
            } else {
                one = getResources().getColor(R.color.black);
            }
            // Picking an entry stores its code in the record, dismisses the dialog and updates the
            // label. The list order is 1, 0, 2, so the codes do not follow on-screen position.
            dialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_category_designated), one, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionPersonInfo.setiCollectCategory(1);
                    dialog.diadismiss();
                    collectionCheckTypeTxt.setText(R.string.scps_identity_verification_category_designated);
                }
            });
            int two;
            if (collectionPersonInfo.getiCollectCategory() == 0) {
                two = getResources().getColor(R.color.button_nomorl_bg);
            } else {
                two = getResources().getColor(R.color.black);
            }
            dialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_category_patrol), two, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionPersonInfo.setiCollectCategory(0);
                    dialog.diadismiss();
                    collectionCheckTypeTxt.setText(R.string.scps_identity_verification_category_patrol);
                }
            });
            int three;
            if (collectionPersonInfo.getiCollectCategory() == 2) {
                three = getResources().getColor(R.color.button_nomorl_bg);
            } else {
                three = getResources().getColor(R.color.black);
            }
            dialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_category_home), three, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionPersonInfo.setiCollectCategory(2);
                    dialog.diadismiss();
                    collectionCheckTypeTxt.setText(R.string.scps_identity_verification_category_home);
                }
            });
            // The dialog is shown only inside the null check, so with no record a tap builds it
            // but never displays it.
            dialog.show();
        }
    }

    /**
     * 点击收入情况
     */
    private void onClickIncome() {
        // Follows the category dialog's pattern with six income levels whose codes 0 to 5 match
        // their on-screen order. The current level is highlighted, so code 3 highlights the fourth
        // row.
        final CustomDialogs inComDialog = new CustomDialogs(context);
        inComDialog.setOnCloseListener(true);
        if (collectionPersonInfo != null) {
            int one;
            if (collectionPersonInfo.getiIncomeSituation() == 0) {
                one = getResources().getColor(R.color.button_nomorl_bg);
            } else {
                one = getResources().getColor(R.color.black);
            }
            inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_0), one, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice goes into the record at once. Cancel undoes it through the
                    // editIncome snapshot.
                    collectionPersonInfo.setiIncomeSituation(0);
                    inComDialog.diadismiss();
                    collectionIncomeTxt.setText(R.string.scps_identity_verification_income_0);
                }
            });
            int two;
            if (collectionPersonInfo.getiIncomeSituation() == 1) {
                two = getResources().getColor(R.color.button_nomorl_bg);
            } else {
                two = getResources().getColor(R.color.black);
            }
            inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_1), two, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionPersonInfo.setiIncomeSituation(1);
                    inComDialog.diadismiss();
                    collectionIncomeTxt.setText(R.string.scps_identity_verification_income_1);
                }
            });
            int three;
            if (collectionPersonInfo.getiIncomeSituation() == 2) {
                three = getResources().getColor(R.color.button_nomorl_bg);
            } else {
                three = getResources().getColor(R.color.black);
            }
            inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_2), three, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionPersonInfo.setiIncomeSituation(2);
                    inComDialog.diadismiss();
                    collectionIncomeTxt.setText(R.string.scps_identity_verification_income_2);
                }
            });
            int four;
            if (collectionPersonInfo.getiIncomeSituation() == 3) {
                four = getResources().getColor(R.color.button_nomorl_bg);
            } else {
                four = getResources().getColor(R.color.black);
            }
            inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_3), four, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionPersonInfo.setiIncomeSituation(3);
                    inComDialog.diadismiss();
                    collectionIncomeTxt.setText(R.string.scps_identity_verification_income_3);
                }
            });
            int five;
            if (collectionPersonInfo.getiIncomeSituation() == 4) {
                five = getResources().getColor(R.color.button_nomorl_bg);
            } else {
                five = getResources().getColor(R.color.black);
            }
            inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_4), five, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionPersonInfo.setiIncomeSituation(4);
                    inComDialog.diadismiss();
                    collectionIncomeTxt.setText(R.string.scps_identity_verification_income_4);
                }
            });
            int six;
            if (collectionPersonInfo.getiIncomeSituation() == 5) {
                six = getResources().getColor(R.color.button_nomorl_bg);
            } else {
                six = getResources().getColor(R.color.black);
            }
            inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_5), six, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionPersonInfo.setiIncomeSituation(5);
                    inComDialog.diadismiss();
                    collectionIncomeTxt.setText(R.string.scps_identity_verification_income_5);
                }
            });
            // As with the category dialog, nothing is shown when the record is null.
            inComDialog.show();
        }
    }

    /**
     * 验证采集人信息
     */
    private boolean verifyCollectionPersonInfo() {
        // Checks run in a fixed order and stop at the first failure, which shows exactly one
        // toast. The order is: name present, name format, age present, age range, phone present,
        // phone format, then the fingerprint and DNA codes.
        boolean isOK = false;
        String sName = collectionUserNameEdit.getText().toString().trim();
        String iAge = collectionAgeEdit.getText().toString().trim();
        String sPhoneNun = collectionPhoneNumEdit.getText().toString().trim();
        String sAddress = collectionAddressEdit.getText().toString().trim();
        String sReasonHere = collectionReasonEdit.getText().toString().trim();
        String sFingerCode = collectionFingerCodeEdit.getText().toString().trim();// 手指码
        String sDnaCode = collectionDnaCodeEdit.getText().toString().trim();// dna码
        String sQQCode = collectionUserQQEdit.getText().toString().trim();
        String sWeChatCode = collectionUserWechatEdit.getText().toString().trim();
        String sWeiBoCode = collectionUserWeiboEdit.getText().toString().trim();
        String svVibratoCode = collectionUserVibratoEdit.getText().toString().trim();
        String sQuickWorkerCode = collectionUserQuickWorkerEdit.getText().toString().trim();

        if (TextUtils.isEmpty(sName)) {
            T.showShort(context, R.string.scps_collection_name_is_null);
        } else if (!CheckInput.validateName(sName)) {
            T.showShort(context, R.string.register_name_illegal);
        } else if (TextUtils.isEmpty(iAge)) {
            T.showShort(context, R.string.scps_collection_age_is_null);
        } else if (Integer.parseInt(iAge) <= 0 || Integer.parseInt(iAge) > 150) {
            T.showShort(context, R.string.register_age_illegal);
        } else if (TextUtils.isEmpty(sPhoneNun)) {
            T.showShort(context, R.string.scps_collection_phonenum_is_null);
        } else if (!CheckInput.checkPhoneNum(sPhoneNun)) {
            T.showShort(context, R.string.register_phone_num_illegal);
        } else if (!TextUtils.isEmpty(sFingerCode) && !CheckInput.validateFingerCode(sFingerCode)) {
            T.showShort(context, R.string.register_finger_code_illegal);
        } else if (!TextUtils.isEmpty(sDnaCode) && !CheckInput.validateDNAcode(sDnaCode)) {
            T.showShort(context, R.string.register_dna_code_illegal);
        } else {
            // Address, reason and the five social account fields are never validated. They are
            // stored trimmed, exactly as typed.
            isOK = true;
            // A missing record is replaced by a new one, so save can still hand the delegate an
            // object. Its sex, category, income and photo fields then hold only whatever a new
            // instance starts with.
            if (collectionPersonInfo == null) {
                collectionPersonInfo = new CollectionPersonInfo();
            }
            // 设置采集人信息
            collectionPersonInfo.setsName(sName);
            // Parses the same text that already passed the range check above.
            collectionPersonInfo.setiAge(Integer.parseInt(iAge));
            collectionPersonInfo.setsPhoneNun(sPhoneNun);
            collectionPersonInfo.setsAddress(sAddress);
            collectionPersonInfo.setsReasonHere(sReasonHere);
            collectionPersonInfo.setsFingerCode(sFingerCode);
            collectionPersonInfo.setsDnaCode(sDnaCode);
            collectionPersonInfo.setsQQCode(sQQCode);
            collectionPersonInfo.setsWeChatCode(sWeChatCode);
            collectionPersonInfo.setsWeiBoCode(sWeiBoCode);
            collectionPersonInfo.setsQuickWorkerCode(sQuickWorkerCode);
            collectionPersonInfo.setSvVibratoCode(svVibratoCode);
        }
        return isOK;
    }

    /**
     * 给控件设置数据
     */
    private void setData(CollectionPersonInfo collectionPersonInfo) {
        // A null record logs and leaves every widget as it was.
        if (collectionPersonInfo == null) {
            L.e("collectionPersonInfo == null");
            return;
        }
        collectionUserNameEdit.setText(collectionPersonInfo.getsName());
        // A sex value other than 0 or 1 leaves both icons as they were.
        if (collectionPersonInfo.getiSex() == 0) {
            collectionSexMaleImg.setImageResource(R.drawable.img_collect_sex_select);
            collectionSexFemaleImg.setImageResource(R.drawable.img_collect_sex_select_no);
        } else if (collectionPersonInfo.getiSex() == 1) {
            collectionSexMaleImg.setImageResource(R.drawable.img_collect_sex_select_no);
            collectionSexFemaleImg.setImageResource(R.drawable.img_collect_sex_select);
        }
        collectionIdCardTxt.setText(collectionPersonInfo.getsIdentityCard());
        // Concatenating with "" turns the int age into text; passing the bare int to setText would
        // treat it as a string resource id.
        collectionAgeEdit.setText(collectionPersonInfo.getiAge() + "");
        collectionPhoneNumEdit.setText(collectionPersonInfo.getsPhoneNun());
        // 正面照
        Glide.with(context)
                .load(collectionPersonInfo.getFrontPicUrl())
                .asBitmap()
                .toBytes()
                .fitCenter()
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .error(R.drawable.img_collection_catch_pic)
                .into(new SimpleTarget<byte[]>() {
                    // The request signature is the current time in milliseconds, so the cache key
                    // differs on every setData call. Each refill therefore fetches the photos
                    // again instead of reusing cached copies, and the two side photos work the
                    // same way.
                    @Override
                    public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                        try {
                            // The bytes are saved to a fixed face.jpg, that path becomes
                            // frontPhotoPath, and the bitmap shown is decoded back from the saved
                            // file. Any exception is printed and ignored; if saveFile throws,
                            // frontPhotoPath keeps its earlier value even though the flag is
                            // already true.
                            downLoadPicTag = true;
                            FileUtils.saveFile(bytes, CommonMacro.FACE_PICTURE_PATH, "face.jpg");
                            frontPhotoPath = CommonMacro.FACE_PICTURE_PATH + "face.jpg";
                            Bitmap bitmap = getLoacalBitmap(frontPhotoPath);
                            collectionFrontPicImg.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Only the flag changes. The front image view and frontPhotoPath keep
                        // whatever they held before.
                        downLoadPicTag = false;
                    }
                });

        // 左侧面照
        Glide.with(context)
                .load(collectionPersonInfo.getLeftPicUrl())
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .error(R.drawable.img_collection_catch_pic)
                .into(collectionLeftPicImg);
        // 右侧面照
        Glide.with(context)
                .load(collectionPersonInfo.getRightPicUrl())
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .error(R.drawable.img_collection_catch_pic)
                .into(collectionRightPicImg);

        // Category codes 0, 1 and 2 map to three label strings, and any other value leaves the
        // previous label.
        if (collectionPersonInfo.getiCollectCategory() == 0) {
            collectionCheckTypeTxt.setText(R.string.scps_collection_check_type_one);
        } else if (collectionPersonInfo.getiCollectCategory() == 1) {
            collectionCheckTypeTxt.setText(R.string.scps_collection_check_type_two);
        } else if (collectionPersonInfo.getiCollectCategory() == 2) {
            collectionCheckTypeTxt.setText(R.string.scps_collection_check_type_three);
        }
        collectionAddressEdit.setText(collectionPersonInfo.getsAddress());
        collectionReasonEdit.setText(collectionPersonInfo.getsReasonHere());
        // Income codes 0 to 5 map to the same strings the income dialog uses, so the label matches
        // the dialog choice. Other values leave the label unchanged.
        if (collectionPersonInfo.getiIncomeSituation() == 0) {
            collectionIncomeTxt.setText(R.string.scps_identity_verification_income_0);
        } else if (collectionPersonInfo.getiIncomeSituation() == 1) {
            collectionIncomeTxt.setText(R.string.scps_identity_verification_income_1);
        } else if (collectionPersonInfo.getiIncomeSituation() == 2) {
            collectionIncomeTxt.setText(R.string.scps_identity_verification_income_2);
        } else if (collectionPersonInfo.getiIncomeSituation() == 3) {
            collectionIncomeTxt.setText(R.string.scps_identity_verification_income_3);
        } else if (collectionPersonInfo.getiIncomeSituation() == 4) {
            collectionIncomeTxt.setText(R.string.scps_identity_verification_income_4);
        } else if (collectionPersonInfo.getiIncomeSituation() == 5) {
            collectionIncomeTxt.setText(R.string.scps_identity_verification_income_5);
        }
        collectionFingerCodeEdit.setText(collectionPersonInfo.getsFingerCode());
        collectionDnaCodeEdit.setText(collectionPersonInfo.getsDnaCode());
        // The collection place, time, collector name, collector code and department are
        // display-only text views filled straight from the record.
        collectionPositionTxt.setText(collectionPersonInfo.getsCollectAddress());
        collectionTimeTxt.setText(collectionPersonInfo.getDtCollectionTime());
        collectionPoliceNameTxt.setText(collectionPersonInfo.getsCollectUserName());
        collectionPoliceCodeTxt.setText(collectionPersonInfo.getsCollectPoliceCode());
        collectionDepartmentTxt.setText(collectionPersonInfo.getsCollectDepartmentCaption());
        collectionUserQuickWorkerEdit.setText(collectionPersonInfo.getsQuickWorkerCode());
        collectionUserVibratoEdit.setText(collectionPersonInfo.getSvVibratoCode());
        collectionUserQQEdit.setText(collectionPersonInfo.getsQQCode());
        collectionUserWechatEdit.setText(collectionPersonInfo.getsWeChatCode());
        collectionUserWeiboEdit.setText(collectionPersonInfo.getsWeiBoCode());
    }

    /**
     * Decodes the file at the given path into a bitmap. It returns null when the file cannot be
     * opened, and BitmapFactory.decodeStream also yields null when the data cannot be decoded.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Switches cursor, focusability in both modes, clickability and enabled state together, so a
     * locked field can neither take focus nor accept typing.
     */
    private void setEdittextEdittable(EditText editText, boolean isCanEdit) {
        editText.setCursorVisible(isCanEdit);// 光标
        editText.setFocusable(isCanEdit);// 获取焦点
        editText.setFocusableInTouchMode(isCanEdit);
        editText.setClickable(isCanEdit);// 点击
        editText.setEnabled(isCanEdit);
        // Edit mode forces single-line entry, and view mode lets long stored text wrap across
        // lines.
        if (isCanEdit) {
            // 编辑时单行显示
            editText.setSingleLine(true);
        } else {
            editText.setSingleLine(false);
        }
    }

    private void scrollToBottom() {
        // Posting defers the scroll until the queued runnable runs after the visibility change has
        // been laid out, so fullScroll measures the expanded content.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Uses the same deferred full scroll, toward the top.
     */
    private void scrollToTop() {
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Callbacks the host supplies as this view's delegate. Each one is invoked only from click
     * handling in this view.
     */
    public interface CollectionPeopleShowViewDelegate {
        void onClickBack();

        /**
         * Receives the record after validation has copied the form into it.
         */
        void onClickSave(CollectionPersonInfo collectionPersonInfo);

        /**
         * The ID passed here comes from the record and is never empty.
         */
        void onClickCheckIdCard(String idCardNum);

        /**
         * The trimmed phone text, possibly empty.
         */
        void onClickCheckPhoneNum(String sPhoneNun);

        /**
         * Path of the saved front photo, checked to exist and be non-empty before the call.
         */
        void onClickFaceCompare(String frontPhotoPath);

        /**
         * iType is 0, 1 or 2 for the front, left or right photo, matching the three photo click
         * branches.
         */
        void onClickPreviewPic(int iType, CollectionPersonInfo collectionPersonInfo);
    }
}
