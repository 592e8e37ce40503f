/*
 * Shows a paged list of notices loaded from HttpMethods.getNoticeList and appended to one list
 * that backs MessageAdapter. initView builds the adapter first and sends the page 1 request only
 * when the list is empty. It then attaches a scroll listener that raises page and loads the next
 * page. A failed request shows its message as a toast and steps page back. Rows loaded earlier
 * stay in the shared list.
 */
package com.jaltavex.zhong.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class MessageListFragment extends Fragment {
    private TitleBar mTitleBar;
    private RecyclerView mMessagelist;
    View view;
    MessageAdapter messageAdapter;
    /**
     * Holds all notices loaded so far. MessageAdapter is built over this same list, so appending
     * and notifying is all it takes to show new rows.
     */
    ArrayList<MessageEnerty.ListBean> arrayList = new ArrayList<>();
    /**
     * Page number for the next request, starting at 1. Unlike the information list, it is passed
     * to the request as an int.
     */
    int page = 1;

    public static MessageListFragment instance() {
        return new MessageListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.message_center_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titleBar);
        mMessagelist = (RecyclerView) view.findViewById(R.id.messagelist);
        setMessageAdapter();
        // The first request goes out with page 1. The scroll listener is attached after it, so
        // paging starts only once this load is under way. A recreated view shows the pages
        // already loaded.
        if (arrayList.isEmpty()) {
            getNoticeList();
        }
        mMessagelist.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // The page goes up before the request. After page 1, the first scroll to the end
                // asks for page 2. If that request fails, onError puts page back to 1, and the
                // next scroll asks for 2 again.
                page++;
                getNoticeList();
            }
        });
    }

    private void setMessageAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mMessagelist.setLayoutManager(manager);
        messageAdapter = new MessageAdapter(getActivity(), arrayList);
        mMessagelist.setAdapter(messageAdapter);

    }

    private void getNoticeList() {
        // page is read when the call is made, so each request carries the value page had at that
        // moment.
        HttpMethods.getInstance().getNoticeList(new BaseObserver<MessageEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);

            }

            @Override
            public void onNext(MessageEnerty enerty) {
                super.onNext(enerty);
                // Rows are appended in arrival order with no merging, so each page received adds
                // its entries to the end.
                arrayList.addAll(enerty.getList());
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error message is shown as a long toast through the host activity. A further
                // page that failed is asked for again on the next scroll to the end.
                ToastUtils.ShowLToast(getActivity(), e.getMessage());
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
