// Stand-in for the Baidu OCR Android SDK's GeneralBasicParams (Baidu ships the SDK only as a local aar): the image
// for general text recognition and its detect_direction flag.
package com.baidu.ocr.sdk.model;

public class GeneralBasicParams extends OcrRequestParams {
    private boolean detectDirection;

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public boolean isDetectDirection() {
        return detectDirection;
    }
}
