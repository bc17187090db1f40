/*
 * Declares two setup hooks, initView and initData, both without arguments, for implementers.
 */
package com.galdarix.cabinet.customer.interfaces;

/**
 * Activity、fragment基础函数<p>
 */
public interface BaseViewInterface {
    void initView();

    void initData();

}
