/*
 * Enlarges a view's tappable area by giving its parent a TouchDelegate built from the view's hit
 * rectangle, grown on every side.
 */
package com.valratec.mobile.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class DealTouchDelegate {

    /**
     * Widens the view's touch area by size dp on every side, through its parent.
     */
    public static void expandViewTouchDelegateCom(final View view, int size) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Converts dp to px: size 10 at density 2.0 gives 20 px, and fractions are cut off.
        final int px = (int) (size * view.getResources().getDisplayMetrics().density);
        // 等布局完成后才有位置
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= px;
                bounds.top -= px;
                bounds.right += px;
                bounds.bottom += px;
                // A parent holds only one TouchDelegate, so calling this for a second child of the
                // same parent replaces the first child's widened area.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
