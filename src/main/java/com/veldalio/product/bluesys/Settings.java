/*
 * A plain mutable pair: both fields are null until set, and no setter checks its argument.
 */
package com.veldalio.product.bluesys;

/**
 * One Key/Value row of the Settings table.
 */
public class Settings {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
