/*
 * Loads USUPA users by composing SQL strings and running them through the inherited executeQuery.
 * refreshAll and search only build the filter and pass the text to populate, which maps each row
 * to a USUPA holding an MTAUS with only its code. responsavelProto maps its own narrower column
 * list without MTAUS. The loaders append to the caller's list without clearing it, and exist uses
 * a separate DAContext closed in finally.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.database.Cursor;
import android.util.Log;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.MTAUS;
import br.com.evvotec.tracker_old.Model.USUPA;
import br.com.evvotec.tracker_old.Tracker;

import java.util.ArrayList;

public class DAOUSUPA extends GenericCRUD<USUPA>{


    public DAOUSUPA(){
        super(Tracker.getAppContext(),USUPA.class);
    }

    @Override
    public boolean exist(USUPA pContent) {
        DAContext daContext = null;
        String columns = "";
        try{
            daContext = new DAContext();
            // As in the UNDOP check, an empty result from get, including after a logged exception,
            // makes exist return false.
            columns = daContext.get("CD_USUPA","USUPA","CD_USUPA = "+pContent.getCD_USUPA());
        }catch (Exception ex){
            Log.e("DAOUSUPA","exist",ex);
        }finally {
            daContext.close();
        }
        return !columns.equals("");
    }

    public void refreshAll(ArrayList<USUPA> usuarios, int cdArea, int cdUsupa){
        refreshAll(usuarios, cdArea, cdUsupa, 0);
    }

    public void refreshAll(ArrayList<USUPA> usuarios, int cdArea, int cdUsupa, int cdUsupaFiltro){
        String vwLotar = "";
        String sql = "SELECT DISTINCT USUPA.* \n";
        sql += " FROM USUPA \n";
        sql += " LEFT JOIN MTAUS ON(USUPA.CD_MTAUS=MTAUS.CD_MTAUS) \n";
        // A positive cdUsupa keeps that user plus any user whose LTSEG profile carries the
        // 'adm_protocolo' function in PMSAC. The joins repeat a user once per matching profile
        // row, and DISTINCT removes the copies. Otherwise only users placed in cdArea through
        // LOTAR, or users with no LOTAR row at all, are kept.
        if(cdUsupa > 0 ){
            sql += " LEFT JOIN LTSEG ON(LTSEG.CD_USUPA=USUPA.CD_USUPA) \n";
            sql += " LEFT JOIN PMSAC ON(PMSAC.CD_PFSEG=LTSEG.CD_PFSEG) \n";
            vwLotar = " AND (USUPA.CD_USUPA = " + cdUsupa + " OR PMSAC.CD_FNSEG = 'adm_protocolo')";
        }else{
            vwLotar = " AND (EXISTS (SELECT 1 FROM LOTAR WHERE CD_AREA = "+cdArea+" AND LOTAR.CD_USUPA = USUPA.CD_USUPA) OR CD_USUPA NOT IN (SELECT CD_USUPA FROM LOTAR))";
        }
        // A positive cdUsupaFiltro selects that one user and does not exclude the user from
        // Tracker.getUsupa(). vwLotar begins with AND, so it must come after one of these WHERE
        // clauses.
        if(cdUsupaFiltro > 0){
            sql += " WHERE USUPA.CD_USUPA = " + cdUsupaFiltro;
        }else {
            sql += " WHERE USUPA.CD_USUPA <> " + Tracker.getUsupa().getCD_USUPA();
        }
        sql += vwLotar;
        populate(usuarios,sql);
    }

    public void search(ArrayList<USUPA> usuarios, String conteudo, int limite){
        String sql = "SELECT DISTINCT USUPA.* \n";
        sql += " FROM USUPA \n";
        sql += " LEFT JOIN MTAUS ON(USUPA.CD_MTAUS=MTAUS.CD_MTAUS) \n";
        // A null or empty conteudo adds no WHERE, so the first limite users come back unfiltered.
        // A limite below 1 becomes 23.
        if(conteudo == null) conteudo = "";
        if(limite < 1) limite = 23;
        if(conteudo.length() > 0){
            // aspas simples duplicadas para não quebrar o literal SQL
            sql += " WHERE LOWER(USUPA.NM_USUPA) LIKE '%"+conteudo.toLowerCase().replace("'", "''")+"%'";
        }
        sql += " LIMIT " + limite;

        populate(usuarios, sql);
    }

    /**
     * Columns are read by name, so the SQL must return CD_USUPA, NM_USUPA, NM_USUPA_EMAIL,
     * NM_USUPA_SENHA and CD_MTAUS, which USUPA.* supplies. A null cursor leaves the list
     * unchanged.
     */
    private void populate(ArrayList<USUPA> usuarios, String sql){
        Cursor cursor = null;
        cursor = super.executeQuery(sql);
        if (cursor == null)
            return;
        USUPA usuario;
        MTAUS mtaus;
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            usuario = new USUPA();
            mtaus = new MTAUS();

            usuario.setCD_USUPA(cursor.getInt(cursor.getColumnIndex("CD_USUPA")));
            usuario.setNM_USUPA(cursor.getString(cursor.getColumnIndex("NM_USUPA")));
            usuario.setNM_USUPA_EMAIL(cursor.getString(cursor.getColumnIndex("NM_USUPA_EMAIL")));
            usuario.setNM_USUPA_SENHA(cursor.getString(cursor.getColumnIndex("NM_USUPA_SENHA")));

            mtaus.setCD_MTAUS(cursor.getInt(cursor.getColumnIndex("CD_MTAUS")));

            usuario.setMTAUS(mtaus);

            usuarios.add(usuario);
            cursor.moveToNext();
        }
        cursor.close();
    }

    public void responsavelProto(ArrayList<USUPA> usuarios){
        String sql = "";
        sql += "Select \n";
        sql += "USUPA.CD_USUPA, \n";
        sql += "USUPA.NM_USUPA, \n";
        sql += "USUPA.NM_USUPA_EMAIL, \n";
        sql += "USUPA.NM_USUPA_SENHA \n";
        sql += "FROM USUPA \n";
        // Keeps users with status 'A' who either hold 'adm_protocolo' through a profile or are
        // CD_USUPA_DESTM of a protocol with at most one ANDPR row. A protocol with no ANDPR rows
        // gets a NULL QTD from the left join and does not match.
        sql += "WHERE USUPA.ID_USUPA_STATU = 'A' ";
        sql += "AND (EXISTS (SELECT 1 FROM LTSEG INNER JOIN PMSAC ON(LTSEG.CD_PFSEG=PMSAC.CD_PFSEG) WHERE LTSEG.CD_USUPA=USUPA.CD_USUPA AND PMSAC.CD_FNSEG = 'adm_protocolo') \n";
        sql += "OR EXISTS (SELECT 1 FROM PROTO LEFT JOIN (SELECT COUNT(*) QTD, ANDPR.CD_PROTO FROM ANDPR GROUP BY ANDPR.CD_PROTO) ANDPR ON(ANDPR.CD_PROTO=PROTO.CD_PROTO) WHERE ANDPR.QTD <= 1 AND CD_USUPA_DESTM = USUPA.CD_USUPA)) \n";

        Cursor cursor = super.executeQuery(sql);
        if (cursor == null)
            return;
        USUPA usuario;
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            usuario = new USUPA();
            usuario.setCD_USUPA(cursor.getInt(cursor.getColumnIndex("CD_USUPA")));
            usuario.setNM_USUPA(cursor.getString(cursor.getColumnIndex("NM_USUPA")));
            usuario.setNM_USUPA_EMAIL(cursor.getString(cursor.getColumnIndex("NM_USUPA_EMAIL")));
            usuario.setNM_USUPA_SENHA(cursor.getString(cursor.getColumnIndex("NM_USUPA_SENHA")));
            usuarios.add(usuario);
            cursor.moveToNext();
        }
        cursor.close();
    }

    public void usupaDstno(ArrayList<USUPA> usuarios, int cdUsupa){

    }
}
