/*
 * Builds the local-settings screen. It inflates one layout into itself, looks up its rows and
 * switches, and forwards each tap to a delegate that implements MfrmLocalSettingViewDelegate; when
 * the delegate has another type, nothing happens. Callers push state in through the public
 * setters: screenshot count, disk space, alarm, split snapshot, picture download, area and red
 * point. The switch handlers keep boolean fields in step with the drawables they show. Split
 * snapshot changes only if the delegate reports success, while the alarm and download switches
 * flip at once. The change-password row opens a dialog that checks its input before handing the
 * old and new passwords to the delegate.
 */
package com.mobile.widget.yl.setting;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.AreaUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.R;
import com.mobile.wiget.util.L;

public class YL_MfrmLocalSettingView extends BaseView {

    protected LinearLayout llSettingDiskReservedSpace;

    protected LinearLayout llEditFavoriteGroup;

    protected LinearLayout llLocalsettingPassword;

    protected LinearLayout llAreaSet;

    protected LinearLayout llLocalsettingAlarmMessage;

    private LinearLayout llModifyPassword;

    protected LinearLayout llNumberOfScreenshots;

    private View view;

    private EditText presiousPasswordEd;

    private EditText newPasswordEd;

    private EditText newPasswordConfEd;

    private ImageButton alarmMessageEnableSwitch;

    private ImageButton settingDiskReservedSpace;

    private ImageButton editFavoriteGroup;

    private ImageButton numberOfScreenshots;

    private ImageButton downLoadPictureBtn;

    private ImageButton splitSnapImgBtn;

    private ImageButton localSettingPassword;

    private TextView txtDiskReservedSpaceNumber;

    private TextView txtScreenshotsNumber;

    private TextView txtScreenshotsNumberTitle;

    private TextView txtAlreadySettingLocalsettingPassword;

    private TextView txtAreaSet;

    private LinearLayout userPswEditConfir;

    private LinearLayout userPswEditCancle;

    private String presiousPassword;

    private String newPassword;

    private String newPasswordConfir;

    /**
     * Mirrors the alarm switch drawable. It is set by setAlarmMessageEnable and flipped by each
     * handled tap on the switch.
     */
    private boolean alarmEnableFlag = false;

    private ImageView localSettinBack;

    private ImageView redPointImg;

    /**
     * Changes only through setSplitSnapEnable, which the tap handler calls after the delegate
     * accepts the new state.
     */
    private boolean splitSnapEnable = false;

    private ImageView passwordImg;

    /**
     * True while the new-password field shows its characters as typed; the eye icon toggles it.
     */
    private boolean isNewPasswordOpen = false;

    private ImageView userPswEditConfImg;

    /**
     * True while the confirm field shows its characters as typed; its own eye icon toggles it.
     */
    private boolean isNewPasswordConfirOpen = false;

    /**
     * Mirrors the download switch. It stays false until setDownLoadPictureState is called or the
     * switch is tapped.
     */
    private boolean downLoadPictureEnable = false;

