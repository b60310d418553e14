/*
 * Shows a looping Lottie loading animation inflated from seat_fragment_player, with a close icon
 * that finishes the host activity. The animation is loaded and started as soon as onCreateView
 * finds the views. It keeps playing until stopLoadingAnim is called from outside.
 */
package com.alvevel.yueduying.uimcn.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.cydevex.ui.widget.LottieFixView;

import com.weldalor.tongchuangxuetang.R;

public class SeatPlayFragment extends Fragment implements View.OnClickListener {
    private LottieFixView imvLoading;
    private ImageView imgClosePort;

    public SeatPlayFragment() {
    }

    private void initViews(View view) {
        imvLoading = view.findViewById(R.id.imvLoading);
        imgClosePort = view.findViewById(R.id.img_close_port);

        // The animation is loaded by asset file name and set to loop, so it repeats until
        // cancelled.
        imvLoading.setAnimation("media_loading.json");
        imvLoading.loop(true);
        startLoadingAnim();
    }

    private void initData() {

    }

    private void registerListeners() {
        imgClosePort.setOnClickListener(this);
    }

    private void startLoadingAnim() {
        imvLoading.playAnimation();
    }

    /**
     * Callable only after onCreateView has assigned imvLoading; before that the field is null.
     */
    public void stopLoadingAnim() {

        imvLoading.cancelAnimation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close_port) {
            requireActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seat_fragment_player, container, false);
        // initViews runs first because registerListeners uses imgClosePort, which is assigned
        // there.
        initViews(view);
        initData();
        registerListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
