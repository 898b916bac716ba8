/*
 * Stores and reads sync timestamps kept in LocalResources. updateSyncDate stamps the UNDOP, AREA
 * and USUPA keys with one shared moment formatted as dd/MM/yyyy HH:mm:ss, and get packs those
 * three values plus CD_USUPA into a BaseSyncRequest.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import br.com.evvotec.tracker_old.Model.BaseSyncRequest;
import br.com.evvotec.tracker_old.Util.LocalResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DAOBaseSyncRequest
{
    static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    public static void updateSyncDate()
    {
        String now = sdf.format(Calendar.getInstance().getTime());
        LocalResources.set("syncUNDOP", now);
        LocalResources.set("syncAREA", now);
        LocalResources.set("syncUSUPA", now);
    }

    public static BaseSyncRequest get()
    {
        BaseSyncRequest obj = null;
        try
        {
            obj = new BaseSyncRequest();
            obj.setSyncUNDOP(LocalResources.get("syncUNDOP"));
            obj.setSyncAREA(LocalResources.get("syncAREA"));
            obj.setSyncUSUPA(LocalResources.get("syncUSUPA"));
            obj.setCd_USUPA(LocalResources.get("CD_USUPA"));

        }
        catch (Exception ex)
        {
            obj = new BaseSyncRequest();
        }
        return obj;
    }
}
