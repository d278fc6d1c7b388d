// Stand-in for the Baidu OCR Android SDK's OnResultListener (Baidu ships the SDK only as a local aar): the answer of
// every OCR call.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
