// Stand-in for the Insider marketing SDK's event: collects its parameters and records the event
// when i() sends it.
package com.useinsider.insider;

import java.util.LinkedHashMap;
import java.util.Map;

public class InsiderEvent {
    private final String name;
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    InsiderEvent(String name) {
        this.name = name;
    }

    public void addParameterWithString(String key, String value) { parameters.put(key, value); }
    public void addParameterWithInt(String key, int value) { parameters.put(key, value); }
    public void addParameterWithDouble(String key, double value) { parameters.put(key, value); }
    public void addParameterWithBoolean(String key, boolean value) { parameters.put(key, value); }

    public void i() {
        Insider.record("event(" + name + ", " + parameters + ")");
    }
}
