/*
 * Shows decoration and renovation listings in a pull-to-refresh RecyclerView with search and
 * page-by-page loading. Every load goes through postOkHttp(page, search), which appends a
 * successful reply to mList. Callers that start over (the search button, a refresh, an emptied
 * search box) first clear mList and set currentPage to 1. Load-more arrives through the
 * OnUpLoadMore callback that is handed to the scroll listener and raises currentPage. isSearch
 * decides whether an empty reply is reported as no matches or as the end of the data.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.adapter.ZSZXAdapter;
import com.example.gaga.xingtaifangchan.bean.ZSZXBean;
import com.example.gaga.xingtaifangchan.decoration.DividerItemDecoration;
import com.example.gaga.xingtaifangchan.decoration.SpacesItemDecoration;
import com.example.gaga.xingtaifangchan.listener.MyRecyclerOnScrollListener;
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
 * 装饰装修
 */

public class ZhuangShiZhuangXiuActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MyRecyclerOnScrollListener.OnUpLoadMore, TextWatcher {
    //列表
    RecyclerView rv;
    //刷新
    SwipeRefreshLayout srl;
    //搜索
    EditText edSearch;
    //清空搜索内容
    ImageView ivDelete;

    //数据
    List<ZSZXBean.DataBean> mList = new ArrayList<>();
    //适配器
    ZSZXAdapter mAdapter;
    //线性布局管理器
    LinearLayoutManager linearLayoutManager;
    //当前页
    int currentPage;
    //搜索的内容
    String textContent;
    //判断是搜索还是上拉加载
    boolean isSearch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuang_shi_zhuang_xiu);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        //返回
        findViewById(R.id.zszx_iv_back).setOnClickListener(this);
        //发布
        findViewById(R.id.zszx_tv_issue).setOnClickListener(this);
        //清空输入框
        ivDelete = findViewById(R.id.zszx_iv_delete);
        ivDelete.setOnClickListener(this);
        //搜索
        findViewById(R.id.zszx_tv_search).setOnClickListener(this);

        edSearch = findViewById(R.id.zszx_et_search);
        edSearch.addTextChangedListener(this);
        rv = findViewById(R.id.zszx_rv);
        //线性垂直布局
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);
        rv.setItemAnimator(new DefaultItemAnimator());
        //设置间隔
        rv.addItemDecoration(new SpacesItemDecoration(10));
        //分割线
        rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        srl = findViewById(R.id.zszx_srl);
        //设置监听
        srl.setOnRefreshListener(this);
        //刷新颜色
        srl.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeColor), Color.BLACK);
    }

    private void initData() {
        mAdapter = new ZSZXAdapter(this, mList);
        rv.setAdapter(mAdapter);
        //上拉加载更多
        rv.addOnScrollListener(new MyRecyclerOnScrollListener(this, mAdapter, linearLayoutManager, this));

        // Initial load asks for page 1 with an empty search text, and the spinner stays on until
        // the reply or an error arrives.
        mList.clear();
        textContent = "";
        currentPage = 1;
        srl.setRefreshing(true);
        postOkHttp(1, textContent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.zszx_iv_back:
                finish();
                break;
            //清空输入框
            case R.id.zszx_iv_delete:
                // Setting empty text fires afterTextChanged, which clears the list and reloads
                // page 1; this case does nothing else.
                edSearch.setText("");
                break;
            //搜索
            case R.id.zszx_tv_search:
                // Marks the load as a search so that an empty reply is reported as no matches; the
                // list is cleared first because postOkHttp only appends.
                isSearch = true;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                currentPage = 1;
                textContent = edSearch.getText().toString();
                srl.setRefreshing(true);
                postOkHttp(1, textContent);
                break;
            //发布
            case R.id.zszx_tv_issue:
                startActivity(new Intent(this, AddZSZXActivity.class));
                break;
        }
    }

    /**
     * 请求
     *
     * @param page
     * @param search
     */
    private void postOkHttp(final int page, String search) {
        // Sends the fixed category, the page and the search text as form parameters.
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/zhuangxiuList")
                .tag(this)
                .params("cate", "装饰装修")
                .params("p", String.valueOf(page))
                .params("s", search)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is parsed as a JSONObject first, so a reply that is not a
                            // JSON object throws JSONException and is handled in onError; the
                            // object is then re-serialised for Gson.
                            JSONObject jsonObject = new JSONObject(response.body());
                            Gson gson = new Gson();
                            ZSZXBean bean = gson.fromJson(jsonObject.toString(), ZSZXBean.class);
                            // An empty reply leaves mList unchanged. The toast depends on
                            // isSearch, which is true at start and after a search-button press,
                            // and false once load-more has run.
                            if (bean.getData().size() == 0 && isSearch) {
                                ToastUtils.showToast(ZhuangShiZhuangXiuActivity.this, "没有查询到相关数据");
                                srl.setRefreshing(false);
                                return;
                            }
                            if (bean.getData().size() == 0) {
                                ToastUtils.showToast(ZhuangShiZhuangXiuActivity.this, "没有更多数据了");
                                srl.setRefreshing(false);
                                return;
                            }
                            //添加
                            mList.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                            //结束刷新
                            srl.setRefreshing(false);

                        } catch (JSONException e) {
                            // Malformed JSON is logged and handled as a failed load.
                            e.printStackTrace();
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        //加载下一页失败，下次上拉重新请求这一页
                        if (page > 1 && page == currentPage) {
                            // Example: load-more raised currentPage to 3 and page 3 failed, so
                            // currentPage goes back to 2 and the next load-more asks for page 3
                            // again. A failure of an older page after currentPage has changed
                            // leaves it alone.
                            currentPage--;
                        }
                        ToastUtils.showToast(ZhuangShiZhuangXiuActivity.this, "出现异常，请重试");
                        srl.setRefreshing(false);
                    }
                });
    }


    @Override
    public void onRefresh() {
        // Refresh starts over from page 1 with the last searched text; isSearch keeps whatever
        // value it already has.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        currentPage = 1;
        postOkHttp(currentPage, textContent);
    }


    @Override
    public void onScrollStateChanged() {
        // Load-more clears isSearch so that an empty reply is shown as the end of the data, then
        // asks for the page after currentPage, for example 2 to 3.
        isSearch = false;
        currentPage++;
        postOkHttp(currentPage, textContent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        //搜索框文字改变监听
        //如果输入框无内容，刷新数据
        if (editable.length() == 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            ivDelete.setVisibility(View.INVISIBLE);
            currentPage = 1;
            textContent = "";
            srl.setRefreshing(true);
            postOkHttp(currentPage, textContent);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }
    }
}
