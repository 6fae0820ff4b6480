// Stand-in for CameraX (a device; not served here): takes or declines a surface, and hands a taken one back when the
// camera is unbound.
package androidx.camera.core;

import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class SurfaceRequest {

    private static final String TAG = "CameraStandIn";

    private final Size resolution;

    private Executor executor;

    private Consumer<Result> resultListener;

    SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
        this.executor = executor;
        this.resultListener = resultListener;
        Log.d(TAG, "Preview surface provided at " + resolution);
    }

    public void willNotProvideSurface() {
        Log.d(TAG, "Preview surface request declined");
    }

    /** Tells the provider that the camera no longer uses its surface. */
    public void release() {
        if (resultListener != null) {
            Consumer<Result> listener = resultListener;
            resultListener = null;
            Log.d(TAG, "Preview surface returned");
            executor.execute(() -> listener.accept(new Result()));
        }
    }

    public static final class Result {

        Result() {}
    }
}
