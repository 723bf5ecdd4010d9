/*
 * Shows a paged list of rental listings for one category by posting the page number, category and
 * search text to houseList. A first load runs on create. Pull-to-refresh, the search button, the
 * keyboard search key and clearing the text all restart at page 1, and stopping the scroll on the
 * last row asks for the next page. Each reply replaces dataList with the latest page and then
 * either resets or appends dataList_type, which row clicks index into. getCate, openDetail and
 * openIssue are hooks for a subclass. openDetails is a static helper that checks a detail endpoint
 * before opening a screen.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.adapter.OnItemClickListener;
import com.example.gaga.xingtaifangchan.adapter.ZhongJieShouFangAdapter;
import com.example.gaga.xingtaifangchan.bean.ZhongJieShouFangBean;
import com.example.gaga.xingtaifangchan.decoration.DividerItemDecoration;
import com.example.gaga.xingtaifangchan.decoration.SpacesItemDecoration;
import com.example.gaga.xingtaifangchan.utils.Commend;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中介出租页面: 搜索、下拉刷新、滑到底加载下一页. RiZuFangActivity 继承它, 只换分类和跳转.
 */
public class ZhongJieChuZuActivity extends AppCompatActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * Visible only while the search box holds text.
     */
    private ImageView iv_delete;
    private EditText et_search;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private InputMethodManager imm;

    private ZhongJieShouFangAdapter adapter;
    private List<ZhongJieShouFangBean.DataBean> dataList = new ArrayList<>();//最近一页
    private List<ZhongJieShouFangBean.DataBean> dataList_type = new ArrayList<>();//已加载的全部行, 与列表顺序一致

    /**
     * Page sent as p. Refresh and search reset it to 1, and the scroll listener increases it.
     */
    private int curPage = 1;
    /**
     * Updated on every scroll and compared with the last adapter index when scrolling stops.
     */
    private int mLastVisibleItemPosition = 0;
    /**
     * Search text in effect. It is copied from the box only in search(), so refresh and next-page
     * loads keep the last submitted text even after the box is edited.
     */
    private String str_search = "";

    //列表分类
    protected String getCate() {
        // Sent as cate and also tested in initView to pick the title.
        return "中介出租";
    }

    //点击列表行
    protected void openDetail(String id) {
        // Goes through openDetails, so the rental detail page opens only if RentHouseDetails
        // answers with code 200.
        openDetails(this, "RentHouseDetails", id, IssueRentDetailsActivity.class);
    }

    //发布
    protected void openIssue() {
        // Sets the shared classify before the issue screen starts. RiZuFangActivity's override
        // does not set it.
        Commend.setClassify("中介出租");
        startActivity(new Intent(this, IssueRentActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjieshoufang);
        // Must run first: it assigns swipeRefreshLayout and adapter, which the next two lines and
        // the reply handler use.
        initView();
        // The spinner is shown before the first request, and the reply handler hides it.
        swipeRefreshLayout.setRefreshing(true);
        postOkHttp();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("日租".equals(getCate()) ? "日租房" : "中介租房");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_issue).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        // Kept for hiding the keyboard in search().
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //清空后重新加载全部
                if (editable.length() == 0) {
                    // Clearing the box reloads the full list through search(), which also resets
                    // str_search to empty.
                    iv_delete.setVisibility(View.INVISIBLE);
                    search();
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The same search trigger as the button: the soft search key, or a hardware Enter
                // when an event is present.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                }
                return false;
            }
        });
        recyclerView = findViewById(R.id.rv_zhongjieshoufang);
        swipeRefreshLayout = findViewById(R.id.srl_zhongjieshoufang);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new ZhongJieShouFangAdapter(this, dataList, this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeColor), Color.BLACK);
        //下拉刷新: 保留搜索内容, 回到第一页
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps str_search, so a refresh reloads page 1 of the current search.
                curPage = 1;
                postOkHttp();
            }
        });
        //滑到最后一行时加载下一页, 上一页不足10条说明已到底
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with rows 0–9 loaded, stopping with row 9 visible while dataList holds
                // 10 loads page 2. A page of 7 rows fails the size check and stops further loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition == adapter.getItemCount() - 1
                        && dataList.size() >= 10) {
                    curPage++;
                    postOkHttp();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition gives the adapter index of the lowest visible row,
                // counting a partly shown row.
                mLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_issue:
                openIssue();
                break;
            // Clearing the text triggers the watcher in initView, which does the reload.
            case R.id.iv_delete:
                //清空会触发 afterTextChanged, 由它重新加载
                et_search.setText("");
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void search() {
        // Hides the keyboard before the request so the list is not covered.
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        curPage = 1;
        // The only place str_search is set; every later page request reuses it.
        str_search = et_search.getText().toString();
        swipeRefreshLayout.setRefreshing(true);
        postOkHttp();
    }

    private void postOkHttp() {
        // One request serves all loads; curPage and str_search decide which page and filter the
        // server returns.
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/houseList")
                .tag(this)
                .params("p", String.valueOf(curPage))
                .params("cate", getCate())
                .params("s", str_search)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ZhongJieShouFangBean bean = new Gson().fromJson(response.body(), ZhongJieShouFangBean.class);
                        if (bean.getCode() == 200) {
                            // dataList now holds only this page, and the scroll listener's size
                            // check reads it.
                            dataList = bean.getData();
                            if (curPage == 1) {
                                // Page 1 replaces all rows and scrolls to the top. Later pages are
                                // appended in the order their replies arrive.
                                dataList_type.clear();
                                dataList_type.addAll(dataList);
                                adapter.reloadRecyclerView(dataList, true);
                                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                            } else {
                                dataList_type.addAll(dataList);
                                adapter.reloadRecyclerView(dataList, false);
                            }
                        } else {
                            // A non-200 reply shows the server message and leaves both lists as
                            // they were.
                            ToastUtils.showToast(ZhongJieChuZuActivity.this, bean.getMessage());
                        }
                        // Runs for both codes, so the spinner stops after any parsed reply.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemClick(View view) {
        // Maps the clicked view's position to the matching row in dataList_type, which holds every
        // loaded row.
        openDetail(dataList_type.get(recyclerView.getChildLayoutPosition(view)).getF_r_id());
    }

    /**
     * 先请求详情接口(api), code 200 才打开详情页 target(extra "f_r_id"), 否则提示"暂无详情".
     * SearchActivity 也用它.
     */
    static void openDetails(final Activity activity, String api, final String f_r_id, final Class<?> target) {
        // The api name is appended to the base path, e.g. "SiteDetails" or "RentHouseDetails".
        // Only the code is read from the reply, and the target screen receives just f_r_id.
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/" + api)
                .tag(activity)
                .params("f_r_id", f_r_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            if (new JSONObject(response.body()).getInt("code") == 200) {
                                Intent intent = new Intent(activity, target);
                                intent.putExtra("f_r_id", f_r_id);
                                activity.startActivity(intent);
                            } else {
                                ToastUtils.showToast(activity, "暂无详情");
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks "code" opens nothing and shows no
                            // toast.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired analytics calls, as on the other pages.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
