/*
 * Runs a keyword search in one of two modes, read once from Commend when the page is created. Mode
 * 0 queries the new-building list and shows it with PropertiesSaleAdapter. Any other mode queries
 * house listings of the current classify and shows them with ZhongJieShouFangAdapter. The search
 * button, the keyboard search key and Enter all call search(), which hides the keyboard and
 * dispatches by mode. Only one adapter is ever created, and row clicks map the clicked view's
 * layout position back into the list behind that adapter.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.adapter.OnItemClickListener;
import com.example.gaga.xingtaifangchan.adapter.OnSaleClickListener;
import com.example.gaga.xingtaifangchan.adapter.PropertiesSaleAdapter;
import com.example.gaga.xingtaifangchan.adapter.ZhongJieShouFangAdapter;
import com.example.gaga.xingtaifangchan.bean.PropertiesSaleBean;
import com.example.gaga.xingtaifangchan.bean.ZhongJieShouFangBean;
import com.example.gaga.xingtaifangchan.decoration.DividerItemDecoration;
import com.example.gaga.xingtaifangchan.utils.Commend;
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

/**
 * 搜索页面. Commend.getSearchFlag(): 0 = 首页, 搜新售楼盘; 1 = 出租/门市页面, 按 Commend.getClassify() 搜房源.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener, OnItemClickListener, OnSaleClickListener {
    private EditText et_search;
    private RecyclerView rv_search;
    /**
     * Chooses the mode and the adapter; it is fixed for the life of this page.
     */
    private int searchFlag;
    /**
     * Category sent as cate in house searches; it also decides which detail check a row click
     * uses.
     */
    private String classify;

    private List<PropertiesSaleBean> saleList = new ArrayList<>();
    private PropertiesSaleAdapter saleAdapter;
    /**
     * Replaced on each house search so it matches the rows last handed to houseAdapter.
     */
    private List<ZhongJieShouFangBean.DataBean> houseList = new ArrayList<>();
    private ZhongJieShouFangAdapter houseAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Read only here, so a later change to Commend's flag or classify does not affect a page
        // already open.
        searchFlag = Commend.getSearchFlag();
        classify = Commend.getClassify();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The action id covers the soft keyboard's search key, and the key code covers a
                // hardware Enter. keyEvent can be null, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                }
                // Returning false leaves the editor's default handling in place.
                return false;
            }
        });
        rv_search = findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_search.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Only the adapter for the current mode is created and the other stays null. search()
        // sends mode 0 only to searchLouPan and every other mode only to searchHouse, which keeps
        // them apart.
        if (searchFlag == 0) {
            saleAdapter = new PropertiesSaleAdapter(saleList, this, this);
            rv_search.setAdapter(saleAdapter);
        } else {
            houseAdapter = new ZhongJieShouFangAdapter(this, houseList, this);
            rv_search.setAdapter(houseAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void search() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        String s = et_search.getText().toString();
        if (searchFlag == 0) {
            searchLouPan(s);
        } else {
            searchHouse(s);
        }
    }

    //新售楼盘
    private void searchLouPan(String s) {
        // Only page 1 is requested, with empty price bounds, so each search shows at most one page
        // of results.
        OkGo.<String>get("http://203.0.113.10/xthouse/index.php/index/louPanList")
                .tag(this)
                .params("category", "new")
                .params("min_price", "")
                .params("max_price", "")
                .params("s", s)
                .params("p", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Clearing first means a non-200 code or a failed parse leaves the list
                        // empty, which triggers the "no data" toast below.
                        saleList.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getInt("code") == 200) {
                                // Rows sit under data.data. Each one is turned back into a JSON
                                // string for Gson to map.
                                JSONArray dataArray = jsonObject.getJSONObject("data").getJSONArray("data");
                                Gson gson = new Gson();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    saleList.add(gson.fromJson(dataArray.getJSONObject(i).toString(), PropertiesSaleBean.class));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (saleList.isEmpty()) {
                            ToastUtils.showToast(SearchActivity.this, "没有查询到相关数据");
                        }
                        // saleList was changed in place, so the adapter is told to redraw.
                        saleAdapter.notifyDataSetChanged();
                    }
                });
    }

    //当前分类的房源
    private void searchHouse(String s) {
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/houseList")
                .tag(this)
                .params("p", "1")
                .params("cate", classify)
                .params("s", s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Gson maps the whole body. Rows are used only when the code is 200 and
                        // data is non-null; otherwise rows stays an empty list.
                        ZhongJieShouFangBean bean = new Gson().fromJson(response.body(), ZhongJieShouFangBean.class);
                        List<ZhongJieShouFangBean.DataBean> rows = new ArrayList<>();
                        if (bean.getCode() == 200 && bean.getData() != null) {
                            rows = bean.getData();
                        }
                        if (rows.isEmpty()) {
                            ToastUtils.showToast(SearchActivity.this, "没有查询到相关数据");
                        }
                        // Swapping the list here keeps onItemClick indexing the same rows that
                        // were just given to the adapter.
                        houseList = rows;
                        houseAdapter.reloadRecyclerView(rows, true);
                    }
                });
    }

    @Override
    public void onDetailClick(View view) {
        Intent intent = new Intent(this, PropertiesSaleDetailsActivity.class);
        intent.putExtra("category", "new");
        // getChildLayoutPosition turns the clicked row view into its index in saleList. The detail
        // page gets category "new" and that row's building id.
        intent.putExtra("id", saleList.get(rv_search.getChildLayoutPosition(view)).getH_m_id());
        startActivity(intent);
    }

    //与各列表页相同: 门市先查 SiteDetails, 出租/合租/中介出租先查 RentHouseDetails
    @Override
    public void onItemClick(View view) {
        // Index lookup in houseList, which matches the rows set in searchHouse.
        String f_r_id = houseList.get(rv_search.getChildLayoutPosition(view)).getF_r_id();
        // Prefix match: any classify that starts with "门市" counts as a shop listing.
        if (classify.startsWith("门市")) {
            ZhongJieChuZuActivity.openDetails(this, "SiteDetails", f_r_id, IssueMenShiDetailsActivity.class);
        } else {
            ZhongJieChuZuActivity.openDetails(this, "RentHouseDetails", f_r_id, IssueRentDetailsActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause are paired, as on the other pages.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
