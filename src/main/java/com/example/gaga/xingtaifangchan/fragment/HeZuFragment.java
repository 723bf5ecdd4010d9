/*
 * Paged list of listings in the "合租" category, loaded by POST with pull-to-refresh and load-more.
 * curPage is the page counter: a refresh resets it to 1, scrolling to rest on the last row raises
 * it by one, and a failed later page lowers it again. Each reply is parsed with Gson; page 1
 * replaces the rows held in dataList_type and the adapter contents, while later pages are
 * appended. Tapping a row first sends that row's f_r_id to a details endpoint and opens
 * IssueRentDetailsActivity only when the reply code is 200. Every request is tagged with the
 * fragment so that onDestroyView can cancel it.
 */
package com.example.gaga.xingtaifangchan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.activity.IssueRentDetailsActivity;
import com.example.gaga.xingtaifangchan.adapter.GeRenHeZuAdapter;
import com.example.gaga.xingtaifangchan.adapter.OnItemClickListener;
import com.example.gaga.xingtaifangchan.bean.GeRenHeZuBean;
import com.example.gaga.xingtaifangchan.decoration.DividerItemDecoration;
import com.example.gaga.xingtaifangchan.decoration.SpacesItemDecoration;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeZuFragment extends Fragment implements OnItemClickListener {

    private GeRenHeZuBean geRenHeZuBean;
    /**
     * Replaced by each reply's page of rows. dataList_type keeps the running list of all rows
     * loaded since the last page 1, and a tapped position is mapped back to its f_r_id through it.
     */
    private List<GeRenHeZuBean.DataBean> dataList = new ArrayList<>();
    private List<GeRenHeZuBean.DataBean> dataList_type = new ArrayList<>();
    private  RecyclerView rv_hezu;
    private GeRenHeZuAdapter geRenHeZuAdapter;
    private  SwipeRefreshLayout swipeRefreshLayout;


    private int curPage =1;
    /**
     * Refreshed on every scroll event and checked when scrolling stops to decide whether to load
     * the next page.
     */
    private int mLastVisibleItemPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hezu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Shows the spinner for the first load. It is cleared when the reply is handled.
        swipeRefreshLayout.setRefreshing(true);
        postOkHttp();
    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.srl_hezu);
        rv_hezu= view.findViewById(R.id.rv_hezu);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        rv_hezu.setLayoutManager(linearLayoutManager);
        rv_hezu.setHasFixedSize(true);
        rv_hezu.setItemAnimator(new DefaultItemAnimator());
        rv_hezu.addItemDecoration(new SpacesItemDecoration(10));
        rv_hezu.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        geRenHeZuAdapter =new GeRenHeZuAdapter(getActivity(),dataList,this);
        rv_hezu.setAdapter(geRenHeZuAdapter);
        //设置刷新时动画的颜色，下拉刷新监听
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.themeColor), Color.BLACK);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With the counter back at 1, the reply is handled as page 1 and replaces the list
                // instead of appending to it.
                curPage=1;
                postOkHttp();
            }
        });
        //监听左右，上拉滑动事件，达到上拉加载
        rv_hezu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // E.g. with 20 rows, the last visible position 19 equals getItemCount() - 1, so
                // curPage goes from 1 to 2 and page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        mLastVisibleItemPosition == geRenHeZuAdapter.getItemCount() - 1) {
                    curPage++;
                    postOkHttp();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onItemClick(View view) {
        // The row's layout position is used directly as the index into dataList_type.
        final int position = rv_hezu.getChildLayoutPosition(view);
        postOkHttp(dataList_type.get(position).getF_r_id());
    }

    private  void postOkHttp(){
        // The reply is handled against the page it asked for, not the counter at reply time.
        final int page = curPage;
        // p carries the page number as text and cate the fixed category. The fragment tag lets
        // onDestroyView cancel the request.
        PostRequest postRequest = OkGo.<String>post("http://203.0.113.1/xthouse/index.php/index/houseList")
                .tag(this)
                .params("p", String.valueOf(page))
                .params("cate", "合租");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject rentContent = new JSONObject(response.body());
                    Gson gson = new Gson();

                    Log.i("111111111TAG", "onResponse: "+rentContent.toString());

                    if(rentContent.toString()!=null){
                        geRenHeZuBean = gson.fromJson(rentContent.toString(), GeRenHeZuBean.class);
                        dataList = geRenHeZuBean.getData();
                    }
                    if(geRenHeZuBean.getCode()==200){
                        // Page 1 clears the running list before adding rows. The second argument
                        // to reloadRecyclerView is true for page 1 and false for later pages.
                        if (page == 1) {
                            dataList_type.clear();
                            dataList_type.addAll(dataList);
                            geRenHeZuAdapter.reloadRecyclerView(dataList, true);
                        } else {
                            dataList_type.addAll(dataList);
                            geRenHeZuAdapter.reloadRecyclerView(dataList, false);
                        }

                    } else{
                        // A reply code other than 200 shows the server's message instead of rows.
                        ToastUtils.showToast(getActivity(),geRenHeZuBean.getMessage());
                        // The page that failed is asked for again by the next load-more.
                        if (page > 1 && page == curPage) {
                            curPage--;
                        }
                    }
                    // The spinner is stopped for both a 200 reply and any other code.
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON goes through the same rollback, toast and spinner
                    // stop as a network error.
                    onError(response);
                }

            }

            @Override
            public void onError(Response<String> response) {
                // Rolls back only while the counter still equals this page. A refresh that has
                // meanwhile reset it to 1 is left alone, and page 1 is never lowered. E.g. page 3
                // fails with curPage = 3, so curPage becomes 2 and the next load-more asks for
                // page 3 again.
                if (page > 1 && page == curPage) {
                    curPage--;
                }
                ToastUtils.showToast(getActivity(), "出现异常，请重试");
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }



    /**
     * Only the reply's code decides whether the details screen opens. The screen receives just the
     * f_r_id, not this reply's body.
     */
    private void postOkHttp(final String f_r_id) {
        PostRequest postRequest = OkGo.<String>post("http://203.0.113.1/xthouse/index.php/index/RentHouseDetails")
                .tag(this)
                .params("f_r_id",f_r_id);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject  rentDetails = new JSONObject(response.body());
                    int code = rentDetails.getInt("code");

                    if(code==200){
                        Intent intent =new Intent(getActivity(),IssueRentDetailsActivity.class);
                        intent.putExtra("f_r_id",f_r_id);
                        startActivity(intent);
                    }else {
                        ToastUtils.showToast(getActivity(),"暂无详情");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list and detail requests start from the view; their replies must not reach it once it is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
