/*
 * Shows a back-camera preview, binds to RecogService to start the recognition engine, and feeds
 * each preview frame to it until a frame yields text, which goes back to the caller as the "value"
 * extra with RESULT_OK before the activity finishes. onResume opens the camera and starts a timer
 * that asks for autofocus every 2.5 s; surfaceCreated applies camera parameters and the focus area
 * once camera and surface both exist; onPause closes them again. Recognition runs only after the
 * service reports init code 0, and runs synchronously inside onPreviewFrame. The steps share
 * camera, the latest frame in data, the preview size and the region arrays.
 */
package cn.pelteno.common.hsocr;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.pelteno.common.CommonTitle;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;

import com.blankj.utilcode.util.BarUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kernal.smartvisionocr.RecogService;
import com.kernal.smartvisionocr.utils.Utills;

import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity extends BaseActivity implements
		SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed, so it tells whether the preview
	 * surface is currently alive.
	 */
	private boolean surfaceExists;
	private Camera camera;
	CommonTitle commonTitle;//标题
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_KEY = "EXTRA_KEY";
	private ImageView mFlashView;
	private View mScanLine;
	/**
	 * True while the torch is off; each light() call flips it.
	 */
	private boolean flag = true;
	private boolean isBound;
	private View scanView;
	private Rect focusRect;
	/**
	 * Value from setCameraDisplayOrientation; RecogThread turns 0, 90 and 180 into stream
	 * orientation 0, 1 and 2, and any other value into 3.
	 */
	private int rotation = 0;
	/**
	 * Latest preview frame, stored by onPreviewFrame and read by RecogThread.run for that same
	 * frame.
	 */
	private byte[] data;
	private RecogThread recogThread;
	/**
	 * Recognition region in preview-frame pixels, as left, top, right, bottom, filled by
	 * setRegion.
	 */
	private int[] regionPos = new int[4];
	/**
	 * Filled by GetResults; a result is accepted only when index 0 is above zero.
	 */
	private int[] nCharCount = new int[2];
	/**
	 * Stays -1 until the service connects; only a value of 0 lets onPreviewFrame run recognition.
	 */
	private int iTH_InitSmartVisionSDK = -1;// 解析核心初始化
	private Camera.Size size;
	private Timer timeAuto;// 自动聚焦定时器
	private TimerTask timer;// 自动聚焦任务
	private int uiRot;
	private String mTitle = "扫描手机号";
	private String mKey = "YOUR_OCR_KEY";
	private Bundle bundle = null;
	public RecogService.MyBinder recogBinder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scan);

