/*
 * Shows a menu of three rows under a title bar whose left button closes the screen. initData wires
 * the rows through initView, and onClick routes each tap. The about and disclaimer rows open
 * H5ViewActivity with a page address in the "webPath" extra. The feedback row opens
 * FeedBackActivity with no extras.
 */
package com.jaltavex.zhong.Activity;

import android.content.Intent;
import android.view.View;

import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private SuperTextView mAbout;
    private SuperTextView mDeclaraction;
    private SuperTextView mFeeback;

    @Override
    public void initData() {
        // findViewById only finds these ids when R.layout.more_layout, returned by setLayout, is
        // the content view.
        initView();
    }

    @Override
    public int setLayout() {
        return R.layout.more_layout;
    }

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mAbout = (SuperTextView) findViewById(R.id.about);
        mAbout.setOnClickListener(this);
        mDeclaraction = (SuperTextView) findViewById(R.id.declaraction);
        mDeclaraction.setOnClickListener(this);
        mFeeback = (SuperTextView) findViewById(R.id.feeback);
        mFeeback.setOnClickListener(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every case; a view id not listed here matches no case, so nothing
        // starts.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.about:
                // The page address travels under the "webPath" key, so the receiving screen has to
                // read that same key.
                intent.putExtra("webPath", "http://wxapp.hospital.example/app/html/aboutandroid.html");
                intent.setClass(this, H5ViewActivity.class);
                startActivity(intent);
                break;
            case R.id.declaraction:
                intent.putExtra("webPath", "http://wxapp.hospital.example/app/html/disclaimer.html");
                intent.setClass(this, H5ViewActivity.class);
                startActivity(intent);
                break;
            case R.id.feeback:
                // Feedback needs no extras, so the blank Intent only gets a target class.
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;
        }
    }
}
