// Replacement for the media picker and file helper library (not served here).
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system picker for images or videos; the picked file becomes a MediaModel. A file:
 * answer is used in place, a content: answer is copied into the app's cache first, under its name.
 */
public class PickMediaContract extends ActivityResultContract<PickerConfig, PickerResult> {
    private Context context;
    private PickerConfig config;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(config.video ? "video/*" : "image/*");
    }

    @Override
    public PickerResult parseResult(int resultCode, Intent intent) {
        List<MediaModel> media = new ArrayList<>();
        Uri uri = intent == null ? null : intent.getData();
        if (resultCode == Activity.RESULT_OK && uri != null) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
            if (path != null) {
                media.add(new MediaModel(path, config.video));
            }
        }
        return new PickerResult(config.requestCode, media);
    }

    private String copyToCache(Uri uri) {
        String name = "picked";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        // A folder per pick keeps the file's own name.
        File file = new File(new File(context.getCacheDir(), "picked" + System.currentTimeMillis()), name);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception unreadable) {
            return null;
        }
    }
}
