/*
 * Binds the views of the outpatient_history layout and lets the title bar's left button close the
 * screen with finish().
 */
package com.jaltavex.zhong.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class OutpatientHistory extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private TextView mName;
    private TextView mCardId;
    private RecyclerView mMessagelist;

    @Override
    public void initData() {
        initView();
    }

    @Override
    public int setLayout() {
        return R.layout.outpatient_history;
    }

    /**
     * Finds each view before wiring it; the card-id view and the message RecyclerView both report
     * clicks to this activity's onClick.
     */
    public void initView(){
        mTitleBar = findViewById(R.id.titleBar);
        mName = findViewById(R.id.name);
        mCardId = findViewById(R.id.card_Id);
        mCardId.setOnClickListener(this);
        mMessagelist = findViewById(R.id.messagelist);
        mMessagelist.setOnClickListener(this);

        // The left button ends this activity, returning to the previous screen on the back stack.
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

            case R.id.card_Id:
                break;
        }
    }
}
