/*
 * Shows an alert dialog for editing a price, a cost and a whole-number quantity, and hands the
 * entered values to a PriceQtyCallback when Save is pressed. The constructor fills the fields,
 * wires the minus and plus images to adjustQuantity through the two click listener classes, and
 * switches the quantity controls according to readOnly. The dialog is itself the Save button's
 * listener, so onClick reads the three fields back and passes them on. Cancel has no listener and
 * only closes the dialog.
 */
package com.mellezo.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellezo.R;
import com.britenex.share.utils.AppUtils;

public class PriceQtyDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final PriceQtyCallback callback;
    private TextView qtyLabel;
    private ImageView decrementButton, incrementButton;
    private EditText priceField, quantityField, costField;

    public PriceQtyDialog(Context context, double price, double cost, int quantity,
            boolean readOnly, final PriceQtyCallback callback) {
        super(context);

        this.callback = callback;

        View view = LayoutInflater.from(context).inflate(R.layout.diag_prc_qty, null);

        this.priceField = (EditText) view.findViewById(R.id.et_01);
        this.quantityField = (EditText) view.findViewById(R.id.et_02);
        this.costField = (EditText) view.findViewById(R.id.et_03);
        this.decrementButton = (ImageView) view.findViewById(R.id.iv_02);
        this.incrementButton = (ImageView) view.findViewById(R.id.iv_03);
        this.qtyLabel = (TextView) view.findViewById(R.id.tv_qty);

        this.decrementButton.setOnClickListener(new DecrementClickListener(this));

        this.incrementButton.setOnClickListener(new IncrementClickListener(this));

        // In read-only mode only the quantity is locked: the field is disabled and the step
        // buttons are hidden, while price and cost stay editable.
        if (readOnly) {
            this.quantityField.setEnabled(false);
            this.decrementButton.setVisibility(View.GONE);
            this.incrementButton.setVisibility(View.GONE);
            this.qtyLabel.setVisibility(View.VISIBLE);
        } else {
            this.quantityField.setEnabled(true);
            this.decrementButton.setVisibility(View.VISIBLE);
            this.incrementButton.setVisibility(View.VISIBLE);
            this.qtyLabel.setVisibility(View.GONE);
        }

        // fill in the given price, quantity and cost
        String priceText = (price == 0) ? "" : "" + price;
        // A zero value shows as an empty field rather than "0"; otherwise the number's Java string
        // is used, so price 5 becomes "5.0" and quantity 3 becomes "3".
        String quantityText = (quantity == 0) ? "" : "" + quantity;
        String costText = (cost == 0) ? "" : "" + cost;
        this.priceField.setText(priceText);
        this.quantityField.setText(quantityText);
        this.costField.setText(costText);

        this.setTitle("Price & Quantity");
        this.setView(view);

        this.setButton(context.getText(R.string.share_save), this);
        this.setButton2(context.getText(R.string.share_cancel), (DialogInterface.OnClickListener) null);

    }

    /**
     * Registered only for the Save button, so which is not checked; the dialog still closes once
     * the callback returns.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String priceText = this.priceField.getText().toString();
        String qtyText = this.quantityField.getText().toString();
        String costText = this.costField.getText().toString();

        double price = AppUtils.parseDoubleOrZero(priceText);
        double cost = AppUtils.parseDoubleOrZero(costText);
        int quantity = AppUtils.parseIntOrZero(qtyText);

        this.callback.onSubmit(price, cost, quantity);
    }

    /**
     * Steps the quantity text by delta, so "4" with -1 gives "3". The result is not bounded, so
     * "0" with -1 becomes "-1", and any typed text is replaced by the new number.
     */
    public void adjustQuantity(int delta) {
        // read current quantity
        String quantityText = this.quantityField.getText().toString();

        int quantity = AppUtils.parseIntOrZero(quantityText);
        quantity += delta;

        quantityText = "" + quantity;
        this.quantityField.setText(quantityText);
    }

}
