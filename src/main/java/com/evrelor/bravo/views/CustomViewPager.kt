/*
 * A ViewPager whose swiping stays off until enabled, which ignores key navigation and changes
 * pages without animation.
 */
package com.evrelor.bravo.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Starts false, so swiping does nothing until setPagingEnabled(true) is called.
     */
    private var pagingEnabled: Boolean = false

    /**
     * When disabled, the short-circuit skips super, so the pager never intercepts touches and
     * child views receive them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return this.pagingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return this.pagingEnabled && super.onTouchEvent(event)
    }

    // Key navigation between pages is always disabled
    override fun executeKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.pagingEnabled = enabled
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }
}
