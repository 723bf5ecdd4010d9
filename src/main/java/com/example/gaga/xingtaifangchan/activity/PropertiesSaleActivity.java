/*
 * Shows a paged, searchable list of properties of one category, fetched from a remote endpoint and
 * rendered in a RecyclerView. mList holds the rows the adapter shows. The first load, the search
 * button, pull-to-refresh and clearing the search box each empty mList, reset currentPage to 1 and
 * call postOkHttp; the scroll listener's load-more callback instead advances currentPage and
 * appends. Each response adds its parsed beans to mList and stops the refresh spinner, and a
 * failed later page rolls currentPage back so the next scroll asks for it again. Tapping a row
 * opens the detail screen with the row's id and this screen's category.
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
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.adapter.OnSaleClickListener;
import com.example.gaga.xingtaifangchan.adapter.PropertiesSaleAdapter;
import com.example.gaga.xingtaifangchan.bean.PropertiesSaleBean;
import com.example.gaga.xingtaifangchan.decoration.DividerItemDecoration;
import com.example.gaga.xingtaifangchan.decoration.SpacesItemDecoration;
import com.example.gaga.xingtaifangchan.listener.PropertiesRecyclerOnScrollListener;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertiesSaleActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PropertiesRecyclerOnScrollListener.OnUpLoadMore, TextWatcher, OnSaleClickListener {
    RecyclerView rv;
    SwipeRefreshLayout srl;
    ImageView ivDelete;
    EditText edSearch;
    List<PropertiesSaleBean> mList = new ArrayList<>();
    PropertiesSaleAdapter mAdapter;
    /**
     * Page number of the latest request, starting at 1 and sent as "p"; load-more raises it before
     * requesting, and onError may lower it again.
     */
    int currentPage;
    /**
     * Search text used for every request, load-more pages included; it is captured only when the
     * search button is pressed, not on each keystroke.
     */
    String textContent;
    LinearLayoutManager linearLayoutManager;
    /**
     * Picks which toast an empty page shows: true after the search button, false once a load-more
     * request starts; pull-to-refresh and clearing the box leave it unchanged.
     */
    boolean isSearch = true;
    private TextView tv_title;//标题
    /**
     * Set from the "type" extra in initData, sent with every list request and passed on to the
     * detail screen.
     */
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout must be set before initView looks up views, and initData uses
        // tv_title, rv and srl, so it runs last.
        setContentView(R.layout.activity_properties_sale);
        initView();
        initData();
    }

    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can track time spent on
        // this screen.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        findViewById(R.id.zszx_iv_back).setOnClickListener(this);
        ivDelete = findViewById(R.id.zszx_iv_delete);
        ivDelete.setOnClickListener(this);
        findViewById(R.id.zszx_tv_search).setOnClickListener(this);
        edSearch = findViewById(R.id.zszx_et_search);
        edSearch.addTextChangedListener(this);

        rv = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);

        rv.setHasFixedSize(true);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new SpacesItemDecoration(10));
        rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        srl = findViewById(R.id.zszx_srl);
        srl.setOnRefreshListener(this);
        // Spinner colours: the theme colour and black.
        srl.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeColor),Color.BLACK);

        tv_title = findViewById(R.id.tv_title);
    }

    private void initData() {
        // Extra 1 selects "new" and 2 selects "trip"; any other value, including the default -1
        // when the extra is missing, leaves category null and the title as set in the layout.
        switch (getIntent().getIntExtra("type", -1)) {
            case 1:
                category = "new";
                tv_title.setText("新售楼盘");
                break;
            case 2:
                category = "trip";
                tv_title.setText("旅游地产");
                break;
        }
        mAdapter = new PropertiesSaleAdapter(mList, this, this);
        rv.setAdapter(mAdapter);
        // Registers this activity as the load-more callback; its onScrollStateChanged below
        // requests the next page.
        rv.addOnScrollListener(new PropertiesRecyclerOnScrollListener(this, mAdapter, linearLayoutManager, this));

        mList.clear();
        textContent = "";
        currentPage = 1;
        // Calling setRefreshing(true) only shows the spinner and does not call onRefresh, so the
        // first page is requested explicitly on the next line.
        srl.setRefreshing(true);
        postOkHttp(currentPage, textContent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zszx_iv_back:
                finish();
                break;
            case R.id.zszx_iv_delete:
                // Emptying the box fires afterTextChanged with length 0, which reloads the
                // unfiltered list.
                edSearch.setText("");
                break;
            case R.id.zszx_tv_search:
                isSearch = true;
                // Clearing first makes search results replace the list instead of being appended
                // to it.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                textContent = edSearch.getText().toString();
                srl.setRefreshing(true);
                currentPage = 1;
                postOkHttp(currentPage, textContent);
                break;
        }
    }

    @Override
    public void onDetailClick(View view) {
        // Layout position of the tapped row view; it indexes mList because rows are shown in list
        // order.
        int position = rv.getChildLayoutPosition(view);
        Intent intent = new Intent(this, PropertiesSaleDetailsActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("id", mList.get(position).getH_m_id());
        startActivity(intent);

    }

    /**
     * GET request with the category, the same search text under "min_price", "max_price" and "s",
     * and the page number; tag(this) groups the request under this activity.
     */
    private void postOkHttp(final int page, String search) {
        OkGo.<String>get("http://203.0.113.10/xthouse/index.php/index/louPanList")
                .tag(this)
                .params("category", category)
                .params("min_price", search)
                .params("max_price", search)
                .params("s", search)
                .params("p", String.valueOf(page))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only code 200 is parsed; any other code shows the server's "message"
                            // text.
                            switch (jsonObject.getInt("code")) {
                                case 200:
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    // Rows sit in data.data; Gson turns each element into a bean.
                                    JSONArray dataArray = dataObject.getJSONArray("data");
                                    List<PropertiesSaleBean> list = new ArrayList<>();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        list.add(gson.fromJson(dataArray.getJSONObject(i).toString(), PropertiesSaleBean.class));
                                    }
                                    // An empty page leaves mList unchanged; the toast says
                                    // "nothing found" for a search and "no more data" for
                                    // load-more.
                                    if (list.size() == 0 && isSearch) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(PropertiesSaleActivity.this, "没有查询到相关数据");
                                                srl.setRefreshing(false);
                                            }
                                        });
                                    } else if (list.size() == 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(PropertiesSaleActivity.this, "没有更多数据了");
                                                srl.setRefreshing(false);
                                            }
                                        });
                                    } else {
                                        // New rows go to the end: a second page of 10 arriving
                                        // after 10 rows fills positions 10 to 19.
                                        mList.addAll(list);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mAdapter.notifyDataSetChanged();
                                                srl.setRefreshing(false);
                                            }
                                        });
                                    }
                                    break;
                                default:
                                    ToastUtils.showToast(PropertiesSaleActivity.this, jsonObject.getString("message"));
                                    srl.setRefreshing(false);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is handled like a network failure, so the same page
                            // rollback and error toast apply.
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        //加载下一页失败，下次上拉重新请求这一页
                        if (page > 1 && page == PropertiesSaleActivity.this.currentPage) {
                            PropertiesSaleActivity.this.currentPage--;
                        }
                        ToastUtils.showToast(PropertiesSaleActivity.this, "出现异常，请重试");
                        srl.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner, so only the data is reset; the last
        // searched text is kept.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        currentPage = 1;
        postOkHttp(currentPage, textContent);
    }

    @Override
    public void onScrollStateChanged() {
        // Marks the request as load-more so an empty page gives the "no more data" toast;
        // currentPage is raised first so onError can match it against page.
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
    public void afterTextChanged(Editable s) {
        // An empty box resets to the unfiltered first page; typing only shows the delete icon and
        // does not search until the button is pressed.
        if (s.length() == 0) {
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
