/*
 * Shows the text passed in the "result" intent extra under a navigation bar titled with the
 * setting-code string. Tapping the back area returns RESULT_OK and closes the screen.
 */
package com.oa8000.android.scan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oa8000.android.slide.util.SwipeBackActivity;
import com.oa8000.android.util.SingleClickSync;
import com.oa8000.androidphone.R;

/**
 * 业务描述：二维码结果显示
 */
public class QRcodeDetailActivity extends SwipeBackActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_detail_layout);
        initData();
    }

    /**
     * 数据初始化显示
     */
    private void initData(){
        super.initNavigation();
        moduleNameTextView.setText(R.string.settingCode);
        pullDownImageView.setVisibility(View.GONE);
        leftPartImageView.setVisibility(View.VISIBLE);
        leftPartImageView.setImageResource(R.drawable.left_back);
        leftPartLinearLayout.setOnClickListener(this);

        // A missing "result" extra gives null here, which a TextView shows as empty text.
        String  contentStr = getIntent().getStringExtra("result");
        TextView contentTextView = (TextView) findViewById(R.id.show_content);
        contentTextView.setText(contentStr);
    }

    @Override
    public void onClick(View v) {
        //防止双击
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.left_part_layout:
                // The result intent carries no extras, so the caller learns only that the screen
                // closed with RESULT_OK.
                Intent bIntent = new Intent();
                setResult(RESULT_OK, bIntent);
                finish();
                break;
            default:
                break;
        }
    }

}
