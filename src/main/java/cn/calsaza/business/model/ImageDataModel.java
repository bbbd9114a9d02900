/*
 * Carries image data text bound to the JSON key "value", plus a web-view response callback set
 * only through setFunction. The no-argument constructor leaves both null, while the one-argument
 * constructor sets only the image data.
 */
package cn.calsaza.business.model;

import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 图片数据模型
 */
public class ImageDataModel {



    @JSONField(name = "value")
    private String imageData;


    private ResponseCallback function;

    public ResponseCallback getFunction() {
        return function;
    }

    public void setFunction(ResponseCallback function) {
        this.function = function;
    }

    public ImageDataModel(String  imageData) {
        this.imageData = imageData;
    }

    public ImageDataModel() {
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getImageData() {
        return imageData;
    }
}
