/*
 * Shows the history of push messages in a paged, pull-to-refresh RecyclerView, loaded by POST
 * requests that send the page number. curPage is shared state: pull-to-refresh sets it back to 1,
 * and stopping the scroll on the last item raises it by one. postPushMessage copies it for each
 * request, so every reply is handled as the page it asked for. Replies are parsed with Gson on a
 * network thread and applied on the main thread. Page 1 replaces the list, and later pages go to
 * the adapter with false. Failures and replies that can't be parsed lower curPage again for the
 * failed page and stop the refresh spinner.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.adapter.PushMessageAdapter;
import com.example.gaga.xingtaifangchan.bean.PushMessageBean;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PushMessageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The next page to request, counting from 1. It is read and changed only on the main thread,
     * in the listeners and in the callbacks posted with runOnUiThread.
     */
    private int curPage = 1;

    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    @BindView(R.id.rv_pushMessage)
    RecyclerView rv_pushMessage;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private LinearLayoutManager linearLayoutManager;
    private PushMessageBean pushMessageBean;
    private PushMessageAdapter pushMessageAdapter;
    /*用来记录最后一项的位置*/
    private int mLastVisibleItemPosition = 0;
    /**
     * Given to the adapter when it is built. Replies later point this field at the new page's list
     * and pass that list to reloadRecyclerView.
     */
    private List<PushMessageBean.DataBean> dataList = new ArrayList<PushMessageBean.DataBean>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushmessage);
        // Must run before initView and before the iv_back listener, because both use fields that
        // the binding fills in.
        ButterKnife.bind(this);
        initView();
        postPushMessage();
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.srl_PushMessage);
        // Kept as a field so that onScrolled can ask it for the last visible position.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_pushMessage.setLayoutManager(linearLayoutManager);
        rv_pushMessage.setHasFixedSize(true);
        rv_pushMessage.setItemAnimator(new DefaultItemAnimator());
        pushMessageAdapter = new PushMessageAdapter(this, dataList);
        rv_pushMessage.setAdapter(pushMessageAdapter);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeColor), Color.BLACK);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Going back to page 1 makes the reply handler replace the whole list and scroll
                // to the top.
                curPage = 1;
                postPushMessage();
            }
        });
        rv_pushMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 items loaded, the last visible position is 9, which equals
                // getItemCount() - 1. When scrolling stops there, curPage goes from 1 to 2 and
                // page 2 is requested.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE)
                        && (mLastVisibleItemPosition
                        == pushMessageAdapter.getItemCount() - 1))
                {
                    curPage++;
                    postPushMessage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:break;
        }
    }

    /**
     * The request is built on a new thread, and enqueue delivers its callbacks on OkHttp's
     * threads, so all view work is posted back with runOnUiThread.
     */
    public void postPushMessage(){
        final OkHttpClient client = new OkHttpClient();
        //请求的页码，回复按这一页处理
        final int page = curPage;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The page number is sent as the form field "p".
                FormBody formBody = new FormBody.Builder()
                        .add("p", String.valueOf(page))
                        .build();
                final Request request = new Request.Builder()
                        .url("http://203.0.113.10/xthouse/index.php/message/historyMsg")
                        .post(formBody)
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        PushMessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //加载下一页失败，下次上拉重新请求这一页
                                if (page > 1 && page == curPage) {
                                    // Example: scrolling took curPage to 3 and page 3 failed, so
                                    // curPage drops back to 2 and the next scroll to the end asks
                                    // for 3 again. If a refresh has already reset curPage to 1,
                                    // then 3 != 1 and nothing changes. A failed page 1 never
                                    // lowers the counter.
                                    curPage--;
                                }
                                ToastUtils.showToast(PushMessageActivity.this, "出现异常，请重试");
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }


                    @Override
                    public void onResponse(Call call, Response response)throws IOException{
                        // onResponse runs for any HTTP status, so a non-2xx reply still reaches
                        // the parser here.
                        String responseData = response.body().string();
                        final Gson gson = new Gson();
                        Log.i("5555555TAG", "onResponse: "+responseData);
                        final PushMessageBean bean;
                        try {
                            bean = gson.fromJson(responseData, PushMessageBean.class);
                        } catch (JsonSyntaxException e) {
                            // A parse error goes down the failure path, so the same rollback,
                            // toast and spinner stop apply. That path posts its own work to the UI
                            // thread.
                            onFailure(call, new IOException(e));
                            return;
                        }
                        //空回复没有 bean，按失败处理
                        if (bean == null) {
                            onFailure(call, new IOException("empty body"));
                            return;
                        }
                        PushMessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //在主线程里取这次的回复，两次加载重叠时互不覆盖
                                pushMessageBean = bean;
                                dataList = pushMessageBean.getData();
                                // Only code 200 changes the list. Any other code shows the
                                // server's message and leaves the list as it is.
                                if(pushMessageBean.getCode()==200){
                                    // Page 1 calls reloadRecyclerView with true and jumps to the
                                    // top. Other pages pass false and keep the current scroll
                                    // position.
                                    if (page==1) {
                                        pushMessageAdapter.reloadRecyclerView(dataList,true);
                                        linearLayoutManager.scrollToPositionWithOffset(0,0);
                                    } else {
                                        pushMessageAdapter.reloadRecyclerView(dataList,false);
                                    }
                                }else{
                                    ToastUtils.showToast(PushMessageActivity.this, pushMessageBean.getMessage());
                                }
                                // Runs after every parsed reply, including loads started by
                                // scrolling, where no spinner was showing.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }



                });
            }
        }).start();
    }
}
