/*
 * Shows a grid of images that Glide loads from path strings, each with a delete control. The
 * adapter works on the caller's list itself. A delete removes the entry from that list, and
 * notifyDataSetChanged makes the grid redraw with the remaining paths, so any other holder of the
 * same list sees the removal.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageItemAdapter extends BaseAdapter {
    Context context;
    List<String> pathList = new ArrayList<>();

    public ImageItemAdapter(List<String> pathList, Context context) {
        this.context = context;
        this.pathList = pathList;

    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public Object getItem(int i) {
        return pathList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View view1 = LayoutInflater.from(context).inflate(R.layout.imag_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mImg = view1.findViewById(R.id.img);
        viewHolder.delect = view1.findViewById(R.id.delect);
        // Glide loads asynchronously, so the image appears after getView has returned.
        Glide.with(context).load(pathList.get(position)).into(viewHolder.mImg);
        viewHolder.delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was built; the redraw that follows
                // rebuilds every row, so each new listener captures its updated index. Example:
                // deleting index 1 of three paths leaves two, and the former third path is redrawn
                // at index 1.
                pathList.remove(position);
                notifyDataSetChanged();
            }
        });

        return view1;
    }

    static class ViewHolder {
        RadiusImageView mImg;
        TextView delect;
    }
}
