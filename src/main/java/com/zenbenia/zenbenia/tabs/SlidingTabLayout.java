/*
 * Builds a tab strip for a ViewPager, with one tab per page titled from the pager's adapter.
 * Tapping a tab moves the pager to that page. One shared page-change listener recolours the tabs
 * through markCurrent. Calling setViewPager again rebuilds the tabs from the adapter the pager has
 * at that moment.
 */
package com.zenbenia.zenbenia.tabs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.LuL;

/**
 * A tab strip for a ViewPager: one tab per page showing the page's title, the current page
 * marked, and a tap on a tab switching to its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * This is the scroll view's only child, and the index of each child tab matches its page
     * index, which markCurrent relies on.
     */
    private final LinearLayout tabStrip;
    /**
     * A single instance per layout, so the remove-then-add in setViewPager leaves it registered at
     * most once on a pager.
     */
    private final ViewPager.OnPageChangeListener marker = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markCurrent(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter leaves the strip empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(LuL.primaryFont);
            int padding = FontSpan.toPixels(12);
            tab.setPadding(padding, padding, padding, padding);
            final int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            // Zero width with weight 1 splits the strip evenly, so three tabs get a third of the
            // width each.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // The same pager comes back with each new section: one listener marks its tabs.
        pager.removeOnPageChangeListener(marker);
        pager.addOnPageChangeListener(marker);
        markCurrent(pager.getCurrentItem());
    }

    private void markCurrent(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            // The current tab gets a green1 background with blue1 text, and every other tab gets a
            // blue1 background with white text.
            tab.setBackgroundColor(LuL.getResColor(i == position ? R.color.green1 : R.color.blue1));
            tab.setTextColor(LuL.getResColor(i == position ? R.color.blue1 : R.color.white));
        }
    }
}
