/*
 * Shows an order ListView filled with thirty number strings through OrderAdapter in mode 1. The
 * list sits inside a MultipleStatusView that is switched to its error state as soon as the view is
 * built. onCreateView binds the views first and then builds the adapter.
 */
package com.jaltavex.zhong.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaltavex.zhong.Adapter.OrderAdapter;
import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

import java.util.ArrayList;

public class OnGoingFragment extends Fragment {
    View view;
    ArrayList<String> arrayList = new ArrayList<>();
    OrderAdapter orderAdapter;
    private ListView mOrderList;
    MultipleStatusView multipleStatusView;

    public static OnGoingFragment instance() {
        return new OnGoingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.test_layout, null);
        // initView must run first, because setOrderAdapter uses mOrderList.
        initView();
        setOrderAdapter();
        return view;
    }

    private void initView() {
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.MultipleStatusView);
        // The error state is shown on every view creation, without checking any condition.
        multipleStatusView.showError();
        mOrderList = (ListView) view.findViewById(R.id.order_list);
    }

    private void setOrderAdapter() {
        // Adds 30 strings, "0" through "29", before the adapter is built, to a list emptied first.
        arrayList.clear();
        for (int i = 0; i < 30; i++) {
            arrayList.add("" + i);
        }
        // The third argument is 1 here, while PendingFragment passes 0 to the same adapter.
        orderAdapter = new OrderAdapter(getActivity(), arrayList, 1);
        mOrderList.setAdapter(orderAdapter);
    }
}
