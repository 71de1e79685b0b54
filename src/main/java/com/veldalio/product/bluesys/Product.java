/*
 * The fields are public, unvalidated strings, so a barcode keeps any leading zeros.
 */
package com.veldalio.product.bluesys;

/**
 * One item of the product API's oProduct list; the fields are its JSON keys.
 */
public class Product {
    public String barcode;
    public String itemName;
    public String companyId;
}
