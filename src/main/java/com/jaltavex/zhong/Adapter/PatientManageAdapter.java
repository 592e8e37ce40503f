/*
 * Lists bound patients by name and ID card number, each row with a delete button. A delete sends
 * removePatient through HttpMethods. When the reply arrives, the response goes to
 * AppUtils.upDatePatient, the patient is removed from the list and the list redraws. The TextView
 * passed in is then updated with how many more patients may be bound, out of six.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.bindPatientEnerty;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class PatientManageAdapter extends BaseQuickAdapter<LoginEnerty.ListBean, BaseViewHolder> {
    Context context;
    ArrayList<LoginEnerty.ListBean> arrayList;
    /**
     * A label owned by the caller, outside the list, that this adapter rewrites after each
     * successful removal.
     */
    TextView text;

    public PatientManageAdapter(Context context, @Nullable ArrayList<LoginEnerty.ListBean> data, TextView text) {
        super(R.layout.patient_manage_item, data);
        this.arrayList = data;
        this.context = context;
        this.text = text;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, LoginEnerty.ListBean item) {
        helper.setText(R.id.name, "姓  名: " + item.getName());
        helper.setText(R.id.id_card, "身份证: " + item.getIdCard());
        //删除
        helper.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is joined with "" to get the String the request takes. The row's patient is
                // read when clicked and removed by itself when the reply comes, wherever it sits then.
                removePatient(arrayList.get(helper.getLayoutPosition()).getId() + "", arrayList.get(helper.getLayoutPosition()));
            }
        });
    }

    private void removePatient(String patientId, final LoginEnerty.ListBean patient) {
        HttpMethods.getInstance().removePatient(new Observer<bindPatientEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(bindPatientEnerty response) {
                // The server reply is handed to AppUtils.upDatePatient before the local list
                // changes.
                AppUtils.upDatePatient(context, response);
                arrayList.remove(patient);
                notifyDataSetChanged();
                ToastUtils.ShowLToast(context, "删除成功");
                // Shows 6 minus the patients left. Example: 4 left gives 还可以绑定2人 (2 more can be
                // bound). With six or more left, the label is not touched.
                if(arrayList.size()<6) {
                    int num = 6-arrayList.size();
                    text.setText("还可以绑定"+num+"人");
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the error message is shown; the list and the label stay as they
                // were.
                ToastUtils.ShowLToast(context, e.getMessage());

            }

            @Override
            public void onComplete() {
            }
        }, patientId);

    }

}
