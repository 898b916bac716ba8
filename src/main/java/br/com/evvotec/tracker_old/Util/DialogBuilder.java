/*
 * Shows the app's dialogs in two ways. The Context-based static methods inflate a custom layout
 * into an AlertDialog.Builder and show it at once, casting the Context to Activity to get an
 * inflater. The FragmentManager-based methods instead create this DialogFragment through
 * newInstance and store title, message and DialogType in its arguments Bundle. onCreateDialog then
 * rebuilds the matching layout from those arguments, which lets the system recreate the dialog
 * from the same Bundle. Both routes share the alert, error and success layouts and their view ids.
 */
package br.com.evvotec.tracker_old.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;

import java.util.Calendar;

public class DialogBuilder extends DialogFragment {
    /**
     * Fragment tag passed to show for every fragment-based dialog.
     */
    public static final String TAG = "DialogBuilder";

    /**
     * Keys for the arguments Bundle that newInstance writes and onCreateDialog reads back, so both
     * sides must use the same constants.
     */
    private static final String KEY_ARG_DIALOG_TITLE   = "KEY_ARG_DIALOG_TITLE";
    private static final String KEY_ARG_DIALOG_MESSAGE = "KEY_ARG_DIALOG_MESSAGE";
    private static final String KEY_ARG_DIALOG_TYPE    = "KEY_ARG_DIALOG_TYPE";

    /**
     * Fragment route: nothing is inflated here, because onCreateDialog builds the dialog later
     * from the stored arguments.
     */
    public static void showAlertDialog(String title, String message, FragmentManager manager) {
        DialogBuilder.newInstance(title, message, DialogType.ALERT)
            .show(manager, DialogBuilder.TAG);
    };

    /**
     * Resolves both string resource ids through the application context, then delegates to the
     * String overload.
     */
    public static void showAlertDialog(Context context, int titulo, int mensagem) {
        showAlertDialog(context, Tracker.getAppContext().getResources().getString(titulo), Tracker.getAppContext().getResources().getString(mensagem));
    }

