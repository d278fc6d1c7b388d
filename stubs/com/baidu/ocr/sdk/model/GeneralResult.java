// Stand-in for the Baidu OCR Android SDK's GeneralResult (Baidu ships the SDK only as a local aar): the answer of
// general text recognition, as JSON and as its list of lines.
package com.baidu.ocr.sdk.model;

import java.util.List;

public class GeneralResult extends OcrResponseResult {
    private final List<WordSimple> wordList;

    public GeneralResult(String jsonRes, List<WordSimple> wordList) {
        super(jsonRes);
        this.wordList = wordList;
    }

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }
}
