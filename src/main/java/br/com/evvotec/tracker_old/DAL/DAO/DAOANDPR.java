/*
 * Records protocol movements in the local ANDPR table and reads them back. fluxo first loads the
 * protocol's movements through refresh and takes the newest one. It either closes that movement in
 * place or, when it already has a CD_ANDPR value and a destination user, writes a new forwarding
 * row built from it. It then inserts the movement for the requested action and stores the
 * attachments. refresh rebuilds ANDPR objects from cursor rows, linking stub related objects that
 * hold only their keys. Every row written here is flagged ID_ANDPR_UPD = 'S', the same flag
 * refresh selects on when given no protocol.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.database.Cursor;
import android.util.Log;

import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.ANDPR;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.Model.AREA;
import br.com.evvotec.tracker_old.Model.MTDEV;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.Model.STPRT;
import br.com.evvotec.tracker_old.Model.TRANS;
import br.com.evvotec.tracker_old.Model.USUPA;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.GPS;
import br.com.evvotec.tracker_old.Util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Data access for ANDPR rows on top of GenericCRUD, bound to the application context from Tracker.
 */
public class  DAOANDPR extends GenericCRUD<ANDPR> {

    public DAOANDPR() {
        super(Tracker.getAppContext(), ANDPR.class);
    }

    /**
     * Status codes kept as strings; fluxo parses them with Integer.parseInt to load the matching
     * STPRT row by id. The forwarding insert writes the literal 2, which equals ENCAMINHADO.
     */
    public static class Status {
        public static final String CRIADO = "1";
        public static final String ENCAMINHADO = "2";
        public static final String POSTADO = "3";
        public static final String TRANSPORTADORA = "4";
        public static final String ENTREGUE = "5";
        public static final String DEVOLVIDO = "6";
    }

