/*
 * Sends HTTP requests off the main thread with AsyncTask and reports each outcome through a pair
 * of ParameterRunnable callbacks. The two postAsync overloads write a JSON body and the two GET
 * overloads only read; in each pair, one parses the reply with Gson into a given type and the
 * other hands back the raw body text. The background step stores any exception as the failure
 * callback's value, and onPostExecute uses that value alone to pick which callback runs, first
 * giving the success callback the result. The charset read at construction sets both the request
 * encoding and which fields Gson writes.
 */
package br.com.evvotec.tracker_old.Communication;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import br.com.evvotec.tracker_old.Custom.ParameterRunnable;
import br.com.evvotec.tracker_old.DTO.JsonResult;
import br.com.evvotec.tracker_old.Util.LocalResources;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * T only labels the JsonResult that the typed overloads return; Gson builds the object from the
 * Type argument, not from T, so the caller must keep the two in agreement.
 */
public class RestConnectionManager<T> {

    private static final String USERNAME = "sample_user";
    private static final String PASSWORD = "PASSWORD_PLACEHOLDER";
    /**
     * In milliseconds, so 600000 is ten minutes, applied separately to connecting and to reading;
     * a stalled server can hold a background task that long in each phase.
     */
    static final int REQUEST_TIMEOUT = 600000;

    private String charset;
    /**
     * Reads the charset setting once per instance; an empty setting is kept as an empty string,
     * which every request later treats as UTF-8 with full serialization.
     */
    public RestConnectionManager()
    {
        if(!LocalResources.get("charset").isEmpty())
            this.charset = LocalResources.get("charset");
        else
            this.charset = new String();
    }

