/*
 * One-method callback, registered through AdControler.setConfigConstantListener.
 */
package com.auto.adListener;

public interface ConfigConstantListener {

    void onConfigConstantReceived();

}
