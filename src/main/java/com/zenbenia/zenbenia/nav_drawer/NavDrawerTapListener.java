/*
 * A gesture listener for the navigation drawer list that keeps the touch listener it was built
 * with and reports each single tap-up as handled.
 */
package com.zenbenia.zenbenia.nav_drawer;

import android.view.GestureDetector;
import android.view.MotionEvent;

class NavDrawerTapListener extends GestureDetector.SimpleOnGestureListener {

    final NavDrawerFragment.RecyclerTouchListener handler;

    /**Constructor*/
    NavDrawerTapListener(NavDrawerFragment.RecyclerTouchListener handlerIn){
        this.handler = handlerIn;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true tells GestureDetector that this tap was consumed.
        return true;
    }

}
