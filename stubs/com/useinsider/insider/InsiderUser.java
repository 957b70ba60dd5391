// Stand-in for the Insider marketing SDK's current user: records each value it is given.
package com.useinsider.insider;

/**
 * Every method hands Insider.record a text naming a call and its value, except k, whose text
 * carries no value.
 */
public class InsiderUser {
    private void set(String call, Object value) {
        Insider.record("user." + call + "(" + value + ")");
    }

    public void D(String value) { set("D", value); }
    public void G(String value) { set("G", value); }
    public void Q(String value) { set("Q", value); }
    public void C(String value) { set("C", value); }
    public void w(String value) { set("w", value); }
    public void v(String value) { set("v", value); }
    public void O(String value) { set("O", value); }
    public void L(String value) { set("L", value); }
    public void E(String value) { set("E", value); }

    public void setGender(InsiderGender gender) { set("setGender", gender); }

    public void setCustomAttributeWithString(String key, String value) { set("attr", key + "=" + value); }
    public void setCustomAttributeWithInt(String key, int value) { set("attr", key + "=" + value); }
    public void setCustomAttributeWithDouble(String key, double value) { set("attr", key + "=" + value); }
    public void setCustomAttributeWithBoolean(String key, boolean value) { set("attr", key + "=" + value); }

    public void login(InsiderIdentifiers identifiers) { set("login", identifiers); }

    public void k() {
        Insider.record("user.k()");
    }
}
