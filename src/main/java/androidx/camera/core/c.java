/*
 * Supplies a fixed CameraXConfig: each getCameraXConfig call first passes the captured config to
 * CameraX.access$11500, then returns that same instance.
 */
package androidx.camera.core;

public final class c implements CameraXConfig.Provider {
    public final CameraXConfig a;

    public c(CameraXConfig config) {
        this.a = config;
    }

    @Override // androidx.camera.core.CameraXConfig.Provider
    public final CameraXConfig getCameraXConfig() {
        CameraXConfig cameraXConfig = this.a;
        CameraX.access$11500(cameraXConfig);
        return cameraXConfig;
    }
}
