/*
 * Shows a paged list of listings from the houseList endpoint with pull-to-refresh, and opens a
 * detail screen when a row is tapped. onViewCreated builds the RecyclerView and starts the first
 * request. A swipe resets curPage to 1, and scrolling to the last row advances it; both run the
 * same list request. Each reply is parsed with Gson, given to the adapter and mirrored in
 * dataList_type, so a tapped position maps back to its f_r_id. A tap first asks SiteDetails about
 * that id, and every request is tagged with this fragment so onDestroyView can cancel it.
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
import com.example.gaga.xingtaifangchan.adapter.MenShiShouAdapter;
import com.example.gaga.xingtaifangchan.adapter.OnItemClickListener;
import com.example.gaga.xingtaifangchan.bean.MenShiShouBean;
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

public class MenShiShouFragment extends Fragment implements OnItemClickListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_menshishou;
    /**
     * Holds only the items of the latest reply. It is replaced on each successful parse and is the
     * list handed to the adapter's constructor and to reloadRecyclerView.
     */
    private List<MenShiShouBean.DataBean> dataList = new ArrayList<>();
    /**
     * Holds every item shown, in display order. It is cleared and refilled on page 1 and appended
     * to on later pages. onItemClick indexes it by layout position, so it must stay in step with
     * the adapter's rows.
     */
    private List<MenShiShouBean.DataBean> dataList_type = new ArrayList<>();
    /**
     * The most recently parsed reply, read for its code and message straight after parsing.
     */
    private MenShiShouBean menShiBean;
    private MenShiShouAdapter menShiShouAdapter;
    /**
     * Page number sent as "p". It starts at 1, is set back to 1 by a swipe refresh, is raised by
     * load-more and is lowered again when a later page fails.
     */
    private int curPage = 1;
    /**
     * Written in onScrolled and compared in onScrollStateChanged to tell whether the last row has
     * been reached.
     */
    private int mLastVisibleItemPosition = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds it to the
        // container.
        return inflater.inflate(R.layout.fragment_menshishou, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        // The spinner is shown by hand for the first load because no swipe started it; both
        // callbacks of postOkHttp turn it off.
        swipeRefreshLayout.setRefreshing(true);
        postOkHttp();

    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.srl_menshishou);
        rv_menshishou = view.findViewById(R.id.rv_menshishou);
//        设置recyclerview布局样式
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_menshishou.setLayoutManager(linearLayoutManager);
//            固定宽高恒定
        rv_menshishou.setHasFixedSize(true);
        rv_menshishou.setItemAnimator(new DefaultItemAnimator());
        rv_menshishou.addItemDecoration(new SpacesItemDecoration(10));
        rv_menshishou.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));

//        绑定适配器
        menShiShouAdapter = new MenShiShouAdapter(getActivity(), dataList,this);
        rv_menshishou.setAdapter(menShiShouAdapter);

//        下拉刷新颜色
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.themeColor)
                , Color.BLACK);
//        设置下拉监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at the first page, and the page-1 reply replaces the
                // list instead of appending to it.
                curPage = 1;
                postOkHttp();
            }
        });


//        设置加载更多监听
        rv_menshishou.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling stops with the adapter's last row visible.
                // For example, with 10 rows and a last visible position of 9 at rest, curPage goes
                // from 1 to 2 and page 2 is requested.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (mLastVisibleItemPosition
                        == menShiShouAdapter.getItemCount() - 1)) {
                    curPage = curPage + 1;
                    postOkHttp();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last row on screen after every scroll, so the idle check above can
                // compare it without querying the layout.
                mLastVisibleItemPosition = linearLayoutManager
                        .findLastVisibleItemPosition();
            }
        });


    }

    private void postOkHttp() {
        // The reply is handled against the page it asked for, not the counter at reply time.
        final int page = curPage;
        // Sends the page and the category as form fields. The cate value is what separates this
        // list from the one in MenShiZuFragment. The tag ties the request to this fragment for
        // cancelTag.
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/houseList")
                .tag(this)
                .params("p", String.valueOf(page))
                .params("cate", "门市旺铺场地出售")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body must be a JSON object; anything else throws JSONException
                            // and is sent to onError below.
                            JSONObject jsonObject = new JSONObject(response.body());
                            Gson gson = new Gson();
                            Log.i("111111111TAG", "onResponse: " + jsonObject.toString());
                            if (jsonObject.toString() != null) {
                                // Re-serialises the parsed object and maps it onto MenShiShouBean,
                                // so the field names in the reply must match the bean.
                                menShiBean = gson.fromJson(jsonObject.toString(), MenShiShouBean.class);
                                dataList = menShiBean.getData();
                            }

                            // Only code 200 changes the list; any other code shows the server's
                            // message and leaves the shown rows as they are.
                            if (menShiBean.getCode() == 200) {
                                // Page 1 replaces both the mirror list and the adapter contents,
                                // and later pages append to both, which keeps positions aligned
                                // for onItemClick.
                                if (page == 1) {
                                    dataList_type.clear();
                                    dataList_type.addAll(dataList);
                                    menShiShouAdapter.reloadRecyclerView(dataList, true);
                                } else {
                                    dataList_type.addAll(dataList);
                                    menShiShouAdapter.reloadRecyclerView(dataList, false);
                                }
                            } else {
                                ToastUtils.showToast(getActivity(), menShiBean.getMessage());
                                // The page that failed is asked for again by the next load-more.
                                if (page > 1 && page == curPage) {
                                    // For example, if page 3 fails while curPage is 3, curPage
                                    // becomes 2 and the next load-more asks for 3 again. If a
                                    // refresh has already reset curPage to 1, page differs from
                                    // curPage and nothing changes. Page 1 is never lowered.
                                    curPage--;
                                }
                            }

                            // Runs whether or not the code is 200. A body that is not valid JSON
                            // goes to onError instead.
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reuses the error path so the page is rolled back, a toast is shown
                            // and the spinner stops.
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Same rollback as a non-200 reply: only a later page that is still the
                        // current one is undone.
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

       // The layout position indexes dataList_type, which mirrors the adapter's rows in the same
       // order.
       int position = rv_menshishou.getChildLayoutPosition(view);
        String f_r_id = dataList_type.get(position).getF_r_id();
        postOkHttp(f_r_id);
    }



    /**
     * Asks SiteDetails about the id and opens IssueMenShiDetailsActivity only on code 200. The
     * reply body is not forwarded; only f_r_id goes into the intent.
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
                            // getInt throws JSONException when code is absent, and that exception
                            // is only logged below, so no toast appears.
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
