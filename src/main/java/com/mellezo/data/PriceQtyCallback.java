package com.mellezo.data;

// Receives the values entered in PriceQtyDialog.
public interface PriceQtyCallback {

    /**
     * Called only from the Save button with the parsed field values. Cancel never calls it.
     */
    void onSubmit(double price, double cost, int quantity);

}
