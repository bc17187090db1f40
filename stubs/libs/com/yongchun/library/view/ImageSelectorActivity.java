/*
 * Stand-in for ImageSelector's ImageSelectorActivity (com.yongchun.library, not served): hands the
 * choice to the system picker (ACTION_GET_CONTENT, image/*), copies the picked images into
 * <cacheDir>/image_selector/ and returns their paths as the ArrayList<String> extra "outputList"
 * on request code 66. The camera, preview and crop flags are not used by the system picker.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {

    private static final int REQUEST_IMAGE = 66;
    private static final String REQUEST_OUTPUT = "outputList";
    private static final int MODE_MULTIPLE = 1;
    private static final int MODE_SINGLE = 2;

    private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    private static final String EXTRA_SELECT_MODE = "SelectMode";
    private static final int REQUEST_PICK = 1;

    public static void start(Activity activity, int maxSelectNum, int mode, boolean isShow,
                             boolean enablePreview, boolean enableCrop, boolean hideCamera) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE) == MODE_MULTIPLE
                && getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1) > 1);
        try {
            startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK);
        } catch (android.content.ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = pickedUris(data);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = copyToCache(uris);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, paths));
                        finish();
                    }
                });
            }
        }).start();
    }

    /** The picked images, at most the requested number (one in single mode). */
    private List<Uri> pickedUris(Intent data) {
        int max = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE) == MODE_SINGLE
                ? 1 : Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            // The system picker takes no maximum, so picks past the maximum are dropped here in
            // the order the picker lists them; the library's own image grid refuses them as they
            // are tapped.
            for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private ArrayList<String> copyToCache(List<Uri> uris) {
        ArrayList<String> paths = new ArrayList<>();
        File dir = new File(getCacheDir(), "image_selector");
        dir.mkdirs();
        for (Uri uri : uris) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            File file = new File(dir, System.currentTimeMillis() + "_" + paths.size() + "." + (ext == null ? "jpg" : ext));
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                if (in == null) continue;
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                paths.add(file.getAbsolutePath());
            } catch (Exception e) {
                file.delete();
            }
        }
        return paths;
    }
}
