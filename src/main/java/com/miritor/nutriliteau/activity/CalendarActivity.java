/*
 * Single-selection calendar screen. The arrow buttons move the displayed month and rewrite the
 * header as year年month月. Tapping a day stores it, formatted as yyyy-MM-dd, in the static mDate,
 * which other code reads through getData or presets through setData. Both the back button and the
 * finish button just close the screen.
 */
package com.miritor.nutriliteau.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.widget.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarActivity extends Activity implements View.OnClickListener,
		CalendarView.OnItemClickListener {
	private ImageView ivBack;
	private Button btnFinish;
	private TextView calendarCenter;
	private CalendarView calendar;
	private ImageButton calendarLeft;
	private ImageButton calendarRight;
	private SimpleDateFormat format;
	/**
	 * Static, so the picked date outlives this activity. It stays null until a day is tapped or
	 * setData is called.
	 */
	private static String mDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		initalWidget();
		setCalendarDaa();
	}
	private void initalWidget() {
		ivBack = (ImageView) findViewById(R.id.include_iv_back);
		btnFinish = (Button) findViewById(R.id.include_send);
		btnFinish.setText("完成");
		calendar = (CalendarView) findViewById(R.id.calendar);
		calendar.setSelectMore(false); // 单选
		calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton) findViewById(R.id.calendarRight);
		setListen();
	}

	private void setCalendarDaa() {

		// 设置日历日期
		format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The calendar opens on a fixed start date; the text matches the pattern, so parsing
			// succeeds.
			Date date = format.parse("2015-01-01");
			calendar.setCalendarData(date);

		} catch (ParseException e) {

			e.printStackTrace();
		}
		// Takes the first two dash-separated parts of the calendar's year-month string as year and
		// month.
		String[] ya = calendar.getYearAndmonth().split("-");
		calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
	}

	private void setListen() {
		ivBack.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		calendarLeft.setOnClickListener(this);
		calendarRight.setOnClickListener(this);
		calendar.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendarLeft:
			// clickLeftMonth and clickRightMonth return the new year-month string in the same dash
			// form, which is split for the header.
			String[] ya2 = calendar.clickLeftMonth().split("-");
			calendarCenter.setText(ya2[0] + "年" + ya2[1] + "月");
			break;
		case R.id.calendarRight:
			String[] ya3 = calendar.clickRightMonth().split("-");
			calendarCenter.setText(ya3[0] + "年" + ya3[1] + "月");
			break;
		case R.id.include_iv_back:
			finish();
			break;
		// Finishing needs no extra step because mDate is already stored on each tap.
		case R.id.include_send:
			finish();
			break;
		}
	}

	@Override
	public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
			Date downDate) {
		// setSelectMore(false) was set at startup, so taps normally reach the else branch.
		if (calendar.isSelectMore()) {
			Toast.makeText(
					getApplicationContext(),
					format.format(selectedStartDate) + "到"
							+ format.format(selectedEndDate),
					Toast.LENGTH_SHORT).show();

		} else {
			// Relies on format having been created in setCalendarDaa before any tap can arrive.
			mDate = format.format(downDate);
		}

	}

	public static String getData(){
		return mDate;
	}
	public static void setData(String time){
		mDate =time;
	}


}
