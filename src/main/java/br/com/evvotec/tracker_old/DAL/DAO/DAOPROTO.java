/*
 * Reads and writes protocol rows in the local SQLite database, running raw SQL through
 * GenericCRUD's executeQuery and, for inserts, through a DAContext of its own. The refresh
 * overloads build a SELECT, walk the cursor and append PROTO objects to a list the caller owns.
 * Each PROTO gets a nested TPPRO and origin and destination AREA objects, and each AREA carries
 * its UNDOP. addQRCode turns decoded QR code JSON into an upserted PROTO row plus a new ANDPR row.
 * That ANDPR row is flagged so that getCountSyncProto counts its protocol.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.database.Cursor;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.ANDPR;
import br.com.evvotec.tracker_old.Model.AREA;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.Model.TPPRO;
import br.com.evvotec.tracker_old.Model.UNDOP;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.GPS;
import br.com.evvotec.tracker_old.Util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class DAOPROTO extends GenericCRUD<PROTO> {

    public DAOPROTO() {
        super(Tracker.getAppContext(), PROTO.class);
    }

    /**
     * Runs with no pending filter: an empty cdProto loads every protocol, and any other value
     * loads only that one.
     */
    public void refresh(ArrayList<PROTO> list, String cdProto) {
        refresh(list, cdProto, false, "");
    }

    /**
     * Appends to list without clearing it. cdProto and cdUsupaAPARA are spliced into the SQL
     * unchanged, so each must be "" to skip its filter or else a valid SQL literal; null throws at
     * equals.
     */
    public void refresh(ArrayList<PROTO> list, String cdProto, boolean somentePendente, String cdUsupaAPARA) {

        // The inner joins drop any protocol that lacks a TPPRO, origin area or origin UNDOP row.
        // The left joins keep protocols whose destination area or users are missing and leave
        // those columns null. The O_ and D_ aliases keep the two copies of each name column apart
        // for getColumnIndex.
        String sql = "SELECT PROTO.CD_PROTO, PROTO.CD_PROTO_EXT, PROTO.CD_USUPA_ORIGM, PROTO.NM_USUPA_ORIGM, PROTO.CD_USUPA_DESTM, PROTO.NM_USUPA_DESTM, PROTO.DS_PROTO_OBS, \n" +
                "PROTO.DT_PROTO_REG, PROTO.ID_PROTO_DESTM, PROTO.NM_PROTO_DESTM_EXT, PROTO.NM_PROTO_ENDER, PROTO.NM_PROTO_LOGRA, PROTO.NO_PROTO_CEP, PROTO.NO_PROTO_LOGRA, \n" +
                "PROTO.NO_PROTO_LOGRA_COMPL, PROTO.CD_TPPRO, PROTO.CD_AREA_ORIGM, PROTO.CD_AREA_ORIGM, PROTO.CD_AREA_DESTM, PROTO.ID_PROTO_QR_CODE, \n" +
                "TPPRO.NM_TPPRO, AREA_D.NM_AREA D_NM_AREA, AREA_O.NM_AREA O_NM_AREA, UNDOP_O.CD_UNDOP O_CD_UNDOP, UNDOP_O.NM_UNDOP O_NM_UNDOP, UNDOP_D.CD_UNDOP D_CD_UNDOP, UNDOP_D.NM_UNDOP D_NM_UNDOP, USUPA_O.NM_USUPA O_NM_USUPA, USUPA_D.NM_USUPA D_NM_USUPA   \n" +
                "FROM PROTO \n" +
                "INNER JOIN TPPRO ON(TPPRO.CD_TPPRO = PROTO.CD_TPPRO) \n" +
                "INNER JOIN AREA AREA_O ON(AREA_O.CD_AREA = PROTO.CD_AREA_ORIGM) \n" +
                "INNER JOIN UNDOP UNDOP_O ON(UNDOP_O.CD_UNDOP = AREA_O.CD_UNDOP) \n" +
                "LEFT JOIN AREA AREA_D ON(AREA_D.CD_AREA = PROTO.CD_AREA_DESTM) \n" +
                "LEFT JOIN UNDOP UNDOP_D ON(UNDOP_D.CD_UNDOP = AREA_D.CD_UNDOP) \n" +
                "LEFT JOIN USUPA USUPA_O ON(USUPA_O.CD_USUPA = PROTO.CD_USUPA_ORIGM) \n" +
                "LEFT JOIN USUPA USUPA_D ON(USUPA_D.CD_USUPA = PROTO.CD_USUPA_DESTM) \n";

        // Counts ANDPR rows per protocol and keeps those with at most one. A protocol with no
        // ANDPR rows gets a null QTD from the left join, and null <= 1 is not true in SQLite, so
        // it is left out; one row passes and two are dropped.
        if (somentePendente) {
            sql += " LEFT JOIN (SELECT COUNT(*) QTD, ANDPR.CD_PROTO FROM ANDPR GROUP BY ANDPR.CD_PROTO) ANDPR ON(ANDPR.CD_PROTO=PROTO.CD_PROTO) \n" +
                    " WHERE \n";
            sql += " ANDPR.QTD <= 1 \n";
            // The EXISTS test does not refer to the protocol, so if the user has any LTSEG row
            // joined to PMSAC it holds for every protocol. Otherwise only protocols addressed to
            // that user pass, and both cases require ID_PROTO_DESTM 'I'.
            if (!cdUsupaAPARA.equals(""))
                sql += " AND (EXISTS (SELECT 1 FROM LTSEG INNER JOIN PMSAC ON(LTSEG.CD_PFSEG=PMSAC.CD_PFSEG) WHERE LTSEG.CD_USUPA= " + cdUsupaAPARA + ") \n" +
                        " OR PROTO.CD_USUPA_DESTM =  " + cdUsupaAPARA + ") AND PROTO.ID_PROTO_DESTM = 'I' \n";
        }
        // With the pending-only filter the WHERE is already open, so the code joins it with AND.
        if (!cdProto.equals("")) sql += (somentePendente ? " AND" : "WHERE") + " PROTO.CD_PROTO = " + cdProto + " \n";
        sql += "ORDER BY PROTO.CD_PROTO \n";
        Cursor cursor = super.executeQuery(sql);
        // On an empty result the cursor is already after the last row, so the loop never runs and
        // list stays unchanged.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {


            PROTO value = new PROTO();
            AREA AREA_O = new AREA();
            AREA AREA_D = new AREA();
            TPPRO TPPRO = new TPPRO();
            UNDOP UNDOP_O = new UNDOP();
            UNDOP UNDOP_D = new UNDOP();


            value.setCD_PROTO(cursor.getInt(cursor.getColumnIndex("CD_PROTO")));
            value.setCD_PROTO_EXT(cursor.getString(cursor.getColumnIndex("CD_PROTO_EXT")));
            value.setCD_USUPA_ORIGM(cursor.getInt(cursor.getColumnIndex("CD_USUPA_ORIGM")));
            // The names come from the USUPA join aliases, not from PROTO's own NM_USUPA columns,
            // so they are null when no matching user exists.
            value.setNM_USUPA_ORIGM(cursor.getString(cursor.getColumnIndex("O_NM_USUPA")));
            value.setCD_USUPA_DESTM(cursor.getInt(cursor.getColumnIndex("CD_USUPA_DESTM")));
            value.setNM_USUPA_DESTM(cursor.getString(cursor.getColumnIndex("D_NM_USUPA")));
            value.setDS_PROTO_OBS(cursor.getString(cursor.getColumnIndex("DS_PROTO_OBS")));
            value.setDT_PROTO_REG(cursor.getString(cursor.getColumnIndex("DT_PROTO_REG")));
            value.setID_PROTO_DESTM(cursor.getString(cursor.getColumnIndex("ID_PROTO_DESTM")));
            value.setNM_PROTO_DESTM_EXT(cursor.getString(cursor.getColumnIndex("NM_PROTO_DESTM_EXT")));
            value.setNM_PROTO_ENDER(cursor.getString(cursor.getColumnIndex("NM_PROTO_ENDER")));
            value.setNM_PROTO_LOGRA(cursor.getString(cursor.getColumnIndex("NM_PROTO_LOGRA")));
            value.setNO_PROTO_CEP(cursor.getString(cursor.getColumnIndex("NO_PROTO_CEP")));
            value.setNO_PROTO_LOGRA(cursor.getString(cursor.getColumnIndex("NO_PROTO_LOGRA")));
            value.setNO_PROTO_LOGRA_COMPL(cursor.getString(cursor.getColumnIndex("NO_PROTO_LOGRA_COMPL")));
            value.setID_PROTO_QR_CODE(cursor.getString(cursor.getColumnIndex("ID_PROTO_QR_CODE")));
            TPPRO.setCD_TPPRO(cursor.getInt(cursor.getColumnIndex("CD_TPPRO")));
            TPPRO.setNM_TPPRO(cursor.getString(cursor.getColumnIndex("NM_TPPRO")));

            value.setTPPRO(TPPRO);

            AREA_O.setCD_AREA(cursor.getInt(cursor.getColumnIndex("CD_AREA_ORIGM")));
            AREA_O.setNM_AREA(cursor.getString(cursor.getColumnIndex("O_NM_AREA")));
            UNDOP_O.setCD_UNDOP(cursor.getInt(cursor.getColumnIndex("O_CD_UNDOP")));
            UNDOP_O.setNM_UNDOP(cursor.getString(cursor.getColumnIndex("O_NM_UNDOP")));
            AREA_O.setUNDOP(UNDOP_O);
            value.setAREA_ORIGM(AREA_O);

            // For a protocol without a destination area these columns are null. getInt reads them
            // as 0 and getString as null, so AREA_DESTM is still set.
            AREA_D.setCD_AREA(cursor.getInt(cursor.getColumnIndex("CD_AREA_DESTM")));
            AREA_D.setNM_AREA(cursor.getString(cursor.getColumnIndex("D_NM_AREA")));
            UNDOP_D.setCD_UNDOP(cursor.getInt(cursor.getColumnIndex("D_CD_UNDOP")));
            UNDOP_D.setNM_UNDOP(cursor.getString(cursor.getColumnIndex("D_NM_UNDOP")));
            AREA_D.setUNDOP(UNDOP_D);
            value.setAREA_DESTM(AREA_D);


            list.add(value);

            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Fills only CD_PROTO and the valid flag. A boolean concatenated into SQL becomes the text
     * true or false, so passing true filters on isValid = 'true', the same text addQRCode writes.
     */
    public void refresh(ArrayList<PROTO> list, boolean isValid) {

        String sql = "SELECT \n" +
                "    PROTO.CD_PROTO,\n" +
                "    PROTO.isValid\n" +
                "FROM PROTO " +
                "WHERE PROTO.isValid= '" + isValid + "' \n";

        sql += "ORDER BY PROTO.CD_PROTO \n";
        Cursor cursor = super.executeQuery(sql);
        if (cursor == null)
            return;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            PROTO value = new PROTO();
            value.setCD_PROTO(cursor.getInt(cursor.getColumnIndex("CD_PROTO")));
            // Boolean.valueOf gives true only for the text "true", in any case; null or any other
            // text reads as false.
            value.setValid(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isValid"))));

            list.add(value);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Picks the protocol's ANDPR row with the highest PK_ANDPR_MBILE and fills only that key and
     * CD_STPRT. Returns null when the protocol has no ANDPR rows.
     */
    public ANDPR getUltAndpr(int cdProto) {

        Cursor cursor = super.executeQuery("SELECT PK_ANDPR_MBILE, CD_STPRT FROM ANDPR where cd_proto = " + cdProto + " ORDER BY PK_ANDPR_MBILE DESC LIMIT 1");
        cursor.moveToFirst();
        ANDPR valueANDPR = null;
        if (!cursor.isAfterLast()) {
            valueANDPR = new ANDPR();
            valueANDPR.setPK_ANDPR_MBILE(cursor.getInt(cursor.getColumnIndex("PK_ANDPR_MBILE")));
            valueANDPR.setCD_STPRT(cursor.getString(cursor.getColumnIndex("CD_STPRT")));
            cursor.moveToNext();
        }
        cursor.close();
        return valueANDPR;

    }

    public int getCountSyncProto() {

        // Counts each protocol once if it has an ANDPR row flagged 'S' (a null flag counts as
        // 'N'), any ANXPR row, or an ANMPR row whose CD_ANMPR is null or 0.
        String sql = "SELECT COUNT(DISTINCT PROTO.CD_PROTO) QTD FROM PROTO WHERE \n" +
                " EXISTS (SELECT 1 FROM ANDPR WHERE ANDPR.CD_PROTO=PROTO.CD_PROTO AND IFNULL(ANDPR.ID_ANDPR_UPD,'N') = 'S') OR \n" +
                " EXISTS (SELECT 1 FROM ANXPR WHERE ANXPR.CD_PROTO=PROTO.CD_PROTO) OR \n" +
                " EXISTS (SELECT 1 FROM ANMPR WHERE ANMPR.CD_PROTO=PROTO.CD_PROTO AND IFNULL(ANMPR.CD_ANMPR,0) = 0) \n";

        Cursor cursor = super.executeQuery(sql);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int qtd = cursor.getInt(cursor.getColumnIndex("QTD"));
            // The return skips the close after the loop, so the cursor is closed here first.
            cursor.close();
            return qtd;
        }
        cursor.close();
        return 0;
    }

    /**
     * All six keys read below must be present, because JSONObject.get throws when a key is
     * missing. The PROTO insert and the ANDPR insert run as two separate statements on one
     * DAContext.
     */
    public static void addQRCode(AREA AREAO, JSONObject details, boolean fullValidation) throws Exception {
        //AREAO: área de origem (se nula, usa AREA_O do QRCode); details: dados do QRCode
        DAContext da = null;
        try {
            da = new DAContext();
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // INSERT OR REPLACE deletes a conflicting PROTO row before inserting. For an existing
            // protocol, columns not listed here, such as address and observation, go back to their
            // defaults.
            String query = "INSERT OR REPLACE INTO PROTO (CD_PROTO,CD_TPPRO,CD_AREA_ORIGM,CD_AREA_DESTM,CD_USUPA_ORIGM,CD_USUPA_DESTM,ID_PROTO_DESTM, isValid)" +
                    " VALUES(" + Util.verifyInsertNull(codigo(details.get("PROTO")), 1) + ",";
            query += Util.verifyInsertNull(codigo(details.get("TPPRO")), 1) + ",";
            query += Util.verifyInsertNull(codigo(details.get("AREA_O")), 1) + ",";
            query += Util.verifyInsertNull(codigo(details.get("AREA_D")), 1) + ",";
            query += Util.verifyInsertNull(codigo(details.get("USUPA_O")), 1) + ",";
            query += Util.verifyInsertNull(codigo(details.get("USUPA_D")), 1) + ",";

            //sem área de destino: 'E'; com área de destino: 'I'
            if (Util.verifyNull(details.get("AREA_D")).equals(""))
                query += "'E',";
            else query += "'I',";

            // Stored as the text true or false, which refresh(list, isValid) matches on.
            query += "'" + fullValidation + "'";
            query += ")";
            da.executeQuery(query);

            query = "INSERT OR REPLACE INTO ANDPR (CD_PROTO,CD_AREA_REG,CD_USUPA_REG,CD_STPRT,DT_ANDPR_REG,ID_ANDPR_UPD,MP_ANDPR_LATIT,MP_ANDPR_LONGT)" +
                    " VALUES(" + Util.verifyInsertNull(codigo(details.get("PROTO")), 1) + ",";
            // The registering area is AREAO when given, else the QR code's origin area. The user
            // is the logged-in Tracker user, not USUPA_O.
            if (AREAO == null)
                query += Util.verifyInsertNull(codigo(details.get("AREA_O")), 1) + ",";
            else query += Util.verifyInsertNull(AREAO.getCD_AREA(), 1) + ",";
            query += Util.verifyInsertNull(Tracker.getUsupa().getCD_USUPA(), 1) + ",";

            query += Util.verifyInsertNull(DAOANDPR.Status.ENCAMINHADO, 1) + ",";
            query += Util.verifyInsertNull(dt.format(new Date()), 0) + ",";
            // This 'S' flag is what getCountSyncProto looks for in ID_ANDPR_UPD.
            query += "'S',";
            GPS gps = new GPS();
            query += "'" + gps.getLatitude() + "',";
            query += "'" + gps.getLongitude() + "'";
            query += " )";

            da.executeQuery(query);

        } catch (Exception e) {
            e.printStackTrace();
            // The caller must not take the protocol as stored.
            throw e;
        } finally {
            // da stays null when the DAContext constructor throws, so this check avoids a second
            // exception inside finally.
            if (da != null) da.close();
        }
    }

    /**
     * Prepares QR code values for the inserts. null, JSONObject.NULL and numbers pass through, and
     * blank text is returned untouched. Other text is trimmed and parsed, so " 42 " becomes 42L,
     * while non-numeric text throws NumberFormatException, which addQRCode rethrows.
     */
    private static Object codigo(Object value) {
        if (value == null || value == JSONObject.NULL || value instanceof Number)
            return value;
        String text = value.toString().trim();
        if (text.equals(""))
            return value;
        return Long.valueOf(text);
    }

    /**
     * Always reports false without querying.
     */
    @Override
    public boolean exist(PROTO value) {
        return false;
    }
}
