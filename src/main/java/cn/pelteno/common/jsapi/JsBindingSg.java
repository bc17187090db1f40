/*
 * Relays the result of an activity started with request code 1000 back to the page, and can open a
 * page in OpenH5Activity. onActivityResult fires the token found under 1000 with either the
 * returned string or ERROR. startNextToSG packs the cookie and a URL built from the member id into
 * an H5Model for the new activity.
 */
package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.pelteno.common.activity.OpenH5Activity;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.utils.SplitString;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class JsBindingSg extends JsInterface {
    private String sgMemberId = "";
    private String cookie = "";
    /**
     * Shows a fixed network-error toast for message 300, on the Looper of the thread that builds
     * this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    ToastUtils.showShort("请求失败或网络错误");
                    break;
            }
        }
    };

    public JsBindingSg(Activity activity, WebView mWebView) {
        super(activity, mWebView);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Map<String, Object> map = new HashMap<>();
        // Other request codes return false, leaving them to other handlers.
        if (requestCode != 1000) {
            return false;
        }
        // -1 is Activity.RESULT_OK. Only then is the "result" extra read, and if it is missing the
        // page still gets ERROR.
        if (resultCode == -1) {
            String result = data.getStringExtra("result");
            if (result != null) {
                mWebView.loadUrl(jsFireResult(getCode(1000), "SUCCESS",result));
            } else {
                mWebView.loadUrl(jsFireResult(getCode(1000), "ERROR", map));

            }
        } else {
            mWebView.loadUrl(jsFireResult(getCode(1000), "ERROR", map));
        }
        return true;
    }

    private void startNextToSG(String url) {
        H5Model h5Model = new H5Model();


        Bundle bundle = new Bundle();
        h5Model.setCookie(cookie);
        // The member id goes through SplitString.splitStringMember and the result is appended
        // directly to the URL.
        h5Model.setWebUrl(url + SplitString.splitStringMember(sgMemberId));
        bundle.putParcelable("h5Model", h5Model);
        h5Model.setType(5);

        Intent next_intent = new Intent(mActivity, OpenH5Activity.class);
        next_intent.putExtras(bundle);
        mContext.startActivity(next_intent);
    }
}
