/* Stand-in for the Kernal SmartVision OCR SDK's RecogService (not served): the OCR engine is not rebuilt. The bound
 * binder reports a non-zero init code and a non-zero recognition code, and GetResults returns "", so the scan
 * screens run, skip recognition and log the failure. */
package com.kernal.smartvisionocr;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {

    private static final int ENGINE_NOT_AVAILABLE = -2;

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {

        public int getInitSmartVisionOcrSDK() {
            return ENGINE_NOT_AVAILABLE;
        }

        public void AddTemplateFile() {
        }

        public void SetCurrentTemplate(String templateId) {
        }

        public void SetROI(int[] regionPos, int width, int height) {
        }

        public void LoadStreamNV21(byte[] data, int width, int height, int rotation) {
        }

        public int Recognize(String devCode, String templateId) {
            return ENGINE_NOT_AVAILABLE;
        }

        public String GetResults(int[] charCount) {
            return "";
        }
    }
}
