/*
 * Builds and validates an Android form for recording one person: name, ID card number, age, phone,
 * sex, three face photos, collection category, income level, addresses, finger and DNA codes, and
 * optional social account names. The form writes into one shared CollectionPersonInfo that the
 * host passes in through setDataInfo. That object must be set before any click or focus handler
 * runs, because almost every handler reads or writes it. User actions go out through the
 * CollectionPeopleViewDelegate interface, reached through the inherited delegate field. The host
 * sends results back through updatePic, deletePic, showCollectionFrontPicResult and setAddress.
 * Tapping the save bar runs checkInput, and onClickSave is called only when every check passes.
 */
package com.mobile.scps.collection.collectionPeople;

import android.content.Context;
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
import com.bumptech.glide.signature.StringSignature;
import com.mobile.scps.R;
import com.mobile.widget.easy7.widget.customdialog.CustomDialogs;
import com.mobile.support.common.util.CheckInput;
import com.mobile.scps.util.IdcardUtil;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.T;

import java.util.Calendar;

/**
 * The context, view and delegate fields used throughout are not declared here, so they come from
 * BaseView; delegate is cast to CollectionPeopleViewDelegate at every use, so each callback is
 * skipped silently when the delegate is another type.
 */
public class CollectionPeopleView extends BaseView {

    private ImageView imgBack,imgCollectFemale,imgCollectMale, imgCollectionArrow;
    private ImageView imgCollectionCatchPicFront, imgCollectionCatchPicLeft, imgCollectionCatchPicRight;
    /**
     * Shows the pass or error icon for the front-photo face check; showCollectionFrontPicResult
     * sets it, deletePic(0) clears it, and clicking it sends onClickTip to the delegate.
     */
    public ImageView collectionCatchPicFrontCheckResult;
    private ImageView imgCollectionCatchPicFrontDelete, imgCollectionCatchPicLeftDelete, imgCollectionCatchPicRightDelete;
    private LinearLayout rlBottom;
    private RelativeLayout rlCollectionPeopleCollectCategory, rlCollectionPeopleIncome;
    private LinearLayout llCollectionPeopleVirtualContent;
    private LinearLayout rlCollectionPeopleVirtual;
    private TextView textCollectFemale,textCollectMale, txtCollectionPeopleCollectCategory, textCollectionCatchPicFront, textCollectionCatchPicLeft, textCollectionCatchPicRight;
    /**
     * Despite the edit-style name this is a TextView; the user never types into it, and only the
     * income dialog in onClickIncome sets its text.
     */
    private TextView eidtCollectionPeopleIncome;
    private EditText eidtCollectionPeopleName,eidtCollectionPeopleIdentityCard, eidtCollectionPeoplePhoneNum, eidtCollectionPeopleAddress;
    private EditText eidtCollectionPeopleAge;
    private EditText eidtCollectionPeopleReason;
    private EditText eidtCollectionPeopleFingerCode, eidtCollectionPeopleDnaCode;
    private EditText eidtCollectionPeopleCollectAddress;
    private EditText eidtCollectionPeopleWechat, eidtCollectionPeopleWeibo, eidtCollectionPeopleVibrato, eidtCollectionPeopleQuickWorker;
    public CollectionPeopleCircleProgressBarView circleCollectionCatchPicFront ;
    public CircleProgressBarView circleProgressBarView;
    private EditText eidtCollectionPeopleQq;
    /**
     * The form's outer scroll container; scrollToBottom uses it so that the expanded account
     * section comes into view.
     */
    private ScrollView scrollBar;// 滚动区域
    /**
     * 个人信息
     */
    private CollectionPersonInfo collectionPersonInfo;


