/*
 * Shared strings: the service path segment and the stored API-URL settings key.
 */
package com.veldalio.product.bluesys;

public class Constants {
    public static final String SERVICE_NAME = "productapi.asmx";
    public static final String API_URL = "api_url";
}