    /**
     * crud picks the new movement: "T" for carrier, "D" for return, "E" for delivery. Any other
     * value still runs the forwarding or closing step and stores the attachments, but adds no new
     * movement. Exceptions are logged and rethrown to the caller.
     */
    public void fluxo(PROTO proto, String crud, AREA area_origem, AREA area_destino, TRANS trans,MTDEV mtdev, USUPA destinatario, String frete, ArrayList<ANXPR> anexos, String obs, int atraso) throws Exception
    {
        // A separate DAOANDPR instance is used for refresh and the inserts rather than this one.
        DAOANDPR daoandpr = new DAOANDPR();
        DAOANXPR daoanxpr = new DAOANXPR();
        ANDPR itemAnterior = new ANDPR();
        ANDPR item = null;
        String sql = "";

        try {
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date myDate = new Date();
            // With atraso above zero the timestamp moves one second ahead, for example 10:15:30
            // becomes 10:15:31.
            if (atraso > 0){
                myDate.setTime(myDate.getTime() + 1000);
            }
            String dataFormatada = dt.format(myDate);

            ArrayList<ANDPR> itemUltimaInteracao = new ArrayList<>();
            // Loads every movement of this protocol. An empty list makes get(size - 1) throw
            // IndexOutOfBoundsException, which reaches the catch and is rethrown, so nothing is
            // written.
            daoandpr.refresh(itemUltimaInteracao,proto.getCD_PROTO());
            // The list is in ascending key order, so the last movement is the newest one.
            itemAnterior = itemUltimaInteracao.get(itemUltimaInteracao.size() - 1);

            // This one GPS object supplies the coordinates for both the SQL statement and the new
            // item.
            GPS gps = new GPS();

            // Example: a previous movement with CD_ANDPR "123" and destination user 45 takes the
            // INSERT branch. A previous movement with an empty CD_ANDPR, or with no destination
            // user, is updated in place instead.
            boolean novoRegistro = (Util.verifyNull(itemAnterior.getCD_ANDPR()).length() > 0 && itemAnterior.getUSUPA_D() != null && itemAnterior.getUSUPA_D().getCD_USUPA()>0);

            if (novoRegistro) {
                // The new row's registering user and area are the previous movement's destination.
                // Its destination is the current user and area_origem, with status 2. Registration
                // and closing dates are both now, so the row is opened and closed in one step.
                sql = sql + "INSERT INTO ANDPR(CD_PROTO,CD_USUPA_REG,CD_AREA_REG,DT_ANDPR_REG,DT_ANDPR_ENCER,CD_USUPA_DESTN,CD_AREA_DESTN,CD_STPRT,ID_ANDPR_UPD,MP_ANDPR_LATIT,MP_ANDPR_LONGT) VALUES ";
                sql = sql + "(" + itemAnterior.getCD_PROTO() + "," + itemAnterior.getCD_USUPA_DESTN() + "," + itemAnterior.getCD_AREA_DESTN() + ",'" + dataFormatada + "','" + dataFormatada + "'," + Tracker.getUsupa().getCD_USUPA() + "," + area_origem.getCD_AREA() + ",2,'S','" + gps.getLatitude() + "','" + gps.getLongitude() + "')" ;
            } else {
                // Closes the previous movement at the current time and points its destination at
                // the current user and area_origem. The row is matched by its local key
                // PK_ANDPR_MBILE.
                sql = sql + "UPDATE ANDPR SET DT_ANDPR_ENCER = '" + dataFormatada + "', CD_AREA_DESTN = " + area_origem.getCD_AREA() + ", CD_USUPA_DESTN = " + Tracker.getUsupa().getCD_USUPA() + ", ID_ANDPR_UPD = 'S'";
                sql = sql + " WHERE PK_ANDPR_MBILE = " + itemAnterior.getPK_ANDPR_MBILE();
            }

            // Runs before the new movement is built, so if this statement fails no movement or
            // attachment is written.
            execSQL(sql);
            // The new movement starts from the current user at area_origem with the shared
            // timestamp and coordinates. DT_ANDPR_ENCER is set only in the delivery case.
            item = new ANDPR();
            item.setUSUPA_O(Tracker.getUsupa());
            item.setPROTO(proto);
            item.setDT_ANDPR_REG(dataFormatada);
            item.setAREA_O(area_origem);
            item.setID_ANDPR_UPD("S");
            item.setMP_ANDPR_LATIT(String.valueOf(gps.getLatitude()));
            item.setMP_ANDPR_LONGT(String.valueOf(gps.getLongitude()));
            if (destinatario!=null) {
                item.setUSUPA_D(destinatario);
            }

            // Carrier case: status POSTADO, with the carrier, the freight value and the
            // destination area.
            if (crud.equals("T")) //TRANSPORTADORA
            {
                item.setAREA_D(area_destino);
                item.setSTPRT(new DAOSTPRT().getById(Integer.parseInt(Status.POSTADO)));
                item.setTRANS(trans);
                item.setVL_ANDPR_FRETE(frete);
                daoandpr.insert(item);
            } else if (crud.equals("D"))
            {
                // Return case: status DEVOLVIDO, with destination area, obs and mtdev.
                item.setAREA_D(area_destino); //DEVOLVIDO
                item.setSTPRT(new DAOSTPRT().getById(Integer.parseInt(Status.DEVOLVIDO)));
                item.setDS_ANDPR_OBS(obs);
                item.setMTDEV(mtdev);
                daoandpr.insert(item);
            }
            else if (crud.equals("E"))
            {
                // Delivery case: status ENTREGUE, closed at the same timestamp it was registered.
                item.setSTPRT(new DAOSTPRT().getById(Integer.parseInt(Status.ENTREGUE)));
                item.setDT_ANDPR_ENCER(dataFormatada);
                // The destination area is copied from the protocol only when ID_PROTO_DESTM is
                // "I"; otherwise AREA_D stays unset.
                if (proto.getID_PROTO_DESTM().equals("I"))
                {
                    item.setAREA_D(proto.getAREA_DESTM()); //ENTREGUE
                }
                daoandpr.insert(item);
            }

            // Each attachment is tied to the protocol and the current user, then inserted one at a
            // time after the movement. A failure partway keeps the ones already inserted.
            if (anexos != null) {
                for (ANXPR ANXPRItem : anexos) {
                    ANXPRItem.setPROTO(proto);
                    ANXPRItem.setCD_USUPA_REG(Tracker.getUsupa().getCD_USUPA());
                    daoanxpr.insert(ANXPRItem);
                }
            }
        } catch (Exception e){
            Log.e("DAOANDPR.fluxo",e.getMessage());
            // The caller is told the movement was not recorded.
            throw e;
        } finally {
            // Only the attachment DAO is closed here.
            daoanxpr.close();
        }
    }

