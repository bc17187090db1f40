/*
 * Drives the avatar picture flow for a host Activity: launching the camera or gallery, cropping to
 * a square, saving the cropped bitmap and uploading it with a multipart POST. Each screen is
 * opened with startActivityForResult using request codes 201 (camera), 202 (gallery) and 203
 * (crop), so the Activity's onActivityResult must pass results on to the next step. setPicToView
 * stores the Handler that receives the outcome: what 108 carries the first uploaded file entry as
 * JSON, and what 204 carries a failure message. The static Activity is replaced on every
 * getInstance call.
 */
package com.galdarix.cabinet.customer.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.utils.DeviceUtils;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.FilesList;
import com.galdarix.cabinet.customer.entity.XGJImgRoot;
import com.galdarix.cabinet.customer.view.ShowPopup;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class CameraUtil {
    private static CameraUtil instance;
    /**
     * Overwritten by every getInstance call; intents, dialogs and toasts all use whichever
     * Activity asked last.
     */
    private static Activity context;
    static final String FILE_PATH = "/haierxgj/image";
    /**
     * Absolute path of the file the camera was told to write, set by takePhoto so the caller can
     * find the full-size picture after request 201 returns.
     */
    public String allPath;
    String sdcardPath;
    private Handler handler;
    /**
     * One client is shared by every upload this instance makes.
     */
    protected AsyncHttpClient client = new AsyncHttpClient();
    protected RequestParams params;
    Bitmap photo;
    Bitmap bitmap;
    Drawable headDrawable = null;

    public static CameraUtil getInstance(Activity mcontext) {
        context = mcontext;
        if (instance == null) {
            instance = new CameraUtil();
        }

        return instance;
    }

    // 启动手机相机拍摄照片作为头像
    public void takePhoto() {

        // 激活相机
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File out = null;
        String path = Environment.getExternalStorageDirectory() + FILE_PATH;
        // If the directory cannot be made, the camera is not opened and a toast asks the user to
        // insert an SD card.
        if (FileUtils.makeDir(path)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-ddHH-mm-ss");
            // The name follows yyyy-MM-ddHH-mm-ss plus .jpg, taken from the current time, so two
            // shots within the same second get the same name.
            String fileName = df.format(new Date()) + ".jpg";// 照片命名
            allPath = Environment.getExternalStorageDirectory() + FILE_PATH + "/" + fileName;
            out = new File(path, fileName);// 该照片的绝对路径
            Uri uri = Uri.fromFile(out);
            // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
            // it in the result intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            context.startActivityForResult(cameraIntent,
                    201);
            context.overridePendingTransition(R.anim.enter_righttoleft,
                    R.anim.exit_righttoleft);
        } else {
            Toast toast = Toast.makeText(context,
                    "插入sd卡 先"
                    , Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            return;
        }

    }

    // 启动手机相册选择照片作为头像
    public void getLocalPohot() {
        // Picks from external media images; the result comes back under request code 202.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        context.startActivityForResult(intent, 202);
        context.overridePendingTransition(R.anim.enter_righttoleft,
                R.anim.exit_righttoleft);
    }

    // 裁剪图片方法实现
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Sets a 1:1 aspect and a 150x150 output. return-data asks the cropper to return the
        // bitmap inside the result extras, which setPicToView reads under the key data.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        context.startActivityForResult(intent, 203);
        context.overridePendingTransition(R.anim.enter_righttoleft,
                R.anim.exit_righttoleft);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param
     */
    public void setPicToView(Intent picdata, int flag, Handler handler) {
        // The handler is stored first so the asynchronous upload callbacks can later post to it.
        this.handler = handler;
        Bundle extras = picdata.getExtras();
        try {
            if (extras != null) {
                // A null extras bundle or a missing data bitmap ends silently, with no message to
                // the handler.
                photo = extras.getParcelable("data");
                /** 处理bitmap 转圆形*/
                if (photo != null) {
                    /* 上传服务器代码 */
                    if (1 == flag) {
                        // With flag 1 the crop is turned into a round bitmap, kept in the bitmap
                        // field, and that round version is what gets saved and uploaded.
                        this.bitmap = BitMapHelp.toRoundBitmap(photo);
                        sdcardPath = BitMapHelp.saveBitmapToFile(bitmap);//保存或是上传图片
                    } else {
                        // Any other flag saves and uploads the square crop unchanged.
                        sdcardPath = BitMapHelp.saveBitmapToFile(photo);//保存或是上传图片
                    }
                    uplodingPhoto(sdcardPath);

                }
            }
        } catch (IOException e) {
            // An IOException while saving reports what 204 with the upload-failed text, and no
            // upload is attempted.
            Message msg = new Message();
            msg.what = 204;
            msg.obj = "图片上传失败";
            handler.sendMessage(msg);
        }

    }

    private void uplodingPhoto(String imageURI) {

        // Without a connection only a toast is shown, and the handler receives no message.
        if (DeviceUtils.isNetworkConnected(context)) {

            try {
                params = new RequestParams();
                params.put("file", new File(imageURI));
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogHelper.showDialogForLoading(context, "玩命加载ing", true);
            String serverUrl = ShowPopup.IMAGE_UPLOAD_ADDRESS;
            client.post(serverUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Both callbacks close the loading dialog before reporting anything.
                    DialogHelper.stopProgressDlg();
                    String result = new String(responseBody);
                    XGJImgRoot XGJImgRoot = JSON.parseObject(result, XGJImgRoot.class);
                    // Success requires desc to equal success and at least one file entry. Only the
                    // first entry is forwarded, re-serialized to JSON, under what 108.
                    if (XGJImgRoot.getDesc().equals("success")) {//成功
                        List<FilesList> filesList = XGJImgRoot.getFilesList();
                        if (filesList.size() > 0) {
                            FilesList fileList = filesList.get(0);

                            String resultString = JSON.toJSONString(fileList);
                            Message msg = new Message();
                            msg.what = 108;
                            msg.obj = resultString;
                            handler.sendMessage(msg);

                        } else {
                            // An empty file list reports what 204 without a toast, unlike the
                            // non-success branch below, which shows one.
                            Message msg = new Message();
                            msg.what = 204;
                            msg.obj = "图片上传失败";
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 204;
                        msg.obj = "图片上传失败";
                        handler.sendMessage(msg);
                        Toast toast = Toast.makeText(context,
                                "图片上传失败", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Every HTTP or transport failure is reported as network unavailable, via what
                    // 204 and a toast.
                    DialogHelper.stopProgressDlg();
                    Message msg = new Message();
                    msg.what = 204;
                    msg.obj = "网络不可用";
                    handler.sendMessage(msg);
                    Toast toast = Toast.makeText(context,
                            "网络不可用", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            });

        } else {
            Toast toast = Toast.makeText(context,
                    "无网络连接"
                    , Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }
}
