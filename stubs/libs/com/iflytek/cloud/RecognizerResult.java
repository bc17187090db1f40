/* Stand-in for the iFlytek speech SDK's RecognizerResult (not served): the recognised text as the engine's JSON string.
 * The engine is not rebuilt, so none is ever produced. */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
