// Stand-in for the Insider marketing SDK's login identifiers: keeps what a, b and c were given.
package com.useinsider.insider;

import java.util.LinkedHashMap;
import java.util.Map;

public class InsiderIdentifiers {
    private final Map<String, String> identifiers = new LinkedHashMap<>();

    public void a(String value) { identifiers.put("a", value); }
    public void b(String value) { identifiers.put("b", value); }
    public void c(String value) { identifiers.put("c", value); }

    @Override
    public String toString() {
        return identifiers.toString();
    }
}