    public YL_MfrmLocalSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view and returns this, so view
        // and this hold the same tree. initViews can therefore find children through either one,
        // but view must be assigned here before initViews reads it.
        view = inflater.inflate(R.layout.yl_fragment_localsetting_view, this);
    }

    @Override
    public void initData(Object... data) {
        // A null data[0] only logs and leaves the password label as it was. Any non-null value
        // other than CommonMacro.HAS_PASSWORD selects the no-password text.
        if (data[0] == null) {
            L.e("data[0]==null");
        } else {
            if (CommonMacro.HAS_PASSWORD.equals(data[0])) {
                txtAlreadySettingLocalsettingPassword.setText(getResources().getString(
                        R.string.setting_gesture_password_password));
            } else {
                txtAlreadySettingLocalsettingPassword.setText(getResources().getString(
                        R.string.setting_gesture_password_nopassword));
            }
        }
    }

    @Override
    protected void initViews() {
        // An exception here is printed and not rethrown, so every field assigned after the failing
        // line keeps null.
        try {
            llSettingDiskReservedSpace = (LinearLayout) view.findViewById(R.id.ll_setting_disk_reserved_space);
            settingDiskReservedSpace = (ImageButton) view.findViewById(R.id.imgbtn_setting_disk_reserved_space);
            llNumberOfScreenshots = (LinearLayout) view.findViewById(R.id.ll_number_of_screenshots);
            numberOfScreenshots = (ImageButton) view.findViewById(R.id.imgbtn_number_of_screenshots);
            splitSnapImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_split_snap);
            llEditFavoriteGroup = (LinearLayout) view.findViewById(R.id.ll_edit_favorite_group);
            editFavoriteGroup = (ImageButton) view.findViewById(R.id.imgbtn_edit_favorite_group);
            llLocalsettingPassword = (LinearLayout) view.findViewById(R.id.ll_localsetting_password);
            localSettingPassword = (ImageButton) view.findViewById(R.id.imgbtn_localsetting_password);
            llLocalsettingAlarmMessage = (LinearLayout) findViewById(R.id.ll_localsetting_alarm_message);
            downLoadPictureBtn = (ImageButton) findViewById(R.id.imgbtn_localsetting_download_picture_enableswitch);
            txtDiskReservedSpaceNumber = (TextView) view.findViewById(R.id.txt_disk_reserved_space_number);
            txtScreenshotsNumber = (TextView) view.findViewById(R.id.txt_screenshots_number);
            txtScreenshotsNumberTitle = (TextView) view.findViewById(R.id.txt_number_of_screenshots);
            txtAlreadySettingLocalsettingPassword = (TextView) view
                    .findViewById(R.id.txt_already_setting_localsetting_password);
            alarmMessageEnableSwitch = (ImageButton) findViewById(R.id.imgbtn_localsetting_message_alarm_enableswitch);
            txtAreaSet = (TextView) view.findViewById(R.id.txt_area_set);
            // Shows the name for the area code returned by AreaUtils.getArea. updateAreaSet
            // repeats the same lookup later.
            txtAreaSet.setText(AreaUtils.getNameCNByAreaCode(context, AreaUtils.getArea(context)));
            llAreaSet = (LinearLayout) view.findViewById(R.id.ll_area_set);
            redPointImg = (ImageView) findViewById(R.id.img_sign_point_siliding);
            llModifyPassword = (LinearLayout) view.findViewById(R.id.ll_modify_password_title);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addListener() {
        // Every listener is this view, so all taps arrive in onClickListener, which tells them
        // apart by id. Each field used here must already have been found by initViews.
        llSettingDiskReservedSpace.setOnClickListener(this);
        settingDiskReservedSpace.setOnClickListener(this);
        llNumberOfScreenshots.setOnClickListener(this);
        numberOfScreenshots.setOnClickListener(this);
        llEditFavoriteGroup.setOnClickListener(this);
        editFavoriteGroup.setOnClickListener(this);
        llLocalsettingPassword.setOnClickListener(this);
        localSettingPassword.setOnClickListener(this);
        alarmMessageEnableSwitch.setOnClickListener(this);
        llAreaSet.setOnClickListener(this);
        splitSnapImgBtn.setOnClickListener(this);
        downLoadPictureBtn.setOnClickListener(this);
        llModifyPassword.setOnClickListener(this);

    }

    /**
     * Only sets the label text as given. Whether the count row can be tapped is governed by
     * setSplitSnapEnable.
     */
    public void setScreenshotsNmber(String number) {
        txtScreenshotsNumber.setText(number);
    }

    public void setDiskReservedSpace(String number) {
        txtDiskReservedSpaceNumber.setText(number);
    }

    /**
     * Hides the whole alarm-message row, including its switch.
     */
    public void setPTJpushViewGone() {
        llLocalsettingAlarmMessage.setVisibility(GONE);
    }

    public void updateAreaSet() {
        // The null check lets this run even when initViews stopped before txtAreaSet was found.
        if (txtAreaSet != null) {
            txtAreaSet.setText(AreaUtils.getNameCNByAreaCode(context, AreaUtils.getArea(context)));
        }
    }

    /**
     * 设置报警消息开关状态
     * 
     * @param enable
     */
    public void setAlarmMessageEnable(Boolean enable) {
        // Stores the state so the next tap flips from it. The delegate is not called here, only on
        // taps.
        alarmEnableFlag = enable;
        if (enable) {
            alarmMessageEnableSwitch.setBackgroundResource(R.drawable.yl_turn_on);
        } else {
            alarmMessageEnableSwitch.setBackgroundResource(R.drawable.yl_turn_off);
        }
    }

    /**
     * 设置分屏截图开关状态，开启时截图数量不可选
     * 
     * @param enable
     */
    public void setSplitSnapEnable(Boolean enable) {
        splitSnapEnable = enable;
        if (enable) {
            splitSnapImgBtn.setBackgroundResource(R.drawable.yl_turn_on);
            // While split snapshot is on, the count row and its button stop taking taps and the
            // title turns gray. Turning it off restores both.
            llNumberOfScreenshots.setClickable(false);
            numberOfScreenshots.setClickable(false);
            txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.gray));
        } else {
            splitSnapImgBtn.setBackgroundResource(R.drawable.yl_turn_off);
            llNumberOfScreenshots.setClickable(true);
            numberOfScreenshots.setClickable(true);
            txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void onClickListener(View view) {
        int id = view.getId();
        // Each row shares a branch with its button, so tapping either one gives the same delegate
        // call.
        if (id == R.id.imgbtn_setting_disk_reserved_space || id == R.id.ll_setting_disk_reserved_space) {
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                ((MfrmLocalSettingViewDelegate) delegate).onClickDiskReservedSpace();
            }
        } else if (id == R.id.imgbtn_number_of_screenshots || id == R.id.ll_number_of_screenshots) {
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                ((MfrmLocalSettingViewDelegate) delegate).onClickNumberOfScreenshots();
            }
        } else if (id == R.id.imgbtn_edit_favorite_group || id == R.id.ll_edit_favorite_group) {
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                ((MfrmLocalSettingViewDelegate) delegate).onClickEditFavoriteGroup();
            }
        } else if (id == R.id.imgbtn_localsetting_password || id == R.id.ll_localsetting_password) {
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                ((MfrmLocalSettingViewDelegate) delegate).onClickLocalsettingPasswordButton();
            }
        } else if (id == R.id.ll_area_set) {
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                ((MfrmLocalSettingViewDelegate) delegate).onClickAreaSet();
            }
        } else if (id == R.id.imgbtn_localsetting_message_alarm_enableswitch) {
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                // Shows and reports the opposite of the current flag, then flips the flag. For
                // example, a false flag sets the drawable to on, sends true to the delegate and
                // leaves the flag true. Without a matching delegate, nothing changes.
                if (!alarmEnableFlag) {

                    alarmMessageEnableSwitch.setBackgroundResource(R.drawable.yl_turn_on);
                    ((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(true);
                } else {

                    alarmMessageEnableSwitch.setBackgroundResource(R.drawable.yl_turn_off);
                    ((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(false);
                }
                alarmEnableFlag = !alarmEnableFlag;
            }

        } else if (id == R.id.imgbtn_split_snap) {
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                // Asks the delegate for the opposite state first. For example, with
                // splitSnapEnable false it passes true, and only a true return flips the flag and
                // disables the count row. A false return leaves both the switch and the flag
                // unchanged.
                boolean isSetSucceed = ((MfrmLocalSettingViewDelegate) delegate).onClickSplitSnap(!splitSnapEnable);
                if (isSetSucceed) {
                    splitSnapEnable = splitSnapEnable ? false : true;
                    setSplitSnapEnable(splitSnapEnable);
                }

            }

        } else if (id == R.id.imgbtn_localsetting_download_picture_enableswitch) {
            if (delegate instanceof MfrmLocalSettingViewDelegate) {
                // The flag is flipped first, and the branch then shows and reports the new flag.
                // setDownLoadPictureState keeps this flag in step with the shown state.
                downLoadPictureEnable = !downLoadPictureEnable;
                if (downLoadPictureEnable) {
                    setDownLoadPictureState(true);
                    ((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(true);
                } else {
                    ((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(false);
                    setDownLoadPictureState(false);
                }

            }
        } else if (id == R.id.ll_modify_password_title) {
            // The dialog opens without consulting the delegate; the delegate is reached only after
            // the dialog's checks pass.
            showModifyUserPasswordDialog();
        }

    }

    private void showModifyUserPasswordDialog() {
        // Each tap builds a new dialog and rebinds the dialog fields to its views, so those fields
        // always refer to the latest dialog.
        final Dialog userPswEditdialog = new Dialog(context, R.style.dialog);
        // A touch outside does not close it. The cancel row and a confirm that passes every check
        // call dismiss.
        userPswEditdialog.setCanceledOnTouchOutside(false);
        userPswEditdialog.setContentView(R.layout.dlg_setting_modify_password);
        presiousPasswordEd = (EditText) userPswEditdialog.findViewById(R.id.ed_dlg_presious_userpassword);
        newPasswordEd = (EditText) userPswEditdialog.findViewById(R.id.ed_dlg_new_userpassword);
        passwordImg = (ImageView) userPswEditdialog.findViewById(R.id.img_new_password);
        newPasswordConfEd = (EditText) userPswEditdialog.findViewById(R.id.ed_dlg_new_userpassword_comfir);
        userPswEditConfImg = (ImageView) userPswEditdialog.findViewById(R.id.img_new_password_comfir);
        userPswEditConfir = (LinearLayout) userPswEditdialog.findViewById(R.id.ll_btn_sure_usermanage);
        userPswEditCancle = (LinearLayout) userPswEditdialog.findViewById(R.id.ll_btn_cancel_usermanage);

        // The eye icon is visible only while the new-password field has focus.
        newPasswordEd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if (hasfocus) {
                    passwordImg.setVisibility(View.VISIBLE);
                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the text as typed and
                // PasswordTransformationMethod masks it. Each tap swaps between them and swaps the
                // icon to match.
                if (isNewPasswordOpen == true) {
                    newPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewPasswordOpen = false;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    newPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewPasswordOpen = true;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
            }
        });

        newPasswordConfEd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if (hasfocus) {
                    userPswEditConfImg.setVisibility(VISIBLE);
                } else {
                    userPswEditConfImg.setVisibility(INVISIBLE);
                }
            }
        });
        // Works like the new-password icon, but on the confirm field and its own flag.
        userPswEditConfImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewPasswordConfirOpen == true) {
                    newPasswordConfEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewPasswordConfirOpen = false;
                    userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    newPasswordConfEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewPasswordConfirOpen = true;
                    userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
            }
        });

        userPswEditConfir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presiousPassword = presiousPasswordEd.getText().toString();
                newPassword = newPasswordEd.getText().toString();
                newPasswordConfir = newPasswordConfEd.getText().toString();
                // Checks run in this order, and the first failure shows a short toast and keeps
                // the dialog open: any empty field; new and confirm differing, such as "abc"
                // against "abd"; no stored user; an old password that differs from the stored one.
                if (TextUtils.isEmpty(presiousPassword) || TextUtils.isEmpty(newPassword)
                        || TextUtils.isEmpty(newPasswordConfir)) {
                    T.showShort(context, context.getResources().getString(R.string.password_empty));
                } else if (!newPassword.equals(newPasswordConfir)) {
                    T.showShort(context, context.getResources().getString(R.string.input_different_password));
                } else {
                    PTUser user = PT_LoginUtils.getUserInfo(context);
                    if (user == null) {
                        T.showShort(context, R.string.yl_not_login);
                    } else {
                        // The typed old password must equal, as exact text, the password
                        // PT_LoginUtils returns for the stored user.
                        if(!user.getPassword().equals(presiousPassword)){
                            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_presious_password));
                        }else{
                            // The delegate is called before dismiss, and the dialog closes
                            // whatever the delegate does with the request.
                            modifyUserPassword(presiousPassword, newPassword);
                            userPswEditdialog.dismiss();
                        }
                      
                    }

                }
            }
        });
        userPswEditCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                userPswEditdialog.dismiss();
            }
        });

        userPswEditdialog.show();
    }

    private void modifyUserPassword(String oldPassword, String newPassword) {
        // Without a matching delegate the request is dropped silently, though the dialog still
        // closes.
        if (delegate instanceof MfrmLocalSettingViewDelegate) {
            ((MfrmLocalSettingViewDelegate) delegate).onClickModifyPassword(oldPassword, newPassword);
        }
    }

    /**
     * 设置下载图片开关状态
     * 
     * @param dowmLoadPictureState
     */
    public void setDownLoadPictureState(Boolean dowmLoadPictureState) {
        // This updates the drawable and keeps downLoadPictureEnable in step with it.
        downLoadPictureEnable = dowmLoadPictureState;
        if (dowmLoadPictureState) {
            downLoadPictureBtn.setBackgroundResource(R.drawable.yl_turn_on);
        } else {
            downLoadPictureBtn.setBackgroundResource(R.drawable.yl_turn_off);
        }
    }

    // true hides the red point, false shows it
    public void changeRedPointState(boolean state) {
        if (state) {
            redPointImg.setVisibility(View.GONE);
        } else {
            redPointImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callbacks for the screen's taps. Only onClickSplitSnap returns a value, and true from it
     * means the new state took effect, so the view updates its switch.
     */
    public interface MfrmLocalSettingViewDelegate {

        void onClickDiskReservedSpace();

        void onClickEditFavoriteGroup();

        void onClickNumberOfScreenshots();

        void onClickLocalsettingPasswordButton();

        void onClickAreaSet();

        void onClickAlarmMessageSwitch(Boolean enable);

        boolean onClickSplitSnap(Boolean enable);

        void onClickDownLoadPicture(Boolean enable);

        void onClickModifyPassword(String oldPassword, String newPassword);

    }
}
