/*
 * Fills a list view with thirty placeholder strings through OrderAdapter, passing 2 as its third
 * argument where CancelledFragment passes 3. The list view is looked up in initView before
 * setOrderAdapter runs, because setting the adapter needs it. Rows here have no click handler.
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

public class FinishFragment extends Fragment {
    View view;
    OrderAdapter orderAdapter;
    private ListView mOrderList;
    ArrayList<String> arrayList = new ArrayList<>();

    public static FinishFragment instance() {
        return new FinishFragment();
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // Uses the same layout as CancelledFragment; only the adapter argument and the missing row
        // listener differ.
        view = inflater.inflate(R.layout.wait_info_layout,null);
        initView();
        setOrderAdapter();

        return view;
    }

    private void initView(){
        mOrderList = view.findViewById(R.id.order_list);

    }

    private void setOrderAdapter() {
        // The field list is cleared first, so each recreated view again holds 30 entries.
        arrayList.clear();
        for (int i = 0; i <30 ; i++) {
            arrayList.add(i+"");
        }

        orderAdapter = new OrderAdapter(getActivity(),arrayList,2);

        mOrderList.setAdapter(orderAdapter);


    }
}
