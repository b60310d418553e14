/*
 * Shows a network error screen inflated from seat_fragment_error, with a close icon and a retry
 * label. onCreateView finds both views and then makes this fragment their click listener. Tapping
 * close finishes the host activity in portrait. In landscape it posts a CloseErrorEvent on the
 * default EventBus for a subscriber to handle.
 */
package com.alvevel.yueduying.uimcn.audio;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldalor.tongchuangxuetang.R;

import org.greenrobot.eventbus.EventBus;

import events.CloseErrorEvent;

public class NetErrorFragment extends Fragment implements View.OnClickListener {
    private ImageView imgClosePort;
    private TextView tvRetry;

    public NetErrorFragment() {
    }

    /**
     * Must run before registerListeners, which dereferences both fields set here.
     */
    private void initViews(View view) {
        imgClosePort = view.findViewById(R.id.img_close_port);
        tvRetry = view.findViewById(R.id.iv_re_try);
    }

    private void initData() {

    }

    private void registerListeners() {
        imgClosePort.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close_port) {
            // Orientation is read from the activity's current configuration at click time, so the
            // same icon behaves differently after a rotation.
            if (requireActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                requireActivity().finish();
            } else {
                EventBus.getDefault().post(new CloseErrorEvent());
            }
        } else if (v.getId() == R.id.iv_re_try) {
            // retry click has no action here
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.seat_fragment_error, container, false);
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
