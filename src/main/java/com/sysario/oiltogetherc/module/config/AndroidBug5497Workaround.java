package com.sysario.oiltogetherc.module.config;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Fits the content view's child to the visible frame while the soft keyboard covers part of the
 * screen, for windows where adjustResize has no effect.
 */
public class AndroidBug5497Workaround implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mChildOfContent;
    private final int originalHeight;
    private int usableHeightPrevious;

    public static AndroidBug5497Workaround assistActivity(Activity activity) {
        return new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        originalHeight = mChildOfContent.getLayoutParams().height;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard is taken as shown when it covers more than a quarter of the screen.
            mChildOfContent.getLayoutParams().height = heightDifference > usableHeightSansKeyboard / 4
                    ? usableHeightNow : originalHeight;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    public void unAssistActivity() {
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mChildOfContent.getLayoutParams().height = originalHeight;
        mChildOfContent.requestLayout();
    }
}
