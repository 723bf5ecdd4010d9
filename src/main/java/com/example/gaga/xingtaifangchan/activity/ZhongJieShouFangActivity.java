/*
 * Lists agency house-sale listings in a pull-to-refresh RecyclerView with a search box and paged
 * loading, and opens a listing's detail page when it is tapped. Every list load goes through
 * postOkHttp(): callers set curPage and str_search first, and the reply is applied on the UI
 * thread, replacing the list for page 1 and appending for later pages. dataList holds only the
 * latest reply's items and decides whether another page is asked for. dataList_type accumulates
 * every shown item so that a tapped row's position can be mapped to its record id. A tap first
 * checks the detail endpoint and starts IssueSellDetailsActivity only if that check succeeds.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhongJieShouFangActivity extends AppCompatActivity implements View.OnClickListener, OnItemClickListener {
    private ImageView iv_back, iv_delete;
    private TextView tv_Issue, tv_search;
    private EditText et_search;
    private RecyclerView rv_zhongjieshoufang;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ZhongJieShouFangBean zhongJieShouFangBean;
    /**
     * Items of the most recent reply only; it is reassigned on every successful reply, and its
     * size gates the next-page request in the scroll listener.
     */
    private List<ZhongJieShouFangBean.DataBean> dataList = new ArrayList<>();
    /**
     * All items currently shown, in adapter order: cleared and refilled for page 1, appended for
     * later pages, and indexed by layout position in onItemClick.
     */
    private List<ZhongJieShouFangBean.DataBean> dataList_type = new ArrayList<>();
    private ZhongJieShouFangAdapter zhongJieShouAdapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Page the next list load asks for; starts at 1, is reset to 1 by every search, clear or
     * refresh, is raised by one for load-more, and is lowered back after a failed next page.
     */
    private int curPage = 1;
    /**
     * Last visible adapter position, updated on every scroll so the idle-state check can tell
     * whether the bottom of the list was reached.
     */
    private int mLastVisibleItemPosition = 0;
    private InputMethodManager imm;

    /**
     * Search text sent as the s form field; the initial empty string loads the list with no
     * filter.
     */
    private String str_search = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjieshoufang);
        initView();
        // Shows the spinner before the first load; the reply handlers turn it off after both
        // success and failure.
        swipeRefreshLayout.setRefreshing(true);
        postOkHttp();
        iv_back.setOnClickListener(this);
        tv_Issue.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_issue:
                // Opens the publish screen with the same category string that this list sends as
                // cate.
                intent = new Intent(this, IssueSellActivity.class);
                intent.putExtra("issueClassfy", "中介售房");
                startActivity(intent);
                break;
            case R.id.iv_delete:
                // Clearing the box resets to page 1 and reloads with the now-empty search text.
                curPage = 1;
                et_search.setText("");
                str_search = et_search.getText().toString();
                swipeRefreshLayout.setRefreshing(true);
                postOkHttp();
                break;
            case R.id.tv_search:
                // Hides the keyboard, then reloads from page 1 with the current text as the
                // filter.
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                curPage = 1;
                str_search = et_search.getText().toString();
                swipeRefreshLayout.setRefreshing(true);
                postOkHttp();
                break;
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_delete = findViewById(R.id.iv_delete);
        tv_Issue = findViewById(R.id.tv_issue);
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box by any means, including deleting the text by hand, reloads the
                // unfiltered list from page 1; any other text only shows the clear button and
                // waits for an explicit search.
                if (editable.length() == 0) {
                    iv_delete.setVisibility(View.INVISIBLE);
                    curPage = 1;
                    str_search = et_search.getText().toString();
                    swipeRefreshLayout.setRefreshing(true);
                    postOkHttp();
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Handles both the keyboard's search action and a hardware Enter key; keyEvent can
                // be null for IME actions, which is why it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent!=null&&keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    curPage = 1;
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    str_search = et_search.getText().toString();
                    swipeRefreshLayout.setRefreshing(true);
                    postOkHttp();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        rv_zhongjieshoufang = findViewById(R.id.rv_zhongjieshoufang);
        swipeRefreshLayout = findViewById(R.id.srl_zhongjieshoufang);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_zhongjieshoufang.setLayoutManager(linearLayoutManager);
        rv_zhongjieshoufang.setHasFixedSize(true);
        rv_zhongjieshoufang.setItemAnimator(new DefaultItemAnimator());
        rv_zhongjieshoufang.addItemDecoration(new SpacesItemDecoration(10));
        rv_zhongjieshoufang.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        zhongJieShouAdapter = new ZhongJieShouFangAdapter(this, dataList, this);
        rv_zhongjieshoufang.setAdapter(zhongJieShouAdapter);
        //设置刷新颜色
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeColor),
                Color.BLACK);
        //添加下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always goes back to page 1 with the current search text; the
                // layout already shows the spinner during the pull.
                curPage = 1;
                postOkHttp();
            }
        });
        //添加上拉加载更多监听
        rv_zhongjieshoufang.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the adapter's last position visible.
                // Example: with 10 items shown, a last visible position of 9 equals getItemCount()
                // - 1, so page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (mLastVisibleItemPosition) == zhongJieShouAdapter.getItemCount() - 1) {
                    // Because dataList holds only the latest reply, a page with fewer than 10
                    // items (say 7) is treated as the last one and no further request is made.
                    if (dataList.size() >= 10) {
                        curPage++;
                        postOkHttp();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    //加载数据
    private void postOkHttp() {
        // Each load builds its own client and starts a thread that only enqueues the call; the
        // callbacks run off the UI thread, so every UI change below is posted back with
        // runOnUiThread.
        final OkHttpClient client = new OkHttpClient();
        // The page is fixed when the load starts, so the reply is handled as the page it asked for.
        final int page = curPage;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //请求体
                FormBody body = new FormBody.Builder()
                        .add("p", String.valueOf(page))
                        .add("cate", "中介售房")
                        .add("s", str_search)
                        .build();
                //请求
                Request request = new Request.Builder()
                        .url("http://203.0.113.10/xthouse/index.php/index/houseList")
                        .post(body)
                        .build();
                // Posts the page, the fixed category and the search text as form fields; enqueue
                // returns at once, and one of the two callbacks runs later.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed next page is asked for again on the next scroll.
                                if (page > 1 && page == curPage) {
                                    // Example: page 3 fails while curPage is still 3, so curPage
                                    // drops to 2 and the next scroll to the bottom asks for page 3
                                    // again. If a refresh has reset curPage to 1 in the meantime,
                                    // page no longer matches and curPage is left alone.
                                    curPage--;
                                }
                                ToastUtils.showToast(ZhongJieShouFangActivity.this, "出现异常，请重试");
                                // The spinner is stopped on every failure, whether it comes from
                                // the network, a parse error or an empty body.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The whole body is read as a string on the callback thread before
                        // parsing.
                        String responseData = response.body().string();
                        Gson gson = new Gson();
                        final ZhongJieShouFangBean bean;
                        try {
                            bean = gson.fromJson(responseData, ZhongJieShouFangBean.class);
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is routed through onFailure, so it gets the same
                            // toast, page rollback and spinner stop as a network error.
                            onFailure(call, new IOException(e));
                            return;
                        }
                        // An empty body gives no bean and is handled as a failure.
                        if (bean == null) {
                            onFailure(call, new IOException("empty body"));
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each reply takes the shared fields only here on the UI thread,
                                // so two loads in flight do not overwrite each other's page.
                                zhongJieShouFangBean = bean;
                                // From here on dataList points at this reply's items, and the next
                                // scroll's size check reads this list.
                                dataList = zhongJieShouFangBean.getData();
                                // Any code other than 200 shows the server's message and leaves
                                // both the shown list and dataList_type unchanged.
                                if (zhongJieShouFangBean.getCode() == 200) {
                                    if (page == 1) {
                                        dataList_type.clear();
                                        // Page 1 replaces the whole list and scrolls back to the
                                        // top, because a new search or refresh starts over.
                                        dataList_type.addAll(dataList);
                                        zhongJieShouAdapter.reloadRecyclerView(dataList, true);
                                        linearLayoutManager.scrollToPositionWithOffset(0, 0);
                                    } else {
                                        // Later pages are appended to dataList_type in the same
                                        // order the adapter receives them, which keeps positions
                                        // aligned for onItemClick.
                                        dataList_type.addAll(dataList);
                                        zhongJieShouAdapter.reloadRecyclerView(dataList, false);
                                    }
                                } else {
                                    ToastUtils.showToast(ZhongJieShouFangActivity.this,
                                            zhongJieShouFangBean.getMessage());
                                }
                                swipeRefreshLayout.setRefreshing(false);

                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the onPause report below so the analytics library sees when this screen is
        // resumed and paused.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(View view) {
        // Maps the tapped row's layout position into dataList_type. Example: after two full pages
        // of 10 items, position 12 is the third item of page 2.
        int pos = rv_zhongjieshoufang.getChildLayoutPosition(view);
        postOkHttp(dataList_type.get(pos).getF_r_id());
    }

    /**
     * Queries the detail endpoint first and opens the detail screen only when it answers code 200;
     * any other code shows a no-details toast, and an unparsable reply is only logged. The id
     * itself, not the reply, is passed to IssueSellDetailsActivity.
     */
    private void postOkHttp(final String f_r_id) {
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/SellHouseDetails")
                .tag(this)
                .params("f_r_id", f_r_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                Intent intent = new Intent(ZhongJieShouFangActivity.this, IssueSellDetailsActivity.class);
                                intent.putExtra("f_r_id", f_r_id);
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast(ZhongJieShouFangActivity.this, "暂无详情");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
