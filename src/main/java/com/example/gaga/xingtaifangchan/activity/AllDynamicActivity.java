/*
 * Shows a vertical RecyclerView list filled by AllDynamicAdapter from mList. init must run before
 * initData, because initData attaches the layout manager and the adapter to the view that init
 * looks up.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.adapter.AllDynamicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有动态信息
 */
public class AllDynamicActivity extends AppCompatActivity {

    /**
     * Handed to the adapter in initData as the list's data.
     */
    List<String> mList = new ArrayList<>();
    private RecyclerView recyclerView;
    AllDynamicAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_dynamic);
        init();
        initData();
    }

    public void init() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initData() {
        mAdapter = new AllDynamicAdapter(mList, this);
        // false keeps the normal top-to-bottom order rather than a reversed layout.
        LinearLayoutManager manager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
        );
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

    }

}
