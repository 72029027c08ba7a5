package com.miritor.nutriliteau.widget.ligthlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新/加载更多的ListView
 */
public class LigthListView extends PullListView {

    private ILigthListViewListener mListener;

    public LigthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXListViewListener(ILigthListViewListener listener) {
        mListener = listener;
    }

    @Override
    boolean hasListener() {
        return mListener != null;
    }

    @Override
    void callRefresh() {
        mListener.onRefresh();
    }

    @Override
    void callLoadMore() {
        mListener.onLoadMore();
    }

    public interface ILigthListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
