/*
 * Callback that MaterialAssetAdapter fires when scrolling nears the list's end.
 */
package com.developer.bismo.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
