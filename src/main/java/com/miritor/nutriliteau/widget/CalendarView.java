/*
 * Draws a 7 by 7 grid by hand: the top row holds weekday names, and the rows below hold the days
 * of mMonth, starting in the column of the 1st's weekday. Taps map back to a day with the inverse
 * of the drawing math. The selection is kept as a start and end Date, and each redraw fills every
 * day in that inclusive range.
 */
package com.miritor.nutriliteau.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 月历: 一行星期, 六行日期。点日期选中它(单选), 或选一段日期(多选: 第一下起点, 第二下终点)。
 */
public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Kept at the 1st of the shown month at 00:00:00.000, so firstCell reads the 1st's weekday and
     * each date built from it compares exactly with the selection.
     */
    private Calendar mMonth = Calendar.getInstance();
    private Date selectedStartDate;
    private Date selectedEndDate;
    /**
     * True only between the first and second tap of a range in multi-select mode.
     */
    private boolean mRangeOpen;
    private boolean isSelectMore;
    private OnItemClickListener onItemClickListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setCalendarData(new Date());
    }

    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isSelectMore() {
        return isSelectMore;
    }

    public void setSelectMore(boolean isSelectMore) {
        this.isSelectMore = isSelectMore;
    }

    /**
     * 显示这个日期所在的月
     */
    public void setCalendarData(Date date) {
        mMonth.setTime(date);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mMonth.set(Calendar.HOUR_OF_DAY, 0);
        mMonth.set(Calendar.MINUTE, 0);
        mMonth.set(Calendar.SECOND, 0);
        mMonth.set(Calendar.MILLISECOND, 0);
        invalidate();
    }

    /**
     * @return 当前显示的年月 "yyyy-MM"
     */
    public String getYearAndmonth() {
        return new SimpleDateFormat("yyyy-MM").format(mMonth.getTime());
    }

    public String clickLeftMonth() {
        mMonth.add(Calendar.MONTH, -1);
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        mMonth.add(Calendar.MONTH, 1);
        invalidate();
        return getYearAndmonth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height defaults to the width, giving a square, unless the parent fixes or caps it.
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    /** 本月1号在第几格 (0 = 星期日) */
    private int firstCell() {
        return mMonth.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private Date dateOfDay(int day) {
        Calendar c = (Calendar) mMonth.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    private boolean isSelected(Date date) {
        if (selectedStartDate == null) {
            return false;
        }
        // With no end yet, the range is the start day alone; both ends are inclusive.
        Date end = selectedEndDate == null ? selectedStartDate : selectedEndDate;
        return !date.before(selectedStartDate) && !date.after(end);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        // Seven rows: one of weekday names and six of dates, enough for a 31-day month whose 1st
        // is a Saturday (last cell 36, date row 5).
        float cellH = getHeight() / 7f;
        mPaint.setTextSize(Math.min(cellW, cellH) * 0.4f);
        // Half of descent plus ascent is negative, so subtracting it lowers the baseline to center
        // the glyphs on the cell's middle.
        float textOffset = (mPaint.descent() + mPaint.ascent()) / 2;
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * i + cellW / 2, cellH / 2 - textOffset, mPaint);
        }
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int first = firstCell();
        for (int day = 1; day <= days; day++) {
            // E.g. a month whose 1st is a Wednesday has first = 3, so day 10 is cell 12: column 5,
            // date row 1, drawn in grid row 2.
            int cell = first + day - 1;
            float cx = cellW * (cell % 7) + cellW / 2;
            float cy = cellH * (cell / 7 + 1) + cellH / 2;
            if (isSelected(dateOfDay(day))) {
                mPaint.setColor(0xFF4DA8F5);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.45f, mPaint);
                mPaint.setColor(Color.WHITE);
            } else {
                mPaint.setColor(Color.BLACK);
            }
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int col = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / 7f)) - 1;
            // Inverse of the drawing math with the header row removed: column 5 in date row 1 with
            // first = 3 gives 7 + 5 - 3 + 1 = 10.
            int day = row * 7 + col - firstCell() + 1;
            // Drops taps on the header, on blank cells before the 1st or after the last day, and
            // at x equal to the full width.
            if (row >= 0 && col < 7 && day >= 1 && day <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                Date downDate = dateOfDay(day);
                if (isSelectMore && mRangeOpen) {
                    // A second tap earlier than the first swaps the two, so start never follows
                    // end.
                    if (downDate.before(selectedStartDate)) {
                        selectedEndDate = selectedStartDate;
                        selectedStartDate = downDate;
                    } else {
                        selectedEndDate = downDate;
                    }
                    mRangeOpen = false;
                } else {
                    selectedStartDate = downDate;
                    selectedEndDate = downDate;
                    // In single mode the range stays closed, so each tap starts a fresh one-day
                    // selection.
                    mRangeOpen = isSelectMore;
                }
                invalidate();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
                }
            }
        }
        // Consuming ACTION_DOWN is what lets the view receive the later ACTION_UP.
        return true;
    }
}
