/*
 * Fills an order list with one row per string in the caller's list, but the strings only set the
 * row count; row text comes from the layout. The single status given to the constructor decides
 * how the two buttons look on every row. The start button on each row opens FeebackImagActivity.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavex.zhong.Activity.FeebackImagActivity;
import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Applies to all rows alike: 0 shows both buttons, 1 the label 剩余n天, 2 已完成 (completed) and 3
     * 已取消 (cancelled). Any other value leaves the layout's defaults.
     */
    int status;

    public OrderAdapter(Context context, ArrayList<String> arrayList, int status) {
        this.context = context;
        this.arrayList = arrayList;
        this.status = status;
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mHeadImg = view.findViewById(R.id.head_img);
        holder.mOrderName = view.findViewById(R.id.order_name);
        holder.mOrderContent = view.findViewById(R.id.order_content);
        holder.mOrderTime = view.findViewById(R.id.order_time);
        holder.mStartOrder = view.findViewById(R.id.start_order);
        holder.mCacelOrder = view.findViewById(R.id.cacel_order);
        // Only case 0 leaves the cancel button visible. Cases 1 to 3 hide it with GONE and turn
        // the start button into a status label.
        switch (status) {
            case 0:
                holder.mStartOrder.setVisibility(View.VISIBLE);
                holder.mCacelOrder.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.mStartOrder.setText("剩余n天");
                holder.mStartOrder.setVisibility(View.VISIBLE);
                holder.mCacelOrder.setVisibility(View.GONE);
                break;
            case 2://已完成
                holder.mStartOrder.setText("已完成");
                holder.mStartOrder.setVisibility(View.VISIBLE);
                holder.mCacelOrder.setVisibility(View.GONE);
                break;
            case 3://已取消
                holder.mStartOrder.setVisibility(View.VISIBLE);
                holder.mCacelOrder.setVisibility(View.GONE);
                holder.mStartOrder.setText("已取消");
                // Case 3 alone recolours the text and stroke to grey; the other cases keep the
                // layout's colours.
                holder.mStartOrder.setTextColor(Color.parseColor("#565656"));
                holder.mStartOrder.setShapeStrokeColor(context.getResources().getColor(R.color.item_black));
                break;
        }
        // The listener is attached after the switch, so the button opens the activity in every
        // status, including completed and cancelled rows.
        holder.mStartOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FeebackImagActivity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        RadiusImageView mHeadImg;
        TextView mOrderName, mOrderContent, mOrderTime;
        SuperButton mStartOrder, mCacelOrder;
    }
}
