/*
 * Shows and edits the signed-in user's profile (avatar, name, sex and birthday), read from a JSON
 * login record stored in preferences under "loginstr". The name dialog, sex picker and date picker
 * each write the new value into its row first and then call editUser. editUser sends all three row
 * values and, on status 1, copies them into loginEnerty, saves it back and posts a LoginEvent. A
 * new avatar comes from the camera or the gallery under request codes 200 and 210, whose result
 * path feeds the upload in UpdateHead. Logging out sets the "login" preference to 0 and posts a
 * LoginEvent marked false.
 */
package com.jaltavex.zhong.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.RegisterEnerty;
import com.jaltavex.zhong.Enerty.UploadHeadEnerty;
import com.jaltavex.zhong.EventBusEnerty.LoginEvent;
import com.jaltavex.zhong.MyView.TakePhotoPop;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.FileUpLoadObserver;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.PreferencesUtils;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private RadiusImageView mRivHeadPic;
    private SuperTextView mNickName;
    private SuperTextView mSex;
    private SuperTextView mBirthday;
    private Button mLogOut;
    /**
     * Built once in initDatePicker and reused, so birthday taps show or hide the same picker.
     */
    private TimePickerView mDatePicker;
    private SuperTextView mHead;

    @Override
    public int setLayout() {
        return R.layout.my_info_layout;
    }

    @Override
    public void initData() {
        // The sex labels must load before any picker opens, and initView must run before
        // setUserInfo, which writes into the views that initView looks up.
        mSexOption = ResUtils.getStringArray(R.array.sex_option);
        initDatePicker();
        initView();
        setUserInfo();
    }

    /**
     * Labels for the sex picker; the chosen label text itself is what gets shown, sent and stored,
     * not its index.
     */
    private String[] mSexOption;
    /**
     * Local file path of the chosen avatar image, set by onActivityResult just before UpdateHead
     * reads it.
     */
    String path;
    TakePhotoPop takePhotoPop;
    /**
     * Login record parsed in setUserInfo; profile edits and avatar changes update this object and
     * write it back to preferences as JSON.
     */
    private LoginEnerty loginEnerty;

    /**
     * Uploads the single file at path; on success it updates the avatar in the login record, saves
     * the record, notifies listeners through LoginEvent and reloads the circular head image.
     */
    private void UpdateHead() {
        List<File> files = new ArrayList<>();
        File file = new File(path);
        files.add(file);
        // The auth code kept in preferences is sent along with the upload.
        String authCode = PreferencesUtils.getString(AppUtils.getContext(), "authCode");
        HttpMethods.getInstance().upLoadFile(authCode, files, new FileUpLoadObserver<ResponseBody>() {
            @Override
            public void onUpLoadSuccess(ResponseBody responseBody) {
                try {
                    // The body is read once as a string and parsed with fastjson; a status of 1
                    // means the server accepted the image.
                    UploadHeadEnerty uploadHeadEnerty = JSON.parseObject(responseBody.string(), UploadHeadEnerty.class);
                    if (uploadHeadEnerty.getStatus() == 1) {
                        ToastUtils.ShowLToast(MyInfoActivity.this, "上传成功");
                        // The server returns a relative image path, which is stored as is and
                        // joined to the server base address only when loading.
                        loginEnerty.getUser().setAvatar(uploadHeadEnerty.getResult().getImage());
                        PreferencesUtils.putString(MyInfoActivity.this, "loginstr", JSON.toJSONString(loginEnerty));
                        EventBus.getDefault().post(new LoginEvent(loginEnerty, true));
                        Glide.with(MyInfoActivity.this).load("http://wxapp.hospital.example" + loginEnerty.getUser().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mRivHeadPic);
                    } else {
                        ToastUtils.ShowLToast(MyInfoActivity.this, uploadHeadEnerty.getErrmsg());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onUpLoadFail(Throwable e) {
                // Any upload failure shows the same generic network message, whatever the cause.
                ToastUtils.ShowLToast(MyInfoActivity.this, "网络异常");
            }

            @Override
            public void onProgress(int progress, long total) {


            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setTakePhotoPop() {

        takePhotoPop = new TakePhotoPop();
        takePhotoPop.setMyPopwindowswListener(new TakePhotoPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow) {
                // A camera capture returns its path under request code 200, which onActivityResult
                // matches.
                ISCameraConfig config = new ISCameraConfig.Builder()
                        .needCrop(false)            // 裁剪
                        .cropSize(1, 1, 200, 200)
                        .build();
                ISNav.getInstance().toCameraActivity(MyInfoActivity.this, config, 200);
                popupWindow.dismiss();
            }

            @Override
            public void Albumclick(PopupWindow popupWindow) {
                // Gallery selection is limited to one image with no cropping, and the result
                // returns under request code 210.
                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(false)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(Color.parseColor("#00000000"))
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.BLACK)
                        // 状态栏颜色
                        .statusBarColor(Color.parseColor("#f4f4f4"))
                        // 返回图标ResId
                        .backResId(R.mipmap.back)
                        // 标题
                        .title("选择图片")
                        // 标题文字颜色
                        .titleColor(Color.BLACK)
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor("#f4f4f4"))
                        // 裁剪大小
                        .cropSize(1, 1, 200, 200)
                        .needCrop(false)
                        // 第一个是否显示相机
                        .needCamera(false)
                        // 最大选择图片数量
                        .maxNum(1)
                        .build();
                ISNav.getInstance().toListActivity(MyInfoActivity.this, config, 210);
                popupWindow.dismiss();
            }
        });
        takePhotoPop.showpop(this);
    }

    private void showSexPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                //返回的分别是三个级别的选中位置
                mSex.setRightString(mSexOption[option1]);
                editUser();
            }
        }).build();
        pvOptions.setPicker(mSexOption);
        pvOptions.show();
    }

    private void initDatePicker() {
        // The current moment is both the end of the selectable range and the initial selection.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so 11 is the twelfth month; this sets the earliest
        // selectable day.
        startDate.set(1900, 11, 31);
        mDatePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {
                // The birthday row holds the formatted text, which editUser then sends and stores.
                mBirthday.setRightString(getTime(date));
                // Choosing a date saves the profile at once.
                editUser();
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setRangDate(startDate, selectedDate).setDate(selectedDate).build();
    }

    private String getTime(Date date) {
        // Makes a new formatter on each call. The pattern gives a four-digit year, a two-digit
        // month and a two-digit day joined by hyphens, and that text is stored as the birthday.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void showInputDialog() {
        // The name dialog cannot be cancelled by tapping outside it. The false argument to input
        // disallows empty input, and inputRange limits the name to 3 to 5 characters.
        new MaterialDialog.Builder(this)
                .title("修改姓名")
                .content("请输入姓名")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(getString(R.string.name), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).inputRange(3, 5)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The text is read from the dialog's edit field on confirm, not in
                        // onInput, which is left empty.
                        mNickName.setRightString(dialog.getInputEditText().getText().toString());
                        editUser();
                    }
                }).cancelable(false)
                .show();
    }

    /**
     * Sends name, sex and birthday from the rows together, so every single edit resends all three
     * values; the last three arguments are always passed empty.
     */
    private void editUser() {
        HttpMethods.getInstance().editUser(new Observer<RegisterEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(RegisterEnerty registerEnerty) {
                // Values are copied back from the rows, so the saved record matches what the
                // screen shows.
                if (registerEnerty.getStatus() == 1) {
                    loginEnerty.getUser().setBirthday(mBirthday.getRightString());
                    loginEnerty.getUser().setName(mNickName.getRightString());
                    loginEnerty.getUser().setSex(mSex.getRightString());
                    // Overwriting "loginstr" keeps the stored record in step, so the next
                    // setUserInfo reads the new values.
                    PreferencesUtils.putString(MyInfoActivity.this, "loginstr", JSON.toJSONString(loginEnerty));
                    ToastUtils.ShowLToast(MyInfoActivity.this, "成功");
                    // The true flag goes with the updated record; logout posts the same event type
                    // with false.
                    EventBus.getDefault().post(new LoginEvent(loginEnerty, true));
                } else {
                    ToastUtils.ShowLToast(MyInfoActivity.this, registerEnerty.getErrmsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Request errors show the exception message as a toast, while status errors show
                // the server's errmsg instead.
                ToastUtils.ShowLToast(MyInfoActivity.this, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, mNickName.getRightString(), mSex.getRightString(), mBirthday.getRightString(), "", "", "");

    }

    private void setUserInfo() {
        // Parses the stored record; "loginstr" must hold login JSON with a user object, since its
        // getters are called right after.
        loginEnerty = JSON.parseObject(PreferencesUtils.getString(MyInfoActivity.this, "loginstr"), LoginEnerty.class);
        mNickName.setRightString(loginEnerty.getUser().getName());
        mSex.setRightString(loginEnerty.getUser().getSex());
        mBirthday.setRightString(loginEnerty.getUser().getBirthday());
        // Avatar paths are stored relative, so the server base address is prefixed before Glide
        // loads the image and crops it to a circle.
        Glide.with(this).load("http://wxapp.hospital.example" + loginEnerty.getUser().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mRivHeadPic);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result carries a single path string under "result".
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            path = data.getStringExtra("result");
            UpdateHead();
        } else if (requestCode == 210 && resultCode == RESULT_OK && data != null) {
            // A gallery result carries a list under the same key; a missing or empty list returns
            // here without uploading.
            ArrayList<String> imagePathList = data.getStringArrayListExtra("result");
            if (imagePathList == null || imagePathList.size() == 0) {
                return;
            }
            // Only the first path is used, matching the one-image limit set in Albumclick.
            path = imagePathList.get(0);
            UpdateHead();
        }
    }

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mRivHeadPic = (RadiusImageView) findViewById(R.id.riv_head_pic);
        mNickName = (SuperTextView) findViewById(R.id.nick_name);
        mNickName.setOnClickListener(this);
        mSex = (SuperTextView) findViewById(R.id.sex);
        mSex.setOnClickListener(this);
        mBirthday = (SuperTextView) findViewById(R.id.birthday);
        mBirthday.setOnClickListener(this);
        mLogOut = (Button) findViewById(R.id.log_out);
        mLogOut.setOnClickListener(this);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mHead = (SuperTextView) findViewById(R.id.head);
        mHead.setOnClickListener(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head:
                setTakePhotoPop();
                break;
            case R.id.nick_name:
                showInputDialog();
                break;
            case R.id.sex:
                showSexPickerView();
                break;
            case R.id.birthday:
                // Tapping the birthday row shows or hides the shared date picker.
                if (mDatePicker.isShowing()) {
                    mDatePicker.dismiss();
                } else {
                    mDatePicker.show();
                }
                break;
            case R.id.log_out:
                // Logging out only sets the "login" preference to 0; the "loginstr" record stays
                // in place.
                PreferencesUtils.putInt(MyInfoActivity.this,"login",0);
                // Listeners get the current record with false to mark the sign-out before this
                // screen closes.
                EventBus.getDefault().post(new LoginEvent(loginEnerty, false));
                finish();
                break;
        }
    }
}
