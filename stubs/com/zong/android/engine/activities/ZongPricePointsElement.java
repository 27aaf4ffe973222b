// Stand-in for the Zong mobile payment library: one price point of a payment request.
package com.zong.android.engine.activities;

import java.io.Serializable;

public class ZongPricePointsElement implements Serializable {
    private final String itemRef, label, description;
    private final float amount;
    private final int quantity;

    ZongPricePointsElement(String itemRef, float amount, int quantity, String label, String description) {
        this.itemRef = itemRef;
        this.amount = amount;
        this.quantity = quantity;
        this.label = label;
        this.description = description;
    }

    public float getAmount() {
        return amount;
    }
}
