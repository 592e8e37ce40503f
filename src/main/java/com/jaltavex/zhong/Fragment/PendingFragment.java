/*
 * Shows an order ListView in wait_info_layout, filled with thirty number strings through
 * OrderAdapter in mode 0. Views are bound before the adapter is built.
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

import java.util.ArrayList;

public class PendingFragment extends Fragment {
    View view;
    ArrayList<String> arrayList = new ArrayList<>();
    OrderAdapter orderAdapter;
    private ListView mOrderList;

    public static PendingFragment instance() {
        return new PendingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wait_info_layout, null);
        initView();
        setOrderAdapter();
        return view;
    }

    private void initView() {
        mOrderList = (ListView) view.findViewById(R.id.order_list);
    }

    private void setOrderAdapter() {
        // Clearing first keeps a recreated view at 30 rows; without it, a second onCreateView
        // would leave 60.
        arrayList.clear();
        for (int i = 0; i < 30; i++) {
            arrayList.add("" + i);
        }
        // Mode 0 is passed to the adapter, where OnGoingFragment passes 1.
        orderAdapter = new OrderAdapter(getActivity(), arrayList, 0);
        mOrderList.setAdapter(orderAdapter);
    }
}
