// Stand-in for the Baidu OCR Android SDK's OcrResponseResult (Baidu ships the SDK only as a local aar): the raw
// JSON answer of a recognition call.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    private final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
