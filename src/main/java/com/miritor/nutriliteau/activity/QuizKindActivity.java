/*
 * Offers three quiz kinds as buttons; each starts QuizsActivity with an int extra quiz_kind and
 * then finishes, so this chooser leaves the back stack once a kind is picked. Back also just
 * finishes.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;

public class QuizKindActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView ivBack;
	private Button btnSend;
	private Button btnFat;
	private Button btnMoulding;
	private Button btnMuscel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_kind);
		initalWidget();
		setListen();
	}
	
	private void initalWidget() {
		ivBack = (ImageView)findViewById(R.id.include_iv_back);
		btnSend = (Button)findViewById(R.id.include_send);
		// The shared title bar's send button is hidden; its clicks would fall to the default case.
		btnSend.setVisibility(View.GONE);
		btnFat = (Button)findViewById(R.id.quize_kind_fat);
		btnMoulding = (Button)findViewById(R.id.quize_kind_moulding);
		btnMuscel = (Button)findViewById(R.id.quize_kind_muscel);
	}

	private void setListen() {
		
		ivBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnFat.setOnClickListener(this);
		btnMoulding.setOnClickListener(this);
		btnMuscel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Kind codes: fat is 1, muscle 2, moulding 3, so the codes do not follow the order of the
		// cases.
		case R.id.quize_kind_fat:
			Intent intent = new Intent(this, QuizsActivity.class);
			intent.putExtra("quiz_kind", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.quize_kind_moulding:
			Intent intent2 = new Intent(this, QuizsActivity.class);
			intent2.putExtra("quiz_kind", 3);
			startActivity(intent2);
			finish();
			break;
		case R.id.quize_kind_muscel:
			Intent intent3 = new Intent(this, QuizsActivity.class);
			intent3.putExtra("quiz_kind", 2);
			startActivity(intent3);
			finish();
			break;
		case R.id.include_iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
