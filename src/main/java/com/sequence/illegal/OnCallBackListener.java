package com.sequence.illegal;

/**
 * Receives one string result.
 */
public interface OnCallBackListener {

    void onCallBack(String result);

}
