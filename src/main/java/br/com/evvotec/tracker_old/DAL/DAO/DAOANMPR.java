/*
 * Reads, counts and saves ANMPR annotation rows for protocols in the local database. The two
 * readers join ANMPR with PROTO and TPANO, so a row is returned only when its protocol and TPANO
 * both exist. They fill ANMPR objects with a stub PROTO and a TPANO holding id and name.
 * insertOrUpdate writes the annotation with INSERT OR REPLACE, then replaces its ANXPR attachment
 * rows, keyed by the annotation's local key. escape doubles quotes in text values concatenated
 * into that SQL.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.database.Cursor;
import android.util.Log;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.Model.TPANO;
import br.com.evvotec.tracker_old.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DAOANMPR extends GenericCRUD<ANMPR> {

    public DAOANMPR() {
        super(Tracker.getAppContext(), ANMPR.class);
    }

    /**
     * A non-empty CD_PROTO filters by that protocol. An empty string selects annotations whose
     * CD_ANMPR is NULL or 0, through IFNULL. CD_PROTO must not be null, because equals is called
     * on it.
     */
    public void refresh(ArrayList<ANMPR> lista, String CD_PROTO) {

        String Sql = "";

        Sql += (!CD_PROTO.equals("")) ? "SELECT ANMPR.PK_ANMPR_MBILE,ANMPR.CD_ANMPR,ANMPR.CD_USUPA_REG,ANMPR.CD_USUPA_TRATA,ANMPR.DS_ANMPR,ANMPR.DS_ANMPR_TRATA,ANMPR.DT_ANMPR_REG,ANMPR.DT_ANMPR_TRATA,ANMPR.CD_PROTO,ANMPR.CD_TPANO, TPANO.NM_TPANO  \nFROM ANMPR \nINNER JOIN PROTO ON(PROTO.CD_PROTO = ANMPR.CD_PROTO) \nINNER JOIN TPANO ON(TPANO.CD_TPANO = ANMPR.CD_TPANO) \n" +
                "WHERE PROTO.CD_PROTO = "+ CD_PROTO +" \n" :  "SELECT ANMPR.PK_ANMPR_MBILE,ANMPR.CD_ANMPR,ANMPR.CD_USUPA_REG,ANMPR.CD_USUPA_TRATA,ANMPR.DS_ANMPR,ANMPR.DS_ANMPR_TRATA,ANMPR.DT_ANMPR_REG,ANMPR.DT_ANMPR_TRATA,ANMPR.CD_PROTO,ANMPR.CD_TPANO, TPANO.NM_TPANO  \nFROM ANMPR \nINNER JOIN PROTO ON(PROTO.CD_PROTO = ANMPR.CD_PROTO) \nINNER JOIN TPANO ON(TPANO.CD_TPANO = ANMPR.CD_TPANO) \n" +
                "WHERE IFNULL(ANMPR.CD_ANMPR,0) = 0 \n";
        // Results come in local key order, so annotations appear in the order they were created
        // here.
        Sql += "ORDER BY ANMPR.PK_ANMPR_MBILE \n";

        Cursor cursor = super.executeQuery(Sql);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            PROTO PROTO = new PROTO();
            TPANO TPANO = new TPANO();
            ANMPR anmpr = new ANMPR();

            anmpr.setPK_ANMPR_MBILE(cursor.getInt(cursor.getColumnIndex("PK_ANMPR_MBILE")));
            anmpr.setCD_ANMPR(cursor.getInt(cursor.getColumnIndex("CD_ANMPR")));
            anmpr.setCD_USUPA_REG(cursor.getInt(cursor.getColumnIndex("CD_USUPA_REG")));
            anmpr.setCD_USUPA_TRATA(cursor.getString(cursor.getColumnIndex("CD_USUPA_TRATA")));
            anmpr.setDS_ANMPR(cursor.getString(cursor.getColumnIndex("DS_ANMPR")));
            anmpr.setDS_ANMPR_TRATA(cursor.getString(cursor.getColumnIndex("DS_ANMPR_TRATA")));
            anmpr.setDT_ANMPR_REG(cursor.getString(cursor.getColumnIndex("DT_ANMPR_REG")));
            anmpr.setDT_ANMPR_TRATA(cursor.getString(cursor.getColumnIndex("DT_ANMPR_TRATA")));
            // The protocol and TPANO keys are kept as text in the AUX fields, which insertOrUpdate
            // writes back. They are also set as ints on the stub objects.
            anmpr.setCD_PROTO_AUX(cursor.getString(cursor.getColumnIndex("CD_PROTO")));
            anmpr.setCD_TPANO_AUX(cursor.getString(cursor.getColumnIndex("CD_TPANO")));

            TPANO.setCD_TPANO(cursor.getInt(cursor.getColumnIndex("CD_TPANO")));
            TPANO.setNM_TPANO(cursor.getString(cursor.getColumnIndex("NM_TPANO")));
            anmpr.setTPANO(TPANO);

            PROTO.setCD_PROTO(cursor.getInt(cursor.getColumnIndex("CD_PROTO")));
            anmpr.setPROTO(PROTO);

            lista.add(anmpr);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Returns the annotation with the given local key, or null when no row matches. An empty key
     * drops the WHERE clause, so the first row ordered by CD_ANMPR is returned instead.
     */
    public ANMPR getANMPR(String PK_ANMPR_MBILE) {


        String Sql = "";

        Sql += (!PK_ANMPR_MBILE.equals("")) ? "SELECT ANMPR.PK_ANMPR_MBILE,ANMPR.CD_ANMPR,ANMPR.CD_USUPA_REG,ANMPR.CD_USUPA_TRATA,ANMPR.DS_ANMPR,ANMPR.DS_ANMPR_TRATA,ANMPR.DT_ANMPR_REG,ANMPR.DT_ANMPR_TRATA,ANMPR.CD_PROTO,ANMPR.CD_TPANO, TPANO.NM_TPANO  \nFROM ANMPR \nINNER JOIN PROTO ON(PROTO.CD_PROTO = ANMPR.CD_PROTO) \nINNER JOIN TPANO ON(TPANO.CD_TPANO = ANMPR.CD_TPANO) \n" +
                "WHERE ANMPR.PK_ANMPR_MBILE = "+ PK_ANMPR_MBILE +" \n" :  "SELECT ANMPR.PK_ANMPR_MBILE,ANMPR.CD_ANMPR,ANMPR.CD_USUPA_REG,ANMPR.CD_USUPA_TRATA,ANMPR.DS_ANMPR,ANMPR.DS_ANMPR_TRATA,ANMPR.DT_ANMPR_REG,ANMPR.DT_ANMPR_TRATA,ANMPR.CD_PROTO,ANMPR.CD_TPANO, TPANO.NM_TPANO  \nFROM ANMPR \nINNER JOIN PROTO ON(PROTO.CD_PROTO = ANMPR.CD_PROTO) \nINNER JOIN TPANO ON(TPANO.CD_TPANO = ANMPR.CD_TPANO) \n";
        Sql += "ORDER BY ANMPR.CD_ANMPR \n";

        Cursor cursor = super.executeQuery(Sql);
        cursor.moveToFirst();

        // Stays null unless the cursor has at least one row; only the first row is read.
        ANMPR anmpr = null;

        if (!cursor.isAfterLast()) {

            PROTO PROTO = new PROTO();
            TPANO TPANO = new TPANO();
            anmpr = new ANMPR();

            anmpr.setPK_ANMPR_MBILE(cursor.getInt(cursor.getColumnIndex("PK_ANMPR_MBILE")));
            anmpr.setCD_ANMPR(cursor.getInt(cursor.getColumnIndex("CD_ANMPR")));
            anmpr.setCD_USUPA_REG(cursor.getInt(cursor.getColumnIndex("CD_USUPA_REG")));
            anmpr.setCD_USUPA_TRATA(cursor.getString(cursor.getColumnIndex("CD_USUPA_TRATA")));
            anmpr.setDS_ANMPR(cursor.getString(cursor.getColumnIndex("DS_ANMPR")));
            anmpr.setDS_ANMPR_TRATA(cursor.getString(cursor.getColumnIndex("DS_ANMPR_TRATA")));
            anmpr.setDT_ANMPR_REG(cursor.getString(cursor.getColumnIndex("DT_ANMPR_REG")));
            anmpr.setDT_ANMPR_TRATA(cursor.getString(cursor.getColumnIndex("DT_ANMPR_TRATA")));

            TPANO.setCD_TPANO(cursor.getInt(cursor.getColumnIndex("CD_TPANO")));
            TPANO.setNM_TPANO(cursor.getString(cursor.getColumnIndex("NM_TPANO")));
            anmpr.setTPANO(TPANO);

            PROTO.setCD_PROTO(cursor.getInt(cursor.getColumnIndex("CD_PROTO")));
            anmpr.setPROTO(PROTO);
            cursor.moveToNext();
        }
        cursor.close();
        return anmpr;
    }

    /**
     * Counts a protocol's annotations. cod is placed directly into the WHERE clause, and the
     * result falls back to 0 if the cursor has no row.
     */
    public int count(String cod) {
        Cursor cursor = super.executeQuery("SELECT COUNT(PK_ANMPR_MBILE) QTD FROM ANMPR WHERE CD_PROTO = " + cod);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            int qtd = cursor.getInt(cursor.getColumnIndex("QTD"));
            cursor.close();
            return qtd;
        }
        cursor.close();
        return 0;
    }

    /**
     * Returns the saved local key, or 0 if any step throws. Attachments are replaced as a whole:
     * every ANXPR row with this CD_ANMPR is deleted, then the given list is inserted.
     */
    public int insertOrUpdate(ANMPR anmpr, ArrayList<ANXPR> arrayList_anxpr) {

        int cd_anmpr_mbile = 0;
        DAContext con = null;
        DAOANXPR daoanxpr = null;
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            con = new DAContext();

            // A zero key means a new annotation, so a key is taken as MAX + 1. For example, a
            // highest key of 7 gives 8. On an empty table MAX is NULL, which getInt reads as 0, so
            // the first key is 1.
            if (anmpr.getPK_ANMPR_MBILE() == 0) {
                Cursor cursor = super.executeQuery("SELECT MAX(PK_ANMPR_MBILE) FROM ANMPR");
                cursor.moveToFirst();
                cd_anmpr_mbile = cursor.getInt(0) + 1;
                cursor.close();
            } else {
                cd_anmpr_mbile = anmpr.getPK_ANMPR_MBILE();
            }

            // INSERT OR REPLACE overwrites an existing row with the same key, so one statement
            // serves both creating and updating.
            String sql = " INSERT OR REPLACE INTO ANMPR " +
                    " (PK_ANMPR_MBILE," +
                    "CD_PROTO," +
                    "CD_TPANO," +
                    "CD_USUPA_REG," +
                    "DT_ANMPR_REG," +
                    "DS_ANMPR) ";
            sql += " VALUES " +
                    "("+cd_anmpr_mbile+"," +
                    anmpr.getCD_PROTO_AUX()+"," +
                    anmpr.getCD_TPANO_AUX()+"," +
                    Tracker.getUsupa().getCD_USUPA()+",'" +
                    ((anmpr.getPK_ANMPR_MBILE() == 0) ? (dt.format(new Date())) : anmpr.getDT_ANMPR_REG())+"'," +
                    "'"+escape(anmpr.getDS_ANMPR())+"') ";
            con.executeQuery(sql);

            daoanxpr = new DAOANXPR();
            // Old attachments are cleared even when the new list is empty, so an empty list
            // removes them all.
            daoanxpr.delete("CD_ANMPR="+cd_anmpr_mbile);

            if (arrayList_anxpr.size() > 0) {

                sql = " INSERT OR REPLACE INTO ANXPR " +
                        " (CD_ANMPR, " +
                        "CD_PROTO, " +
                        "CD_USUPA_REG, " +
                        "AQ_ANXPR, " +
                        "NM_ANXPR_ARQVO," +
                        "DS_ANXPR)";

                // Builds one multi-row statement. With two attachments it reads VALUES (...),
                // (...), with VALUES added before the first tuple and commas only between tuples.
                for (int j=0; j < arrayList_anxpr.size(); j++){
                    sql += (j==0) ? " VALUES " : "";
                    sql += " (" + cd_anmpr_mbile +","+anmpr.getCD_PROTO_AUX()+","+ Tracker.getUsupa().getCD_USUPA() +",'"+ escape(arrayList_anxpr.get(j).getAQ_ANXPR()) +"','"+ escape(arrayList_anxpr.get(j).getNM_ANXPR_ARQVO()) +"','"+ escape(arrayList_anxpr.get(j).getDS_ANXPR())+"') ";
                    sql += ( (j+1) < arrayList_anxpr.size()) ? "," : "";
                }
                con.executeQuery(sql);
            }
        } catch (Exception ex) {
            Log.e("insertOrUpdate", ex.getMessage());
            // Signals failure to the caller. Statements that already ran before the exception stay
            // written.
            cd_anmpr_mbile = 0;
        } finally {
            if (con != null) {
                con.close();
            }
            if(daoanxpr != null){
                daoanxpr.close();
            }
        }

        return cd_anmpr_mbile;
    }

    // Doubles single quotes so the text can sit inside a SQL string literal
    private static String escape(String value) {
        // Example: it's becomes it''s; null is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Always reports that the annotation does not exist.
     */
    @Override
    public boolean exist(ANMPR anmpr) {
        return false;
    }

}
