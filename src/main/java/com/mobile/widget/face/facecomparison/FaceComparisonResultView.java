/*
 * Renders a two-column comparison of two faces. The left column shows one image plus one label per
 * attribute, and the right column does the same for the second face. setInflate inflates the
 * layout into this view, initViews binds every widget field and addListener wires the back image.
 * setFaceComparisonResultInfo then fills the widgets from a two-element list, so it must run after
 * initViews. The back tap is the only event passed out, through the delegate when it implements
 * FaceComparisonResultViewDelegate.
 */
package com.mobile.widget.face.facecomparison;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.face.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 人脸对比结果信息页面
 */

public class FaceComparisonResultView extends BaseView {

    /**
     * Back button, and the only widget with a click listener here.
     */
    private ImageView backImg;
    /**
     * Left-column image, loaded from the fixed file target_pictrue_0.jpg; the right one uses
     * target_pictrue_1.jpg.
     */
    private ImageView comparisonFirstImg;
    private ImageView comparisonSecondImg;

    private TextView comparisonResultInfoTxt;
    private TextView sexComparisonFirstTxt;
    private TextView sexComparisonSecondTxt;
    private TextView ageComparisonFirstTxt;
    private TextView ageComparisonSecondTxt;
    private TextView raceComparisonFirstTxt;
    private TextView raceComparisonSecondtTxt;
    private TextView beardComparisonFirstTxt;
    private TextView beardComparisonSecondTxt;
    private TextView mouthComparisonFirstTxt;
    private TextView mouthComparisonSecondTxt;
    private TextView eyeComparisonFirstTxt;
    private TextView eyeComparisonSecondTxt;
    private TextView glassesComparisonFirstTxt;
    private TextView glassesComparisonSecondTxt;
    private TextView maskComparisonFirstTxt;
    private TextView maskComparisonSecondTxt;

