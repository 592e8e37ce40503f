/*
 * Shows notices as rows with a title, a relative send time and the content, plus a delete button
 * and a tap action. Tapping a notice with a non-empty URL opens H5ViewActivity with that URL in
 * the "webPath" extra. Delete sends a delNotice request through HttpMethods. Only when a response
 * arrives is that notice removed from arrayList, which is the list the constructor also hands to
 * the superclass.
 */
package com.jaltavex.zhong.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltavex.zhong.Activity.H5ViewActivity;
import com.jaltavex.zhong.Enerty.MessageEnerty;
import com.jaltavex.zhong.Enerty.RegisterEnerty;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MessageAdapter extends BaseQuickAdapter<MessageEnerty.ListBean, BaseViewHolder> {
    Context context;
    ArrayList<MessageEnerty.ListBean> arrayList;

    public MessageAdapter(Context context, @Nullable ArrayList<MessageEnerty.ListBean> data) {
        super(R.layout.message_item, data);
        this.arrayList = data;
        this.context = context;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, MessageEnerty.ListBean item) {
        helper.setText(R.id.title, item.getTitle());
        try {
            // The send date is parsed with the pattern yyyy-MM-dd HH:mm into a timestamp, and
            // getDateDiff turns that into relative text. If either step throws, the raw date
            // string is shown instead.
            helper.setText(R.id.time, AppUtils.getDateDiff(AppUtils.stringChangeTimeStamp(item.getSendDate(), "yyyy-MM-dd HH:mm")));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.time, item.getSendDate());
        }

        helper.setText(R.id.content, item.getContent());
        //删除
        helper.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLayoutPosition() is read when clicked, not when bound, so the id and notice
                // match where the row sits now.
                delNotice(arrayList.get(helper.getLayoutPosition()).getId(), arrayList.get(helper.getLayoutPosition()));
            }
        });
        //点击
        helper.getView(R.id.message_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and "", so tapping a row without a link
                // does nothing.
                if (!TextUtils.isEmpty(arrayList.get(helper.getLayoutPosition()).getUrl())) {
                    Intent intent = new Intent();
                    intent.putExtra("webPath", arrayList.get(helper.getLayoutPosition()).getUrl());
                    intent.setClass(context, H5ViewActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Nothing changes locally until onNext runs, so a failed request leaves the row in place.
     */
    private void delNotice(String noticeId, final MessageEnerty.ListBean notice) {
        HttpMethods.getInstance().delNotice(new Observer<RegisterEnerty>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(RegisterEnerty response) {
                ToastUtils.ShowLToast(context, "删除成功");
                // The notice itself is removed, wherever earlier removals moved it. Later items
                // shift up, and notifyDataSetChanged redraws all rows.
                arrayList.remove(notice);
                notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable e) {
                // The error message is shown as is, and the list stays unchanged.
                ToastUtils.ShowLToast(context, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }, noticeId);

    }
}
