/*
 * Progress view for a white style that inflates its layout into itself and loops a Lottie
 * animation loaded from the "progress.json" asset, with an optional message. show() plays the
 * animation and dismiss() pauses it in place rather than resetting it. updateMessage hides the
 * text for a null or empty message.
 */
package cn.cydevex.ui.widget.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.config.IdRes;
import app.config.LayoutRes;

import cn.cydevex.ui.widget.LottieFixView;

public class ProgressForWhite extends BaseProgressDialogView {
    public ProgressForWhite(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.view_progress_for_white, this, true);

        textMessage = (TextView) findViewById(IdRes.textProgress);
        lottieProgress = (LottieFixView) findViewById(IdRes.imageProgress);
        lottieProgress.setAnimation("progress.json");
        // The INFINITE repeat count keeps the loop running until dismiss pauses it.
        lottieProgress.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void dismiss() {
        lottieProgress.pauseAnimation();
    }

    @Override
    public void show() {
        lottieProgress.playAnimation();
    }

    @Override
    public void updateMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            textMessage.setVisibility(GONE);
        } else {
            textMessage.setVisibility(VISIBLE);
            textMessage.setText(message);
        }
    }

    private TextView textMessage;
    private LottieFixView lottieProgress;
}
