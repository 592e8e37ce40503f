/*
 * Binds report entries from ReportEnerty into report_item rows for a quick-adapter list.
 * BaseQuickAdapter calls convert once per row it shows, and convert copies two string fields into
 * that row's text views. The constructor hands the same list to the base class and also keeps it
 * in a field, so both refer to one list.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltavex.zhong.Enerty.ReportEnerty;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.CornerTransform;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportEnerty.ResultBean.ListBean, BaseViewHolder> {
    Context context;
    List<ReportEnerty.ResultBean.ListBean> data;
    RequestOptions options;

    public ReportAdapter(Context context, @Nullable List<ReportEnerty.ResultBean.ListBean> data) {
        super(R.layout.report_item, data);
        this.context = context;
        this.data = data;
        // The corner radius is 8 passed through AppUtils.dpToPx, so it scales with the screen
        // rather than being a fixed pixel count.
        CornerTransform transformation = new CornerTransform(context, AppUtils.dpToPx(context, 8.0F));
        //只是绘制左上角和右上角圆角
        transformation.setExceptCorner(false, false, true, true);
        options = RequestOptions
                .bitmapTransform(transformation);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReportEnerty.ResultBean.ListBean item) {
        helper.setText(R.id.money, item.getBgmc());
        helper.setText(R.id.time,item.getBgrq());
    }
}
