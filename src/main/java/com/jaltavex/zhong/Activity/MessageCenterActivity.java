/*
 * Shows the notice list with endless scrolling. page starts at 1, and initData loads that page
 * once the adapter is attached. Each time EndlessRecyclerOnScrollListener reports the end of the
 * list, page is increased and the next page requested. Responses are appended to arrayList and
 * never cleared, so the pages accumulate in order of arrival.
 */
package com.jaltavex.zhong.Activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaltavex.zhong.Adapter.MessageAdapter;
import com.jaltavex.zhong.Enerty.MessageEnerty;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.BaseObserver;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.EndlessRecyclerOnScrollListener;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mMessagelist;
    ArrayList<MessageEnerty.ListBean> arrayList = new ArrayList<>();
    MessageAdapter messageAdapter;

    /**
     * Page number of the latest request. A failed request rolls it back by one, but never below 1.
     */
    int page = 1;

    @Override
    public void initData() {
        initView();
        setMessageAdapter();
        getNoticeList();
    }

    @Override
    public int setLayout() {
        return R.layout.message_center_layout;
    }

    public void initView() {

        mTitleBar = (TitleBar) findViewById(R.id.titleBar);

        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMessagelist = (RecyclerView) findViewById(R.id.messagelist);

        mMessagelist.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadNextPage(View view) {

                super.onLoadNextPage(view);

                // Incremented before the request, because getNoticeList reads page when it builds
                // the call.
                page++;

                getNoticeList();
            }
        });

    }

    private void setMessageAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mMessagelist.setLayoutManager(linearLayoutManager);
        messageAdapter = new MessageAdapter(MessageCenterActivity.this, arrayList);
        mMessagelist.setAdapter(messageAdapter);

    }

    private void getNoticeList() {
        HttpMethods.getInstance().getNoticeList(new BaseObserver<MessageEnerty>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);

            }

            @Override
            public void onNext(MessageEnerty messageEnerty) {
                super.onNext(messageEnerty);

                // Appends rather than replaces, so earlier pages stay in the list.
                arrayList.addAll(messageEnerty.getList());
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                ToastUtils.ShowLToast(MessageCenterActivity.this, e.getMessage());
                // Example: loading page 3 fails, page drops back to 2, and the next scroll to the
                // end requests page 3 again. A failed first page stays at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        }, page);
    }

}
