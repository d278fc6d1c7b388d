// Stand-in for the Baidu OCR Android SDK's WordSimple (Baidu ships the SDK only as a local aar): one recognized line.
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private final String words;

    public WordSimple(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
