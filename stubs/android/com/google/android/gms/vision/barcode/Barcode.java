// Stand-in for Play Services Vision's Barcode (com.google.android.gms.vision.barcode): a scanned code's value.
package com.google.android.gms.vision.barcode;

public class Barcode {

    /** The code's value as text. */
    public String displayValue;
}