    /**
     * With cd_proto above zero, returns that protocol's movements. With zero or a negative value,
     * returns every row flagged ID_ANDPR_UPD = 'S'.
     */
    public void refresh(ArrayList<ANDPR> lista, int cd_proto) {

        String sql = "";

        if (cd_proto > 0){
            sql = " SELECT * FROM ANDPR ";
            sql += " WHERE CD_PROTO = " + cd_proto ;
        } else {
            sql = " SELECT * FROM ANDPR ";
            sql += " WHERE ID_ANDPR_UPD = 'S'";
        }

        // Sorting by protocol and then local key puts each protocol's newest movement last, which
        // fluxo relies on.
        sql+=" ORDER BY CD_PROTO, PK_ANDPR_MBILE";

        Cursor cursor = super.executeQuery(sql);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            ANDPR item = new ANDPR();
            PROTO proto = new PROTO();
            AREA area_o = new AREA();
            AREA area_d = new AREA();
            USUPA usupa_o = new USUPA();
            USUPA usupa_d = new USUPA();
            STPRT stprt = new STPRT();
            TRANS trans = new TRANS();
            MTDEV mtdev = new MTDEV();


            // Each cursor row becomes a new ANDPR, with its own fresh stub objects for the
            // relations.
            item.setPK_ANDPR_MBILE(cursor.getInt(cursor.getColumnIndex("PK_ANDPR_MBILE")));
            item.setCD_ANDPR(cursor.getString(cursor.getColumnIndex("CD_ANDPR")));
            item.setVL_ANDPR_FRETE(cursor.getString(cursor.getColumnIndex("VL_ANDPR_FRETE")));
            item.setDS_ANDPR_OBS(cursor.getString(cursor.getColumnIndex("DS_ANDPR_OBS")));
            item.setDT_ANDPR_REG(cursor.getString(cursor.getColumnIndex("DT_ANDPR_REG")));
            item.setDT_ANDPR_ENCER(cursor.getString(cursor.getColumnIndex("DT_ANDPR_ENCER")));
            item.setMP_ANDPR_LATIT(cursor.getString(cursor.getColumnIndex("MP_ANDPR_LATIT")));
            item.setMP_ANDPR_LONGT(cursor.getString(cursor.getColumnIndex("MP_ANDPR_LONGT")));

            // CD_PROTO is kept twice: as text on the item and as an int on a stub PROTO.
            item.setCD_PROTO(cursor.getString(cursor.getColumnIndex("CD_PROTO")));
            proto.setCD_PROTO(cursor.getInt(cursor.getColumnIndex("CD_PROTO")));
            item.setPROTO(proto);

            item.setCD_STPRT(cursor.getString(cursor.getColumnIndex("CD_STPRT")));
            stprt.setCD_STPRT(cursor.getInt(cursor.getColumnIndex("CD_STPRT")));
            item.setSTPRT(stprt);

            // Area, user, carrier and MTDEV links are attached only when Util.verifyNull on the
            // column's int value returns a non-empty string. Otherwise that relation stays unset
            // on the item.
            if (!Util.verifyNull(cursor.getInt(cursor.getColumnIndex("CD_AREA_REG"))).equals("")) {
                item.setCD_AREA_REG(cursor.getString(cursor.getColumnIndex("CD_AREA_REG")));
                area_o.setCD_AREA(cursor.getInt(cursor.getColumnIndex("CD_AREA_REG")));
                item.setAREA_O(area_o);
            }

            if (!Util.verifyNull(cursor.getInt(cursor.getColumnIndex("CD_AREA_DESTN"))).equals("")) {
                item.setCD_AREA_DESTN(cursor.getString(cursor.getColumnIndex("CD_AREA_DESTN")));
                area_d.setCD_AREA(cursor.getInt(cursor.getColumnIndex("CD_AREA_DESTN")));
                item.setAREA_D(area_d);
            }

            if (!Util.verifyNull(cursor.getInt(cursor.getColumnIndex("CD_USUPA_REG"))).equals("")) {
                item.setCD_USUPA_REG(cursor.getString(cursor.getColumnIndex("CD_USUPA_REG")));
                usupa_o.setCD_USUPA(cursor.getInt(cursor.getColumnIndex("CD_USUPA_REG")));
                item.setUSUPA_O(usupa_o);
            }
            if (!Util.verifyNull(cursor.getInt(cursor.getColumnIndex("CD_USUPA_DESTN"))).equals("")) {
                item.setCD_USUPA_DESTN(cursor.getString(cursor.getColumnIndex("CD_USUPA_DESTN")));
                usupa_d.setCD_USUPA(cursor.getInt(cursor.getColumnIndex("CD_USUPA_DESTN")));
                item.setUSUPA_D(usupa_d);
            }

            if (!Util.verifyNull(cursor.getInt(cursor.getColumnIndex("CD_TRANS"))).equals("")) {
                item.setCD_TRANS(cursor.getString(cursor.getColumnIndex("CD_TRANS")));
                trans.setCD_TRANS(cursor.getInt(cursor.getColumnIndex("CD_TRANS")));
                item.setTRANS(trans);
            }
            if (!Util.verifyNull(cursor.getInt(cursor.getColumnIndex("CD_MTDEV"))).equals("")) {
                item.setCD_MTDEV(cursor.getString(cursor.getColumnIndex("CD_MTDEV")));
                mtdev.setCD_MTDEV(cursor.getInt(cursor.getColumnIndex("CD_MTDEV")));
                item.setMTDEV(mtdev);
            }
            lista.add(item);
            cursor.moveToNext();
        }
        cursor.close();

    }


    /**
     * Always reports that the movement does not exist.
     */
    @Override
    public boolean exist(ANDPR andpr) {
        return false;
    }

}
