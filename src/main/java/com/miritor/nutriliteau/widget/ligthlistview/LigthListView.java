/*
 * Takes PullListView's refresh and load-more behaviour unchanged; its listener interface adds
 * nothing to PullListView.Listener.
 */
package com.miritor.nutriliteau.widget.ligthlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新/加载更多的ListView
 */
public class LigthListView extends PullListView {

    public LigthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ILigthListViewListener extends Listener {
    }
}
