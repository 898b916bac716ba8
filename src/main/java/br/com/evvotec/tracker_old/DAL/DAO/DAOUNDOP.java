/*
 * Reads UNDOP rows through the GenericCRUD base, which is bound to the application context and the
 * UNDOP model class. exist checks one key through its own DAContext. getUnidades builds SQL by
 * hand, runs it with the inherited executeQuery and appends one UNDOP per row, with only code and
 * name set, to the caller's list without clearing it.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.database.Cursor;
import android.util.Log;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.UNDOP;
import br.com.evvotec.tracker_old.Tracker;

import java.util.ArrayList;

public class DAOUNDOP extends GenericCRUD<UNDOP>{

    public DAOUNDOP(){
        super(Tracker.getAppContext(), UNDOP.class);
    }

    @Override
    public boolean exist(UNDOP pContent) {
        DAContext daContext = null;
        String columns = "";
        try{
            daContext = new DAContext();
            // get returns the matching CD_UNDOP as text. An empty string means no row, and after a
            // logged exception columns keeps its empty start value, so the method answers false.
            columns = daContext.get("CD_UNDOP","UNDOP","CD_UNDOP = "+pContent.getCD_UNDOP());
        }catch (Exception ex){
            Log.e("DAOUNDOP","exist",ex);
        }finally {
            daContext.close();
        }
        return !columns.equals("");
    }

    public void getUnidades(ArrayList<UNDOP> unidades, int cdUsupa) {
        getUnidades(unidades, cdUsupa, 0);
    }

    public void getUnidades(ArrayList<UNDOP> unidades, int cdUsupa, int cdArea) {
        Cursor cursor;
        String sql = "";
        try {
            int qtdRows;
            // A zero cdArea means no area filter, and cdUsupa then only decides whether units are
            // limited to the user's LOTAR areas. In the else branch cdUsupa is ignored.
            if(cdArea == 0) {
                qtdRows = 0;
                if(cdUsupa > 0) {
                    cursor = super.executeQuery("SELECT COUNT(PK_LOTAR_MBILE) QTD FROM LOTAR WHERE CD_USUPA = " + cdUsupa);
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast())
                        qtdRows = cursor.getInt(0);
                    cursor.close();
                }
                String addSQL = "";
                sql = "SELECT UNDOP.CD_UNDOP, UNDOP.NM_UNDOP \n";
                sql += "FROM UNDOP \n";
                // A user with no LOTAR row sees every unit with status 'A'. If user 5 has two
                // LOTAR rows in areas of one unit, the joins give two rows and GROUP BY keeps one.
                if(qtdRows > 0){
                    sql += "INNER JOIN AREA ON(AREA.CD_UNDOP=UNDOP.CD_UNDOP) \n";
                    sql += "INNER JOIN LOTAR ON(LOTAR.CD_AREA=AREA.CD_AREA)  \n";
                    addSQL = " AND LOTAR.CD_USUPA = " + cdUsupa + "  \n";
                }
                sql += " WHERE ID_UNDOP_STATU = 'A' \n";
                // addSQL starts with AND, so it must follow the WHERE line.
                sql += addSQL;
                sql += " GROUP BY UNDOP.CD_UNDOP, UNDOP.NM_UNDOP \n";
            }else{
                sql = "SELECT UNDOP.CD_UNDOP, UNDOP.NM_UNDOP \n";
                sql += "FROM UNDOP \n";
                sql += "INNER JOIN AREA ON(AREA.CD_UNDOP=UNDOP.CD_UNDOP) \n";
                sql += " WHERE ID_UNDOP_STATU = 'A' \n";
                sql += " AND AREA.CD_AREA = " + cdArea + " \n";
            }
            cursor = super.executeQuery(sql);
            cursor.moveToFirst();
            UNDOP undop;
            while(!cursor.isAfterLast()){
                undop = new UNDOP();
                undop.setCD_UNDOP(cursor.getInt(cursor.getColumnIndex("CD_UNDOP")));
                undop.setNM_UNDOP(cursor.getString(cursor.getColumnIndex("NM_UNDOP")));
                unidades.add(undop);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception ex){
            Log.e("getAreas",ex.getMessage());
        }

    }
}
