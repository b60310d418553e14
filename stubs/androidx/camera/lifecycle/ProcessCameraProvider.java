/*
 * Stand-in for CameraX's camera provider (androidx.camera, a device library no registry here
 * serves): it binds use cases to a camera for as long as their lifecycle lives. This machine has no
 * camera; the use cases are bound to the chosen lens all the same, and let go when unbound or when
 * their lifecycle is destroyed (a recording in progress then ends).
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider sInstance = new ProcessCameraProvider();

    private final List<UseCase> mBound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(@NonNull Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(sInstance);
        return future;
    }

    public void bindToLifecycle(@NonNull LifecycleOwner owner, @NonNull CameraSelector selector,
            @NonNull UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to bind to a destroyed lifecycle");
        }
        for (UseCase useCase : useCases) {
            if (!mBound.contains(useCase)) {
                mBound.add(useCase);
            }
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : useCases) {
                    if (mBound.remove(useCase)) {
                        useCase.onUnbind();
                    }
                }
            }
        });
    }

    public void unbindAll() {
        List<UseCase> bound = new ArrayList<>(mBound);
        mBound.clear();
        for (UseCase useCase : bound) {
            useCase.onUnbind();
        }
    }
}
