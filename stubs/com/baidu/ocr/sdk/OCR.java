// Stand-in for the Baidu OCR Android SDK's OCR entry point (Baidu ships the SDK only as a local aar and its calls go
// to aip.baidubce.com). Text recognition does the real work locally with Debian's tesseract (tesseract-ocr;
// languages chi_sim+eng when chi_sim is installed, else eng) and answers in Baidu's JSON shapes:
//   general_basic: {log_id, direction?, words_result_num, words_result:[{words}]}
//   doc_analysis:  {log_id, img_direction, layouts_num, results_num, results:[{words_type, words:{word}}]}
// The access token is computed locally from AK/SK. As in the SDK, listeners are called on a worker thread.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class OCR {
    private static final long TOKEN_LIFETIME_S = 2592000L;
    private static final AtomicLong LOG_IDS = new AtomicLong(System.currentTimeMillis());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ocr-sdk");
        t.setDaemon(true);
        return t;
    });
    private static volatile OCR instance;
    private static String languages;

    private OCR() {}

    public static OCR getInstance(Context context) {
        if (instance == null) {
            synchronized (OCR.class) {
                if (instance == null) instance = new OCR();
            }
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        WORKER.execute(() -> {
            // Any non-empty AK and SK get a token here, even wrong ones, unlike Baidu's service,
            // which rejects keys it does not know.
            if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
                listener.onError(new OCRError(OCRError.ACCESS_TOKEN_DATA_ERROR, "empty AK or SK"));
                return;
            }
            long expiry = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_S;
            listener.onResult(new AccessToken("24." + md5(ak + ":" + sk) + "." + TOKEN_LIFETIME_S + "." + expiry));
        });
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        WORKER.execute(() -> {
            try {
                // Only the image file is read from params: settings such as the language type are
                // ignored, and tesseract's language follows what is installed.
                List<String> lines = recognizeLines(params.getImageFile());
                // log_id counts up from the class-load time here rather than coming from the
                // service.
                JSONObject json = new JSONObject().put("log_id", LOG_IDS.incrementAndGet());
                // The direction is always 0 here, whatever way the image is turned; the service
                // reports the rotation it detects.
                if (params.isDetectDirection()) json.put("direction", 0);
                JSONArray words = new JSONArray();
                List<WordSimple> wordList = new ArrayList<>();
                for (String line : lines) {
                    words.put(new JSONObject().put("words", line));
                    wordList.add(new WordSimple(line));
                }
                json.put("words_result_num", lines.size()).put("words_result", words);
                listener.onResult(new GeneralResult(json.toString(), wordList));
            } catch (OCRError e) {
                listener.onError(e);
            } catch (JSONException e) {
                listener.onError(new OCRError(OCRError.INTERNAL_ERROR, e.toString()));
            }
        });
    }

    public void recoginzeExampleDoc(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        WORKER.execute(() -> {
            try {
                List<String> lines = recognizeLines(params.getImageFile());
                JSONArray results = new JSONArray();
                for (String line : lines) {
                    // Each line is typed print, and img_direction and layouts_num are fixed at 0,
                    // where the service tells handwriting from print and counts layouts.
                    results.put(new JSONObject().put("words_type", "print")
                            .put("words", new JSONObject().put("word", line)));
                }
                JSONObject json = new JSONObject().put("log_id", LOG_IDS.incrementAndGet())
                        .put("img_direction", 0).put("layouts_num", 0)
                        .put("results_num", lines.size()).put("results", results);
                listener.onResult(new OcrResponseResult(json.toString()));
            } catch (OCRError e) {
                listener.onError(e);
            } catch (JSONException e) {
                listener.onError(new OCRError(OCRError.INTERNAL_ERROR, e.toString()));
            }
        });
    }

    /** Runs tesseract on the image and returns its non-blank lines. */
    private static List<String> recognizeLines(File image) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError(OCRError.IMAGE_FORMAT_ERROR, "image not found: " + image);
        }
        String out;
        int exit;
        try {
            Process p = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", languages())
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            out = readAll(p.getInputStream());
            if (!p.waitFor(120, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                throw new OCRError(OCRError.INTERNAL_ERROR, "tesseract timed out");
            }
            exit = p.exitValue();
        } catch (IOException e) {
            throw new OCRError(OCRError.INTERNAL_ERROR, "tesseract cannot run: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OCRError(OCRError.INTERNAL_ERROR, "interrupted");
        }
        if (exit != 0) throw new OCRError(OCRError.IMAGE_FORMAT_ERROR, "image format error");
        List<String> lines = new ArrayList<>();
        for (String line : out.split("\n")) {
            if (!line.trim().isEmpty()) lines.add(line.trim());
        }
        return lines;
    }

    private static synchronized String languages() throws IOException, InterruptedException {
        if (languages == null) {
            Process p = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start();
            String list = readAll(p.getInputStream());
            p.waitFor();
            languages = list.contains("\nchi_sim") ? "chi_sim+eng" : "eng";
        }
        return languages;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toString(StandardCharsets.UTF_8.name());
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
