/*
 * Stand-in for the helper of overscroll-decor-android 1.0.4, which no registry serves: it sets up
 * the served 1.1.1's bounce effect on a support-library RecyclerView (1.1.1 takes androidx's).
 * The build leaves 1.1.1's own helper out, as this one takes its name.
 */
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static IOverScrollDecor setUpOverScroll(final RecyclerView recyclerView, final int orientation) {
        IOverScrollDecoratorAdapter adapter = new IOverScrollDecoratorAdapter() {
            @Override
            public View getView() {
                return recyclerView;
            }

            @Override
            public boolean isInAbsoluteStart() {
                return orientation == ORIENTATION_VERTICAL
                        ? !recyclerView.canScrollVertically(-1) : !recyclerView.canScrollHorizontally(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return orientation == ORIENTATION_VERTICAL
                        ? !recyclerView.canScrollVertically(1) : !recyclerView.canScrollHorizontally(1);
            }
        };
        return orientation == ORIENTATION_VERTICAL
                ? new VerticalOverScrollBounceEffectDecorator(adapter)
                : new HorizontalOverScrollBounceEffectDecorator(adapter);
    }
}
