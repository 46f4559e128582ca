package com.oa8000.android.common.interfacee;

/**
 * 各界面回调接口的共同父接口
 */
public interface BaseInterface {
}
