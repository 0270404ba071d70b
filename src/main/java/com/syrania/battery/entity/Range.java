/*
 * Holds an integer min and max that are set independently; the package-visible fields also let
 * same-package code assign them directly.
 */
package com.syrania.battery.entity;

public final class Range {
    int min;
    int max;

    public final int getMin() {
        return this.min;
    }

    public final void setMin(int min) {
        this.min = min;
    }

    public final int getMax() {
        return this.max;
    }

    public final void setMax(int max) {
        this.max = max;
    }
}
