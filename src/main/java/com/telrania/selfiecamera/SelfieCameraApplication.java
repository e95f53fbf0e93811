package com.telrania.selfiecamera;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.parse.Parse;

/**
 * The app's Application. It connects Parse to the content server named in the string settings and
 * holds the one Volley queue that every screen's JSON requests go through.
 */
public class SelfieCameraApplication extends Application {

    private static SelfieCameraApplication instance;
    private RequestQueue requestQueue;

    public static SelfieCameraApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    /** The queue is created on first use. */
    public synchronized <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
