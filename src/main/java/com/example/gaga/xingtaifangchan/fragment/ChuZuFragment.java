/*
 * Shows a paged, pull-to-refresh list of rental listings fetched from a house-list endpoint, and
 * opens a detail screen when a row is tapped. onViewCreated builds the RecyclerView and starts
 * loading page one. Pull-to-refresh resets to page one, and stopping the scroll on the last row
 * advances curPage and fetches the next page. Each reply either replaces or appends rows, keeping
 * dataList_type in step with the adapter so that a tapped row's position maps to its id. A tap
 * first asks the details endpoint whether the listing exists, and only then starts the detail
 * activity.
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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.activity.IssueRentDetailsActivity;
import com.example.gaga.xingtaifangchan.adapter.GeRenChuZuAdapter;
import com.example.gaga.xingtaifangchan.adapter.OnItemClickListener;
import com.example.gaga.xingtaifangchan.bean.ChuZuBean;
import com.example.gaga.xingtaifangchan.decoration.DividerItemDecoration;
import com.example.gaga.xingtaifangchan.decoration.SpacesItemDecoration;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChuZuFragment extends Fragment implements OnItemClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;  // 下拉刷新
    private RecyclerView rv_chuzu;
    private GeRenChuZuAdapter geRenChuZuAdapter;
    private ChuZuBean chuZuBean;
    /**
     * Holds only the most recent page's rows, because each successful reply reassigns it; it is
     * the batch handed to the adapter, not the full list.
     */
    private List<ChuZuBean.DataBean> dataList = new ArrayList<>();
    /**
     * Accumulates every loaded page in display order, and onItemClick indexes it by adapter
     * position, so it must be cleared and appended exactly as the adapter is reloaded.
     */
    private List<ChuZuBean.DataBean> dataList_type = new ArrayList<>();
    /**
     * A 1-based page number sent as "p". Load-more raises it, refresh resets it, and it is rolled
     * back when a later page fails.
     */
    private int curPage = 1;
    /**
     * Updated on every scroll event and compared with the last adapter index when scrolling stops.
     */
    private int mLastVisibleItemPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_chuzu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        // The spinner is shown by hand because this first fetch is started in code, not by a pull
        // gesture; both callbacks hide it again.
        swipeRefreshLayout.setRefreshing(true);
        postOkHttp();
    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.srl_chuzu);
        rv_chuzu = view.findViewById(R.id.rv_chuzu);

        // 创建一个线性布局管理器
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // 设置布局管理器
        rv_chuzu.setLayoutManager(linearLayoutManager);
        // 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        rv_chuzu.setHasFixedSize(true);
        // 设置默认的item动画
        rv_chuzu.setItemAnimator(new DefaultItemAnimator());
        //设置RecyclerView 间距
        rv_chuzu.addItemDecoration(new SpacesItemDecoration(10));
        // 添加分割线
        rv_chuzu.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // The adapter gets this fragment as its click listener, which routes row taps to
        // onItemClick.
        geRenChuZuAdapter = new GeRenChuZuAdapter(getActivity(), dataList, this);
        // 设置适配器
        rv_chuzu.setAdapter(geRenChuZuAdapter);

        // 设置下拉进度的颜色
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.themeColor), Color.BLACK);

        //刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新到第一页
                curPage = 1;
                postOkHttp();
            }
        });

        //上拉加载更多
        rv_chuzu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当前状态为停止滑动状态SCROLL_STATE_IDLE时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition == geRenChuZuAdapter.getItemCount() - 1) {
                    // For example, with 10 rows loaded the indices are 0 to 9; stopping with row 9
                    // visible raises curPage from 1 to 2 and fetches page 2.
                    curPage++;
                    postOkHttp();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见的ItemPosition
                mLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onItemClick(View view) {
        // The layout position doubles as an index into dataList_type, which holds because both
        // follow the same order of pages.
        int layoutPositionInAdapter = rv_chuzu.getChildLayoutPosition(view);
        postOkHttp(dataList_type.get(layoutPositionInAdapter).getF_r_id());
    }

    private void postOkHttp() {
        // The reply is handled against the page it asked for, not the counter at reply time.
        final int page = curPage;
        // Tagging the request with this fragment lets onDestroyView cancel it with cancelTag. The
        // category parameter is fixed, so this endpoint only ever returns rentals.
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/houseList")//
                .tag(this)//
                .params("p", String.valueOf(page))
                .params("cate", "出租")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not JSON throws JSONException, and the catch routes
                            // it to onError so the spinner is hidden and the page counter rolled
                            // back.
                            JSONObject jsonObject = new JSONObject(response.body());
                            Gson gson = new Gson();
                            Log.i("111111111TAG", "onResponse: " + jsonObject.toString());
                            if (jsonObject.toString() != null){
                                chuZuBean = gson.fromJson(jsonObject.toString(), ChuZuBean.class);
                                dataList = chuZuBean.getData();
                            }

                            // The list and dataList_type change only on code 200, so the adapter
                            // and the position lookup stay in step.
                            if (chuZuBean.getCode() == 200) {
                                // 请求成功
                                if (page == 1) {
                                    // 清空分类数据集合
                                    dataList_type.clear();
                                    // 添加数据
                                    dataList_type.addAll(dataList);
                                    // 刷新列表
                                    geRenChuZuAdapter.reloadRecyclerView(dataList, true);
                                }else {
                                    // 添加数据
                                    dataList_type.addAll(dataList);
                                    // 刷新列表
                                    geRenChuZuAdapter.reloadRecyclerView(dataList, false);
                                }
                            }else {
                                // On a non-200 code the list is left unchanged, and the page that
                                // failed is asked for again by the next load-more.
                                ToastUtils.showToast(getActivity(), chuZuBean.getMessage());
                                // The page == curPage check keeps a stale reply from undoing a
                                // newer change, such as a refresh that reset curPage to 1 while
                                // page 3 was still in flight.
                                if (page > 1 && page == curPage) {
                                    curPage--;
                                }
                            }
                            // 隐藏刷新圈
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // This is the same rollback as on a non-200 code: if page 2 fails while
                        // curPage is still 2, curPage returns to 1, so the next load-more asks for
                        // page 2 again. Page 1 is never rolled back.
                        if (page > 1 && page == curPage) {
                            curPage--;
                        }
                        ToastUtils.showToast(getActivity(), "出现异常，请重试");
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * This overload takes a listing id and checks the details endpoint first. It opens
     * IssueRentDetailsActivity with that id only on code 200, so the activity receives the id, not
     * the response body.
     */
    private void postOkHttp(final String f_r_id) {
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/RentHouseDetails")//
                .tag(this)//
                .params("f_r_id", f_r_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getInt throws JSONException when "code" is missing; that case
                            // reaches the catch, which only prints the stack trace and shows no
                            // toast.
                            if (jsonObject.getInt("code") == 200) {
                                Intent intent = new Intent(getActivity(), IssueRentDetailsActivity.class);
                                intent.putExtra("f_r_id", f_r_id);
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast(getActivity(), "暂无详情");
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
