/*
 * Callback receiving a keyboard visibility flag and the keyboard height in pixels.
 */
package cn.pelteno.common.jsapi;

/**
 * Keyboard Height Observer
 */

public interface KeyboardHeightObserver {

    void onKeyboardHeightChanged(int keyboardWillVisible, int keyboardHeightInPx);

}
