/*
 * Shows the punch-card result layout and looks up its back button; onClick finishes the activity
 * when a click comes from that button's id.
 */
package com.miritor.nutriliteau.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;

/**
 * 功能：打卡最终页面返回按钮
 */
public class PunchcardActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Button punchacrd_back_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_punchcard);
		Punchcardinitview();

	}

	private void Punchcardinitview() {// 返回按钮
		punchacrd_back_btn = (Button) findViewById(R.id.punchacrd_back_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.punchacrd_back_btn:// 返回
			PunchcardActivity.this.finish();
			break;
		}

	}
}
