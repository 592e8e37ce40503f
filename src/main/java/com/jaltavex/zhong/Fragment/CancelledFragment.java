/*
 * Shows thirty placeholder strings through OrderAdapter and opens the order details screen when
 * any row is tapped. onCreateView inflates the layout, then initView finds the list and attaches
 * the click listener, then setOrderAdapter fills the data. That order matters because
 * setOrderAdapter uses the list view that initView looked up.
 */
package com.jaltavex.zhong.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltavex.zhong.Activity.OrderInfoActivity;
import com.jaltavex.zhong.Adapter.OrderAdapter;
import com.jaltavex.zhong.R;

import java.util.ArrayList;

public class CancelledFragment extends Fragment {
    View view;
    OrderAdapter orderAdapter;
    private ListView mOrderList;
    ArrayList<String> arrayList = new ArrayList<>();

    public static CancelledFragment instance() {
        return new CancelledFragment();
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the fragment manager attaches
        // the returned view.
        view = inflater.inflate(R.layout.wait_info_layout,null);
        initView();
        setOrderAdapter();

        return view;
    }

    private void initView(){
        mOrderList = view.findViewById(R.id.order_list);
        mOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position is not put into the intent, so every row opens
                // OrderInfoActivity in the same way.
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderInfoActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    private void setOrderAdapter() {
        // arrayList is a field kept across views, so it is cleared before a second onCreateView
        // adds its 30 strings again.
        arrayList.clear();
        // The entries are the strings "0" through "29".
        for (int i = 0; i <30 ; i++) {
            arrayList.add(i+"");
        }

        orderAdapter = new OrderAdapter(getActivity(),arrayList,3);

        mOrderList.setAdapter(orderAdapter);


    }
}
