/*
 * Backs an AdapterView with a list of TestBean, drawing each entry as one text row whose look
 * depends on the bean's check flag. getCount and getItem read the list passed to the constructor
 * directly, so changes to that list show on the next redraw, and getView rebuilds each row from
 * its bean at that moment.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavex.zhong.Enerty.TestBean;
import com.jaltavex.zhong.R;

import java.util.ArrayList;

public class RechangeAdapter extends BaseAdapter {
    Context context;
    ArrayList<TestBean> arrayList;

    public RechangeAdapter(ArrayList<TestBean> arrayList, Context context){
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so an id only keeps meaning while the list order
        // stays the same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call rather than reusing the passed-in view, so each row
        // carries no state from another position.
        view = LayoutInflater.from(context).inflate(R.layout.rechange_item,null);
        ViewHolder holder = new ViewHolder();
        holder.mItemTxt = view.findViewById(R.id.item_txt);
        holder.mItemTxt.setText( arrayList.get(i).getName());
        // Checked beans get the pressed background with white text; all others get the plain
        // background with black text.
        if(arrayList.get(i).isIscheck()){
            holder.mItemTxt.setBackgroundResource(R.drawable.rechange_press);
            holder.mItemTxt.setTextColor(Color.WHITE);
        }else{
            holder.mItemTxt.setBackgroundResource(R.drawable.rechange_no);
            holder.mItemTxt.setTextColor(Color.BLACK);
        }
        return view;
    }

    class ViewHolder{
        TextView mItemTxt;

    }
}
