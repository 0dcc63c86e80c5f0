/*
 * Stand-in for the uni-app host's callback (stubs/, see README). The host hands one in with each
 * JS call; invoke answers once, invokeAndKeepAlive leaves the JS function ready for more answers.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