    /**
     * Shows nothing when the Context is not an Activity, because initAlertDialog returns null in
     * that case. The empty OK listener only lets the button dismiss the dialog.
     */
    public static void showAlertDialog(Context context, String titulo, String mensagem) {
        AlertDialog.Builder builder = initAlertDialog(context, titulo, mensagem);
        if (builder == null) return;

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
            }
        });
        builder.show();
    }

    /**
     * Shared setup for the alert layout. A failed cast to Activity is printed and turned into a
     * null return, which both callers check before showing anything.
     */
    private static AlertDialog.Builder initAlertDialog(Context context, String titulo, String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater;
        try {
            inflater = ((Activity) context).getLayoutInflater();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        View layout = inflater.inflate(R.layout.dialog_alert, null);
        builder.setView(layout);
        ((TextView)layout.findViewById(R.id.dlg_txt_tit_alert)).setText(titulo);
        ((TextView)layout.findViewById(R.id.dlg_txt_alert)).setText(mensagem);
        builder.setCancelable(true);
        return builder;
    }

    /**
     * The Context must be an Activity, because the cast here has no guard, unlike in
     * initAlertDialog.
     */
    public static void showErrorDialog(Context context, String titulo, String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_error, null);
        builder.setView(layout);
        ((TextView)layout.findViewById(R.id.dlg_txt_tit_error)).setText(titulo);
        ((TextView)layout.findViewById(R.id.dlg_txt_error)).setText(mensagem);
        builder.setCancelable(true);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
            }
        });
        builder.show();
    }

    /**
     * Same layout and null check as showAlertDialog, but the caller's listener runs when OK is
     * pressed.
     */
    public static void showAlertDialogWithAction(Context context, String titulo, String mensagem, DialogInterface.OnClickListener onPositiveListener) {
        AlertDialog.Builder builder = initAlertDialog(context, titulo, mensagem);
        if (builder == null) return;
        builder.setPositiveButton("OK", onPositiveListener);
        builder.show();
    }

    public static void showSuccessDialog(String title, String message, FragmentManager manager) {
        DialogBuilder.newInstance(title, message, DialogType.SUCCESS)
            .show(manager, DialogBuilder.TAG);
    }

    public static void showErrorDialog(String title, String message, FragmentManager manager) {
        DialogBuilder.newInstance(title, message, DialogType.ERROR)
            .show(manager, DialogBuilder.TAG);
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it. The user has
     * to pick one of the two buttons, each with a caller-supplied label and listener.
     */
    public static void showConfirmDialog(Context context, String title, String message, String yesBtnText, DialogInterface.OnClickListener positiveClickListener, String noBtnText, DialogInterface.OnClickListener negativeClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_confirm, null);
        builder.setView(layout);
        ((TextView)layout.findViewById(R.id.dlg_txt_tit_confirm)).setText(title);
        ((TextView)layout.findViewById(R.id.dlg_txt_confirm)).setText(message);
        builder.setCancelable(false);

        builder.setPositiveButton(yesBtnText, positiveClickListener);
        builder.setNegativeButton(noBtnText, negativeClickListener);
        builder.show();
    }

    /**
     * Shows the bitmap in the image layout with no title or message. The dialog is not made
     * non-cancelable, so the builder's default of cancelable applies.
     */
    public static void showDialogImage(Context context, String yesBtnText, DialogInterface.OnClickListener positiveClickListener, String noBtnText, DialogInterface.OnClickListener negativeClickListener, Bitmap bitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_image, null);
        builder.setView(layout);
        ((ImageView)layout.findViewById(R.id.imvwAnexo)).setImageBitmap(bitmap);

        builder.setPositiveButton(yesBtnText, positiveClickListener);
        builder.setNegativeButton(noBtnText, negativeClickListener);
        builder.show();
    }

    /**
     * Opens on today's date. Calendar.MONTH is zero-based, which matches what DatePickerDialog
     * expects.
     */
    public static void showDialogDatePicker(Context context, DatePickerDialog.OnDateSetListener onDateSetListener){
        new DatePickerDialog(
            context,
            onDateSetListener,
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH),
            Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    /**
     * Only when OK is pressed does the listener receive DatePicker.getMonth(), which is
     * zero-based, together with the year. Cancel does nothing.
     */
    public static void showMonthYearDialog(Context context,  final OnMonthYearSetListener onMonthYearSetListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_year_month_picker, null);
        builder.setView(layout);
        final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datePicker);

        // Hides the day field so only month and year remain
        LinearLayout contentView = (LinearLayout) ((LinearLayout) datePicker.getChildAt(0)).getChildAt(0);
        // Depends on the DatePicker's inner view hierarchy having two nested LinearLayouts at
        // child index 0. If the hierarchy differs, the cast or the child lookup fails.
        contentView.getChildAt(0).setVisibility(View.GONE);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onMonthYearSetListener.onDateSet(datePicker.getMonth(), datePicker.getYear());
            }
        });

        // The cancel label comes from resources while OK is a literal string. A null listener
        // makes the button simply dismiss the dialog.
        String cancelar = Tracker.getAppContext().getResources().getString(R.string.cancelar);
        builder.setNegativeButton(cancelar, null);
        builder.show();
    }

    public static void showSuccessDialog(Context context, String titulo, String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_success, null);
        builder.setView(layout);
        ((TextView)layout.findViewById(R.id.dlg_txt_tit_sucess)).setText(titulo);
        ((TextView)layout.findViewById(R.id.dlg_txt_success)).setText(mensagem);
        builder.setCancelable(true);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
            }
        });
        builder.show();
    }

    /**
     * Chooses the layout in onCreateDialog. MESSAGE, like a missing type, falls through to the
     * plain-message branch.
     */
    public enum DialogType {
        SUCCESS,
        ALERT,
        ERROR,
        CONFIRM,
        MESSAGE
    }

    /**
     * Stores all three values in the arguments Bundle rather than in fields, so they survive the
     * fragment being recreated. The enum type can be stored because enums are Serializable.
     */
    private static DialogBuilder newInstance(String title, String message, DialogType type) {
        DialogBuilder dialogBuilder = new DialogBuilder();

        Bundle args = new Bundle();
        args.putString(DialogBuilder.KEY_ARG_DIALOG_TITLE, title);
        args.putString(DialogBuilder.KEY_ARG_DIALOG_MESSAGE, message);
        args.putSerializable(DialogBuilder.KEY_ARG_DIALOG_TYPE, type);

        dialogBuilder.setArguments(args);
        return dialogBuilder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE stops the fragment from adding its own title bar, since each layout has
        // its own title view.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments leave title, message and type null. A null type then takes the final
        // plain-message branch with a null message.
        Bundle args = this.getArguments();

        String title = null;
        String message = null;
        DialogBuilder.DialogType type = null;

        if (args != null) {
            title   = args.getString(DialogBuilder.KEY_ARG_DIALOG_TITLE);
            message = args.getString(DialogBuilder.KEY_ARG_DIALOG_MESSAGE);
            type    = (DialogBuilder.DialogType) args.getSerializable(DialogBuilder.KEY_ARG_DIALOG_TYPE);
        }

        // Uses getActivity(), so this must run while the fragment is attached to an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View layout = null;

        // Each known type inflates its own layout and fills its title and message views. The OK
        // button here uses the system string rather than the literal OK used by the static
        // helpers.
        if (type == DialogBuilder.DialogType.ALERT) {
            layout = inflater.inflate(R.layout.dialog_alert, null);
            builder.setView(layout);
            ((TextView)layout.findViewById(R.id.dlg_txt_tit_alert)).setText(title);
            ((TextView)layout.findViewById(R.id.dlg_txt_alert)).setText(message);
            builder.setCancelable(true);

            builder
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }
            );
        } else if (type == DialogBuilder.DialogType.ERROR) {
            layout = inflater.inflate(R.layout.dialog_error, null);
            builder.setView(layout);
            ((TextView)layout.findViewById(R.id.dlg_txt_tit_error)).setText(title);
            ((TextView)layout.findViewById(R.id.dlg_txt_error)).setText(message);
            builder.setCancelable(true);

            builder
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }
                );
        } else if (type == DialogBuilder.DialogType.SUCCESS) {
            layout = inflater.inflate(R.layout.dialog_success, null);
            builder.setView(layout);
            ((TextView)layout.findViewById(R.id.dlg_txt_tit_sucess)).setText(title);
            ((TextView)layout.findViewById(R.id.dlg_txt_success)).setText(message);
            builder.setCancelable(true);

            builder
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }
                );
        } else if (type == DialogBuilder.DialogType.CONFIRM) {
            // CONFIRM gets no content here
        } else {
            // MESSAGE and null types show the message as plain text with the system OK button.
            builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }
            );
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Package-private, so only code in this package can implement it to receive
     * showMonthYearDialog results.
     */
    interface OnMonthYearSetListener{
        void onDateSet(int month, int year);
    }
}
