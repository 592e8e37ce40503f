/*
 * Shows payment choices as rows with a name, a logo and a check or uncheck image. Each
 * PayTypeEnerty supplies its own image through getId(), which getView passes straight to
 * setImageResource. Its isIscheck() flag picks between the two mipmap images. Rows are rebuilt on
 * every call, so the images follow the current flags in the caller's list.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavex.zhong.Enerty.PayTypeEnerty;
import com.jaltavex.zhong.R;

import java.util.ArrayList;

public class CheckPayTypeAdapter extends BaseAdapter {
    ArrayList<PayTypeEnerty> arrayList;
    Context context;

    public CheckPayTypeAdapter(ArrayList<PayTypeEnerty> arrayList, Context context) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.pay_type_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mName = view.findViewById(R.id.name);
        holder.logo = view.findViewById(R.id.logo);
        holder.mCheck = view.findViewById(R.id.check);
        holder.mName.setText(arrayList.get(position).getPayName());
        // getId() is used here as a drawable resource id for the logo, not as a record key.
        holder.logo.setImageResource(arrayList.get(position).getId());
        // Unlike the patient adapters, an unselected row keeps its mark slot and shows the uncheck
        // image instead of hiding it.
        if (arrayList.get(position).isIscheck()) {
            holder.mCheck.setImageResource(R.mipmap.check);
        } else {
            holder.mCheck.setImageResource(R.mipmap.uncheck);
        }
        return view;
    }

    static class ViewHolder {
        TextView mName;
        ImageView mCheck, logo;
    }
}
