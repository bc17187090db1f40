/* Stand-in for the iFlytek speech SDK's SpeechRecognizer (not served): the speech engine is not rebuilt, so the
 * parameters are not used. */
package com.iflytek.cloud;

public class SpeechRecognizer {

    public void setParameter(String key, String value) {
    }
}
