/*
 * Maps one row of the AREA table and one JSON object onto the same fields. The SQLiteFramework
 * annotations name the table, the key and the columns, while Gson's @SerializedName gives the JSON
 * keys, which are the field names with a lower-case prefix. The UNDOP link is held twice: as the
 * UNDOP object for the table and as the CD_UNDOP string for JSON. Nothing in this class copies one
 * into the other.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.SQLiteIgnore;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.SerializedName;

@Table(Name = "AREA")
public class AREA {

    /**
     * The key is declared with autoIncrement = false, so its value is the number set here, for
     * example the one Gson reads from cd_AREA.
     */
    @SerializedName("cd_AREA")
    @PrimaryKey(autoIncrement = false)
    private int CD_AREA;

    @ColumnConfiguration(Name = "NM_AREA")
    @SerializedName("nm_AREA")
    private String NM_AREA;

    @ColumnConfiguration(Name = "ID_AREA_BAIXA_EXTRN")
    @SerializedName("id_AREA_BAIXA_EXTRN")
    private String ID_AREA_BAIXA_EXTRN;

    @ColumnConfiguration(Name = "ID_AREA_STATU")
    @SerializedName("id_AREA_STATU")
    private String ID_AREA_STATU;

    @ColumnConfiguration(Name = "NM_AREA_LOGRA_COMPL")
    @SerializedName("nm_AREA_LOGRA_COMPL")
    private String NM_AREA_LOGRA_COMPL;

    @ColumnConfiguration(Name = "ID_AREA_RESP_COLET_INI")
    @SerializedName("id_AREA_RESP_COLET_INI")
    private String ID_AREA_RESP_COLET_INI;

    @ForeignKey(Name = "CD_UNDOP")
    private UNDOP UNDOP;

    public AREA(){
    }

    public int getCD_AREA() {
        return CD_AREA;
    }

    public void setCD_AREA(int value) {
        this.CD_AREA = value;
    }

    public String getNM_AREA() {
        return NM_AREA;
    }

    public void setNM_AREA(String value) {
        this.NM_AREA = value;
    }

    public String getID_AREA_BAIXA_EXTRN() {
        return ID_AREA_BAIXA_EXTRN;
    }

    public void setID_AREA_BAIXA_EXTRN(String value) {
        this.ID_AREA_BAIXA_EXTRN = value;
    }

    public String getID_AREA_STATU() {
        return ID_AREA_STATU;
    }

    public void setID_AREA_STATU(String value) {
        this.ID_AREA_STATU = value;
    }

    public String getNM_AREA_LOGRA_COMPL() {
        return NM_AREA_LOGRA_COMPL;
    }

    public void setNM_AREA_LOGRA_COMPL(String value) {
        this.NM_AREA_LOGRA_COMPL = value;
    }

    public String getID_AREA_RESP_COLET_INI() {
        return ID_AREA_RESP_COLET_INI;
    }

    public void setID_AREA_RESP_COLET_INI(String value) {
        this.ID_AREA_RESP_COLET_INI = value;
    }

    public br.com.evvotec.tracker_old.Model.UNDOP getUNDOP() {
        return UNDOP;
    }

    public void setUNDOP(br.com.evvotec.tracker_old.Model.UNDOP UNDOP) {
        this.UNDOP = UNDOP;
    }

    @SQLiteIgnore
    @SerializedName("cd_UNDOP")
    private String CD_UNDOP;

    public String getCD_UNDOP() {
        return CD_UNDOP;
    }

    public void setCD_UNDOP(String value) {
        this.CD_UNDOP = value;
    }

    /**
     * Returns NM_AREA unchanged, so an AREA whose NM_AREA was never set or read returns null here.
     */
    @Override
    public String toString() {
        return this.getNM_AREA();
    }
}
