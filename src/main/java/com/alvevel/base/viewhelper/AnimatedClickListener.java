/*
 * Wraps a click so that clickBefore runs at once and clickView runs only after ClickAnimHelper
 * finishes its press animation. onClick is final, and any exception from clickView is printed and
 * swallowed.
 */
package com.alvevel.base.viewhelper;

import android.view.View;

public abstract class AnimatedClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        clickBefore(view);
        ClickAnimHelper.getInstance().clickAnim(view, new Runnable() {
            @Override
            public void run() {
                try {
                    clickView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void clickBefore(View view) {
    }

    protected abstract void clickView(View view);
}
