/*
 * Sends HTTP requests to named methods of the service at a base URL and returns the response body
 * as one string. Both getData and postData build the address as base URL, "/", SERVICE_NAME, "/",
 * method name, then read the body line by line. One HttpClient is created per instance and shared
 * by its calls. The request fields are overwritten on each call. Checked I/O and protocol errors
 * are rethrown as RuntimeException carrying only the original message.
 */
package com.veldalio.product.bluesys;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class MobilityServiceHelper {
	private String mUrl;
	private HttpGet mHttpGet;
	private HttpPost mHttpPost;
	private HttpClient mHttpClient;
	
	public MobilityServiceHelper(String url)
	{
		this.mUrl = url;
		this.mHttpClient = new DefaultHttpClient();
	}
	
	public String getData(String methodName,List<NameValuePair> paramsPairs)
	{
		InputStream inputStream;
		HttpResponse httpResponse;
		InputStreamReader inputStreamReader;
		BufferedReader bufferedReader;
		StringBuilder stringBuilder;
		String bufferedStrChunk;
		try
		{
			if (paramsPairs != null){
				// Parameter names and values are percent-encoded as UTF-8 and joined with "&".
				String paramsString = URLEncodedUtils.format(paramsPairs, "UTF-8");
				mHttpGet = new HttpGet(this.mUrl + "/"+ Constants.SERVICE_NAME +"/" + methodName + "?" + paramsString);
			}
			else{
				// With null parameters no "?" is appended.
				mHttpGet = new HttpGet(this.mUrl + "/"+ Constants.SERVICE_NAME +"/" + methodName);
			}
			
			// The body is read whatever the HTTP status code is, so an error page comes back as an
			// ordinary string.
			httpResponse = mHttpClient.execute(mHttpGet);
			inputStream = httpResponse.getEntity().getContent();
			// Decodes with the platform default charset.
			inputStreamReader = new InputStreamReader(inputStream);
	        bufferedReader = new BufferedReader(inputStreamReader);
	        stringBuilder = new StringBuilder();
	        // readLine strips line terminators, so a multi-line body is returned as one line with
	        // its line breaks removed.
	        while((bufferedStrChunk = bufferedReader.readLine()) != null){
	            stringBuilder.append(bufferedStrChunk);
	        }
	        return stringBuilder.toString();
		}
		catch (ClientProtocolException cpe) {
            throw new RuntimeException(cpe.getMessage());
 
 
        } catch (IOException ioe) {
            throw new RuntimeException(ioe.getMessage());
        }
 
	}
	
	/**
	 * Sends the parameters as a URL-encoded form body instead of a query string. With null
	 * parameters the POST carries no entity.
	 */
	public String postData(String methodName, List<NameValuePair> paramsPairs) {
		InputStream inputStream;
		HttpResponse httpResponse;
		InputStreamReader inputStreamReader;
		BufferedReader bufferedReader;
		StringBuilder stringBuilder;
		String bufferedStrChunk;
		
		mHttpPost = new HttpPost(this.mUrl + "/" + Constants.SERVICE_NAME + "/" + methodName);
		try {
			if(paramsPairs != null){
				UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(paramsPairs);
				mHttpPost.setEntity(urlEncodedFormEntity);
			}
 
			try {
 
				httpResponse = mHttpClient.execute(mHttpPost);

				inputStream = httpResponse.getEntity().getContent();

				inputStreamReader = new InputStreamReader(inputStream);
 
				bufferedReader = new BufferedReader(inputStreamReader);
 
				stringBuilder = new StringBuilder();
 
				while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					stringBuilder.append(bufferedStrChunk);
				}
 
				return stringBuilder.toString();
 
			} catch (ClientProtocolException cpe) {
				throw new RuntimeException(cpe.getMessage());
 
 
			} catch (IOException ioe) {
				throw new RuntimeException(ioe.getMessage());
			}
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee.getMessage());
		}
	}
}
