/*
 * Backs a list of patients taken from the login result, with one row per patient. Every getView
 * call builds its row from scratch, reading getName() and isCheck() from the item at that
 * position. A changed flag therefore shows as soon as the list is redrawn.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.R;

import java.util.ArrayList;

/**
 * Lists patients by name and shows a check mark only where isCheck() is true. CheckCardAdapter
 * uses the same layout.
 */
public class CheckPatientAdapter extends BaseAdapter {
    ArrayList<LoginEnerty.ListBean> arrayList;
    Context context;

    /**
     * The list is stored as passed, so the adapter shows the same objects whose check flags the
     * caller edits.
     */
    public CheckPatientAdapter(ArrayList<LoginEnerty.ListBean> arrayList, Context context) {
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
        // No row is reused: convertView is ignored, and every call inflates and fills a new view.
        View view = LayoutInflater.from(context).inflate(R.layout.patient_check_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mName = view.findViewById(R.id.name);
        holder.mCheck = view.findViewById(R.id.check);
        holder.mName.setText(arrayList.get(position).getName());
        // View.GONE removes the mark from layout entirely rather than leaving an invisible
        // placeholder.
        if (arrayList.get(position).isCheck()) {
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
