/*
 * Builds the spinner-style progress dialog shown while work of unknown length runs; the back key
 * cannot cancel it, and it is returned unshown.
 */
package br.com.evvotec.tracker_old.Util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressBuilder {

    /**
     * Resolves both string resource ids through context, then delegates to the String overload.
     */
    public static ProgressDialog indeterminateProgressDialog(Context context, int tittle, int message) {
        return indeterminateProgressDialog(context, context.getString(tittle), context.getString(message));
    }

    public static ProgressDialog indeterminateProgressDialog(Context context, String tittle, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(tittle);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
