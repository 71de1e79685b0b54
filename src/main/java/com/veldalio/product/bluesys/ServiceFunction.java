/*
 * Calls three service methods over HTTP GET and turns each JSON reply into a list of products or
 * companies. Each method packs its arguments as name/value pairs and makes a new
 * MobilityServiceHelper for the call. If the body is empty it returns null. Otherwise Gson fills a
 * ResponseContract wrapper and the method returns that wrapper's list field, which is null when
 * the JSON lacks the key. Exceptions from the request or the parsing are rethrown unchanged.
 */
package com.veldalio.product.bluesys;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceFunction {
    private String mUrl;
    private Context mContext;
    private Gson mGson;

    public ServiceFunction(Context context,String url){
        this.mUrl = url;
        this.mContext = context;
        this.mGson = new Gson();
    }

    /**
     * Sends barcode and companyId to GetProductByBarcode; a reply such as {"oProduct":[...]}
     * yields that product list.
     */
    public List<?> GetProductInfor(String barcode,String companyId){
        try
        {
            List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
            paramsPairs.add(new BasicNameValuePair("barcode", barcode));
            paramsPairs.add(new BasicNameValuePair("companyId", companyId));

            String responseJSON = new MobilityServiceHelper(mUrl).getData("GetProductByBarcode", paramsPairs);
            List<Product> oProduct = null;
            // A zero-length reply skips parsing and returns null, not an empty list.
            if (responseJSON.length() > 0){
                // The anonymous TypeToken subclass captures the wrapper type for Gson.
                Type type = new TypeToken<ResponseContract.ResProduct>() {}.getType();
                ResponseContract.ResProduct obj = mGson.fromJson(responseJSON, type);
                oProduct = obj.oProduct;
            }

            return oProduct;
        }
        catch(Exception ex){
            throw ex;
        }
    }

    /**
     * Sends country, latitude and longitude as strings to GetNearLocationbyStore and returns the
     * oCompany list.
     */
    public List<?> GetCompanys(String country,String latitude,String longitude){
        try
        {
            List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
            paramsPairs.add(new BasicNameValuePair("country", country));
            paramsPairs.add(new BasicNameValuePair("latitude", latitude));
            paramsPairs.add(new BasicNameValuePair("longitude", longitude));
            String responseJSON = new MobilityServiceHelper(mUrl).getData("GetNearLocationbyStore", paramsPairs);
            List<Company> oCompany = null;
            if (responseJSON.length() > 0){
                Type type = new TypeToken<ResponseContract.ResCompany>() {}.getType();
                ResponseContract.ResCompany obj = mGson.fromJson(responseJSON, type);
                oCompany = obj.oCompany;
            }

            return oCompany;
        }
        catch(Exception ex){
            throw ex;
        }
    }

    /**
     * Sends itemName to GetSuggestionProductByName and parses the reply with the same product
     * wrapper as the barcode lookup.
     */
    public List<?> GetProductSuggestionInfor(String itemName){
        try
        {
            List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
            paramsPairs.add(new BasicNameValuePair("itemName", itemName));

            String responseJSON = new MobilityServiceHelper(mUrl).getData("GetSuggestionProductByName", paramsPairs);
            List<Product> oProduct = null;
            if (responseJSON.length() > 0){
                Type type = new TypeToken<ResponseContract.ResProduct>() {}.getType();
                ResponseContract.ResProduct obj = mGson.fromJson(responseJSON, type);
                oProduct = obj.oProduct;
            }

            return oProduct;
        }
        catch(Exception ex){
            throw ex;
        }
    }
}
