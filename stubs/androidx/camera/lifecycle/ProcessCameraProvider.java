// Stand-in for CameraX (a device; not served here): binds a preview to a lens and releases its surface on unbind.
package androidx.camera.lifecycle;

import android.content.Context;
import android.util.Log;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {

    private static final String TAG = "CameraStandIn";

    private final List<SurfaceRequest> requests = new ArrayList<>();

    private ProcessCameraProvider() {}

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // Each call builds a new provider in this stub, unlike CameraX, which returns one shared
        // provider per process.
        return Futures.immediateFuture(new ProcessCameraProvider());
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, Preview preview) {
        Log.d(TAG, "Bound the " + cameraSelector + " camera");
        requests.add(preview.requestSurface());
    }

    public void unbindAll() {
        for (SurfaceRequest request : requests) {
            request.release();
        }
        requests.clear();
    }
}