//		内置模板初始化
		Utills.copyFile(this);

		BarUtils.setStatusBarAlpha(this, 0);

		bundle = getIntent().getExtras();
		if (bundle != null) {
			// A bundle without EXTRA_TITLE keeps the default title.
			mTitle = bundle.getString(EXTRA_TITLE, mTitle);
		}

		commonTitle = (CommonTitle) findViewById(R.id.commitTitle);
		commonTitle.setTitleContent(mTitle);
		
		mFlashView = (ImageView) findViewById(R.id.capture_flash);
		mFlashView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				light();
			}
		});
		
		uiRot = this.getWindowManager().getDefaultDisplay().getRotation();

		surfaceView = (SurfaceView) findViewById(R.id.surface_view);

		scanView = findViewById(R.id.interest_view);

		mScanLine = findViewById(R.id.capture_scan_line);


		//开启服务，初始化识别核心
		if (recogBinder == null) {
			Intent bindItt = new Intent(this, RecogService.class);
			// isBound records whether bindService accepted the request; onDestroy unbinds only
			// when it is true.
			isBound = bindService(bindItt, recogConn, Service.BIND_AUTO_CREATE);
		}

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	public ServiceConnection recogConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			recogConn = null;
		}

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {
			// Until this runs, recogBinder is null and the init code stays -1, so incoming frames
			// are ignored.
			recogBinder = (RecogService.MyBinder) service;
			iTH_InitSmartVisionSDK = recogBinder
					.getInitSmartVisionOcrSDK();
			if (iTH_InitSmartVisionSDK == 0) {
				recogBinder.AddTemplateFile();
				recogBinder.SetCurrentTemplate("SV_ID_YYZZ_MOBILEPHONE");
			} else {
				Log.e("CameraActivity", "核心初始化失败，错误码：" + iTH_InitSmartVisionSDK);
			}
		}
	};

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceExists = true;
		// Height over width of the surface, for example 1920 / 1080 ≈ 1.78, passed to
		// CameraSetting together with the focus area.
		float ratio = (float) surfaceView.getHeight() / (float) (surfaceView.getWidth());
		// Runs before setCameraParameters because focusRect is read there; it divides by the
		// surface size, so the surface must already have a non-zero width and height.
		this.setFocusRegion();
		if (camera != null) {
			CameraSetting.getInstance(CameraActivity.this)
					.setCameraParameters(CameraActivity.this, holder,
							CameraActivity.this, camera, ratio, this.focusRect, false, rotation);
		}
		// A new RecogThread per surface; start() is never called on it, it serves as the lock and
		// as the body that onPreviewFrame calls.
		recogThread = new RecogThread();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceExists = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens only when camera is null, so a resume without a prior pause does not open a second
		// camera.
		OpenCameraAndSetParameters();
		// A pause that keeps the surface brings no new surfaceCreated, so the reopened camera is
		// given the surface here.
		if (surfaceExists) {
			surfaceCreated(surfaceHolder);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		this.data = data;
		if (this.iTH_InitSmartVisionSDK == 0) {
			// 在预览回调中同步执行识别
			synchronized (recogThread) {
				recogThread.run();
			}
		}
	}

	@Override
	protected void onDestroy() {

		// Unbinds whenever bindService succeeded, whether or not the service has connected yet.
		if (isBound) {
			unbindService(recogConn);
			isBound = false;
			recogBinder = null;
		}

		super.onDestroy();
	}

	public void onPause() 
	{
		super.onPause();		
		// Releases the camera and stops autofocus so onResume can open them fresh.
		CloseCameraAndStopTimer();
	}

	public void setFocusRegion() {
		// Maps the scan view into the -1000..1000 focus-area range with integer division; with a
		// 1080x1920 surface and a view at 90, 600, 990, 900 this gives left 834, top -375, right
		// -833, bottom -63.
		int left = 1000
				- (int) (scanView.getLeft() * 2000 / surfaceView.getWidth());
		int top = (int) (scanView.getTop() * 2000 / surfaceView.getHeight())
				- 1000;
		int right = 1000
				- (int) (scanView.getRight() * 2000 / surfaceView.getWidth());
		int bottom = (int) (scanView.getBottom() * 2000 / surfaceView
				.getHeight()) - 1000;

		// The Rect's horizontal span comes from the view's vertical bounds and its vertical span
		// from the mirrored horizontal bounds, a 90-degree turn; the example becomes Rect(-375,
		// -833, -63, 834).
		focusRect = new Rect(top, right, bottom, left);
	}

	/**
	 * 设置识别区域
	 */
	public void setRegion() {
		// Horizontal view positions scale by the preview height and vertical ones by the preview
		// width; with preview 1280x720, surface 1080x1920 and the view at 90, 600, 990, 900,
		// regionPos becomes 60, 400, 660, 600.
		int left = scanView.getLeft() * size.height / surfaceView.getWidth();
		int top = scanView.getTop() * size.width / surfaceView.getHeight();
		int right = scanView.getRight() * size.height / surfaceView.getWidth();
		int bottom = scanView.getBottom() * size.width / surfaceView.getHeight();

		regionPos[0] = left;
		regionPos[1] = top;
		regionPos[2] = right;
		regionPos[3] = bottom;

	}

	//闪光灯
	protected void light() {
		// The icon is changed even when camera is null, so it always follows flag rather than the
		// real torch.
		if (flag == true) {
			flag = false;
			if(camera != null){
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
			//打开闪光灯
			mFlashView.setBackgroundResource(R.drawable.flash_open);
		} else {
			flag = true;
			if(camera != null){
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
			//关闭闪光灯
			mFlashView.setBackgroundResource(R.drawable.flash_default);
		}
	}

	private void startScanLineAnim() {

		// Moves the line from its place down by 90% of the parent's height over 4.5 s, then jumps
		// back and repeats.
		TranslateAnimation mAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, (float) 0.0,
				Animation.RELATIVE_TO_PARENT, (float) 0.0,
				Animation.RELATIVE_TO_PARENT, (float) 0.0,
				Animation.RELATIVE_TO_PARENT, (float) 0.9);
		mAnimation.setDuration(4500);
		mAnimation.setRepeatCount(Animation.INFINITE);//动画重复次数设置为无限次
		mAnimation.setRepeatMode(Animation.RESTART);//设置动画重新开始方式
		mScanLine.startAnimation(mAnimation);
	}

	public void autoFocus() {
		if (camera != null) {
			try {
				// Autofocus is requested only when the camera lists FOCUS_MODE_AUTO; otherwise the
				// timer's calls just log.
				if (camera.getParameters().getSupportedFocusModes() != null
						&& camera.getParameters().getSupportedFocusModes()
								.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					// The focus result is ignored; the timer asks again 2.5 s later.
					camera.autoFocus(new Camera.AutoFocusCallback() {
						public void onAutoFocus(boolean success, Camera camera) {
						}
					});
				} else {
					Log.e("CameraActivity", "不支持自动对焦");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while requesting focus is met by stopping and restarting the
				// preview.
				camera.stopPreview();
				camera.startPreview();
			}

		}
	}

	public void OpenCameraAndSetParameters() {
		try {
			//打开摄像头
			if (camera == null) {
				camera = CameraSetting.getInstance(CameraActivity.this).open(
						Camera.CameraInfo.CAMERA_FACING_BACK,
						this.camera);
				// The returned rotation later picks the orientation argument of LoadStreamNV21.
				rotation = CameraSetting.getInstance(CameraActivity.this).setCameraDisplayOrientation(
						uiRot);

				//自动聚焦
				if (timer == null) {
					// Runs on the Timer's own thread, so autoFocus is called off the UI thread.
					timer = new TimerTask() {
						public void run() {
							if (camera != null) {
								try {
									autoFocus();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					};
				}
				if (timeAuto == null)
					timeAuto = new Timer();
				// First focus 200 ms after opening, then every 2500 ms; a cancelled TimerTask
				// cannot be scheduled again, so close nulls both task and timer.
				timeAuto.schedule(timer, 200, 2500);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void CloseCameraAndStopTimer() 
	{
		// Nulling both makes the next OpenCameraAndSetParameters build a new task and timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timeAuto != null) {
			timeAuto.cancel();
			timeAuto = null;
		}
		// 关闭相机
		if(camera != null){	
			// camera takes whatever closeCamera returns; OpenCameraAndSetParameters reopens only
			// when that is null.
			camera = CameraSetting.getInstance(CameraActivity.this)
					.closeCamera(camera);			
		}
	}
	
	/**
	 * One recognition pass over the frame in data, called synchronously from onPreviewFrame rather
	 * than started as a thread.
	 */
	class RecogThread extends Thread {
		public long time = 0;

		@Override
		public void run() {
			// 解析开始时间
			time = System.currentTimeMillis();
			// Preview size is read on every frame and must be set before setRegion, which scales
			// by it.
			size = camera.getParameters().getPreviewSize();
			setRegion();

			// Template and region are set again on every frame before the frame is loaded.
			recogBinder.SetCurrentTemplate("SV_ID_YYZZ_MOBILEPHONE");
			recogBinder.SetROI(regionPos, size.width, size.height);

			// For example rotation 90 loads the frame with orientation 1; 270 or any value other
			// than 0, 90 or 180 falls to 3.
			if (rotation == 90) {

				recogBinder.LoadStreamNV21(data, size.width, size.height, 1);
			} else if (rotation == 0) {

				recogBinder.LoadStreamNV21(data, size.width, size.height, 0);
			} else if (rotation == 180) {
				recogBinder.LoadStreamNV21(data, size.width, size.height, 2);
			} else {

				recogBinder.LoadStreamNV21(data, size.width, size.height, 3);
			}

			int recogRet = recogBinder.Recognize(mKey, "SV_ID_YYZZ_MOBILEPHONE");
			if (recogRet == 0) {

				String results = recogBinder.GetResults(nCharCount);
				time = System.currentTimeMillis() - time;
				// A frame counts only with non-empty text and a positive nCharCount[0]; otherwise
				// the preview goes on and the next frame is tried.
				if (results != null && !results.equals("") && nCharCount[0] > 0) {
					CloseCameraAndStopTimer();//识别成功，关闭摄像头
					Intent intent = new Intent();
					// The caller reads the recognized text from the "value" extra of the RESULT_OK
					// intent.
					intent.putExtra("value", results);
					setResult(Activity.RESULT_OK, intent);
					finish();

				}
			} else {
				// Non-zero codes are only logged; the next frame brings another attempt.
				Log.e("TAG", "识别错误，错误码：" + recogRet);
			}
		}
	}
}
