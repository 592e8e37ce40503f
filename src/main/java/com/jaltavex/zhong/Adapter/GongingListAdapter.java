/*
 * Lists entries that each hold a time label and a grid of images. getCount follows the number of
 * paths. Each row's grid gets its own ImageItemAdapter built on this same pathList, so every row
 * shows every image. A delete in any grid removes the path from the list that all rows share.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavex.zhong.MyView.MyGridView;
import com.jaltavex.zhong.R;

import java.util.ArrayList;
import java.util.List;

public class GongingListAdapter extends BaseAdapter {

    Context context;
    /**
     * The empty ArrayList is replaced in the constructor, so the field ends up as the caller's
     * list.
     */
    List<String> pathList = new ArrayList<>();

    public GongingListAdapter(Context context, List<String> pathList) {
        this.context = context;
        this.pathList = pathList;
    }

    @Override
    public int getCount() {
        return pathList.size();
    }


    @Override
    public Object getItem(int position) {
        return pathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.going_list_item, null);
        ViewHolder holder = new ViewHolder();
        // mTime is looked up but given no text here, so the time label keeps whatever the layout
        // defines.
        holder.mTime = view.findViewById(R.id.time);
        holder.mPhotoImg = view.findViewById(R.id.photo_img);
        ImageItemAdapter adapter = new ImageItemAdapter(pathList, context);
        holder.mPhotoImg.setAdapter(adapter);
        return view;
    }

    static class ViewHolder {
        TextView mTime;
        MyGridView mPhotoImg;
    }
}
