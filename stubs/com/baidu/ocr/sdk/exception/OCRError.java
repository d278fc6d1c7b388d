// Stand-in for the Baidu OCR Android SDK's OCRError (Baidu ships the SDK only as a local aar): a failed OCR call,
// with Baidu's numeric error code.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** This stand-in's code for a refused key pair (empty AK or SK). */
    public static final int ACCESS_TOKEN_DATA_ERROR = 283501;
    /** Baidu's "image format error": the image could not be read. */
    public static final int IMAGE_FORMAT_ERROR = 216201;
    /** Baidu's "internal error": the recognition engine could not run. */
    public static final int INTERNAL_ERROR = 282000;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
