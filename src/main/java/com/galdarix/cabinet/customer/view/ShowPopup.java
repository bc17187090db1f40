/*
 * Shows a full-screen chooser over an anchor view for picking a photo source, with camera, gallery
 * and cancel options. Each show stores the given URL in the static IMAGE_UPLOAD_ADDRESS, which all
 * instances share. The camera and gallery options close the popup first and then hand off to
 * CameraUtil for the activity. The context passed in must be an Activity, because the constructor
 * casts it.
 */
package com.galdarix.cabinet.customer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.utils.CameraUtil;

public class ShowPopup {
    private Context mContext = null;
    private Activity mActivity = null;
    private View mAnchorView = null;
    /**
     * Every showPhotoWindow call overwrites this, so it holds the URL given to the most recent
     * chooser.
     */
    public static String IMAGE_UPLOAD_ADDRESS = "";

    public ShowPopup(Context context, View anchor) {
        mContext = context;
        mAnchorView = anchor;
        mActivity = (Activity) mContext;
    }

    public void showPhotoWindow(String url) {
        IMAGE_UPLOAD_ADDRESS = url;
        //加载popup的布局文件
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_photo, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击外部可关闭
        popupWindow.setOutsideTouchable(true);
        //显示窗口, 设置layout在PopupWindow中显示的位置
        VdsAgent.showAtLocation(popupWindow, mAnchorView, Gravity.FILL, 0, 0);
        // Touches on the layout that no child consumes reach this listener and close the popup.
        // Returning false leaves the event unhandled.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        //获取popupwindow中布局文件中的UI
        TextView mCameraTv = (TextView) view.findViewById(R.id.photo_camera);
        mCameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The chooser closes before the capture starts.
                popupWindow.dismiss();
                CameraUtil.getInstance(mActivity).takePhoto();
            }
        });
        TextView mGalleryTv = (TextView) view.findViewById(R.id.photo_gallery);
        mGalleryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
                CameraUtil.getInstance(mActivity).getLocalPohot();
            }
        });
        TextView mCanelTv = (TextView) view.findViewById(R.id.photo_canel);
        mCanelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The guard makes a cancel do nothing if the popup is already closed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }
}
