/*
 * Runs Baidu OCR on an image file, either as general text recognition or as document recognition.
 * Each method builds request parameters from the file path and submits them asynchronously to the
 * shared OCR instance. Both success and failure arrive at the caller through the single
 * OcrCallback as a plain string.
 */
package app.ocr.auth;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.File;

public class OcrHelper {

    public static void recognize(Context context, String filePath, OcrCallback cb) {
        // 通用文字识别参数设置
        GeneralBasicParams param = new GeneralBasicParams();
        // Asks the service to detect text orientation, so rotated images can still be read.
        param.setDetectDirection(true);
        param.setImageFile(new File(filePath));

        // 调用通用文字识别服务
        OCR.getInstance(context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                // 调用成功，返回GeneralResult对象
                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                // Hands the raw JSON response text to the caller, not a plain list of words.
                cb.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError对象
                cb.onResult(error.getMessage());
            }
        });
    }


    public static void recognizeDoc(Context context, String filePath, OcrCallback cb) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));

        // 调用文档识别服务
        OCR.getInstance(context).recoginzeExampleDoc(param, new OnResultListener<OcrResponseResult>() {
            // Document recognition passes the response JSON straight through, with no parsing.
            @Override
            public void onResult(OcrResponseResult result) {
                // 调用成功，返回OcrResponseResult对象
                cb.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError对象
                cb.onResult(error.getMessage());
            }
        });
    }

    /**
     * Receives either the service's JSON text or an error message, depending on the outcome.
     */
    public interface OcrCallback {
        void onResult(String content);
    }
}
