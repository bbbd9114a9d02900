// Stand-in for the Aliyun live pusher: the push settings the app makes.
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcFpsEnum fps = AlivcFpsEnum.FPS_20;
    private boolean enableBitrateControl;
    private AlivcPreviewOrientationEnum previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private AlivcAudioAACProfileEnum audioProfile = AlivcAudioAACProfileEnum.AAC_LC;
    private AlivcQualityModeEnum qualityMode = AlivcQualityModeEnum.QM_RESOLUTION_FIRST;
    private AlivcPreviewDisplayMode previewDisplayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL;

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public void setFps(AlivcFpsEnum fps) {
        this.fps = fps;
    }

    public void setEnableBitrateControl(boolean enable) {
        enableBitrateControl = enable;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
        previewOrientation = orientation;
    }

    public void setAudioProfile(AlivcAudioAACProfileEnum profile) {
        audioProfile = profile;
    }

    public void setQualityMode(AlivcQualityModeEnum mode) {
        qualityMode = mode;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode mode) {
        previewDisplayMode = mode;
    }
}
