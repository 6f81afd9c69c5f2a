// Stands in for com.aspsine.swipetoloadlayout.OnLoadMoreListener of the SwipeToLoadLayout library
// (github.com/Aspsine/SwipeToLoadLayout), which no Maven Central artifact serves.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
