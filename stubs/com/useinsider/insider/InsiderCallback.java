// Stand-in for the Insider marketing SDK's callback, which registerInsiderCallback takes.
package com.useinsider.insider;

public interface InsiderCallback {
    void onCallback(Object data, InsiderCallbackType type);
}
