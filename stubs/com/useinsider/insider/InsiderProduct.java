// Stand-in for the Insider marketing SDK's product: holds what it was made with and k's quantity.
package com.useinsider.insider;

import java.util.Arrays;

public class InsiderProduct {
    private final String description;
    private Integer quantity;

    InsiderProduct(String id, String name, String[] taxonomy, String categoryId, double price, String currency) {
        description = id + ", " + name + ", " + Arrays.toString(taxonomy) + ", " + categoryId + ", " + price + ", " + currency;
    }

    public void k(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return "product(" + description + (quantity == null ? "" : ", quantity " + quantity) + ")";
    }
}