    /**
     * Only forwards to BaseView; this constructor does no setup of its own, and view lookup and
     * listeners are set in the overridden hooks below.
     */
    public CollectionPeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates the layout with this view as the parent, so the findViewById calls in initView
        // search the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_collection_people_view, this);
    }

    @Override
    protected void initViews() {
        // Must run first, because the EditText fields stay null until initView has looked them up,
        // and the setFilters calls below dereference them.
        initView();
        // Rejects the whole inserted chunk when CheckInput.isTrueCaption fails, since returning ""
        // replaces the inserted text with nothing; returning null keeps the input as typed. So a
        // paste with one rejected character drops the entire paste, not just that character.
        InputFilter filter1 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int i2, int i3) {
                if (!CheckInput.isTrueCaption(charSequence.toString())) {
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order, so text is first checked by the caption rule and then cut by
        // the LengthFilter; the name is limited to 30 characters and the three address and reason
        // fields below to 50.
        eidtCollectionPeopleName.setFilters(new InputFilter[]{filter1, new InputFilter.LengthFilter(30)});
        eidtCollectionPeopleAddress.setFilters(new InputFilter[]{filter1, new InputFilter.LengthFilter(50)});
        eidtCollectionPeopleReason.setFilters(new InputFilter[]{filter1, new InputFilter.LengthFilter(50)});
        eidtCollectionPeopleCollectAddress.setFilters(new InputFilter[]{filter1, new InputFilter.LengthFilter(50)});
    }

    @Override
    protected void onClickListener(View view) {
        // Registers only the back button; addListener registers the same listener on it again,
        // which simply replaces it with the same object.
        imgBack.setOnClickListener(this);
    }

    @Override
    protected void addListener() {
        // Every clickable view shares this view's onClick, which dispatches on the clicked view's
        // id.
        imgBack.setOnClickListener(this);
        imgCollectFemale.setOnClickListener(this);
        textCollectFemale.setOnClickListener(this);
        imgCollectMale.setOnClickListener(this);
        textCollectMale.setOnClickListener(this);
        rlCollectionPeopleCollectCategory.setOnClickListener(this);
        rlCollectionPeopleIncome.setOnClickListener(this);
        rlCollectionPeopleVirtual.setOnClickListener(this);
        rlBottom.setOnClickListener(this);
        imgCollectionCatchPicFront.setOnClickListener(this);
        imgCollectionCatchPicLeft.setOnClickListener(this);
        imgCollectionCatchPicRight.setOnClickListener(this);
        imgCollectionCatchPicFrontDelete.setOnClickListener(this);
        imgCollectionCatchPicLeftDelete.setOnClickListener(this);
        imgCollectionCatchPicRightDelete.setOnClickListener(this);
        collectionCatchPicFrontCheckResult.setOnClickListener(this);

        // Runs the duplicate check when the name field loses focus, but only if the name is
        // non-empty and passes validateName and the ID field holds a number that IdcardUtil
        // accepts. The ID listener runs the same check, so whichever field is left last with both
        // values valid triggers it, and each later focus loss can trigger it again.
        eidtCollectionPeopleName.setOnFocusChangeListener(new OnFocusChangeListener() {
            // 姓名和身份证号  只要有一个失去焦点才去验重
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String peopleName = eidtCollectionPeopleName.getText().toString().trim();
                    if (TextUtils.isEmpty(peopleName)) {
                        return;
                    }
                    // An invalid name ends the handler silently here; the name error toast only
                    // appears during checkInput on save.
                    if (CheckInput.validateName(eidtCollectionPeopleName.getText().toString().trim())) {

                    } else {
                        return;
                    }
                    String IdCard = eidtCollectionPeopleIdentityCard.getText().toString().trim();
                    if (TextUtils.isEmpty(IdCard)) {
                        return;
                    } else {
                        // A return value of 0 from isCorrect means the ID number is valid, the
                        // same code that checkInput and the ID listener test.
                        int flag = new IdcardUtil(IdCard, context).isCorrect();
                        if (flag == 0) {
                            // 验重
                            if (delegate instanceof CollectionPeopleViewDelegate) {
                                ((CollectionPeopleViewDelegate) delegate).checkPeopleInfo(peopleName, IdCard);
                            }
                        }
                    }
                }
            }
        });
        // When the ID field loses focus and its number is valid, this fills the age from the ID,
        // stores it in the model, and runs the duplicate check if the name is valid too. An
        // invalid number shows an error toast instead.
        eidtCollectionPeopleIdentityCard.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String IdCard = eidtCollectionPeopleIdentityCard.getText().toString().trim();
                    if (TextUtils.isEmpty(IdCard)) {
                        return;
                    } else {

                        int flag = new IdcardUtil(IdCard, context).isCorrect();
                        if (flag == 0) {
                            //0 身份证正确  计算身份证年龄
                            int idAge = new IdcardUtil(IdCard, context).IdNOToAge();
                            if (idAge > 0) {
                                eidtCollectionPeopleAge.setText(idAge + "");
                            }

                            collectionPersonInfo.setiAge(idAge);

                            // The duplicate check also needs a valid name; an empty name returns
                            // here without a toast, so a user who enters the ID before the name
                            // gets the check when leaving the name field instead.
                            String peopleName = eidtCollectionPeopleName.getText().toString().trim();
                            if (TextUtils.isEmpty(peopleName)) {
                                return;
                            }
                            if (CheckInput.validateName(eidtCollectionPeopleName.getText().toString().trim())) {
                                if (delegate instanceof CollectionPeopleViewDelegate) {
                                    ((CollectionPeopleViewDelegate) delegate).checkPeopleInfo(peopleName, IdCard);
                                }
                            }

                        } else {
                            // Unlike the name listener, an invalid ID number gives immediate
                            // feedback on focus loss, and the same message is shown again by
                            // checkInput on save.
                            T.showShort(context, R.string.scps_collection_id_card_is_error);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the input method service to hide the soft keyboard for each input field's window token,
     * with flags 0; onClick calls it before handing the back action to the delegate.
     */
    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleAddress.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleAge.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleCollectAddress.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleDnaCode.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleFingerCode.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleIdentityCard.getWindowToken(), 0);
        // The income label is a TextView, but getWindowToken is defined on View, so the same call
        // works for it.
        imm.hideSoftInputFromWindow(eidtCollectionPeopleIncome.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeoplePhoneNum.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleQuickWorker.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleReason.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleWeibo.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleWechat.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(eidtCollectionPeopleVibrato.getWindowToken(), 0);
    }

    /**
     * Each id must exist in activity_collection_people_view with the matching widget type. A
     * missing id leaves the field null and fails later in addListener or the handlers, and a type
     * mismatch throws ClassCastException here.
     */
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        eidtCollectionPeopleName = (EditText) findViewById(R.id.eidt_collection_people_name);
        eidtCollectionPeopleIdentityCard = (EditText) findViewById(R.id.eidt_collection_people_identity_card);
        eidtCollectionPeopleAge = (EditText) findViewById(R.id.eidt_collection_people_age);
        eidtCollectionPeoplePhoneNum = (EditText) findViewById(R.id.eidt_collection_people_phone_num);
        rlCollectionPeopleCollectCategory = (RelativeLayout) findViewById(R.id.rl_collection_people_collect_category);
        // The category and income ids use the eidt prefix but are cast to TextView; they only show
        // the label picked in their dialogs.
        txtCollectionPeopleCollectCategory = (TextView) findViewById(R.id.eidt_collection_people_collect_category);
        eidtCollectionPeopleAddress = (EditText) findViewById(R.id.eidt_collection_people_address);
        eidtCollectionPeopleReason = (EditText) findViewById(R.id.eidt_collection_people_reason);
        rlCollectionPeopleIncome = (RelativeLayout) findViewById(R.id.rl_collection_people_income);
        eidtCollectionPeopleIncome = (TextView) findViewById(R.id.eidt_collection_people_income);
        eidtCollectionPeopleFingerCode = (EditText) findViewById(R.id.eidt_collection_people_finger_code);
        eidtCollectionPeopleDnaCode = (EditText) findViewById(R.id.eidt_collection_people_dna_code);
        eidtCollectionPeopleCollectAddress = (EditText) findViewById(R.id.eidt_collection_people_collect_address);
        rlCollectionPeopleVirtual = (LinearLayout) findViewById(R.id.rl_collection_people_virtual);
        eidtCollectionPeopleWechat = (EditText) findViewById(R.id.eidt_collection_people_wechat);
        eidtCollectionPeopleWeibo = (EditText) findViewById(R.id.eidt_collection_people_weibo);
        eidtCollectionPeopleVibrato = (EditText) findViewById(R.id.eidt_collection_people_vibrato);
        eidtCollectionPeopleQuickWorker = (EditText) findViewById(R.id.eidt_collection_people_quick_worker);
        rlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
        imgCollectFemale = (ImageView) findViewById(R.id.img_collect_female);
        textCollectFemale = (TextView) findViewById(R.id.text_collect_female);
        imgCollectMale = (ImageView) findViewById(R.id.img_collect_male);
        textCollectMale = (TextView) findViewById(R.id.text_collect_male);
        llCollectionPeopleVirtualContent = (LinearLayout) findViewById(R.id.ll_collection_people_virtual_content);
        imgCollectionArrow = (ImageView) findViewById(R.id.img_collection_arrow);
        imgCollectionCatchPicFront = (ImageView) findViewById(R.id.img_collection_catch_pic_front);
        imgCollectionCatchPicLeft = (ImageView) findViewById(R.id.img_collection_catch_pic_left);
        imgCollectionCatchPicRight = (ImageView) findViewById(R.id.img_collection_catch_pic_right);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.person_collect_info_circle);
        imgCollectionCatchPicFrontDelete = (ImageView) findViewById(R.id.img_collection_catch_pic_front_delete);
        imgCollectionCatchPicLeftDelete = (ImageView) findViewById(R.id.img_collection_catch_pic_left_delete);
        imgCollectionCatchPicRightDelete = (ImageView) findViewById(R.id.img_collection_catch_pic_right_delete);
        circleCollectionCatchPicFront = (CollectionPeopleCircleProgressBarView) findViewById(R.id.circle_collection_catch_pic_front);
        collectionCatchPicFrontCheckResult = (ImageView) findViewById(R.id.collection_catch_pic_front_check_result);
        textCollectionCatchPicFront = (TextView) findViewById(R.id.text_collection_catch_pic_front);
        textCollectionCatchPicLeft = (TextView) findViewById(R.id.text_collection_catch_pic_left);
        textCollectionCatchPicRight = (TextView) findViewById(R.id.text_collection_catch_pic_right);
        scrollBar= (ScrollView) findViewById(R.id.scroll_bar);
        eidtCollectionPeopleQq= (EditText) findViewById(R.id.eidt_collection_people_qq);
    }

    /**
     * Left empty; the form receives its data through setDataInfo and the update methods, not
     * through initData.
     */
    @Override
    public void initData(Object... obj) {
    }

    /**
     * Loads the pass or error drawable into the result icon next to the front photo; deletePic(0)
     * clears it again by loading an empty source.
     */
    public void showCollectionFrontPicResult(boolean result){
        if (result) {
            Glide.with(context).load(R.drawable.img_face_pass).into(collectionCatchPicFrontCheckResult);
        } else {
            Glide.with(context).load(R.drawable.img_face_error).into(collectionCatchPicFrontCheckResult);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseView's own click handling runs before the id dispatch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                // Hides the keyboard before navigation so it does not stay open over the host's
                // next screen.
                closeSoftKeyBoard();
                if (delegate instanceof CollectionPeopleViewDelegate) {
                    ((CollectionPeopleViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.rl_bottom:
                // Save is forwarded only when checkInput returns true. By then checkInput has
                // written every accepted field into the shared model, so the host can read the
                // form's values from CollectionPersonInfo.
                if (checkInput()) {
                    if (delegate instanceof CollectionPeopleViewDelegate) {
                        ((CollectionPeopleViewDelegate) delegate).onClickSave();
                    }
                }
                break;
            // The icon and its label share one case, so tapping either one selects female; sex is
            // stored as 1 for female and 0 for male, and the model keeps its earlier value until
            // one of them is tapped.
            case R.id.img_collect_female:
            case R.id.text_collect_female:
                imgCollectFemale.setImageResource(R.mipmap.img_collect_people_select);
                imgCollectMale.setImageResource(R.mipmap.img_collect_people_select_no);
                collectionPersonInfo.setiSex(1);
                break;
            case R.id.img_collect_male:
            case R.id.text_collect_male:
                imgCollectMale.setImageResource(R.mipmap.img_collect_people_select);
                imgCollectFemale.setImageResource(R.mipmap.img_collect_people_select_no);
                collectionPersonInfo.setiSex(0);
                break;
            // Photo slots use 0 for front, 1 for left and 2 for right, the same codes as updatePic
            // and deletePic. An empty URL, either null or the "" that deletePic stores, sends
            // onClickCatchNoPic; otherwise onClickCatchHasPic is sent.
            case R.id.img_collection_catch_pic_front:  // 正面照
                if (delegate instanceof CollectionPeopleViewDelegate) {
                    if (TextUtils.isEmpty(collectionPersonInfo.getFrontPicUrl())) {
                        ((CollectionPeopleViewDelegate) delegate).onClickCatchNoPic(0);
                    } else {
                        ((CollectionPeopleViewDelegate) delegate).onClickCatchHasPic(0);
                    }
                }
                break;
            // Deletion is handled entirely in this view and the delegate is not told; only the
            // model URL and the images change.
            case R.id.img_collection_catch_pic_front_delete:// 正面照删除
                deletePic(0);
                break;
            case R.id.img_collection_catch_pic_left:// 左面照
                if (delegate instanceof CollectionPeopleViewDelegate) {
                    if (TextUtils.isEmpty(collectionPersonInfo.getLeftPicUrl())) {
                        ((CollectionPeopleViewDelegate) delegate).onClickCatchNoPic(1);
                    } else {
                        ((CollectionPeopleViewDelegate) delegate).onClickCatchHasPic(1);
                    }
                }
                break;
            case R.id.img_collection_catch_pic_left_delete:// 左面照删除
                deletePic(1);
                break;
            case R.id.img_collection_catch_pic_right: // 右面照
                if (delegate instanceof CollectionPeopleViewDelegate) {
                    if (TextUtils.isEmpty(collectionPersonInfo.getRightPicUrl())) {
                        ((CollectionPeopleViewDelegate) delegate).onClickCatchNoPic(2);
                    } else {
                        ((CollectionPeopleViewDelegate) delegate).onClickCatchHasPic(2);
                    }
                }
                break;
            case R.id.img_collection_catch_pic_right_delete:// 右面照删除
                deletePic(2);
                break;
            // Only the front photo has a check-result icon, so the left and right slots have no
            // matching case.
            case R.id.collection_catch_pic_front_check_result://正面照验证结果
                if (delegate instanceof CollectionPeopleViewDelegate) {
                    ((CollectionPeopleViewDelegate) delegate).onClickTip();
                }
                break;
            case R.id.rl_collection_people_collect_category:
                onClickCategory();
                break;
            case R.id.rl_collection_people_income:
                onClickIncome();
                break;
            // Toggles the social-account section. Expanding it makes it VISIBLE, scrolls so it
            // comes into view, and points the arrow up; collapsing sets GONE, which also frees its
            // layout space. Collapsing does not clear the fields, so checkInput still reads and
            // stores any text left in them.
            case R.id.rl_collection_people_virtual:
                if (llCollectionPeopleVirtualContent.getVisibility() != View.VISIBLE) {
                    llCollectionPeopleVirtualContent.setVisibility(View.VISIBLE);
                    scrollToBottom();
                    imgCollectionArrow.setImageResource(R.drawable.img_collection_arrow_up);
                } else {
                    llCollectionPeopleVirtualContent.setVisibility(View.GONE);
                    imgCollectionArrow.setImageResource(R.drawable.img_collection_arrow_down);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens a bottom dialog with six income options, codes 0 to 5. The option matching the model's
     * stored code is drawn in button_nomorl_bg and all the others in black, so a stored code of 2
     * highlights only the income_2 entry. Picking an option stores its code, closes the dialog and
     * copies the same string resource to the income label.
     */
    private void onClickIncome() {
        final CustomDialogs inComDialog = new CustomDialogs(context);
        inComDialog.setOnCloseListener(true);
        // One color variable is reused, so it is recomputed before each setBottomDialogList call;
        // each option's highlight depends only on its own comparison.
        int color;
        if (collectionPersonInfo.getiIncomeSituation() == 0) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        } else {
            color = getResources().getColor(R.color.black);
        }
        inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_0), color,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model value and the label text are updated together, so the dialog
                        // highlight and the shown label agree the next time the dialog opens.
                        collectionPersonInfo.setiIncomeSituation(0);
                        inComDialog.diadismiss();
                        eidtCollectionPeopleIncome.setText(R.string.scps_identity_verification_income_0);
                    }
                });
        if (collectionPersonInfo.getiIncomeSituation() == 1) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        } else {
            color = getResources().getColor(R.color.black);
        }
        inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_1), color,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionPersonInfo.setiIncomeSituation(1);
                        inComDialog.diadismiss();
                        eidtCollectionPeopleIncome.setText(R.string.scps_identity_verification_income_1);
                    }
                });
        if (collectionPersonInfo.getiIncomeSituation() == 2) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        } else {
            color = getResources().getColor(R.color.black);
        }
        inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_2), color,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionPersonInfo.setiIncomeSituation(2);
                        inComDialog.diadismiss();
                        eidtCollectionPeopleIncome.setText(R.string.scps_identity_verification_income_2);
                    }
                });
        if (collectionPersonInfo.getiIncomeSituation() == 3) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        } else {
            color = getResources().getColor(R.color.black);
        }
        inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_3), color,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionPersonInfo.setiIncomeSituation(3);
                        inComDialog.diadismiss();
                        eidtCollectionPeopleIncome.setText(R.string.scps_identity_verification_income_3);
                    }
                });
        if (collectionPersonInfo.getiIncomeSituation() == 4) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        } else {
            color = getResources().getColor(R.color.black);
        }
        inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_4), color,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionPersonInfo.setiIncomeSituation(4);
                        inComDialog.diadismiss();
                        eidtCollectionPeopleIncome.setText(R.string.scps_identity_verification_income_4);
                    }
                });

        if (collectionPersonInfo.getiIncomeSituation() == 5) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        } else {
            color = getResources().getColor(R.color.black);
        }
        inComDialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_income_5), color,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionPersonInfo.setiIncomeSituation(5);
                        inComDialog.diadismiss();
                        eidtCollectionPeopleIncome.setText(R.string.scps_identity_verification_income_5);
                    }
                });
        // The dialog is shown only after all six options have been added.
        inComDialog.show();
    }

    /**
     * Opens a bottom dialog with three collection categories: designated 1, patrol 0 and home 2,
     * added in that order. The stored code is highlighted the same way as in onClickIncome. A
     * stored -1 matches no option, so nothing is highlighted, and checkInput treats -1 as no
     * category chosen.
     */
    private void onClickCategory() {
        final CustomDialogs dialog = new CustomDialogs(context);
        dialog.setOnCloseListener(true);
        // This starting color is always replaced by the if/else that follows before its first use.
        int color = getResources().getColor(R.color.black);
        if (collectionPersonInfo.getiCollectCategory() == 1) {//0:巡防；1：专项；2：堂访；
            color = getResources().getColor(R.color.button_nomorl_bg);
        } else {
            color = getResources().getColor(R.color.black);
        }
        dialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_category_designated), color,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionPersonInfo.setiCollectCategory(1);
                        dialog.diadismiss();
                        txtCollectionPeopleCollectCategory.setText(R.string.scps_identity_verification_category_designated);
                    }
                });
        if (collectionPersonInfo.getiCollectCategory() == 0) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        } else {
            color = getResources().getColor(R.color.black);
        }
        dialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_category_patrol), color,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionPersonInfo.setiCollectCategory(0);
                        dialog.diadismiss();
                        txtCollectionPeopleCollectCategory.setText(R.string.scps_identity_verification_category_patrol);
                    }
                });
        if (collectionPersonInfo.getiCollectCategory() == 2) {
            color = getResources().getColor(R.color.button_nomorl_bg);
        } else {
            color = getResources().getColor(R.color.black);
        }
        dialog.setBottomDialogList(getResources().getString(R.string.scps_identity_verification_category_home), color,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectionPersonInfo.setiCollectCategory(2);
                        dialog.diadismiss();
                        txtCollectionPeopleCollectCategory.setText(R.string.scps_identity_verification_category_home);
                    }
                });
        dialog.show();
    }

    /**
     * Validates the form in a fixed order: name, ID number, age, phone, three photos, category,
     * optional home address, optional reason, optional finger and DNA codes, required collection
     * address, location, optional QQ, and then the other account names. The first failure shows
     * one toast and returns false. Each value that passes is written into the model at once, so a
     * save that fails partway leaves the earlier fields already updated. Only the final branch
     * sets the result to true.
     */
    private boolean checkInput() {
        boolean flag = false;

        if (TextUtils.isEmpty(eidtCollectionPeopleName.getText().toString().trim())) {
            // Missing required fields show a shared hint prefix joined with that field's label,
            // while a field that is filled in but invalid shows its own error string.
            T.showShort(context, getResources().getString(R.string.scps_collection_people_hint) + getResources().getString(R.string.scps_collection_people_name));
        } else if (CheckInput.validateName(eidtCollectionPeopleName.getText().toString().trim())) {
            collectionPersonInfo.setsName(eidtCollectionPeopleName.getText().toString().trim());
            String strIdencard = eidtCollectionPeopleIdentityCard.getText().toString().trim();
            if (TextUtils.isEmpty(strIdencard)) {
                T.showShort(context, getResources().getString(R.string.scps_collection_people_hint) + getResources().getString(R.string.scps_collection_people_identity_card));
            } else {
                int idCardFlag = new IdcardUtil(strIdencard, context).isCorrect();
                // As in the focus listeners, 0 from isCorrect means a valid ID; every other value
                // gives the ID error toast in the matching else branch.
                if (idCardFlag == 0) {
                    //0 身份证正确
                    collectionPersonInfo.setsIdentityCard(strIdencard);
                    if (TextUtils.isEmpty(eidtCollectionPeopleAge.getText().toString().trim())) {
                        T.showShort(context, getResources().getString(R.string.scps_collection_people_hint) + getResources().getString(R.string.scps_collection_people_age));
                    } else if (Integer.parseInt(eidtCollectionPeopleAge.getText().toString().trim()) > 0 && Integer.parseInt(eidtCollectionPeopleAge.getText().toString().trim()) <= 150) {
                        collectionPersonInfo.setiAge(Integer.valueOf(eidtCollectionPeopleAge.getText().toString().trim()));
                        if (TextUtils.isEmpty(eidtCollectionPeoplePhoneNum.getText().toString().trim())) {
                            T.showShort(context, getResources().getString(R.string.scps_collection_people_hint) + getResources().getString(R.string.scps_collection_people_phone_num));
                        } else if (CheckInput.checkPhoneNum(eidtCollectionPeoplePhoneNum.getText().toString().trim())) {
                            collectionPersonInfo.setsPhoneNun(eidtCollectionPeoplePhoneNum.getText().toString().trim());
                            // All three photos are required, and each missing one gives the same
                            // toast; the checks run front, left, right, so the front photo is
                            // reported first.
                            if (TextUtils.isEmpty(collectionPersonInfo.getFrontPicUrl())) {
                                T.showShort(context, getResources().getString(R.string.scps_collection_catch_pic));
                            } else if (TextUtils.isEmpty(collectionPersonInfo.getLeftPicUrl())) {
                                T.showShort(context, getResources().getString(R.string.scps_collection_catch_pic));
                            } else if (TextUtils.isEmpty(collectionPersonInfo.getRightPicUrl())) {
                                T.showShort(context, getResources().getString(R.string.scps_collection_catch_pic));
                            } else if (collectionPersonInfo.getiCollectCategory() == -1) {// 0:巡防；1：专项；2：堂访；

                                T.showShort(context, getResources().getString(R.string.scps_collection_people_hint_collect_category));
                            } else {
                                // The home address is optional, but if filled it must pass
                                // isTrueCompanyAddress. It is stored only when non-empty, so an
                                // empty field leaves the model's existing value unchanged; the
                                // reason, finger and DNA fields below follow the same rule.
                                if (!TextUtils.isEmpty(eidtCollectionPeopleAddress.getText().toString().trim()) && !CheckInput.isTrueCompanyAddress(eidtCollectionPeopleAddress.getText().toString().trim())) {
                                    T.showShort(context, R.string.company_address_name_is_error);
                                } else {
                                    if (!TextUtils.isEmpty(eidtCollectionPeopleAddress.getText().toString().trim())) {
                                        collectionPersonInfo.setsAddress(eidtCollectionPeopleAddress.getText().toString().trim());
                                    }
                                    if (!TextUtils.isEmpty(eidtCollectionPeopleReason.getText().toString().trim()) && !CheckInput.checkInputChannelName(eidtCollectionPeopleReason.getText().toString().trim())) {
                                        T.showShort(context, R.string.reason_is_error);
                                    } else {
                                        if (!TextUtils.isEmpty(eidtCollectionPeopleReason.getText().toString().trim())) {
                                            collectionPersonInfo.setsReasonHere(eidtCollectionPeopleReason.getText().toString().trim());
                                        }
                                        // Unlike the nested checks above, the finger and DNA
                                        // failures return at once with false rather than falling
                                        // through to the end.
                                        if (!TextUtils.isEmpty(eidtCollectionPeopleFingerCode.getText().toString().trim())) {
                                            if (!CheckInput.validateFingerCode(eidtCollectionPeopleFingerCode.getText().toString().trim())) {
                                                T.showShort(context, R.string.register_finger_code_illegal);
                                                return flag;
                                            }
                                            collectionPersonInfo.setsFingerCode(eidtCollectionPeopleFingerCode.getText().toString().trim());
                                        }
                                        if (!TextUtils.isEmpty(eidtCollectionPeopleDnaCode.getText().toString().trim())) {
                                            if (!CheckInput.validateDNAcode(eidtCollectionPeopleDnaCode.getText().toString().trim())) {
                                                T.showShort(context, R.string.register_dna_code_illegal);
                                                return flag;
                                            }
                                            collectionPersonInfo.setsDnaCode(eidtCollectionPeopleDnaCode.getText().toString().trim());
                                        }
                                        // The collection address is required and uses the same
                                        // address rule as the home address; its missing-field
                                        // toast uses the category hint as its prefix.
                                        if (TextUtils.isEmpty(eidtCollectionPeopleCollectAddress.getText().toString().trim())) {
                                            T.showShort(context, getResources().getString(R.string.scps_collection_people_hint_collect_category) + getResources().getString(R.string.scps_collection_people_collect_address));
                                        } else if (!TextUtils.isEmpty(eidtCollectionPeopleCollectAddress.getText().toString().trim()) && !CheckInput.isTrueCompanyAddress(eidtCollectionPeopleCollectAddress.getText().toString().trim())) {
                                            T.showShort(context, R.string.company_address_name_is_error);
                                        } else {
                                            collectionPersonInfo.setsCollectAddress(eidtCollectionPeopleCollectAddress.getText().toString().trim());
                                            // Passes unless both latitude and longitude are
                                            // exactly 0. This view never sets coordinates, so they
                                            // must already be in the model when save is tapped;
                                            // for example, a latitude of 0 with a longitude of
                                            // 120.5 still passes.
                                            if (collectionPersonInfo.getfLatitude() != 0 || collectionPersonInfo.getfLongitude() != 0) {
                                                String qq = eidtCollectionPeopleQq.getText().toString().trim();
                                                if (!TextUtils.isEmpty(qq)) {
                                                    // QQ is the only account value with a format check;
                                                    // WeChat, Weibo and the two other account fields are
                                                    // stored as typed when they are non-empty.
                                                    if (!CheckInput.regexQQNumber(qq)) {
                                                        T.showShort(context, R.string.scps_qq_error);
                                                        return flag;
                                                    }
                                                    collectionPersonInfo.setsQQCode(qq);
                                                }
                                                String weChat = eidtCollectionPeopleWechat.getText().toString().trim();
                                                if (!TextUtils.isEmpty(weChat)) {
                                                    collectionPersonInfo.setsWeChatCode(weChat);
                                                }

                                                String weibo = eidtCollectionPeopleWeibo.getText().toString().trim();
                                                if (!TextUtils.isEmpty(weibo)) {
                                                    collectionPersonInfo.setsWeiBoCode(weibo);
                                                }

                                                String vibrato = eidtCollectionPeopleVibrato.getText().toString().trim();
                                                if (!TextUtils.isEmpty(vibrato)) {
                                                    collectionPersonInfo.setSvVibratoCode(vibrato);
                                                }
                                                String quickWorker = eidtCollectionPeopleQuickWorker.getText().toString().trim();
                                                if (!TextUtils.isEmpty(quickWorker)) {
                                                    collectionPersonInfo.setsQuickWorkerCode(quickWorker);
                                                }

                                                // This is the only place the result becomes true, so
                                                // reaching it means every check above passed and
                                                // every filled field is now in the model.
                                                flag = true;
                                            } else {
                                                T.showShort(context, R.string.scps_collection_la_lo_error);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            T.showShort(context, R.string.register_phone_num_illegal);
                        }
                    } else {
                        T.showShort(context, R.string.register_age_illegal);
                    }

                } else {
                    T.showShort(context, R.string.scps_collection_id_card_is_error);
                }
            }

        } else {
            T.showShort(context, R.string.register_name_illegal);
        }
        return flag;
    }

    /**
     * Stores the caller's object itself, so the view's writes and the host's reads act on the same
     * instance. It must be called before the user can interact with the form.
     */
    public void setDataInfo(CollectionPersonInfo collectionPersonInfo) {
        this.collectionPersonInfo = collectionPersonInfo;
    }

    /**
     * 图片改变
     *
     * @param type
     * @param data
     */
    public void updatePic(int type, String data) {
        switch (type) {
            case 0:
                collectionPersonInfo.setFrontPicUrl(data);
                Glide.with(context).load(data).signature(new StringSignature(Calendar.getInstance().getTimeInMillis() + "")).error(R.drawable.img_collection_catch_pic).into(imgCollectionCatchPicFront);
                textCollectionCatchPicFront.setVisibility(View.GONE);
                imgCollectionCatchPicFrontDelete.setVisibility(View.VISIBLE);
                break;
            case 1:
                collectionPersonInfo.setLeftPicUrl(data);
                Glide.with(context).load(data).signature(new StringSignature(Calendar.getInstance().getTimeInMillis() + "")).error(R.drawable.img_collection_catch_pic).into(imgCollectionCatchPicLeft);
                textCollectionCatchPicLeft.setVisibility(View.GONE);
                imgCollectionCatchPicLeftDelete.setVisibility(View.VISIBLE);
                break;
            case 2:
                collectionPersonInfo.setRightPicUrl(data);
                Glide.with(context).load(data).signature(new StringSignature(Calendar.getInstance().getTimeInMillis() + "")).error(R.drawable.img_collection_catch_pic).into(imgCollectionCatchPicRight);
                textCollectionCatchPicRight.setVisibility(View.GONE);
                imgCollectionCatchPicRightDelete.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets a slot by storing "" as its URL, which TextUtils.isEmpty treats as no photo in both
     * onClick and checkInput. It also restores the placeholder image, shows the prompt text and
     * hides the delete button. Only the front slot also clears the face-check result icon, and any
     * other type does nothing.
     */
    public void deletePic(int type) {
        switch (type) {
            case 0:// 正面照删除
                collectionPersonInfo.setFrontPicUrl("");
                Glide.with(context).load(R.drawable.img_collection_catch_pic).into(imgCollectionCatchPicFront);
                textCollectionCatchPicFront.setVisibility(View.VISIBLE);
                imgCollectionCatchPicFrontDelete.setVisibility(View.GONE);
                //判断返回结果的删除
                Glide.with(context).load("").into(collectionCatchPicFrontCheckResult);
                break;
            case 1:
                collectionPersonInfo.setLeftPicUrl("");
                Glide.with(context).load(R.drawable.img_collection_catch_pic).into(imgCollectionCatchPicLeft);
                textCollectionCatchPicLeft.setVisibility(View.VISIBLE);
                imgCollectionCatchPicLeftDelete.setVisibility(View.GONE);
                break;
            case 2:
                collectionPersonInfo.setRightPicUrl("");
                Glide.with(context).load(R.drawable.img_collection_catch_pic).into(imgCollectionCatchPicRight);
                textCollectionCatchPicRight.setVisibility(View.VISIBLE);
                imgCollectionCatchPicRightDelete.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 滑到底部
     */
    private void scrollToBottom() {
        // Posting defers the scroll until after the pending layout pass, so the section just set
        // to VISIBLE is measured. Calling fullScroll at once would stop at the old bottom.
        scrollBar.post(new Runnable() {
            @Override
            public void run() {
                // 滚动到底部
                scrollBar.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Fills the collection address field from the caller; the text is not checked here, only later
     * by checkInput on save.
     */
    public void setAddress(String address) {
        eidtCollectionPeopleCollectAddress.setText(address);
    }

    /**
     * Callbacks that the host implements; every call is made only when delegate is an instance of
     * this interface, and the photo type arguments use 0 front, 1 left and 2 right.
     */
    public interface CollectionPeopleViewDelegate {

        /**
         * Sent when an empty photo slot is tapped.
         */
        void onClickCatchNoPic(int type);

        /**
         * Sent when a slot that already has a photo URL is tapped.
         */
        void onClickCatchHasPic(int type);

        /**
         * Sent when the front photo's check-result icon is tapped.
         */
        void onClickTip();

        /**
         * Sent after the soft keyboard has been hidden.
         */
        void onClickBack();

        /**
         * Sent only after checkInput has passed and written the form into the shared model.
         */
        void onClickSave();

        /**
         * 验重人员信息
         *
         * @param peopleName 人员名字
         * @param identity 人员身份证
         */
        void checkPeopleInfo(String peopleName, String identity);

    }


}
