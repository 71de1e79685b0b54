/*
 * Latitude and longitude stay text, so any arithmetic on them needs parsing first.
 */
package com.veldalio.product.bluesys;

/**
 * One store of the product API's oCompany list; the fields are its JSON keys.
 */
public class Company {
    public String companyId;
    public String country;
    public String latitude;
    public String longitude;
}
