/*
 * Thrown by VideoCamera when the camera can't be opened or set up; the message says why.
 */
package com.aliyun.animoji.preview;

public class CameraParamSettingException extends Exception {
    public CameraParamSettingException(String message) {
        super(message);
    }
}
