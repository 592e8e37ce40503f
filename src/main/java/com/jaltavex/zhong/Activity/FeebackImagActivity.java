/*
 * Screen for attaching up to six photos to a feedback entry, with today's date shown. Tapping
 * take_photo opens TakePhotoPop only while fewer than six paths are held. The popup launches
 * either the ISNav camera with request code 200 or a multi-select gallery with request code 210,
 * whose limit is the number of slots still free. onActivityResult appends the returned paths to
 * pathList, rebuilds the grid adapter and hides the placeholder text. pathList is the state that
 * all of these steps share.
 */
package com.jaltavex.zhong.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltavex.zhong.Adapter.ImageItemAdapter;
import com.jaltavex.zhong.MyView.MyGridView;
import com.jaltavex.zhong.MyView.TakePhotoPop;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeebackImagActivity extends BaseActivity implements View.OnClickListener {

    ImageItemAdapter imageItemAdapter;
    TakePhotoPop takePhotoPop;
    private TitleBar mTitleBar;
    private TextView mUser;
    private TextView mTime;
    private TextView mTxt1;
    private MyGridView mPhotoImg;
    private TextView mTakePhoto;
    private View mView;
    /**
     * Image file paths in the order they were added. The cap of six is kept by the check in
     * onClick and by the gallery's maxNum; each camera result adds exactly one path.
     */
    List<String> pathList = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.feeback_img_layout;
    }

    @Override
    public void initData() {
        initView();
    }

    public void initView() {
        mView = findViewById(R.id.view);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mUser = (TextView) findViewById(R.id.user);
        mTime = (TextView) findViewById(R.id.time);
        mTxt1 = (TextView) findViewById(R.id.txt1);
        mPhotoImg = (MyGridView) findViewById(R.id.photo_img);
        mTakePhoto = (TextView) findViewById(R.id.take_photo);
        mTakePhoto.setOnClickListener(this);
        // Formats the current date as a four-digit year, two-digit month and two-digit day joined
        // by hyphens, using the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(); // 获取当前时间
        String fmtDate = formatter.format(date);
        mTime.setText(fmtDate);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {

            }
        });
    }

    //    拍照弹窗
    private void setTakePhotoPop() {
        // A new popup and listener are created on every tap, so each callback sees the current
        // pathList size.
        takePhotoPop = new TakePhotoPop();
        takePhotoPop.setMyPopwindowswListener(new TakePhotoPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow) {
                // Cropping is off, so the crop size given here has no effect.
                ISCameraConfig config = new ISCameraConfig.Builder()
                        .needCrop(false) // 裁剪功能
                        .cropSize(1, 1, 200, 200)
                        .build();
                // Request code 200 is matched in onActivityResult to read back a single camera
                // path.
                ISNav.getInstance().toCameraActivity(FeebackImagActivity.this, config, 200);
                popupWindow.dismiss();
            }

            @Override
            public void Albumclick(PopupWindow popupWindow) {

                // maxNum is evaluated when the popup button is pressed. For example, with 4 paths
                // already held the gallery allows 2 more, and because the popup only opens below
                // six, the limit is at least 1.
                ISListConfig config = new ISListConfig.Builder()
                        .multiSelect(true)// 是否多选
                        .rememberSelected(false)// 重启页面再次进入的时候是否还记住上次选中的图片
                        .btnBgColor(Color.parseColor("#00000000"))// 顶部按钮背景色
                        .btnTextColor(Color.BLACK)// 顶部按钮文本颜色
                        .statusBarColor(Color.parseColor("#f4f4f4"))// 状态栏颜色
                        .backResId(R.mipmap.back)// 返回图标ResId
                        .title("选择图片")// 标题
                        .titleColor(Color.BLACK)// 标题文字颜色
                        .titleBgColor(Color.parseColor("#f4f4f4"))// 顶部栏背景色
                        .cropSize(1, 1, 200, 200)// 裁剪大小。needCrop为true的时候生效
                        .needCrop(false)// 是否需要裁剪
                        .needCamera(false)// 是否需要在界面中显示相机入口(类似微信)
                        .maxNum(6 - pathList.size())// 最大选择图片数量
                        .build();
                // Request code 210 is matched in onActivityResult to read back a list of gallery
                // paths.
                ISNav.getInstance().toListActivity(FeebackImagActivity.this, config, 210);
                popupWindow.dismiss();
            }
        });
        takePhotoPop.showpop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and null intents fall through both branches, leaving pathList and the
        // grid unchanged.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            // The camera returns one path as a String extra named "result".
            String photopath = data.getStringExtra("result");
            pathList.add(photopath);
            setmPhotoImg();
            // Hides the placeholder once at least one image is shown.
            mTxt1.setVisibility(View.GONE);
        } else if (requestCode == 210 && resultCode == RESULT_OK && data != null) {
            // The gallery returns its selection as a String ArrayList under the same "result" key;
            // the paths are appended in that order.
            ArrayList<String> paths = data.getStringArrayListExtra("result");
            pathList.addAll(paths);
            setmPhotoImg();
            mTxt1.setVisibility(View.GONE);
        }

    }

    private void setmPhotoImg() {
        // Builds a fresh adapter over the same list on every change, rather than notifying the
        // existing one.
        imageItemAdapter = new ImageItemAdapter(pathList, this);
        mPhotoImg.setAdapter(imageItemAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.take_photo) {
            // With six paths held the popup is not opened and a toast reports the limit instead.
            if (pathList.size() < 6) {
                setTakePhotoPop();
            } else {
                ToastUtils.ShowSToast(this, "最多选择6张图片");
            }
        }
    }

    private void PostPhoto() {
    }
}
