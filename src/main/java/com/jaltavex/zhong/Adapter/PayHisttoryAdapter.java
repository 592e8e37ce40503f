/*
 * Binds top-up records to rows showing the amount and time, each after a fixed caption (充值金额 for
 * amount, 充值时间 for time), and the payment method as plain text. The constructor prepares an 8 dp
 * corner RequestOptions in the same way as the other list adapters.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltavex.zhong.EventBusEnerty.MzEnerty;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.CornerTransform;

import java.util.List;

public class PayHisttoryAdapter extends BaseQuickAdapter<MzEnerty.ResultBean.ListBean, BaseViewHolder> {
    Context context;
    RequestOptions options;
    List<MzEnerty.ResultBean.ListBean> data;

    public PayHisttoryAdapter(Context context, @Nullable List<MzEnerty.ResultBean.ListBean> data) {
        super(R.layout.histroy_item, data);
        this.context = context;
        this.data = data;
        CornerTransform transformation = new CornerTransform(context, AppUtils.dpToPx(context, 8));
        transformation.setExceptCorner(false, false, true, true);
        options = RequestOptions.bitmapTransform(transformation);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MzEnerty.ResultBean.ListBean item) {
        helper.setText(R.id.money, "充值金额：" + item.getCzje());
        helper.setText(R.id.time, "充值时间：" + item.getCzsj());
        // The payment method appears without a caption, unlike the two lines above it.
        helper.setText(R.id.paytype, item.getCzfs());
    }

}
