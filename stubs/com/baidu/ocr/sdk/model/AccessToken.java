// Stand-in for the Baidu OCR Android SDK's AccessToken (Baidu ships the SDK only as a local aar).
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
