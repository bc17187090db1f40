/* Stand-in for the Kernal SmartVision OCR SDK's Utills (not served): the OCR engine and its template files are not
 * rebuilt, so there is nothing to copy. */
package com.kernal.smartvisionocr.utils;

import android.content.Context;

public class Utills {

    public static void copyFile(Context context) {
    }
}
