/*
 * Starts the Android share chooser for either plain text or a file, using ACTION_SEND. Each method
 * returns true once the chooser activity has been started. It returns false after showing a toast
 * when the input is null, empty or missing, or after any exception. Files are exposed through a
 * content URI on Android N and later, and through a file URI before that.
 */
package app.ocr.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtil {
    public static boolean shareText(Context context, String value) {
        try {
            // Rejects null or empty text before any intent is built, so no chooser opens.
            if(value == null || value.isEmpty()) {
                Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
                return false;
            }

            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            share_intent.setType("text/plain");//设置分享内容的类型
            share_intent.putExtra(Intent.EXTRA_TEXT, value);//添加分享内容
            // NEW_TASK lets startActivity be called with a Context that is not an Activity.
            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Wrapping the intent in a chooser makes the user pick a target each time instead of
            // reusing a default.
            share_intent = Intent.createChooser(share_intent, "分享文件");
            context.startActivity(share_intent);

            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean shareFile(Context context, File file) {
        try {
            Log.e("file path ", file == null ? "null" : file.getAbsolutePath());
            // The path is logged first, so it shows even when the file is missing and the method
            // returns false.
            if(file == null || !file.exists()) {
                Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
                return false;
            }

            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为

            // From Android N, exposing a file URI to another app throws, so a FileProvider content
            // URI is used. Its authority must match the provider declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, "com.xy.weather.kimmai.fileprovider", file);
                context.grantUriPermission("com.xy.weather.kimmai", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share_intent.putExtra(Intent.EXTRA_STREAM, uri);//添加分享内容
            }else {
                Uri uri = Uri.fromFile(file);
                share_intent.putExtra(Intent.EXTRA_STREAM, uri);//添加分享内容
            }

            // A generic binary type lets any app that accepts streams be offered as a target.
            share_intent.setType("application/octet-stream");//设置分享内容的类型
            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share_intent = Intent.createChooser(share_intent, "分享文件");
            context.startActivity(share_intent);

            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
