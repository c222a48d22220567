package com.zenmebex.android.data;

/**
 * One feature of a gathering, as FeatureProvider stores it.
 */
public class Feature {
    private final String label;

    public Feature(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
