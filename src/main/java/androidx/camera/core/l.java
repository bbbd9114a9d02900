/*
 * Supplies a fixed CameraXConfig: each getCameraXConfig call first passes the captured config to
 * CameraX.access$11300, then returns that same instance.
 */
package androidx.camera.core;

public final class l implements CameraXConfig.Provider {
    public final CameraXConfig a;

    public l(CameraXConfig config) {
        this.a = config;
    }

    @Override // androidx.camera.core.CameraXConfig.Provider
    public final CameraXConfig getCameraXConfig() {
        CameraXConfig cameraXConfig = this.a;
        CameraX.access$11300(cameraXConfig);
        return cameraXConfig;
    }
}
