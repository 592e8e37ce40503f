/*
 * Collects image paths from the camera or the gallery and shows them in a list below an inflated
 * header view. Tapping the take-photo text opens TakePhotoPop, whose camera and gallery choices
 * start picker screens with request codes 200 and 210. onActivityResult appends the returned paths
 * to pathList, and each append rebuilds the list adapter from all of pathList. The gallery
 * picker's limit shrinks by the number of paths already held, out of six. The back icon closes the
 * screen.
 */
package com.jaltavex.zhong.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavex.zhong.Adapter.GongingListAdapter;
import com.jaltavex.zhong.Adapter.ImageItemAdapter;
import com.jaltavex.zhong.MyView.TakePhotoPop;
import com.jaltavex.zhong.R;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.List;

//    登共发布页面
public class OnGongFbActivity extends BaseActivity implements View.OnClickListener {

    TakePhotoPop takePhotoPop;
    private TextView mSave;
    private RelativeLayout mTitleBar;
    private TextView mTakePhoto;
    private ListView mPhotoList;
    GongingListAdapter gongingListAdapter;
    private ImageView mBack;
    /**
     * Every chosen image path in the order received; both the gallery limit and the list adapter
     * read this one list.
     */
    List<String> pathList = new ArrayList<>();
    private View mView;
    ImageItemAdapter imageItemAdapter;
    View view;

    @Override
    public void initData() {
        initView();
    }

    @Override
    public int setLayout() {
        return R.layout.ongo_fb_layout;
    }

    public void initView() {
        // The header is inflated without a parent and added before any adapter is set, since older
        // ListView versions require headers to be added before setAdapter.
        view = LayoutInflater.from(this).inflate(R.layout.goingimg_head_layout, null);
        mView = findViewById(R.id.view);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mSave = (TextView) findViewById(R.id.save);
        mTitleBar = (RelativeLayout) findViewById(R.id.titleBar);
        mTakePhoto = (TextView) findViewById(R.id.take_photo);
        mTakePhoto.setOnClickListener(this);
        mPhotoList = (ListView) findViewById(R.id.photo_list);
        mPhotoList.addHeaderView(view);
    }

    private void setTakePhotoPop() {

        // A new popup is created on each tap, with both choices dismissing it after launching
        // their picker.
        takePhotoPop = new TakePhotoPop();
        takePhotoPop.setMyPopwindowswListener(new TakePhotoPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow) {
                // A camera capture comes back under request code 200 as one path.
                ISCameraConfig config = new ISCameraConfig.Builder()
                        .needCrop(false)            // 裁剪
                        .cropSize(1, 1, 200, 200)
                        .build();
                ISNav.getInstance().toCameraActivity(OnGongFbActivity.this, config, 200);
                popupWindow.dismiss();
            }

            @Override
            public void Albumclick(PopupWindow popupWindow) {
                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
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
                        .maxNum(6 - pathList.size())
                        .build();
                ISNav.getInstance().toListActivity(OnGongFbActivity.this, config, 210);
                popupWindow.dismiss();
            }
        });
        takePhotoPop.showpop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            // The camera returns one path string, which is appended to the list.
            String imagePath = data.getStringExtra("result");
            pathList.add(imagePath);
            setmPhotoImg();
        } else if (requestCode == 210 && resultCode == RESULT_OK && data != null) {
            // The gallery returns a list under the same "result" key, and the whole list is
            // appended.
            ArrayList<String> imagePathList = data.getStringArrayListExtra("result");
            pathList.addAll(imagePathList);
            setmPhotoImg();
        }
    }

    private void setmPhotoImg() {
        // A new adapter over the full path list is set each time, so the list shows every path
        // gathered so far.
        gongingListAdapter = new GongingListAdapter(this, pathList);
        mPhotoList.setAdapter(gongingListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                setTakePhotoPop();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
