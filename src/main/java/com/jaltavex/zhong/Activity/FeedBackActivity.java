/*
 * Feedback form: the user picks a category label and types content, and submit sends the text and
 * the category id through HttpMethods.addSuggest. The type field holds the chosen category id and
 * starts at 1, matching the label preselected at position 0. A non-empty content field is required
 * before the request is made. On success a toast is shown and the screen closes; on error the
 * exception message is toasted and the form stays open.
 */
package com.jaltavex.zhong.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.jaltavex.zhong.Enerty.RegisterEnerty;
import com.jaltavex.zhong.Enerty.TestBean;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private LabelsView mOrderDetailsLabelsview;
    private MultiLineEditText mContent;
    private Button mSubmit;
    /**
     * Category id sent with the feedback. It starts at 1 because setSelects(0) preselects the
     * label whose id is 1.
     */
    int type = 1;
    ArrayList<TestBean> testList = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.feedback;
    }

    @Override
    public void initData() {
        initView();
    }

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mOrderDetailsLabelsview = (LabelsView) findViewById(R.id.order_details_labelsview);
        mContent = (MultiLineEditText) findViewById(R.id.content);
        mSubmit = (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        // Label ids 1 and 2 are the values that type can take, and are sent as the category.
        testList.add(new TestBean("意见建议", 1, false));
        testList.add(new TestBean("问题反馈", 2, false));

        mOrderDetailsLabelsview.setLabels(testList,
                new LabelsView.LabelTextProvider<TestBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, TestBean data) {
                        return data.getName();
                    }
                });
        // Preselects the first label so type and the visible selection agree before any tap.
        mOrderDetailsLabelsview.setSelects(0);
        mOrderDetailsLabelsview.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Takes the id of the label at the changed position; isSelect is not consulted.
                type = testList.get(position).getId();
            }
        });
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void addSuggest() {
        Observer<RegisterEnerty> observer = new Observer<RegisterEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RegisterEnerty registerEnerty) {
                ToastUtils.ShowLToast(FeedBackActivity.this, "反馈成功");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.ShowLToast(FeedBackActivity.this, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // Sends the typed text and the current type, for example 2 after the second label has been
        // tapped.
        HttpMethods.getInstance().addSuggest(observer, mContent.getContentText(), type);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submit) {
            // An empty field shows a prompt and makes no request.
            if (mContent.isEmpty()) {
                ToastUtils.ShowLToast(this, "请输入内容");
            } else {
                addSuggest();
            }
        }
    }
}
