/*
 * Works the same way as MenShiShouFragment, but for the listings category sent in cate, using the
 * MenShiZuBean and MenShiZuAdapter types. The first page loads when the view is created. A swipe
 * reloads from page 1, and stopping on the last row requests the next page; each reply replaces or
 * extends the adapter and the dataList_type mirror. Tapping a row checks SiteDetails for its
 * f_r_id before opening IssueMenShiDetailsActivity. Requests are tagged with the fragment and
 * cancelled in onDestroyView.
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
import com.example.gaga.xingtaifangchan.activity.IssueMenShiDetailsActivity;
import com.example.gaga.xingtaifangchan.adapter.MenShiZuAdapter;
import com.example.gaga.xingtaifangchan.adapter.OnItemClickListener;
import com.example.gaga.xingtaifangchan.bean.MenShiZuBean;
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

public class MenShiZuFragment extends Fragment implements OnItemClickListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_menshizu;
    /**
     * Items from the latest reply only. It is swapped out on each parse and passed to the adapter,
     * which also received it at construction.
     */
    private List<MenShiZuBean.DataBean> dataList = new ArrayList<>();
    /**
     * Every row shown, in adapter order. It is reset on page 1 and extended on later pages, so
     * onItemClick can turn a layout position into an f_r_id.
     */
    private List<MenShiZuBean.DataBean> dataList_type = new ArrayList<>();
    /**
     * The last reply parsed by Gson; its code and message decide the branch that follows.
     */
    private MenShiZuBean menShiBean;
    private MenShiZuAdapter menShiZuAdapter;
    /**
     * Page sent as "p". It is reset to 1 by refresh, incremented by load-more and decremented when
     * a later page fails.
     */
    private int curPage = 1;
    /**
     * Last visible row, kept up to date by onScrolled for the idle check in onScrollStateChanged.
     */
    private int mLastVisibleItemPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menshizu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        // Starts the spinner for the initial load; the list callbacks stop it on success and on
        // error.
        swipeRefreshLayout.setRefreshing(true);
        postOkHttp();

    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.srl_menshizu);
        rv_menshizu = view.findViewById(R.id.rv_menshizu);
//        设置recyclerview布局样式
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_menshizu.setLayoutManager(linearLayoutManager);
//            固定宽高恒定
        rv_menshizu.setHasFixedSize(true);
        rv_menshizu.setItemAnimator(new DefaultItemAnimator());
        rv_menshizu.addItemDecoration(new SpacesItemDecoration(10));
        rv_menshizu.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));

//        绑定适配器
        menShiZuAdapter = new MenShiZuAdapter(getActivity(), dataList,this);
        rv_menshizu.setAdapter(menShiZuAdapter);

//        下拉刷新颜色
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.themeColor)
                , Color.BLACK);
//        设置下拉监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the reply replace the rows instead of appending to
                // them.
                curPage = 1;
                postOkHttp();
            }
        });


//        设置加载更多监听
        rv_menshizu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests more only at rest on the final row. For example, with 20 rows loaded
                // and position 19 visible when scrolling stops, curPage moves from 2 to 3 and page
                // 3 is fetched.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (mLastVisibleItemPosition
                        == menShiZuAdapter.getItemCount() - 1)) {
                    curPage = curPage + 1;
                    postOkHttp();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so the state-change check has a current value.
                mLastVisibleItemPosition = linearLayoutManager
                        .findLastVisibleItemPosition();
            }
        });


    }

    private void postOkHttp() {
        // The reply is handled against the page it asked for, not the counter at reply time.
        final int page = curPage;
        // The cate value is the only request field that differs from MenShiShouFragment's list
        // request. The tag allows cancelTag in onDestroyView.
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/houseList")
                .tag(this)
                .params("p", String.valueOf(page))
                .params("cate", "门市旺铺场地租/转")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not a JSON object throws JSONException here, which
                            // leads to onError.
                            JSONObject jsonObject = new JSONObject(response.body());
                            Gson gson = new Gson();
                            Log.i("111111111TAG", "onResponse: " + jsonObject.toString());
                            if (jsonObject.toString() != null) {
                                // Gson maps the re-serialised object onto MenShiZuBean, so the
                                // reply's field names must match the bean.
                                menShiBean = gson.fromJson(jsonObject.toString(), MenShiZuBean.class);
                                dataList = menShiBean.getData();
                            }

                            // A code other than 200 leaves the list untouched and shows the
                            // server's message.
                            if (menShiBean.getCode() == 200) {
                                // Page 1 swaps in the new rows, and later pages are added after
                                // the existing ones; dataList_type follows the same rule.
                                if (page == 1) {
                                    dataList_type.clear();
                                    dataList_type.addAll(dataList);
                                    menShiZuAdapter.reloadRecyclerView(dataList, true);
                                } else {
                                    dataList_type.addAll(dataList);
                                    menShiZuAdapter.reloadRecyclerView(dataList, false);
                                }
                            } else {
                                ToastUtils.showToast(getActivity(), menShiBean.getMessage());
                                // The page that failed is asked for again by the next load-more.
                                if (page > 1 && page == curPage) {
                                    // For example, if page 4 fails while curPage is still 4,
                                    // curPage goes to 3 so the next load-more retries page 4.
                                    // After a refresh has set curPage to 1, the check fails and
                                    // curPage stays at 1.
                                    curPage--;
                                }
                            }

                            // Runs whether or not the code is 200. A body that is not valid JSON
                            // goes to onError instead.
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Passing through onError rolls the page back, shows a toast and stops
                            // the spinner.
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Undoes the increment only for a later page that is still current, not
                        // for page 1 and not after a refresh.
                        if (page > 1 && page == curPage) {
                            curPage--;
                        }
                        ToastUtils.showToast(getActivity(), "出现异常，请重试");
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemClick(View view) {
        // This position is used directly as an index into dataList_type.
        int position = rv_menshizu.getChildLayoutPosition(view);
        String f_r_id = dataList_type.get(position).getF_r_id();
        postOkHttp(f_r_id);
    }
    /**
     * Opens IssueMenShiDetailsActivity with just the f_r_id, and only when SiteDetails answers
     * code 200; any other code shows a toast instead.
     */
    private void postOkHttp(final String f_r_id){
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/SiteDetails")
                .tag(this)
                .params("f_r_id",f_r_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A reply without code throws JSONException, which is only logged
                            // below, with no message to the user.
                            int code = jsonObject.getInt("code");
                            if (code == 200){
                                Intent intent = new Intent(getActivity(), IssueMenShiDetailsActivity.class);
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
