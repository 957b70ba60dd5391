// Stand-in for the Insider marketing SDK: no network. It records each call it receives, in
// memory for the tests and through android.util.Log under the tag "Insider" for a run to show.
package com.useinsider.insider;

import android.app.Application;
import android.util.Log;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Insider {
    public static final Insider Instance = new Insider();

    /** What the stand-in received since the last init, one line a call. */
    public static final List<String> received = new ArrayList<>();

    public final InsiderUser currentUser = new InsiderUser();
    private InsiderCallback callback;

    static void record(String call) {
        received.add(call);
        Log.i("Insider", call);
    }

    /** Starts the SDK: the record starts over with it. */
    public void init(Application application, String partnerName) {
        // The Insider SDK's init starts the SDK for the given application; in this stub the
        // application is ignored, and init only empties the record and drops any registered
        // callback.
        received.clear();
        callback = null;
        record("init(" + partnerName + ")");
    }

    public void setSplashActivity(Class<?> activity) {
        record("setSplashActivity(" + activity.getName() + ")");
    }

    public void z(boolean flag) {
        record("z(" + flag + ")");
    }

    public void registerInsiderCallback(InsiderCallback callback) {
        this.callback = callback;
        record("registerInsiderCallback()");
    }

    /** Delivers a callback of the given type and its data to the registered callback, if any. */
    public void deliver(InsiderCallbackType type, Object data) {
        if (callback != null) {
            callback.onCallback(data, type);
        }
    }

    public InsiderEvent tagEvent(String name) {
        return new InsiderEvent(name);
    }

    public InsiderProduct createNewProduct(String id, String name, String[] taxonomy, String categoryId,
                                           double price, String currency) {
        return new InsiderProduct(id, name, taxonomy, categoryId, price, currency);
    }

    public void j(InsiderProduct product) {
        record("j(" + product + ")");
    }

    public void b() {
        record("b()");
    }

    public void l(String productId) {
        record("l(" + productId + ")");
    }

    public void visitCartPage(InsiderProduct[] products) {
        record("visitCartPage(" + Arrays.toString(products) + ")");
    }

    public void itemPurchased(String saleId, InsiderProduct product) {
        record("itemPurchased(" + saleId + ", " + product + ")");
    }

    public void I(InsiderProduct product) {
        record("I(" + product + ")");
    }

    public void G() {
        record("G()");
    }

    public void visitListingPage(String[] taxonomy) {
        record("visitListingPage(" + Arrays.toString(taxonomy) + ")");
    }
}