    /**
     * POSTs _data as JSON and parses the reply as _clazz, which must describe a JsonResult; any
     * other type fails the unchecked assignment inside the try, so the failure callback runs
     * instead.
     */
    @SuppressLint("StaticFieldLeak")
    public void postAsync(final URL url, final Object _data, final Type _clazz, final ParameterRunnable successCallback, final ParameterRunnable failCallback)
    {
        // Both values are cleared first because onPostExecute treats any non-null failure value as
        // an error, so a callback reused after an earlier failed call would otherwise report
        // failure again.
        successCallback.setValor(null);
        failCallback.setValor(null);

        // execute() uses AsyncTask's default serial executor, so this request waits behind any
        // other task started the same way.
        new AsyncTask<Void,Void,JsonResult<T>>() {

            @SuppressWarnings("unchecked")
            @Override
            protected JsonResult<T> doInBackground(Void... params) {

                HttpURLConnection conn = null;
                JsonResult<T> result = null;

                try {
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setConnectTimeout(REQUEST_TIMEOUT);
                    conn.setReadTimeout(REQUEST_TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Content-type", "application/json");
                    conn.setUseCaches(false);
                    // Required before getOutputStream may be used to send a request body.
                    conn.setDoOutput(true);
                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    String s;
                    // The charset setting doubles as a serialization switch: once it is non-empty,
                    // fields without the @Expose annotation are left out of the body.
                    if(charset.isEmpty())
                        s = new Gson().toJson(_data);
                    else {
                        s = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(_data);
                    }
                    // Sent in the configured charset (UTF-8 before the server has given one), as
                    // the server reads it; an unknown charset name throws and goes to the failure
                    // callback.
                    wr.write(s.getBytes(charset.isEmpty() ? "UTF-8" : charset));
                    wr.flush();
                    wr.close();
                    // Retrieve the response body as an InputStream.
                    InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    // The reply is always decoded as UTF-8, whatever charset the request used.
                    // getInputStream throws for an HTTP error status, which lands in the catch. An
                    // empty body makes Gson return null, and that null still goes to the success
                    // callback.
                    result = new Gson().fromJson(in, _clazz);

                    return result;
                } catch (Exception e){
                    Log.e("RestConnectionManager", "POST", e);
                    failCallback.setValor(e);
                }  finally {
                    if(conn != null) {
                        conn.disconnect();
                    }
                }

                // Reached only after an exception; the null is never read as a result, because the
                // stored failure value already steers onPostExecute.
                return null;
            }

            @Override
            protected void onPostExecute(JsonResult<T> result) {
                // Runs on the main thread once the background step ends. Any exception stored
                // there selects the failure branch, and its callback reads the exception as its
                // value.
                if(failCallback.getValor() != null)
                    failCallback.run();
                else {
                    successCallback.setValor(result);
                    successCallback.run();
                }
            }

        }.execute();
    }

    /**
     * Same request and encoding rules as the typed overload, but the reply is handed back as one
     * String without parsing.
     */
    @SuppressLint("StaticFieldLeak")
    public void postAsync(final URL url, final Object _data, final ParameterRunnable successCallback, final ParameterRunnable failCallback)
    {
        successCallback.setValor(null);
        failCallback.setValor(null);

        new AsyncTask<Void,Void, String>() {

            @SuppressWarnings("unchecked")
            @Override
            protected String doInBackground(Void... params) {

                HttpURLConnection conn = null;
                String result = null;

                try {
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setConnectTimeout(REQUEST_TIMEOUT);
                    conn.setReadTimeout(REQUEST_TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Content-type", "application/json");

                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    String s;
                    if(charset.isEmpty())
                        s = new Gson().toJson(_data);
                    else {
                        s = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(_data);
                    }
                    // An unknown charset name throws here and goes to the failure callback.
                    wr.write(s.getBytes(charset.isEmpty() ? "UTF-8" : charset));
                    wr.flush();
                    wr.close();


                    InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    BufferedReader rd = new BufferedReader(in);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a reply of "ab", a newline and "cd" reaches
                    // the callback as "abcd".
                    while ((line = rd.readLine()) != null)
                        sb.append(line);

                    result = sb.toString();

                    return result;
                } catch (Exception e){
                    Log.e("RestConnectionManager", "POST", e);
                    failCallback.setValor(e);
                }  finally {
                    if(conn != null) {
                        conn.disconnect();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if(failCallback.getValor() != null)
                    failCallback.run();
                else {
                    successCallback.setValor(result);
                    successCallback.run();
                }
            }

        }.execute();
    }

    /**
     * Reads url with the default GET method and parses the reply as _clazz. Unlike postAsync, it
     * leaves both callback values as they are, so success is reported only if the failure callback
     * arrives with a null value.
     */
    @SuppressLint("StaticFieldLeak")
    public void GET(final URL url, final Type _clazz, final ParameterRunnable successCallback, final ParameterRunnable failCallback) throws IOException
    {
        new AsyncTask<Void,Void,JsonResult<T>>() {

            @SuppressWarnings("unchecked")
            @Override
            protected JsonResult<T> doInBackground(Void... params) {

                HttpURLConnection conn = null;
                JsonResult<T> result = null;

                try {
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setConnectTimeout(REQUEST_TIMEOUT);
                    conn.setReadTimeout(REQUEST_TIMEOUT);
                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    // Retrieve the response body as an InputStream.

                    InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");

                    result = new Gson().fromJson(in, _clazz);
                    return result;
                } catch (Exception e){
                    Log.e("RestConnectionManager", "GET-Json", e);
                    failCallback.setValor(e);
                }  finally {
                    if(conn != null) {
                        conn.disconnect();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(JsonResult<T> result) {
                if(failCallback.getValor() != null)
                    failCallback.run();
                else {
                    successCallback.setValor(result);
                    successCallback.run();
                }

            }

        }.execute();
    }


    /**
     * Plain-text counterpart of the typed GET, joining reply lines without separators just as the
     * string postAsync does.
     */
    @SuppressLint("StaticFieldLeak")
    public void GET(final URL url, final ParameterRunnable successCallback, final ParameterRunnable failCallback) throws IOException
    {
        new AsyncTask<Void,Void, String>() {

            @SuppressWarnings("unchecked")
            @Override
            protected String doInBackground(Void... params) {

                HttpURLConnection conn = null;
                String result = null;

                try {
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setConnectTimeout(REQUEST_TIMEOUT);
                    conn.setReadTimeout(REQUEST_TIMEOUT);

                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    // Retrieve the response body as an InputStream.

                    InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    BufferedReader rd = new BufferedReader(in);

                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = rd.readLine()) != null)
                        sb.append(line);

                    result = sb.toString();
                    return result;
                } catch (Exception e){
                    Log.e("RestConnectionManager", "GET-String", e);
                    failCallback.setValor(e);
                }  finally {
                    if(conn != null) {
                        conn.disconnect();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if(failCallback.getValor() != null)
                    failCallback.run();
                else {
                    successCallback.setValor(result);
                    successCallback.run();
                }

            }

        }.execute();
    }
}
