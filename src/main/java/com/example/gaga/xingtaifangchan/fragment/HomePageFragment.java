/*
 * Builds the home screen. It is a scrolling page with an image carousel, a rotating headline
 * strip, shortcut tiles that open other screens, and a list of new-build listings. onViewCreated
 * looks up the views and then starts two separate loads. postOkHttp fetches the home payload on an
 * OkHttp callback thread and hands the carousel images and headlines to the UI thread.
 * getLouPanList fetches the first page of listings with OkGo and appends them to the shared list
 * that both the adapter and onDetailClick read. A scroll listener fades the title bar in and
 * widens or narrows the search box as the page scrolls past the carousel.
 */
package com.example.gaga.xingtaifangchan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.activity.GeRenChuZuActivity;
import com.example.gaga.xingtaifangchan.activity.GeRenShouFangActivity;
import com.example.gaga.xingtaifangchan.activity.MenShiActivity;
import com.example.gaga.xingtaifangchan.activity.MortgageCalculatorActivity;
import com.example.gaga.xingtaifangchan.activity.NewsDetailActivity;
import com.example.gaga.xingtaifangchan.activity.PropertiesSaleActivity;
import com.example.gaga.xingtaifangchan.activity.PropertiesSaleDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.PushMessageActivity;
import com.example.gaga.xingtaifangchan.activity.RiZuFangActivity;
import com.example.gaga.xingtaifangchan.activity.SearchActivity;
import com.example.gaga.xingtaifangchan.activity.TicklingActivity;
import com.example.gaga.xingtaifangchan.activity.WebViewActivity;
import com.example.gaga.xingtaifangchan.activity.ZhongJieChuZuActivity;
import com.example.gaga.xingtaifangchan.activity.ZhongJieShouFangActivity;
import com.example.gaga.xingtaifangchan.activity.ZhuangShiZhuangXiuActivity;
import com.example.gaga.xingtaifangchan.adapter.HomePageAdapter;
import com.example.gaga.xingtaifangchan.adapter.OnSaleClickListener;
import com.example.gaga.xingtaifangchan.adapter.RecommendRecyclerAdapter;
import com.example.gaga.xingtaifangchan.bean.PropertiesSaleBean;
import com.example.gaga.xingtaifangchan.bean.RecommendHomeBean;
import com.example.gaga.xingtaifangchan.utils.BannerAdUtil;
import com.example.gaga.xingtaifangchan.utils.Commend;
import com.example.gaga.xingtaifangchan.utils.GlideImageLoader;
import com.example.gaga.xingtaifangchan.utils.MyLinearLayoutManager;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends Fragment implements View.OnClickListener, OnSaleClickListener {
    private HomePageAdapter mAdapter;
    private RecyclerView rv_main;
    /**
     * This is the search box's own RelativeLayout params object, fetched once in initView. expand
     * and reduce change it in place and then assign it back to the view.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private LinearLayout ll_newSell;
    private LinearLayout ll_overseas;
    private LinearLayout ll_travel;
    private LinearLayout ll_Airlines;
    private LinearLayout ll_counter;
    private LinearLayout ll_gerenshou;
    private LinearLayout ll_zhongjieshou;
    private LinearLayout ll_zhongjiechuzu;
    private LinearLayout ll_rizu;
    private LinearLayout ll_gerenzu;
    private LinearLayout ll_zhuanrang;
    private ScrollView mScrollView;
    private RelativeLayout rl_bar;
    private View lineView;
    /**
     * Records whether the search box is currently in its wide state. The scroll listener uses it
     * so that expand and reduce each run once per crossing, not on every scroll event.
     */
    boolean isExpand = false;
    private LinearLayout mSearchLayout;
    private TextView tvSearch;
    private TransitionSet mSet;
    private ImageView iv_message;
    private Banner banner;
    /**
     * Holds the full carousel image URLs. A successful home response appends to it and nothing in
     * this code clears it.
     */
    private List<String> imgList = new ArrayList<>();
    private RecommendHomeBean recommendHomeBean;
    private List<RecommendHomeBean.AppendBean> appendList;
    /**
     * Prefix joined to each carousel path. It starts empty and is replaced by the URL field of the
     * home response.
     */
    private String img_Url = "";
    private List<RecommendHomeBean.NewsBean> newsList;
    private TextView tv_tuijian;
    private LinearLayout ll_tickling;
    private ViewFlipper viewFlipper;
    private RecyclerView recyclerView;
    private RecommendRecyclerAdapter recommendRecyclerAdapter;
    private List<RecommendHomeBean.DataBean> dataList = new ArrayList<>();
    /**
     * Shared by the adapter and onDetailClick. A tapped row's layout position is used directly as
     * an index here, so the adapter must show rows in this list's order.
     */
    private List<PropertiesSaleBean> list = new ArrayList<>();
    private FrameLayout mExpressContainer;
    private BannerAdUtil mBannerAdUtil;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        // Must come after initView, because mExpressContainer is only looked up there.
        mBannerAdUtil = new BannerAdUtil(getActivity(), mExpressContainer, "YOUR_AD_CODE_ID");

        postOkHttp();
        mSearchLayout.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        ll_gerenshou.setOnClickListener(this);
        ll_zhongjieshou.setOnClickListener(this);
        ll_zhongjiechuzu.setOnClickListener(this);
        ll_rizu.setOnClickListener(this);
        ll_gerenzu.setOnClickListener(this);
        ll_zhuanrang.setOnClickListener(this);
        ll_newSell.setOnClickListener(this);
        ll_overseas.setOnClickListener(this);
        ll_travel.setOnClickListener(this);
        ll_Airlines.setOnClickListener(this);
        ll_counter.setOnClickListener(this);
        ll_tickling.setOnClickListener(this);
        view.findViewById(R.id.ll_yin_si).setOnClickListener(this);

        // The adapter gets the same list instance that getLouPanList fills, and onDetailClick
        // reads that instance too.
        mAdapter = new HomePageAdapter(list, getActivity(), this);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // Requests page 1. The empty string is sent as the min price, the max price and the search
        // text alike.
        getLouPanList(1, "");


        // mutate() gives this bar its own copy of the background drawable, so setting alpha does
        // not change other views that share the same drawable. The bar starts fully transparent.
        rl_bar.getBackground().mutate().setAlpha(0);
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                changeToolbarAlpha();
                // The box widens once the scroll reaches the carousel height minus the bar height.
                // For example, with a 600 px carousel and a 150 px bar it widens at scrollY 450.
                // It narrows only when scrolled back to 0, so anywhere from 1 to 449 it keeps
                // whichever state it already had.
                if (mScrollView.getScrollY() >= (banner.getHeight() - rl_bar.getHeight()) && !isExpand) {
                    expand();
                    isExpand = true;
                    lineView.setVisibility(View.VISIBLE);
                } else if (mScrollView.getScrollY() <= 0 && isExpand) {
                    reduce();
                    isExpand = false;
                    lineView.setVisibility(View.GONE);
                }

            }
        });
    }

    //改变标题栏背景透明度
    private void changeToolbarAlpha() {
        // Scrolling over this distance takes the bar from transparent to opaque.
        int height = banner.getHeight() - rl_bar.getHeight();
        int scrollY = mScrollView.getScrollY();
        if (scrollY < 0) {
            rl_bar.getBackground().mutate().setAlpha(0);
        } else {
            // Multiplying by 1f forces float division; with integers the ratio would stay 0 until
            // the full distance was reached. For example, a distance of 450 and scrollY 225 gives
            // 0.5 and alpha 127. Any scrollY past 450 is capped at 1, giving alpha 255.
            float ratio = Math.min(1f, scrollY / (height * 1f));
            rl_bar.getBackground().mutate().setAlpha((int) (ratio * 255));
        }
    }

    private void expand() {
        tvSearch.setText("请输入搜索内容");
        // In the wide state the box fills the space up to the message icon. The LEFT_OF rule stops
        // it from running under that icon.
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_message);
        mSearchLayout.setLayoutParams(layoutParams);
        beginDelayedTransition(mSearchLayout);
    }

    private void reduce() {
        tvSearch.setText("搜索");
        layoutParams.width = dip2px(80);
        layoutParams.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
        // Removing the LEFT_OF rule lets the fixed 80 dp width decide the box's size again.
        layoutParams.removeRule(RelativeLayout.LEFT_OF);
        mSearchLayout.setLayoutParams(layoutParams);
        beginDelayedTransition(mSearchLayout);
    }

    void beginDelayedTransition(ViewGroup view) {
        // A new AutoTransition is built on each call and lasts 300 ms. It animates the change of
        // size and text caused by the new layout params.
        mSet = new AutoTransition();
        mSet.setDuration(300);
        TransitionManager.beginDelayedTransition(view, mSet);
    }

    private int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of cutting off the
        // fraction. For example, 10 dp at density 2.75 is 27.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each tile's id chooses the screen to open. ll_newSell and ll_travel both open
        // PropertiesSaleActivity, passing type 1 or 2. ll_Airlines opens the call dialog instead
        // of a screen.
        switch (v.getId()) {
            case R.id.iv_message://消息界面
                startActivity(new Intent(getActivity(), PushMessageActivity.class));
                break;
            case R.id.ll_gerenshou://个人二手房
                startActivity(new Intent(getActivity(), GeRenShouFangActivity.class));
                break;
            case R.id.ll_zhongjieshou://中介二手房
                startActivity(new Intent(getActivity(), ZhongJieShouFangActivity.class));
                break;
            case R.id.ll_zhongjiechuzu://中介租房
                startActivity(new Intent(getActivity(), ZhongJieChuZuActivity.class));
                break;
            case R.id.ll_rizu://日租房
                startActivity(new Intent(getActivity(), RiZuFangActivity.class));
                break;
            case R.id.ll_gerenzu://个人租房
                startActivity(new Intent(getActivity(), GeRenChuZuActivity.class));
                break;
            case R.id.ll_zhuanrang://门店转让
                startActivity(new Intent(getActivity(), MenShiActivity.class));
                break;
            case R.id.ll_newSell://新房
                intent = new Intent(getActivity(), PropertiesSaleActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_overseas://装饰
                startActivity(new Intent(getActivity(), ZhuangShiZhuangXiuActivity.class));
                break;
            case R.id.ll_travel:
                intent = new Intent(getActivity(), PropertiesSaleActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.ll_Airlines:
                showNormalDialog();
                break;
            case R.id.ll_counter://计算器
                startActivity(new Intent(getActivity(), MortgageCalculatorActivity.class));
                break;
            case R.id.ll_tickling:
                startActivity(new Intent(getActivity(), TicklingActivity.class));
                break;
            //搜索
            case R.id.ll_search:
                Commend.setSearchFlag(0);
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.ll_yin_si:
                startActivity(new Intent(getActivity(), WebViewActivity.class));
                break;
            default:
                break;
        }

    }

    private void initView(View view) {
        banner = view.findViewById(R.id.banner);
        rl_bar = view.findViewById(R.id.rl_bar);
        lineView = view.findViewById(R.id.lineView);
        iv_message = view.findViewById(R.id.iv_message);
        mScrollView = view.findViewById(R.id.sv);
        mSearchLayout = view.findViewById(R.id.ll_search);
        // This cast needs the search box's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException. The params object kept here is the same one expand and reduce later
        // change.
        layoutParams = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
        tvSearch = view.findViewById(R.id.tv_search);
        ll_gerenshou = view.findViewById(R.id.ll_gerenshou);
        ll_zhongjieshou = view.findViewById(R.id.ll_zhongjieshou);
        ll_zhongjiechuzu = view.findViewById(R.id.ll_zhongjiechuzu);
        ll_rizu = view.findViewById(R.id.ll_rizu);
        ll_gerenzu = view.findViewById(R.id.ll_gerenzu);
        ll_zhuanrang = view.findViewById(R.id.ll_zhuanrang);
        ll_newSell = view.findViewById(R.id.ll_newSell);
        ll_overseas = view.findViewById(R.id.ll_overseas);
        ll_travel = view.findViewById(R.id.ll_travel);
        ll_Airlines = view.findViewById(R.id.ll_Airlines);
        ll_counter = view.findViewById(R.id.ll_counter);
        mExpressContainer = view.findViewById(R.id.express_container);
        ll_tickling = view.findViewById(R.id.ll_tickling);
        viewFlipper = view.findViewById(R.id.view_flipper);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void postOkHttp() {
        // A new client is made for each call. Its callbacks run on OkHttp's own threads, not on
        // the UI thread.
        final OkHttpClient client = new OkHttpClient();
        // The thread only builds and enqueues the request. enqueue returns at once, and the call
        // itself runs on OkHttp's dispatcher.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //把表单数据包装成FormBody类型
                FormBody body = new FormBody.Builder().build();
                //再把RequestBody包装成Request
                Request request = new Request.Builder()
                        .url("http://203.0.113.1/xthouse/index.php/index/home")
                        .post(body)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //页面已离开时不再提示
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(activity, "出现异常，请重试");
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads and closes the body, so the response text can be read
                        // only once here.
                        final String responseText = response.body().string();
                        Gson gson = new Gson();
                        if (responseText != null) {
                            Log.i("rrrrrrrr", "onResponse: " + responseText);
                            try {
                                // These fields are written on the OkHttp thread and read later
                                // inside the UI-thread runnable below. The runnable is posted only
                                // after all of them are assigned.
                                recommendHomeBean = gson.fromJson(responseText, RecommendHomeBean.class);
                            } catch (JsonSyntaxException e) {
                                recommendHomeBean = null;
                            }
                            //空回复或不是 JSON 的回复按失败处理
                            if (recommendHomeBean == null) {
                                onFailure(call, new IOException("bad body"));
                                return;
                            }
                            appendList = recommendHomeBean.getAppend();
                            img_Url = recommendHomeBean.getUrl();
                            dataList = recommendHomeBean.getData();
                        }
                        //页面已离开时不再更新
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only code 200 fills the carousel and the headlines. Any other
                                // code shows the server's message as a toast.
                                if (recommendHomeBean.getCode() == 200) {
                                    //BANNER图片
                                    for (int i = 0; i < appendList.size(); i++) {
                                        String path = appendList.get(i).getPath();
                                        imgList.add(img_Url + path);
                                    }
                                    //设置指示器样式
                                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                                    //设置图片加载器
                                    banner.setImageLoader(new GlideImageLoader());
                                    //设置图片集合
                                    banner.setImages(imgList);
                                    //设置banner动画效果
                                    banner.setBannerAnimation(Transformer.DepthPage);
                                    //设置自动轮播
                                    banner.isAutoPlay(true);
                                    //设置轮播时间
                                    banner.setDelayTime(5000);
                                    //设置指示器位置（当banner模式中有指示器时）
                                    banner.setIndicatorGravity(BannerConfig.CENTER);
                                    //开始轮播
                                    banner.start();
                                    // newsList is assigned just below, but a carousel tap is
                                    // handled on the UI thread, so it can only run after this
                                    // runnable has finished. For example, with 3 images and 2
                                    // headlines, tapping the third image does nothing.
                                    banner.setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            //第 position 张轮播图打开同一位置的新闻；没有对应新闻的图不打开
                                            if (position >= newsList.size()) {
                                                return;
                                            }
                                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                                            intent.putExtra("newsDetail", newsList.get(position).getUrl());
                                            intent.putExtra("newsTitle", newsList.get(position).getTitle());
                                            intent.putExtra("newsImg", newsList.get(position).getImg());
                                            startActivity(intent);
                                        }
                                    });

                                    //文字广播
                                    newsList = recommendHomeBean.getNews();
                                    // Each headline becomes one child view in the flipper.
                                    for (int i = 0; i < newsList.size(); i++) {
                                        View view = LayoutInflater.from(activity).inflate(R.layout.view_advertisement, null);
                                        TextView tv1 = view.findViewById(R.id.tv1);
                                        tv1.setText(newsList.get(i).getTitle());
                                        viewFlipper.addView(view);

                                        // i changes on every pass, so a final copy is taken to
                                        // give each click listener its own headline index.
                                        final int index = i;
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                                                intent.putExtra("newsDetail", newsList.get(index).getUrl());
                                                intent.putExtra("newsTitle", newsList.get(index).getTitle());
                                                intent.putExtra("newsImg", newsList.get(index).getImg());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    // From here the flipper cycles through the added headline
                                    // views on its own.
                                    viewFlipper.startFlipping();
                                } else {
                                    ToastUtils.showToast(activity, recommendHomeBean.getMessage());
                                }
                            }
                        });
                    }

                });
            }
        }).start();
    }

    /**
     * 展示拨打电话对话框
     */
    private void showNormalDialog() {

        // The key listener consumes the Back key, so the dialog closes only through its two
        // buttons.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Dialog)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .create();
        // show() comes before setContentView so that the custom layout replaces the one
        // AlertDialog puts in when it is first shown. The window's views exist only after that.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_callphone);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //宽度为屏幕宽度的80%
        layoutParams.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.80);
        window.setAttributes(layoutParams);
        TextView tv_message = window.findViewById(R.id.tv_dialog_message);
        tv_message.setText("确认拨打：4000000000");
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_ensure = window.findViewById(R.id.tv_ensure);
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in, but does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    /**
     * Loads one page of new-build listings. The same search string is sent as min_price, max_price
     * and s. tag(this) groups the request under this fragment so OkGo can cancel it by tag.
     */
    private void getLouPanList(int page, String search) {
        OkGo.<String>get("http://203.0.113.1/xthouse/index.php/index/louPanList")
                .tag(this)
                .params("category", "new")
                .params("min_price", search)
                .params("max_price", search)
                .params("s", search)
                .params("p", String.valueOf(page))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                        try {
                            Gson gson = new Gson();
                            // A reply that is not JSON, or lacks code, data or the inner data
                            // array, throws JSONException. That only prints a stack trace, and the
                            // list is left as it was.
                            JSONObject json = new JSONObject(response.body());
                            if (json.getInt("code") == 200) {

                                JSONArray dataArray = json.getJSONObject("data").getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    // Each array item is turned back into a string and parsed by
                                    // Gson. Items are appended, so any further page would be added
                                    // after the rows already there.
                                    list.add(gson.fromJson(dataArray.getJSONObject(i).toString(), PropertiesSaleBean.class));
                                }
                                // The adapter is handed the same list instance it was built with.
                                mAdapter.updateData(list);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    @Override
    public void onDetailClick(View view) {
        // The tapped row's layout position is used as an index into list. This relies on the
        // adapter showing that list in the same order.
        int position = recyclerView.getChildLayoutPosition(view);
        Intent intent = new Intent(getActivity(), PropertiesSaleDetailsActivity.class);
        // The "new" category matches the category that getLouPanList asked for.
        intent.putExtra("category", "new");
        intent.putExtra("id", list.get(position).getH_m_id());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onDestroy runs without onViewCreated ever having
        // built the ad helper.
        if (mBannerAdUtil != null) {
            mBannerAdUtil.destroy();
        }
    }
}
