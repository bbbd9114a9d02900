/*
 * Wraps CameraX.access$11400 as a Function: apply casts its input to Void (any non-Void object
 * throws ClassCastException) and returns the captured CameraX.
 */
package androidx.camera.core;

import androidx.arch.core.util.Function;

public final class e implements Function {
    public final CameraX a;

    public e(CameraX cameraX) {
        this.a = cameraX;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        CameraX cameraX = this.a;
        CameraX.access$11400(cameraX, (Void) obj);
        return cameraX;
    }
}
