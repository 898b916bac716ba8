/*
 * Application class that, once the process starts, stores itself as a static Context, starts
 * connectivity monitoring and creates or upgrades the local database, ending the process if that
 * fails. Static getters then give any code the locale, a device identifier, the current Cliente
 * and the current USUPA, each loaded on first use and cached in a static field. getUuid and the
 * lazy loaders depend on onCreate having set the context and prepared the database.
 */
package br.com.evvotec.tracker_old;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import br.com.evvotec.tracker_old.Communication.ConnectivityChangeReceiver;
import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.DAO.DAOCliente;
import br.com.evvotec.tracker_old.DAL.DAO.DAOUSUPA;
import br.com.evvotec.tracker_old.Model.Cliente;
import br.com.evvotec.tracker_old.Model.USUPA;
import br.com.evvotec.tracker_old.Util.LocalResources;

import java.util.ArrayList;

public class Tracker extends Application {

    private static Context context;
    private static String uuid;
    private static Cliente cliente;
    private static USUPA usupa;
    private static boolean isSync;

    public static Context getAppContext() {
        return Tracker.context;
    }



    public static String getLocale() {
        // Turns the locale's underscore form into a hyphenated tag, e.g. "pt_BR" becomes "pt-BR".
        return (getAppContext().getResources().getConfiguration().locale.toString()).replace("_", "-");
    }
    public static String getUuid() {
        // Read once from the TelephonyManager and cached; uses the static context, so it needs
        // onCreate to have run first.
        if (uuid == null || uuid.isEmpty()) {
                TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                uuid = tel.getDeviceId();
        }
        return uuid;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Tracker.context = this;
        // The context is stored before the receiver and database are started, so code they run can
        // already use getAppContext.
        ConnectivityChangeReceiver.start(this);
        this.managerDatabase();
    }

    private void managerDatabase() {
        try {
            DAContext dac = new DAContext();
            dac.createUpdateDataBase();
            dac.close();
        }
        catch (Exception e) {
            Log.e("Tracker Application", "managerDatabase", e);
            // Without a usable database the app cannot run, so any error here ends the process.
            System.exit(0);
        }
    }

    public static Cliente getCliente() {
        if(cliente == null) {
            try {
                ArrayList<Cliente> listCliente = new ArrayList<Cliente>();
                DAOCliente daoc = new DAOCliente();
                daoc.getAll(listCliente);
                // The first stored Cliente is taken; with none stored, get(0) throws, the error is
                // only printed and cliente stays null, so the next call retries.
                cliente = listCliente.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cliente;
    }

    public static void setCliente(Cliente cliente) {
        Tracker.cliente = cliente;
    }

    public static USUPA getUsupa() {
        // Reloads when nothing is cached or the cached record has code 0, using the id saved under
        // "CD_USUPA" in LocalResources.
        if(usupa == null || usupa.getCD_USUPA() == 0) {
            usupa = new USUPA();
            try {
                DAOUSUPA daou = new DAOUSUPA();
                daou.getById(usupa, Integer.parseInt(LocalResources.get("CD_USUPA")));
            } catch (Exception e) {
                // A failed parse or lookup is only printed; the freshly created USUPA is still
                // cached and returned.
                e.printStackTrace();
            }
        }
        return usupa;
    }

    public static void setUsupa(USUPA usupa) {
        Tracker.usupa = usupa;
    }
}
