// Stand-in for CameraX (a device; not served here): a preview asks its surface provider for a surface when bound.
package androidx.camera.core;

import android.util.Size;

public final class Preview {

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private final Size resolution;

    private SurfaceProvider surfaceProvider;

    private Preview(Size resolution) {
        this.resolution = resolution;
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    /** Called by the provider when the preview is bound. */
    public SurfaceRequest requestSurface() {
        SurfaceRequest request = new SurfaceRequest(resolution);
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(request);
        }
        return request;
    }

    public static final class Builder {

        private Size resolution = new Size(640, 480);

        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview(resolution);
        }
    }
}
