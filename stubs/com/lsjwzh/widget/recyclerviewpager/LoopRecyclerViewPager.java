/*
 * Unlike the library, this pager does not loop: the adapter is used unwrapped.
 */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the recyclerviewpager library's LoopRecyclerViewPager, which no registry serves:
 * a RecyclerView that pages with PagerSnapHelper. The current position is the page last scrolled
 * to, which a scroll centres.
 */
public class LoopRecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int currentPosition = 0;

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    // The fling is PagerSnapHelper's: one page a fling, not tuned by these.
    public void setTriggerOffset(float triggerOffset) {
    }

    public void setFlingFactor(float flingFactor) {
    }

    public void setSinglePageFling(boolean singlePageFling) {
    }

    /**
     * Only the two scroll calls below set this; user flings leave it unchanged, unlike the
     * library.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        currentPosition = position;
        View page = getLayoutManager().findViewByPosition(position);
        if (page == null) {
            super.smoothScrollToPosition(position);
        } else {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), page);
            smoothScrollBy(distance[0], distance[1]);
        }
    }
}
