/*
 * Saves the URL from the api.url system property through the Settings screen's button, then reads
 * it back from the database, as the app would. With that URL it prints the Gson form of each
 * ServiceFunction result and one raw postData reply. There are no assertions, so its output has to
 * be read to judge it.
 */
package com.veldalio.product.bluesys;

import android.widget.EditText;

import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The README's example, against the running stand-in:
 * mvn -q test -Dtest=ServiceExample -Dapi.url=http://127.0.0.1:8090
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceExample {
    @Test
    public void example() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextAPIURL)).setText(System.getProperty("api.url"));
        // Only after this click is the URL stored, so CheckSettings on the next line can find it.
        activity.findViewById(R.id.save_settings_button).performClick();

        String url = new LocalFunction(activity).CheckSettings(Constants.API_URL).getValue();
        ServiceFunction service = new ServiceFunction(activity, url);
        Gson gson = new Gson();
        System.out.println("GetProductInfor: " + gson.toJson(service.GetProductInfor("8934567000011", "7")));
        System.out.println("GetCompanys: " + gson.toJson(service.GetCompanys("VN", "21.0", "105.8")));
        System.out.println("GetProductSuggestionInfor: " + gson.toJson(service.GetProductSuggestionInfor("green tea")));
        List<NameValuePair> pairs = Arrays.<NameValuePair>asList(new BasicNameValuePair("itemName", "coffee"));
        // postData gives the reply body as text, while the ServiceFunction calls give parsed
        // objects that Gson prints again.
        System.out.println("postData: " + new MobilityServiceHelper(url).postData("GetSuggestionProductByName", pairs));
    }
}
