/*
 * Shows a fixed list of four entries through AutoSortAdapter under a titled header, and closes
 * when the back button is pressed. onCreate runs the BaseActivity hooks in a set order. The list
 * is filled first, then the views are looked up, then the adapter is bound, and last the click
 * listener is attached.
 */
package com.norlaza.itp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.AutoSortAdapter;

import java.util.ArrayList;

public class AutoSortActivity extends BaseActivity implements View.OnClickListener{


    private ImageButton mHeadBackIbtn;
    private TextView mHeadTitleTv;
    private LinearLayout mCancelLl;
    private LinearLayout mAcceptLl;
    private ListView mListView;
    private AutoSortAdapter adapter;


    /**
     * Filled by initData before initViewData passes it to the adapter, so the rows are already
     * there when the list first shows.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_sort);
        initData();
        initView();
        initViewData();
        // Must come after initView, because it attaches the listener to mHeadBackIbtn, which stays
        // null until findViewById has run.
        initEvent();
    }

    @Override
    protected void initData() {
        mList.add("1");
        mList.add("2");
        mList.add("3");
        mList.add("4");
    }

    @Override
    protected void initView() {
        mHeadBackIbtn = (ImageButton) findViewById(R.id.iv_head_back);
        mCancelLl = (LinearLayout) findViewById(R.id.ll_cancel);
        mAcceptLl = (LinearLayout) findViewById(R.id.ll_accept);
        mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);

        mListView = (ListView) findViewById(R.id.auto_sort_listview);
    }

    @Override
    protected void initViewData() {
        mHeadTitleTv.setText(getString(R.string.auto_sort));
        adapter = new AutoSortAdapter(AutoSortActivity.this,mList);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        mHeadBackIbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matching by identity works because the listener is registered on this exact view
        // instance.
        if(v == mHeadBackIbtn){
            finish();
        }
    }
}
