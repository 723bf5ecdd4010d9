/*
 * Shows a paged, searchable list of listings in the "个人售房" category, loaded from a form POST, and
 * opens a listing's details when a row is tapped. Each load path (first start, pull-to-refresh,
 * search, clearing the field, scrolling to the end) sets curPage and str_search and then calls
 * postOkHttp(). postOkHttp() builds the request on a worker thread and passes the reply back to
 * the UI thread, where the page is handed to the adapter and added to dataList_type. A row tap
 * reads that row's f_r_id from dataList_type and confirms with a second endpoint before starting
 * the details screen.
 */
package com.example.gaga.xingtaifangchan.activity;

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
import com.example.gaga.xingtaifangchan.adapter.GeRenShouFangAdapter;
import com.example.gaga.xingtaifangchan.adapter.OnItemClickListener;
import com.example.gaga.xingtaifangchan.bean.GeRenShouFangBean;
import com.example.gaga.xingtaifangchan.decoration.DividerItemDecoration;
import com.example.gaga.xingtaifangchan.decoration.SpacesItemDecoration;
import com.example.gaga.xingtaifangchan.utils.Logger;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GeRenShouFangActivity extends AppCompatActivity implements View.OnClickListener, OnItemClickListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_gerenshoufang;
    private GeRenShouFangAdapter geRenShouFangAdapter;
    private GeRenShouFangBean geRenShouFangBean;
    /**
     * Holds the rows of the most recent successful reply only. Each reply replaces it, and the
     * scroll listener reads its size to judge whether the last page was full.
     */
    private List<GeRenShouFangBean.DataBean> dataList = new ArrayList<GeRenShouFangBean.DataBean>();
    /**
     * Every row loaded since the last page-1 load, in display order, so a clicked adapter position
     * can be mapped back to its f_r_id.
     */
    private List<GeRenShouFangBean.DataBean> dataList_type = new ArrayList<GeRenShouFangBean.DataBean>();
    /**
     * Starts at 1. Refresh and search reset it to 1, reaching the end of the list adds 1, and a
     * failed later page takes the 1 back.
     */
    private int curPage = 1;
    private ImageView iv_back,iv_delete;
    //标记列表滑动时最后一个可见的item的位置
    private int mLastVisibleItemPosition = 0;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Search term sent as "s" with every list load. It changes only on search, Enter, clear or an
     * emptied field, so a pull-to-refresh keeps the current filter.
     */
    private String str_search = "";
    private EditText et_search;
    private TextView tv_search,tv_issue;
    private InputMethodManager imm;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenshoufang);
        initView();
        // The spinner is shown by hand for the first load, because setRefreshing(true) does not
        // call the refresh listener.
        swipeRefreshLayout.setRefreshing(true);
        postOkHttp();
        // Listeners are attached after initView(), because the view fields are null until it has
        // run.
        iv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_issue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Clearing resets to page 1 with an empty term, so the unfiltered list is reloaded
                // from the top.
                curPage = 1;
                et_search.setText("");
                str_search = et_search.getText().toString();
                swipeRefreshLayout.setRefreshing(true);
                postOkHttp();
                break;
            case R.id.tv_search:
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
                curPage = 1;
                str_search = et_search.getText().toString();
                swipeRefreshLayout.setRefreshing(true);
                postOkHttp();
                break;
            case R.id.tv_issue:
                // Opens the posting screen with the category passed as the "issueClassfy" extra.
                Intent intent = new Intent(this,IssueSellActivity.class);
                intent.putExtra("issueClassfy","个人售房");
                startActivity(intent);
                break;
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_issue = findViewById(R.id.tv_issue);
        iv_delete = findViewById(R.id.iv_delete);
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
            public void afterTextChanged(Editable s) {
                // An emptied field hides the clear icon and reloads page 1 with no filter. Typed
                // text only shows the icon and does not start a search.
                if (s.length() == 0) {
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for the keyboard's send action or a hardware Enter key. event is null for
                // plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    curPage = 1;
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
                    str_search = et_search.getText().toString();
                    swipeRefreshLayout.setRefreshing(true);
                    postOkHttp();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        swipeRefreshLayout = findViewById(R.id.srl_gerenshoufang);
        rv_gerenshoufang = findViewById(R.id.rv_gerenshoufang);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        rv_gerenshoufang.setLayoutManager(linearLayoutManager);
        // Item changes do not resize the RecyclerView itself, which lets layout skip a full
        // remeasure on updates.
        rv_gerenshoufang.setHasFixedSize(true);
        rv_gerenshoufang.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        rv_gerenshoufang.addItemDecoration(new SpacesItemDecoration(10));
        rv_gerenshoufang.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The activity serves as both the context and the OnItemClickListener, so row taps arrive
        // at onItemClick.
        geRenShouFangAdapter = new GeRenShouFangAdapter(this,dataList,this);
        rv_gerenshoufang.setAdapter(geRenShouFangAdapter);
        //设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeColor), Color.BLACK);
        //下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 and keeps str_search. The spinner is already
                // shown by the gesture.
                curPage = 1;
                postOkHttp();
            }
        });
        //上拉加载更多
        rv_gerenshoufang.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当前状态为停止滑动状态SCROLL_STATE_IDLE时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition == geRenShouFangAdapter.getItemCount() - 1 && dataList.size() >= 10) {
                    curPage++;
                    postOkHttp();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx用来表示列表在水平方向滑动的距离，dy用来表示列表在垂直方向滑动的距离，
                //当列表向下滚动时dy的值大于0，当列表向上滚动时dy的值小于0；当列表不滑动时dx和dy的值都等于0。
                //在这里获取最后一个可见item的位置
                mLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }
    private void postOkHttp() {
        // A new client is created for every load, so no connection pool or settings are shared
        // between calls.
        final OkHttpClient client = new OkHttpClient();
        // The page is fixed when the load starts, so the reply is handled as the page it asked for.
        final int page = curPage;
        // The worker thread only builds and enqueues the request. enqueue is itself asynchronous,
        // and its callbacks run on an OkHttp thread, not the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // str_search is read when the body is built on the worker thread, so the request
                // carries its value at that moment.
                FormBody body = new FormBody.Builder()
                        .add("p",String.valueOf(page))
                        .add("cate","个人售房")
                        .add("s", str_search)
                        .build();
                Request request = new Request.Builder()
                        .url("http://203.0.113.10/xthouse/index.php/index/houseList")
                        .post(body)
                        .build();
                // Both callbacks post their UI work through runOnUiThread, because views and the
                // list fields are changed only there.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed next page is asked for again on the next scroll.
                                if (page > 1 && page == curPage) {
                                    // For example, if page 3 fails while curPage is still 3,
                                    // curPage drops to 2, so the next end-of-list scroll asks for
                                    // page 3 again. If a newer load has already moved curPage, the
                                    // check leaves it alone.
                                    curPage--;
                                }
                                ToastUtils.showToast(GeRenShouFangActivity.this, "出现异常，请重试");
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read and parsed on the callback thread, keeping JSON work
                        // off the UI thread.
                        String responseData = response.body().string();
                        Logger.i("sssss",responseData);
                        Gson gson = new Gson();
                        final GeRenShouFangBean bean;
                        try {
                            bean = gson.fromJson(responseData,GeRenShouFangBean.class);
                        } catch (JsonSyntaxException e) {
                            // A malformed body goes through the same path as a network error: a
                            // toast, a stopped spinner and a page rollback.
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
                                geRenShouFangBean = bean;
                                // dataList takes the reply's rows before the code is checked, so a
                                // non-200 reply still changes the size the scroll listener tests.
                                dataList = geRenShouFangBean.getData();
                                if (geRenShouFangBean.getCode() == 200) {
                                    // Page 1 replaces what was shown: the click list is rebuilt
                                    // from this reply, the adapter gets true, and the view jumps
                                    // back to the top so a new search starts at its first row.
                                    if (page == 1) {
                                        dataList_type.clear();
                                        dataList_type.addAll(dataList);
                                        geRenShouFangAdapter.reloadRecyclerView(dataList,true);
                                        linearLayoutManager.scrollToPositionWithOffset(0,0);
                                    } else {
                                        // Later pages add to the click list and go to the adapter
                                        // with false, so positions keep matching the rows on
                                        // screen.
                                        dataList_type.addAll(dataList);
                                        geRenShouFangAdapter.reloadRecyclerView(dataList,false);
                                    }
                                } else {
                                    // A non-200 code shows the server's message and leaves
                                    // dataList_type and the adapter untouched.
                                    ToastUtils.showToast(GeRenShouFangActivity.this,geRenShouFangBean.getMessage());
                                }
                                // This runs whatever the code is. onFailure stops the spinner too
                                // and leaves the list unchanged.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng's onResume and onPause calls are made in pairs so the analytics library can time
        // the screen session.
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(View view) {
        // The layout position of the tapped child view is used as an index into dataList_type,
        // which holds every loaded page in the same order the adapter shows them.
        int position = rv_gerenshoufang.getChildLayoutPosition(view);
        String f_r_id = dataList_type.get(position).getF_r_id();
        // The details screen is not opened directly. The id is first checked with the details
        // endpoint.
        postOkHttp(f_r_id);
    }

    private void postOkHttp(final String f_r_id){
        // Sends f_r_id to the details endpoint through OkGo. The request is tagged with this
        // activity so it can be looked up by that tag.
        PostRequest postRequest = OkGo.post("http://203.0.113.10/xthouse/index.php/index/SellHouseDetails")
                .tag(this);
        postRequest.params("f_r_id", f_r_id);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> stringResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse.body());
                    int code = jsonObject.getInt("code");
                    // Only a code of 200 starts IssueSellDetailsActivity, passing the same f_r_id.
                    // Any other code shows a "no details" toast.
                    if (code == 200) {
                        Intent intent = new Intent(GeRenShouFangActivity.this,IssueSellDetailsActivity.class);
                        intent.putExtra("f_r_id",f_r_id);
                        startActivity(intent);
                    }else{
                        ToastUtils.showToast(GeRenShouFangActivity.this,"暂无详情");
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON, or has no integer "code", is only printed, so
                    // the tap has no visible effect.
                    e.printStackTrace();
                }
            }
        });
    }
}