    /**
     * Only the XML attribute constructor exists, so this view is expected to be declared in a
     * layout.
     */
    public FaceComparisonResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as root attaches the layout's children directly, which lets findViewById in
        // initViews find them.
        view = layoutInflater.inflate(R.layout.activity_face_comparisonresult_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        // Each id must exist in the inflated layout; a missing one leaves a null field that later
        // setText calls would dereference.
        backImg = (ImageView) findViewById(R.id.img_comparisonresult_top_return);
        comparisonFirstImg = (ImageView) findViewById(R.id.alarm_alarmpicture);
        comparisonSecondImg = (ImageView) findViewById(R.id.alarm_alarmcontrolpicture);
        comparisonResultInfoTxt = (TextView) findViewById(R.id.alarm_contrast);
        sexComparisonFirstTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_sex_info_first);
        sexComparisonSecondTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_sex_info_second);
        ageComparisonFirstTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_age_info_first);
        ageComparisonSecondTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_age_info_second);
        raceComparisonFirstTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_race_info_first);
        raceComparisonSecondtTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_race_info_second);
        beardComparisonFirstTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_beard_info_first);
        beardComparisonSecondTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_beard_info_second);
        mouthComparisonFirstTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_mouth_info_first);
        mouthComparisonSecondTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_mouth_info_second);
        eyeComparisonFirstTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_eye_info_first);
        eyeComparisonSecondTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_eye_info_second);
        glassesComparisonFirstTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_glasses_info_first);
        glassesComparisonSecondTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_glasses_info_second);
        maskComparisonFirstTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_mask_info_first);
        maskComparisonSecondTxt = (TextView) findViewById(R.id.tv_alarm_comparisonresult_mask_info_second);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // A null delegate or one of another type fails the instanceof test, so the tap is silently
        // ignored.
        if (id == R.id.img_comparisonresult_top_return && delegate instanceof FaceComparisonResultViewDelegate) {
            ((FaceComparisonResultViewDelegate) delegate).onClickBack();
        }
    }

    /**
     * Index 0 fills the first column and index 1 the second. The images come from fixed file names
     * under CommonMacro.TEMP_PATH, not from the list, so those files must be written before this
     * call.
     */
    public void setFaceComparisonResultInfo(List<ComparisonResult> list, String similarity) {
        if (list == null) {
            return;
        }
        // Any other size, such as 1 or 3, returns without touching a widget, leaving the previous
        // text in place.
        if (list.size() != 2) {
            return;
        }
        // The current time as signature gives every load a fresh cache key, and
        // DiskCacheStrategy.NONE skips the disk cache. Together they force a reload when the same
        // file name is overwritten. A missing or unreadable file shows img_default_error.
        Glide
                .with(context)
                .load(CommonMacro.TEMP_PATH + "target_pictrue_0.jpg")
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.img_default_error)
                .into(comparisonFirstImg);
        Glide
                .with(context)
                .load(CommonMacro.TEMP_PATH + "target_pictrue_1.jpg")
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.img_default_error)
                .into(comparisonSecondImg);

        // Similarity is shown exactly as passed, with no formatting; null shows empty text.
        comparisonResultInfoTxt.setText(similarity);
        //   0 male, 1 female
        if (list.get(0).getGender() == 1) {
            sexComparisonFirstTxt.setText(R.string.comparison_result_gender_female);
        } else {
            sexComparisonFirstTxt.setText(R.string.comparison_result_gender_male);
        }
        if (list.get(1).getGender() == 1) {
            sexComparisonSecondTxt.setText(R.string.comparison_result_gender_female);
        } else {
            sexComparisonSecondTxt.setText(R.string.comparison_result_gender_male);
        }

        // Math.ceil rounds up and the "0" pattern drops the fraction, so 27.2 becomes 28.0 and
        // prints "28", while 27.0 prints "27".
        ageComparisonFirstTxt.setText(new DecimalFormat("0").format(Math.ceil(list.get(0).getAge())));
        ageComparisonSecondTxt.setText(new DecimalFormat("0").format(Math.ceil(list.get(1).getAge())));

        //0 yellow, 1 white, 2 black
        if (list.get(0).getRace() == 0) {
            raceComparisonFirstTxt.setText(R.string.comparison_result_race_yellow);
        } else if (list.get(0).getRace() == 1) {
            raceComparisonFirstTxt.setText(R.string.comparison_result_race_white);
        } else {
            raceComparisonFirstTxt.setText(R.string.comparison_result_race_black);
        }

        if (list.get(1).getRace() == 0) {
            raceComparisonSecondtTxt.setText(R.string.comparison_result_race_yellow);
        } else if (list.get(1).getRace() == 1) {
            raceComparisonSecondtTxt.setText(R.string.comparison_result_race_white);
        } else {
            raceComparisonSecondtTxt.setText(R.string.comparison_result_race_black);
        }

        // 0 false, 1 true
        if (list.get(0).getBeard() == 1) {
            beardComparisonFirstTxt.setText(R.string.comparison_result_yes);
        } else {
            beardComparisonFirstTxt.setText(R.string.comparison_result_no);
        }
        if (list.get(1).getBeard() == 1) {
            beardComparisonSecondTxt.setText(R.string.comparison_result_yes);
        } else {
            beardComparisonSecondTxt.setText(R.string.comparison_result_no);
        }

        if (list.get(0).getMouthOpen() == 1) {
            mouthComparisonFirstTxt.setText(R.string.comparison_result_yes);
        } else {
            mouthComparisonFirstTxt.setText(R.string.comparison_result_no);
        }
        if (list.get(1).getMouthOpen() == 1) {
            mouthComparisonSecondTxt.setText(R.string.comparison_result_yes);
        } else {
            mouthComparisonSecondTxt.setText(R.string.comparison_result_no);
        }

        if (list.get(0).getEyeOpen() == 1) {
            eyeComparisonFirstTxt.setText(R.string.comparison_result_yes);
        } else {
            eyeComparisonFirstTxt.setText(R.string.comparison_result_no);
        }
        if (list.get(1).getEyeOpen() == 1) {
            eyeComparisonSecondTxt.setText(R.string.comparison_result_yes);
        } else {
            eyeComparisonSecondTxt.setText(R.string.comparison_result_no);
        }

        // The glasses row reads eyeglass; sunglass is not shown anywhere on this screen.
        if (list.get(0).getEyeglass() == 1) {
            glassesComparisonFirstTxt.setText(R.string.comparison_result_yes);
        } else {
            glassesComparisonFirstTxt.setText(R.string.comparison_result_no);
        }
        if (list.get(1).getEyeglass() == 1) {
            glassesComparisonSecondTxt.setText(R.string.comparison_result_yes);
        } else {
            glassesComparisonSecondTxt.setText(R.string.comparison_result_no);
        }

        if (list.get(0).getMask() == 1) {
            maskComparisonFirstTxt.setText(R.string.comparison_result_yes);
        } else {
            maskComparisonFirstTxt.setText(R.string.comparison_result_no);
        }
        if (list.get(1).getMask() == 1) {
            maskComparisonSecondTxt.setText(R.string.comparison_result_yes);
        } else {
            maskComparisonSecondTxt.setText(R.string.comparison_result_no);
        }
    }

    /**
     * Implemented by the hosting controller, which finishes the activity when back is tapped.
     */
    public interface FaceComparisonResultViewDelegate {
        void onClickBack();
    }
}
