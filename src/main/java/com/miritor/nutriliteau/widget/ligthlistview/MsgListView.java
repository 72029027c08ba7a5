package com.miritor.nutriliteau.widget.ligthlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天消息列表: 下拉刷新/加载更多的ListView
 */
public class MsgListView extends PullListView {

    private IXListViewListener mListener;

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXListViewListener(IXListViewListener listener) {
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

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
