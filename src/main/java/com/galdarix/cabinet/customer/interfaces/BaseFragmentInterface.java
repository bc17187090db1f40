/*
 * Declares two setup hooks for implementers: initView, given a View, and initData, taking nothing.
 */
package com.galdarix.cabinet.customer.interfaces;

import android.view.View;

public interface BaseFragmentInterface {
    void initView(View view);
    void initData();
}
