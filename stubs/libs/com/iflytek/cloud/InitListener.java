/* Stand-in for the iFlytek speech SDK's InitListener (not served): the engine-initialised callback (0 = success). */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
