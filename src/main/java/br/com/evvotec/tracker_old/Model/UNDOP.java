/*
 * Maps one UNDOP record to the UNDOP table via the framework annotations and to JSON via Gson's
 * @SerializedName keys. The record is made of an int code, a CD_BAIRR value, and several name and
 * number fields. Each field is reached only through its own getter and setter, which store and
 * return values unchanged, and toString reports NM_UNDOP alone.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.SerializedName;

@Table(Name = "UNDOP")
public class UNDOP {

    /**
     * The key is not auto-incremented, so it must arrive from JSON or from setCD_UNDOP. When
     * neither supplies it, Java's default leaves it at 0.
     */
    @PrimaryKey(autoIncrement = false)
    @SerializedName("cd_UNDOP")
    private int CD_UNDOP;
    /**
     * Held as a String, unlike the int CD_UNDOP key, so callers pass and receive this code as
     * text.
     */
    @ColumnConfiguration(Name = "CD_BAIRR")
    @SerializedName("cd_BAIRR")
    private String CD_BAIRR;
    @ColumnConfiguration(Name = "NM_UNDOP")
    @SerializedName("nm_UNDOP")
    private String NM_UNDOP;
    @ColumnConfiguration(Name = "NM_UNDOP_END")
    @SerializedName("nm_UNDOP_END")
    private String NM_UNDOP_END;
    @ColumnConfiguration(Name = "ID_UNDOP_STATU")
    @SerializedName("id_UNDOP_STATU")
    private String ID_UNDOP_STATU;
    @ColumnConfiguration(Name = "NM_UNDOP_LOGRA")
    @SerializedName("nm_UNDOP_LOGRA")
    private String NM_UNDOP_LOGRA;
    @ColumnConfiguration(Name = "NM_UNDOP_LOGRA_COMPL")
    @SerializedName("nm_UNDOP_LOGRA_COMPL")
    private String NM_UNDOP_LOGRA_COMPL;
    /**
     * NO_UNDOP_CEP and NO_UNDOP_LOGRA are Strings too, so a value received as text keeps any
     * leading zeros or separators exactly as given, for example "01234".
     */
    @ColumnConfiguration(Name = "NO_UNDOP_CEP")
    @SerializedName("no_UNDOP_CEP")
    private String NO_UNDOP_CEP;
    @ColumnConfiguration(Name = "NO_UNDOP_LOGRA")
    @SerializedName("no_UNDOP_LOGRA")
    private String NO_UNDOP_LOGRA;

    public int getCD_UNDOP() {
        return CD_UNDOP;
    }

    public void setCD_UNDOP(int cdUndop) {
        this.CD_UNDOP = cdUndop;
    }

    public String getCD_BAIRR() {
        return CD_BAIRR;
    }

    public void setCD_BAIRR(String cdBairr) {
        this.CD_BAIRR = cdBairr;
    }

    public String getNM_UNDOP() {
        return NM_UNDOP;
    }

    public void setNM_UNDOP(String nmUndop) {
        this.NM_UNDOP = nmUndop;
    }

    public String getID_UNDOP_STATU() {
        return ID_UNDOP_STATU;
    }

    public void setID_UNDOP_STATU(String idUndopStatu) {
        this.ID_UNDOP_STATU = idUndopStatu;
    }

    public String getNM_UNDOP_LOGRA() {
        return NM_UNDOP_LOGRA;
    }

    public void setNM_UNDOP_LOGRA(String nmUndopLogra) {
        this.NM_UNDOP_LOGRA = nmUndopLogra;
    }

    public String getNM_UNDOP_LOGRA_COMPL() {
        return NM_UNDOP_LOGRA_COMPL;
    }

    public void setNM_UNDOP_LOGRA_COMPL(String nmUndopLograCompl) {
        this.NM_UNDOP_LOGRA_COMPL = nmUndopLograCompl;
    }

    public String getNO_UNDOP_CEP() {
        return NO_UNDOP_CEP;
    }

    public void setNO_UNDOP_CEP(String noUndopCep) {
        this.NO_UNDOP_CEP = noUndopCep;
    }

    public String getNO_UNDOP_LOGRA() {
        return NO_UNDOP_LOGRA;
    }

    public void setNO_UNDOP_LOGRA(String noUndopLogra) {
        this.NO_UNDOP_LOGRA = noUndopLogra;
    }

    public String getNM_UNDOP_END() {
        return NM_UNDOP_END;
    }

    public void setNM_UNDOP_END(String nmUndopEnd) {
        this.NM_UNDOP_END = nmUndopEnd;
    }

    /**
     * Returns only NM_UNDOP, leaving out the address and number fields, and returns null if that
     * name is unset.
     */
    @Override
    public String toString() {
        return this.getNM_UNDOP();
    }
}
