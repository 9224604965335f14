// Stand-in for the billing helper's inventory: it owns no purchase.
package com.example.android.trivialdrivesample.util;

public class Inventory {

    public Purchase getPurchase(String sku) {
        return null;
    }
}
