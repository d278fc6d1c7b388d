// Stand-in for the Baidu OCR Android SDK's OcrRequestParams (Baidu ships the SDK only as a local aar): the image to
// recognize.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
