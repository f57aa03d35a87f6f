/*
 * Pairs a display label with an int value.
 */
package com.dalvetia.calendar.model;

public class LabeledValue {
    private String label;
    private int value;

    public LabeledValue(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Returns only the label, so string conversion shows the label and not the value.
        return label;
    }
}
