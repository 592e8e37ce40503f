/*
 * Binds information items to cards showing a title, content text and an image. The constructor
 * builds one Glide RequestOptions with an 8 dp corner transform, converted to pixels. convert
 * reuses it for every row and loads each item's getImage() path appended to a fixed base string.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltavex.zhong.Enerty.InfoMationEnerty;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.CornerTransform;

import java.util.List;

public class InforMationAdapter extends BaseQuickAdapter<InfoMationEnerty.ListBean, BaseViewHolder> {
    Context context;
    RequestOptions options;
    List<InfoMationEnerty.ListBean> data;

    public InforMationAdapter(Context context, @Nullable List<InfoMationEnerty.ListBean> data) {
        super(R.layout.infomation_item, data);
        this.context = context;
        this.data = data;
        // Building the transform once here means convert does not create a new transformation for
        // each row.
        CornerTransform transformation = new CornerTransform(context, AppUtils.dpToPx(context, 8));
        transformation.setExceptCorner(false, false, true, true);
        options = RequestOptions.bitmapTransform(transformation);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InfoMationEnerty.ListBean item) {
        ImageView imageView = helper.getView(R.id.image);
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.content, item.getContent());
        // The item's path is joined directly to the base string, so any separator between them
        // must come from the path itself.
        Glide.with(context).load("http://images.example" + item.getImage()).apply(options).into(imageView);
    }

}
