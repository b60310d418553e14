/*
 * Binds the os_act_splash layout, a ConstraintLayout root holding one Lottie animation view, so
 * callers get the lottieSplash view as a field. Either inflate overload inflates the layout,
 * optionally adds it to a parent, then hands the root to bind, which is also usable on an already
 * inflated view. A layout lacking lottie_splash makes bind throw with the resource name in the
 * message.
 */
package com.alvevel.yueduying.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.weldalor.tongchuangxuetang.R;

public final class OsActSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieSplash;

  private OsActSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieSplash) {
    this.rootView = rootView;
    this.lottieSplash = lottieSplash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsActSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsActSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation itself; parent only contributes layout params,
    // and addView is called afterwards when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.os_act_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsActSplashBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and falls through to the error path, where id
    // names the lookup that failed.
    missingId: {
      id = R.id.lottie_splash;
      LottieAnimationView lottieSplash = ViewBindings.findChildViewById(rootView, id);
      if (lottieSplash == null) {
        break missingId;
      }

      // Casting rootView assumes the layout root is a ConstraintLayout; passing another view type
      // to bind throws ClassCastException.
      return new OsActSplashBinding((ConstraintLayout) rootView, lottieSplash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
