/*
 * Lets the user view, test and save the API base URL kept in the local Settings table. onCreate
 * loads all stored settings and wires two buttons: Test copies the typed URL into mUrl and runs
 * TestConnection off the UI thread, and Save upserts it under the API_URL key through
 * LocalFunction. TestConnection shows a loading view before the request, then hides it and reports
 * success or failure in a toast. The up button in the action bar closes the screen.
 */
package com.veldalio.product.bluesys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    private LocalFunction mLocalFunction;
    private LinearLayout mLayoutLoading;
    private EditText mEditTextAPIURL;
    private String mUrl;
    private Button mTestConnectionButton;
    private Button mSaveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Uses the application context, so the database helper is not tied to this activity's
        // lifetime.
        mLocalFunction = new LocalFunction(getApplicationContext());
        List<Settings> listSettings = mLocalFunction.GetAllSettings();


        mLayoutLoading = findViewById(R.id.progressbar_view);
        mEditTextAPIURL = findViewById(R.id.editTextAPIURL);
        mTestConnectionButton = findViewById(R.id.test_connection_button);
        mSaveButton = findViewById(R.id.save_settings_button);

        mTestConnectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUrl is set before execute() so that doInBackground reads the value typed at the
                // moment of the click.
                mUrl = mEditTextAPIURL.getText().toString();
                new TestConnection().execute();
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Saving sends a one-item list, so only the API_URL row is inserted or
                    // updated.
                    List<Settings> listUpdate = new ArrayList<Settings>();
                    Settings item = new Settings();
                    item.setKey(Constants.API_URL);
                    item.setValue(mEditTextAPIURL.getText().toString());
                    listUpdate.add(item);

                    mLocalFunction.UpdateSettings(listUpdate);

                    Toast.makeText(getApplicationContext(), "Saved Successful", Toast.LENGTH_SHORT).show();
                }
                catch (Exception ex){
                    // A database error is shown to the user instead of crashing the activity.
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Fills the field from the stored API_URL row, comparing keys ignoring case; if several
        // rows match, the last one read wins.
        if(listSettings.size() > 0){
            for(Settings settings : listSettings){
                if(settings.getKey().equalsIgnoreCase(Constants.API_URL)){
                    mEditTextAPIURL.setText(settings.getValue());
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action-bar home button ends the activity instead of navigating elsewhere.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reports true only when a GET to mUrl returns HTTP 200. The raw URL is requested as typed,
     * without the service path that MobilityServiceHelper appends.
     */
    public class TestConnection extends AsyncTask<Void,Void,Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... params)
        {
            HttpURLConnection conn = null;
            try {
                // Request the entered URL and check for HTTP 200
                URL url = new URL(mUrl);
                conn = (HttpURLConnection) url.openConnection();
                // The connect timeout is 3.5 seconds and the read timeout is 3 seconds, so an
                // unreachable host reports failure within a few seconds.
                conn.setReadTimeout(3000);
                conn.setConnectTimeout(3500);
                conn.setRequestMethod("GET");
                conn.connect();
                // Any other status, including redirects or 404, falls through to false.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                    return true;
            } catch (MalformedURLException e1) {

            } catch (IOException e) {

            }catch (Exception ex){

            }finally {
                // The connection is closed whether the request succeeded, failed or threw.
                if (conn != null)
                    conn.disconnect();
            }

            // Every caught exception, including a malformed URL, ends here as a failed test.
            return false;
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the background request starts.
            mLayoutLoading.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Hidden again on the UI thread once the result arrives, whatever the outcome.
            mLayoutLoading.setVisibility(View.GONE);
            if(result == true){
                Toast.makeText(getApplicationContext(), "Test Successful", Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(getApplicationContext(), "Test Failed", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
