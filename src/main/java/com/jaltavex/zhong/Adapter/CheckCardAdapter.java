/*
 * Feeds a list widget with one row per card entry from a department result. Each row shows the
 * entry's getMzkh() text and a check mark whose visibility follows isIscheck(). getItemId returns
 * the row position.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavex.zhong.Enerty.DepartmentEnerty;
import com.jaltavex.zhong.R;

import java.util.ArrayList;

public class CheckCardAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so every getCount and getView call reads the caller's current
     * list and its current flags.
     */
    ArrayList<DepartmentEnerty.ResultBean.ListBean> arrayList;
    Context context;

    public CheckCardAdapter(ArrayList<DepartmentEnerty.ResultBean.ListBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh patient_check_item row without using convertView, so the name
        // and the mark are set anew and nothing from an earlier row carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.patient_check_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mName = view.findViewById(R.id.name);
        holder.mCheck = view.findViewById(R.id.check);
        holder.mName.setText(arrayList.get(position).getMzkh());
        if (arrayList.get(position).isIscheck()) {
            holder.mCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mCheck.setVisibility(View.GONE);
        }
        return view;
    }

    static class ViewHolder {
        TextView mName;
        ImageView mCheck;
    }
}
