/*
 * Screen that collects a patient's name and ID card number, validates them on submit and sends a
 * bind request through the shared HttpMethods singleton. BaseActivity inflates add_patient and
 * calls initData, which wires the views in initView. A submit click runs the checks in onClick in
 * order and calls bindPatient only when all of them pass. On success the response is stored
 * through AppUtils, a toast is shown and the screen closes; on error the exception message is
 * toasted and the screen stays open.
 */
package com.jaltavex.zhong.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltavex.zhong.Enerty.bindPatientEnerty;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.Emailtest;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AddPatient extends BaseActivity implements View.OnClickListener{

    private TitleBar mTitleBar;
    private EditText mName;
    private RadioButton mMan;
    private RadioButton mWoman;
    private RadioGroup mSexLayout;
    private EditText mIdCard;
    private EditText mAdress;
    private Button mSubmit;

    @Override
    public int setLayout() {
        return R.layout.add_patient;
    }

    @Override
    public void initData() {
        initView();
    }

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mName = (EditText) findViewById(R.id.name);
        mMan = (RadioButton) findViewById(R.id.man);
        mWoman = (RadioButton) findViewById(R.id.woman);
        mSexLayout = (RadioGroup) findViewById(R.id.sex_layout);
        mIdCard = (EditText) findViewById(R.id.id_card);
        mAdress = (EditText) findViewById(R.id.adress);
        mSubmit = (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSexLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

            }
        });
    }
    /**
     * Builds an observer and passes it to HttpMethods, which carries out the request; the outcome
     * comes back only through onNext or onError.
     */
    private void bindPatient(String IDNumber, String mName,String mAdress){
        Observer<bindPatientEnerty> observer = new Observer<bindPatientEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(bindPatientEnerty bindPatientEnerty) {
                // Stores the returned patient before finish() so the screen being returned to can
                // read the updated record.
                AppUtils.upDatePatient(AddPatient.this,bindPatientEnerty);
                ToastUtils.ShowLToast(AddPatient.this,"添加成功");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // The form stays open with its values on failure, so the user can retry.
                ToastUtils.ShowLToast(AddPatient.this,e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        HttpMethods.getInstance().bindPatient(observer,IDNumber,mName,mAdress);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.submit){
            // The checks run in order: empty name, then empty ID, then ID format. The first one
            // that fails shows its toast and stops. Emptiness is tested on trimmed text, but the
            // format check and the request use the untrimmed text.
            if(mName.getText().toString().trim().isEmpty()){
                ToastUtils.ShowLToast(this,"姓名不能为空");
            }else if(mIdCard.getText().toString().trim().isEmpty()){
                ToastUtils.ShowLToast(this,"身份证号不能为空");
            }else if(!Emailtest.isIDNumber(mIdCard.getText().toString())){
                ToastUtils.ShowLToast(this,"身份证格是错误");
            }else {
                // Sends the ID number first and the name second, matching the parameter order of
                // bindPatient.
                bindPatient(mIdCard.getText().toString(),mName.getText().toString(),"");
            }
        }
    }
}
