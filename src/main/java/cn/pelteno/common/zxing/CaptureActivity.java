/*
 * Runs the scan in a fixed order. onCreate sets up the title bar and the decode hints and
 * registers for surface callbacks. onResume opens the back camera once the camera permission is
 * granted, and the preview starts when both the camera and the surface exist, whichever comes
 * last. Each preview frame goes to one background thread unless a frame is already being decoded,
 * and a found text ends the activity through onDecoded. onPause closes the camera and onDestroy
 * stops the decode thread.
 */
package cn.pelteno.common.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.hsocr.CameraSetting;
import cn.pelteno.common.utils.NotificationUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QR / bar code scanner. Shows the back camera's preview, decodes its frames with ZXing and
 * returns the first text read as the "value" extra with RESULT_OK. Result code 404 means the
 * camera could not be used.
 * Extras: "showTitle" title text; "rightTitle" a right button that asks the page for manual input
 * (local broadcast NotificationUtil.ACTION_SCAN) and closes; "backgroundCorlor" title bar colour.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Result code the caller gets when the camera permission is refused or opening or orienting
     * the camera throws.
     */
    public static final int RESULT_ERROR = 404;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's own camera
     * request.
     */
    private static final int REQUEST_CAMERA = 1;

    private SurfaceView mSurfaceView;
    /**
     * Set in onResume and replaced by what closeCamera returns in onPause; startPreview is only
     * called while it is non-null.
     */
    private Camera mCamera;
    /**
     * Null until the first startPreview, so onPreviewFrame skips any frames that arrive before the
     * size is known.
     */
    private Camera.Size mPreviewSize;
    /**
     * Rotation returned by CameraSetting and passed to decode; 90 or 270 makes decode turn the
     * frame before reading it.
     */
    private int mRotation;
    /**
     * Lets onResume and surfaceCreated each tell whether the other has already happened, so the
     * preview starts exactly when both are ready.
     */
    private boolean mSurfaceReady;
    /**
     * Limits onResume to one permission request; the dialog pauses and resumes the activity, so
     * without this flag a resume could raise the request again.
     */
    private boolean mPermissionAsked;
    /**
     * Set when a frame is handed to the executor and cleared on the UI thread after its decode
     * returns, so only one frame is in flight at a time.
     */
    private boolean mDecoding;
    /**
     * Used only on the decode thread, one frame at a time, and reset after every attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * A single worker thread decodes frames one after another, so mReader is never used by two
     * threads at once.
     */
    private final ExecutorService mDecodeExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        Intent intent = getIntent();

        String title = intent.getStringExtra("showTitle");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.capture_title)).setText(title);
        }
        String color = intent.getStringExtra("backgroundCorlor");
        if (!TextUtils.isEmpty(color)) {
            try {
                findViewById(R.id.capture_title_bar).setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        String rightTitle = intent.getStringExtra("rightTitle");
        if (!TextUtils.isEmpty(rightTitle)) {
            TextView right = (TextView) findViewById(R.id.capture_right);
            right.setText(rightTitle);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalBroadcastManager.getInstance(CaptureActivity.this).sendBroadcast(new Intent(NotificationUtil.ACTION_SCAN));
                    finish();
                }
            });
        }
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // TRY_HARDER makes ZXing spend more time per frame for a better chance of reading small or
        // skewed codes; the hints are set once, before any frame is decoded.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);

        // If the camera is already open when the surface appears, surfaceCreated starts the
        // preview.
        mSurfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission nothing is opened: a refusal finishes the activity in
        // onRequestPermissionsResult, and a grant lets the next onResume open the camera.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!mPermissionAsked) {
                mPermissionAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        try {
            // The current mCamera is passed along and the returned instance replaces it.
            mCamera = CameraSetting.getInstance(this).open(Camera.CameraInfo.CAMERA_FACING_BACK, mCamera);
            mRotation = CameraSetting.getInstance(this).setCameraDisplayOrientation(getWindowManager().getDefaultDisplay().getRotation());
        } catch (RuntimeException e) {
            e.printStackTrace();
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        // When the surface came up before the camera, the preview starts here; otherwise
        // surfaceCreated starts it.
        if (mSurfaceReady) {
            startPreview(mSurfaceView.getHolder());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is cancelled, counts as a refusal; a grant
        // needs no action here because the following onResume opens the camera.
        if (requestCode == REQUEST_CAMERA && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            setResult(RESULT_ERROR);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing on every pause frees the camera while the screen is hidden; onResume reopens it,
        // and the null check covers a pause before any camera was opened.
        if (mCamera != null) {
            mCamera = CameraSetting.getInstance(this).closeCamera(mCamera);
        }
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a decode that is still running; a result it still posts is
        // ignored because the activity is finishing.
        mDecodeExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume waits for surfaceCreated instead of starting a preview on a
        // surface that no longer exists.
        mSurfaceReady = false;
    }

    private void startPreview(SurfaceHolder holder) {
        // Height over width of the on-screen view, for example 1920 / 1080 ≈ 1.78; it goes to
        // setCameraParameters along with this activity as the frame callback.
        float ratio = (float) mSurfaceView.getHeight() / mSurfaceView.getWidth();
        CameraSetting.getInstance(this).setCameraParameters(this, holder, this, mCamera, ratio, null, false, mRotation);
        Camera.Parameters parameters = mCamera.getParameters();
        // Continuous-picture focus is used only when the camera lists it; otherwise the focus mode
        // setCameraParameters left in place stays.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
        // Read after the parameters are applied so the size matches the frames the camera
        // delivers; from here on frames are decoded.
        mPreviewSize = parameters.getPreviewSize();
    }

    /**
     * Frames arriving while one is being decoded are dropped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // A null size means startPreview has not run yet, and a finishing activity takes no more
        // frames.
        if (mDecoding || mPreviewSize == null || isFinishing()) {
            return;
        }
        mDecoding = true;
        // Copied into finals so the worker uses this frame's size and rotation even if
        // startPreview changes the fields later.
        final int width = mPreviewSize.width;
        final int height = mPreviewSize.height;
        final int rotation = mRotation;
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height, rotation);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the UI thread before the result is handled, so the next frame
                        // can be decoded; a miss (null) simply waits for that next frame.
                        mDecoding = false;
                        if (text != null && !isFinishing()) {
                            onDecoded(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * Hands the text read back to the caller; CaptureCodeActivity acts on it itself.
     */
    protected void onDecoded(String text) {
        Intent intent = new Intent();
        intent.putExtra("value", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Decodes the Y plane of an NV21 frame, turned upright first when the preview is shown
     * rotated (portrait), so bar codes lie as the user sees them. Null when nothing was found.
     */
    private String decode(byte[] data, int width, int height, int rotation) {
        // Only quarter turns swap the axes; 0 and 180 are decoded as delivered.
        if (rotation == 90 || rotation == 270) {
            // Only width*height bytes are copied, which is the luminance plane; the colour bytes
            // that follow it in NV21 are left out.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Quarter turn clockwise: pixel (x, y) moves to row x, column height-1-y of an
                    // image that is height pixels wide. With width 4 and height 2, pixel (0,0)
                    // lands at index 1 and pixel (3,1) at index 6.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            // The turned image is height wide and width tall, so the two sizes swap for the
            // luminance source.
            int swap = width;
            width = height;
            height = swap;
        }
        // The whole frame is the crop area, starting at (0,0), and it is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // Finding no code in a frame is the normal case, so it yields null and the next frame
            // is tried.
            return null;
        } finally {
            // Clears the state decodeWithState keeps between calls, on success and on failure
            // alike, so each frame starts fresh.
            mReader.reset();
        }
    }
}
