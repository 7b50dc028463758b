/*
 * Filters each touch event before ViewPager's own handling, in both interception and handling, so
 * that paging can be limited by swipe direction. With left or right chosen, ACTION_DOWN records
 * the starting x in a field that both overrides share, and each later move is compared against it.
 */
package co.taltevio.narodni.view.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipes can be limited to one direction: "right" stops swipes from left to
 * right (to the previous page), "left" those from right to left, "none" all of them.
 */
public class NarodniViewPager extends ViewPager {

    private float mInitialX;
    private SwipeDirection mAllowedSwipeDirection = SwipeDirection.all;

    public NarodniViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        mAllowedSwipeDirection = direction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the super call never runs, so ViewPager never sees a refused
        // move.
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    /**
     * Returns false to swallow a move. For example, with right chosen, a DOWN at x=100 followed by
     * a MOVE at x=130 gives diffX=30, which is refused, while a MOVE at x=70 passes. With left or
     * right chosen, actions other than MOVE always pass, so ViewPager can still finish a gesture.
     */
    private boolean isSwipeAllowed(MotionEvent event) {
        if (mAllowedSwipeDirection == SwipeDirection.all) {
            return true;
        }
        if (mAllowedSwipeDirection == SwipeDirection.none) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float diffX = event.getX() - mInitialX;
            if (diffX > 0 && mAllowedSwipeDirection == SwipeDirection.right) {
                return false;
            }
            if (diffX < 0 && mAllowedSwipeDirection == SwipeDirection.left) {
                return false;
            }
        }
        return true;
    }
}
