/* Stand-in for the iFlytek speech SDK's RecognizerDialog (not served): the speech engine is not rebuilt, so the
 * dialog opens nothing; show() reports through the listener's onError that the engine is not available. */
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {

    private static final int ENGINE_NOT_AVAILABLE = -1;

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
    }

    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onError(new SpeechError(ENGINE_NOT_AVAILABLE, "speech engine not available"));
        }
    }
}
