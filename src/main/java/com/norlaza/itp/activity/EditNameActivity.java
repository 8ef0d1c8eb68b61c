/*
 * Edits a name of up to 32 characters and hands it back to the page that opened it. initData reads
 * the caller's name and the current name from the launching Intent. The text watcher keeps
 * mNumberTv showing how many characters are left. Saving returns the name as the "name" extra with
 * RESULT_OK.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;

/**
 * 
 * 修改名称
 * 
 */
public class EditNameActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBackIbtn;
    private TextView mHeadTitleTv;
    private TextView mHeadSaveTv;
    private EditText mNameEt;
    private TextView mNumberTv;
    // 页面名称
    private String mActivityName;
    // 名称
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_name);
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        mActivityName = this.getIntent().getStringExtra("activityName");
        mName = this.getIntent().getStringExtra("name");

    }

    @Override
    protected void initView() {
        mBackIbtn = (ImageButton) this.findViewById(R.id.iv_head_back);
        mHeadTitleTv = (TextView) this.findViewById(R.id.tv_head_title);
        mHeadSaveTv = (TextView) this.findViewById(R.id.tv_head_rigth_text);
        mNameEt = (EditText) this.findViewById(R.id.et_name);
        mNumberTv = (TextView) this.findViewById(R.id.tv_number);

    }

    @Override
    protected void initViewData() {
        // 设置标题
        mHeadTitleTv.setText(this.getString("MyBlogsActivity".equals(mActivityName)
                ? R.string.my_blogs_title : R.string.my_trip_title));
        mHeadSaveTv.setVisibility(View.VISIBLE);
        mHeadSaveTv.setText(this.getString(R.string.save));
        // The counter shows 32 minus the current length; for example, "Beach trip" has 10
        // characters and leaves 22.
        mNumberTv.setText("32");
        mNameEt.setText(mName);
        if (StringUtils.stringIsEmpty(mName)) {
            mNumberTv.setText("32");
        } else {
            mNumberTv.setText((32 - mName.length()) + "");
        }
    }

    @Override
    protected void initEvent() {
        mBackIbtn.setOnClickListener(this);
        mHeadSaveTv.setOnClickListener(this);
        mNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is read again after every change, so typing, deleting and pasting
                // all update the count the same way.
                String content = mNameEt.getText().toString();
                if (StringUtils.stringIsEmpty(content)) {
                    mNumberTv.setText("32");
                } else {
                    mNumberTv.setText((32 - content.length()) + "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 返回
        if (v == mBackIbtn) {
            finish();
        }
        // 保存
        else if (v == mHeadSaveTv) {
            // An empty name is refused with a toast and the page stays open.
            String name = mNameEt.getText().toString();
            if (StringUtils.stringIsEmpty(name)) {
                ToastUtil.show(EditNameActivity.this, "名称不能为空！");
            } else {
                // 我的行程
                if ("MyTripActivity".equals(mActivityName)) {
                    Intent intent = new Intent(this, MyTripActivity.class);
                    intent.putExtra("name", name);
                    // Only the extras reach the caller's onActivityResult; the target class set on
                    // this Intent plays no part in delivering the result.
                    this.setResult(RESULT_OK, intent);
                    finish();
                }
                // 我的博客
                else if ("MyBlogsActivity".equals(mActivityName)) {
                    Intent intent = new Intent(EditNameActivity.this,
                            MyBlogsActivity.class);
                    intent.putExtra("name", name);
                    this.setResult(RESULT_OK, intent);
                    finish();
                }
            }

        }
    }
}
