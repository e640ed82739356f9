package com.sequence.illegal;

/**
 * Outcome of a request made through NetWorkHelper; called on the request's background thread.
 */
public interface NetWorkListener {

    void onRequestSuccess(String response);

    void onRequestFailed(int responseStatus, String exceptionMsg);

}
