// Stand-in for the SwipeToLoadLayout library (not served by any registry): told when a load-more starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
