/*
 * Lists the patients bound to the account and lets the user add more, up to six. The bound list is
 * loaded once in initView and handed to the adapter by reference. onRestart refills that same list
 * in place, so coming back from AddPatient shows the new entry. The remaining-slot label is worked
 * out from the list's size each time.
 */
package com.jaltavex.zhong.Activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavex.zhong.Adapter.PatientManageAdapter;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.MyView.RecyclerViewDivider;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;

public class PatientManage extends BaseActivity implements View.OnClickListener {


    private TitleBar mTitleBar;
    private TextView mNum;
    private LinearLayout mAddLayout;
    private RecyclerView mPatientlist;
    /**
     * Shared with the adapter, so it must be refilled in place, never reassigned, once the adapter
     * exists.
     */
    ArrayList<LoginEnerty.ListBean> arrayList = new ArrayList<>();
    PatientManageAdapter patientManageAdapter;
    @Override
    public void initData()
    {
        // Order matters: setMessageAdapter uses mPatientlist, mNum and arrayList, which initView
        // sets.
        initView();
        setMessageAdapter();
    }
    @Override
    public int setLayout()
    {
        return R.layout.patient_manage;
    }

    public void initView()
    {
        arrayList= AppUtils.getBindPatient(this,false);
        mTitleBar=findViewById(R.id.titleBar);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar=findViewById(R.id.titleBar);
        mNum=findViewById(R.id.num);
        mAddLayout=findViewById(R.id.add_layout);
        mAddLayout.setOnClickListener(this);
        mPatientlist=findViewById(R.id.patientlist);
        // Free slots out of six. With 4 bound patients num is 2, and the label says 2 more can be
        // bound. At six or more the label keeps the layout's text.
        int num=6-arrayList.size();
        if(arrayList.size()<6) {
            mNum.setText("还可以绑定" + num + "人");
        }
    }

    private void setMessageAdapter()
    {
        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        mPatientlist.setLayoutManager(layoutManager);
        mPatientlist.addItemDecoration(new RecyclerViewDivider(this,
                LinearLayoutManager.HORIZONTAL, AppUtils.dpToPx(this,5), ContextCompat.getColor(this,R.color.galary_f)));
        // The adapter is also given the counter view mNum.
        patientManageAdapter=new PatientManageAdapter(this, arrayList,mNum);
        mPatientlist.setAdapter(patientManageAdapter);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // clear plus addAll keeps the list instance the adapter holds, so notifyDataSetChanged
        // sees the reloaded patients.
        arrayList.clear();
        arrayList.addAll( AppUtils.getBindPatient(this,false));
        patientManageAdapter.notifyDataSetChanged();

        int num=6-arrayList.size();
        if(arrayList.size()<6) {
            mNum.setText("还可以绑定" + num + "人");
        }else {
            mNum.setText("");
        }
    }

    @Override
    public void onClick(View view)
    {
        Intent intent=new Intent();
        switch (view.getId())
        {
            case R.id.add_layout:
                // AddPatient opens only below six; otherwise a toast asks the user to unbind a
                // patient first.
                if(arrayList.size()<6) {
                    intent.setClass(this, AddPatient.class);
                    startActivity(intent);
                }else
                    ToastUtils.ShowLToast(this,"就诊人已满，请先解除绑定");

                break;
        }
    }
}
