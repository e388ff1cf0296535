/*
 * Wraps one string, either plain text or a coupon's JSON, that list adapters show or parse; it
 * starts as an empty string.
 */
package com.gartafen.gift4family;

public class News {
    private String itemDetail1 = "";

    public String getItemDetail1() {
        return itemDetail1;
    }

    public void setItemDetail1(String itemDetail1) {
        this.itemDetail1 = itemDetail1;
    }

    // ArrayAdapter shows an item by its text
    @Override
    public String toString() {
        return itemDetail1;
    }
}
