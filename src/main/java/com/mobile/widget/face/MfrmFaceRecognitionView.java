/*
 * Builds the face recognition search screen: a photo slot, a target library row, a similarity
 * field and a recognize button. Each click is forwarded to a MfrmFaceRecognitionDelegate held in
 * the base class's delegate field. The owning controller pushes state in through setImg, setText,
 * setVisibility and setScpsTitleView. It reads back through isFlag whether a photo is shown. The
 * similarity text is cut to at most two decimal places as it is typed, and it is read only when
 * the recognize row is clicked.
 */
package com.mobile.widget.face;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;

public class MfrmFaceRecognitionView extends BaseView {
    private ImageView waterMaskImg;
    private ImageView closePhotoImg;
    private ImageView systemCameraImg;
    private ImageView systemCameraImgAdd;
    private RelativeLayout targetLibraryRl;
    private RelativeLayout recognitionRl;
    private TextView targetLibraryTxt;
    public CircleProgressBarView circleProgressBarView;
    private ImageView clearImg;
    private EditText similarityEdit;
    private ImageView imgTitleLeftIcon;
    private ImageView imgTitleBackIcon;

    /**
     * Reports whether a photo is loaded, judged by the clear-photo button: setVisibility(true),
     * which setImg calls for a non-empty path, shows that button, and setVisibility(false) hides
     * it.
     */
    public boolean isFlag() {
        return closePhotoImg.getVisibility() == View.VISIBLE;
    }

    public MfrmFaceRecognitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout under this view, so the findViewById
        // lookups in initViews resolve against it.
        view = inflater.inflate(R.layout.activity_face_recognition_view,this);
    }

    @Override
    public void initData(Object... args) {

    }

    @Override
    protected void initViews() {
        systemCameraImg = (ImageView)findViewById(R.id.face_system_camrea);
        targetLibraryRl = (RelativeLayout) findViewById(R.id.target_library_rl);
        recognitionRl = (RelativeLayout) findViewById(R.id.recognition_rl);
        targetLibraryTxt = (TextView) findViewById(R.id.txt_choose);
        closePhotoImg = (ImageView) findViewById(R.id.img_photo_clear);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        similarityEdit = (EditText) findViewById(R.id.edit_face_similarity);
        clearImg = (ImageView) findViewById(R.id.img_clear);
        // checkInput needs both similarityEdit and clearImg, so it must run after both lookups
        // above.
        checkInput(similarityEdit, clearImg);
        waterMaskImg = (ImageView) findViewById(R.id.waterMaskImg);
        imgTitleLeftIcon = (ImageView) findViewById(R.id.imgTitleLeftIcon);
        imgTitleBackIcon = (ImageView) findViewById(R.id.imgTitleBackIcon);
    }

    // Limits the input to two decimal places and toggles the clear button
    private void checkInput(final EditText editText, final ImageView clearImg){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Example: typing "12.345" gives indexOf(".") = 2 and length 6, so 6 - 1 - 2 = 3
                // digits follow the dot, which is more than 2; the text becomes subSequence(0, 5)
                // = "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again, but the second pass sees only two
                        // decimals and stops. setSelection moves the cursor to the end so typing
                        // can go on.
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only when the trimmed text is non-empty, so text made
                // only of spaces hides it.
                String edit = editText.getText().toString().trim();
                if (s.length() >= 0) {
                    if (edit != null && !edit.equals("")) {
                        clearImg.setVisibility(View.VISIBLE);
                    } else {
                        clearImg.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void setScpsTitleView(){
        // Swaps the title's left icon for the back icon; onClickListener sends both to
        // onClickMenu, so only the look changes.
        imgTitleLeftIcon.setVisibility(View.GONE);
        imgTitleBackIcon.setVisibility(View.VISIBLE);
    }

    public void setText(String str){
        targetLibraryTxt.setText(str);
    }

    public void setImg(String path){
        // A null or empty path leaves the clear button as it is, but the path is still handed to
        // Glide.
        if(!TextUtils.isEmpty(path)){
            setVisibility(true);
        }
        // The current-time signature gives each call a new cache key, and both the memory and disk
        // caches are bypassed. A photo rewritten at the same path is therefore read again instead
        // of showing the old bitmap. Failed loads show img_default_error.
        Glide.with(context).load(path).signature(new StringSignature(
                        String.valueOf(System.currentTimeMillis())))
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.img_default_error).into(systemCameraImg);
    }

    @Override
    protected void addListener() {
        // Relies on initViews having assigned these fields; a null field here would throw.
        systemCameraImg.setOnClickListener(this);
        targetLibraryRl.setOnClickListener(this);
        recognitionRl.setOnClickListener(this);
        closePhotoImg.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        imgTitleLeftIcon.setOnClickListener(this);
        imgTitleBackIcon.setOnClickListener(this);
    }

    public void setVisibility(boolean flag){
        if(flag){
            closePhotoImg.setVisibility(View.VISIBLE);
        }else{
            closePhotoImg.setVisibility(View.GONE);
            // Clearing puts the default error drawable back into the photo slot, also uncached, so
            // a later setImg with the same path loads afresh.
            Glide.with(context).load(R.drawable.img_default_error).signature(new StringSignature(
                    String.valueOf(System.currentTimeMillis())))
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(systemCameraImg);
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // Each branch checks the delegate's type, so clicks are dropped without notice when no
        // MfrmFaceRecognitionDelegate is set.
        if (id == R.id.face_system_camrea) {
            if(delegate instanceof MfrmFaceRecognitionDelegate)
                ((MfrmFaceRecognitionDelegate)delegate).onClickSystemCamera();
        } else if (id == R.id.face_system_camrea_img) {
            if(delegate instanceof MfrmFaceRecognitionDelegate)
                ((MfrmFaceRecognitionDelegate)delegate).onClickSystemCamera();
        } else if (id == R.id.target_library_rl) {
            if(delegate instanceof MfrmFaceRecognitionDelegate)
                ((MfrmFaceRecognitionDelegate)delegate).onClickTargetLibrary();
        } else if (id == R.id.recognition_rl) {
            // The similarity is passed trimmed and unvalidated; it may be empty, or at most two
            // decimals such as "80.55".
            String similarity = similarityEdit.getText().toString().trim();
            if(delegate instanceof MfrmFaceRecognitionDelegate)
                ((MfrmFaceRecognitionDelegate)delegate).onClickRecognition(similarity);
        } else if (id == R.id.img_photo_clear) {
            if(delegate instanceof MfrmFaceRecognitionDelegate)
                ((MfrmFaceRecognitionDelegate)delegate).onClickClearPhoto();
        } else if (id == R.id.img_clear) {
            // Emptying the text triggers afterTextChanged, which hides clearImg.
            similarityEdit.setText("");
        } else if (id == R.id.imgTitleLeftIcon) {
            if(delegate instanceof MfrmFaceRecognitionDelegate)
                ((MfrmFaceRecognitionDelegate)delegate).onClickMenu();
        } else if (id == R.id.imgTitleBackIcon) {
            if(delegate instanceof MfrmFaceRecognitionDelegate)
                ((MfrmFaceRecognitionDelegate)delegate).onClickMenu();
        }
    }

    public interface MfrmFaceRecognitionDelegate{
        void onClickSystemFile();//打开图库
        void onClickSystemCamera();//打开系统相机
        void onClickTargetLibrary();//选择目标库
        void onClickRecognition(String similarity);//人脸识别
        void onClickClearPhoto();//清除图片
        void onClickMenu();
    }
}
