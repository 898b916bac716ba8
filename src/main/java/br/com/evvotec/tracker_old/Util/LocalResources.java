/*
 * Small key-value store in the private SharedPreferences file local_resources, plus URL lookup
 * from the bundled assets/resources.json. The preferences handle is opened when the class is first
 * loaded, through Tracker.getAppContext(), so that context must exist before any method here runs.
 */
package br.com.evvotec.tracker_old.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import br.com.evvotec.tracker_old.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalResources {

    private static SharedPreferences localResources = Tracker.getAppContext().getSharedPreferences("local_resources", Context.MODE_PRIVATE);

    /**
     * commit writes synchronously on the calling thread.
     */
    public static void set(String key, String val) {
        SharedPreferences.Editor editor = localResources.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public static String get(String key) {
        // Missing keys read as an empty string, not null.
        return localResources.getString(key, new String());
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = localResources.edit();
        editor.remove(key);
        editor.commit();
    }

    public static URL getURL(String key) throws IOException, JSONException {
        AssetManager am = Tracker.getAppContext().getAssets();
        InputStream inputStream = am.open("resources.json");
        int size = inputStream.available();
        byte[] buffer = new byte[size];
        inputStream.read(buffer);
        inputStream.close();
        String json = new String(buffer, "UTF-8");
        JSONObject jsonObject = new JSONObject(json);
        JSONObject jsonURLs = jsonObject.getJSONObject("urls");

        String urlResponse = jsonURLs.getString(key);
        if (!urlResponse.contains("http://") && !urlResponse.contains("https://")) {
            String clienteUrl = Tracker.getCliente().getUrl();
            urlResponse = clienteUrl + urlResponse;
            // Collapses the doubled slash at the join, so x/ plus /y becomes x/y. It also turns
            // :// into :/, which the next line restores.
            urlResponse = urlResponse.replace("//", "/");
            urlResponse = urlResponse.replace(":/", "://");
        }
        return new URL(urlResponse);
    }

    public static class Keys {
        public static final String CD_USUAP = "";
        public static final String CHARSET = "charset";
    }
}
