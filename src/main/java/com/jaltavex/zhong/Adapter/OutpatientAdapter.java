/*
 * Binds fee records to rows showing the item, amount and time, plus a label for the record kind.
 * The type chosen at construction applies to the whole list. With 1, the default from the
 * two-argument constructor, every row reads 住院 (inpatient); any other value gives 门诊 (outpatient).
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltavex.zhong.Enerty.MzfyEnerty;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.CornerTransform;

import java.util.List;

public class OutpatientAdapter extends BaseQuickAdapter<MzfyEnerty.ResultBean.ListBean, BaseViewHolder> {
    Context context;
    RequestOptions options;
    List<MzfyEnerty.ResultBean.ListBean> data;
    /**
     * Default 1; only the three-argument constructor changes it.
     */
    int type = 1;

    public OutpatientAdapter(Context context, @Nullable List<MzfyEnerty.ResultBean.ListBean> data) {
        super(R.layout.outpatient_item, data);
        this.context = context;
        this.data = data;
        CornerTransform transformation = new CornerTransform(context, AppUtils.dpToPx(context, 8));
        transformation.setExceptCorner(false, false, true, true);
        options = RequestOptions.bitmapTransform(transformation);
    }

    /**
     * Same setup as the two-argument constructor, except that it also sets type, which selects the
     * label for all rows.
     */
    public OutpatientAdapter(Context context, @Nullable List<MzfyEnerty.ResultBean.ListBean> data, int type) {
        super(R.layout.outpatient_item, data);
        this.context = context;
        this.data = data;
        CornerTransform transformation = new CornerTransform(context, AppUtils.dpToPx(context, 8));
        transformation.setExceptCorner(false, false, true, true);
        options = RequestOptions.bitmapTransform(transformation);
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MzfyEnerty.ResultBean.ListBean item) {
        helper.setText(R.id.name, item.getSfxm());
        helper.setText(R.id.money, item.getSfje());
        helper.setText(R.id.time, item.getSfsj());
        // Any value other than 1, for example 0 or 2, gets the outpatient label.
        if (type == 1) {
            helper.setText(R.id.type, "住院");
        } else {
            helper.setText(R.id.type, "门诊");
        }
    }

}
