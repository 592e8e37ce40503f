/*
 * Shows a paged list of information items for one category, taken from the fragment's arguments
 * under "sflb". Each page comes from HttpMethods.getInfoList and is appended to one shared list
 * that backs the adapter. onCreateView reads the category, attaches the scroll listener and builds
 * the adapter over that list. It requests page 1 only when nothing is loaded yet. Reaching the end
 * of the list raises page and asks for the next one. Tapping an item that has a url opens it in
 * H5ViewActivity.
 */
package com.jaltavex.zhong.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavex.zhong.Activity.H5ViewActivity;
import com.jaltavex.zhong.Adapter.InforMationAdapter;
import com.jaltavex.zhong.Enerty.InfoMationEnerty;
import com.jaltavex.zhong.MyView.RecyclerViewDivider;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.BaseObserver;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.EndlessRecyclerOnScrollListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class InformationListFragment extends Fragment {
    private RecyclerView mInfoList;
    View view;
    InforMationAdapter inforMationAdapter;
    /**
     * Page number sent with each request. It starts at 1, is raised before each next-page request
     * and is lowered again when a page after the first fails.
     */
    int page = 1;
    /**
     * Holds every page loaded so far. The adapter is built over this same list, so appending to it
     * and calling notifyDataSetChanged is enough to show new rows.
     */
    ArrayList<InfoMationEnerty.ListBean> arrayList = new ArrayList<>();

    public static InformationListFragment instance() {
        return new InformationListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.infomation_list_layout, null);
        // The fragment must be created with an arguments Bundle, since getArguments() returns null
        // when none was set and this line would then throw.
        title=getArguments().getString("sflb");
        initView(view);
        // The adapter must exist before the first getInfoList(), since onNext calls
        // notifyDataSetChanged on it. A recreated view shows the pages already loaded.
        setInforMationAdapter();
        if (arrayList.isEmpty()) {
            getInfoList();
        }
        return view;
    }
/**
 * Category value passed as the first argument of every getInfoList request.
 */
String title;
    private void initView(View view) {
        mInfoList = (RecyclerView) view.findViewById(R.id.info_list);
        mInfoList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // The page is raised before the request so the request carries the new number.
                // After page 1 has loaded, the first scroll to the end sends "2".
                page++;
                getInfoList();
            }
        });
    }


    private void getInfoList() {
        // The page is turned into a string at the moment of the call, so page 3 is sent as "3".
        HttpMethods.getInstance().getInfoList(new BaseObserver<InfoMationEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(InfoMationEnerty enerty) {
                super.onNext(enerty);
                // Entries are appended in arrival order and nothing is merged or removed, so the
                // list grows by the size of each page received.
                arrayList.addAll(enerty.getList());
                inforMationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                // A further page that failed is asked for again on the next scroll to the end.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }
        }, title, page+"");
    }

    private void setInforMationAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mInfoList.setLayoutManager(manager);
        // Separates rows with a white divider 15.5dp thick, converted to pixels for the current
        // screen.
        mInfoList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, AppUtils.dpToPx(getActivity(), 15.5f), ContextCompat.getColor(getActivity(), R.color.white)));
        inforMationAdapter = new InforMationAdapter(getActivity(), arrayList);
        mInfoList.setAdapter(inforMationAdapter);
        inforMationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items whose url is non-null and non-empty react to a tap; taps on other
                // items are ignored.
                if(arrayList.get(position).getUrl()!=null&&!arrayList.get(position).getUrl().isEmpty()){
                    String url=arrayList.get(position).getUrl();
                    Intent intent=new Intent();
                    // A url starting with "http" (this includes "https") is passed as it is. Any
                    // other url is treated as a path and appended to the fixed site base, so
                    // "a/1.html" becomes the base followed by "a/1.html".
                    if(url.startsWith("http")){
                        intent.putExtra("webPath",url);
                    }else {
                        intent.putExtra("webPath","http://wxapp.hospital.example/Glyy/"+arrayList.get(position).getUrl());
                    }
                    // The address travels to H5ViewActivity in the "webPath" extra.
                    intent.setClass(getActivity(), H5ViewActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }
}
