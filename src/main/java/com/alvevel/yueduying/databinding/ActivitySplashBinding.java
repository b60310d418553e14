/*
 * Binds the splash screen layout, whose root is a ConstraintLayout, to a typed holder for its
 * single animation view. Both inflate overloads end in bind, which looks the child up by id and
 * either returns a holder or throws, so a holder never carries a null view.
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

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieSplash;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can still supply layout params, and
    // attaching happens through addView below; that path needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      LottieAnimationView lottieSplash = ViewBindings.findChildViewById(rootView, R.id.lottie_splash);
      if (lottieSplash == null) {
        id = R.id.lottie_splash;
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing child is reported before a
      // root that is not a ConstraintLayout would raise ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, lottieSplash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
