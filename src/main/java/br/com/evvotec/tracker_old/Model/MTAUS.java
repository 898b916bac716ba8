/*
 * Maps one MTAUS row and its JSON form onto the same fields. CD_MTAUS is the key, and the other
 * five fields are String columns named like their fields, which Gson reads from the same names
 * with a lower-case prefix. toString returns NM_MTAUS, so an instance can be shown as text.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.SerializedName;

@Table(Name = "MTAUS")
public class MTAUS {

    @SerializedName("cd_MTAUS")
    @PrimaryKey(autoIncrement = false)
    private int CD_MTAUS;

    @ColumnConfiguration(Name = "NM_MTAUS")
    @SerializedName("nm_MTAUS")
    private String NM_MTAUS;

    /**
     * ID_MTAUS_TIPO and ID_MTAUS_STATU are held as String, so this class stores whatever text the
     * JSON carries without checking it.
     */
    @ColumnConfiguration(Name = "ID_MTAUS_TIPO")
    @SerializedName("id_MTAUS_TIPO")
    private String ID_MTAUS_TIPO;

    @ColumnConfiguration(Name = "NM_MTAUS_DOM")
    @SerializedName("nm_MTAUS_DOM")
    private String NM_MTAUS_DOM;

    @ColumnConfiguration(Name = "NM_MTAUS_LDAP")
    @SerializedName("nm_MTAUS_LDAP")
    private String NM_MTAUS_LDAP;

    @ColumnConfiguration(Name = "ID_MTAUS_STATU")
    @SerializedName("id_MTAUS_STATU")
    private String ID_MTAUS_STATU;

    public int getCD_MTAUS() {
        return CD_MTAUS;
    }

    public void setCD_MTAUS(int value) {
        this.CD_MTAUS = value;
    }

    public String getNM_MTAUS() {
        return NM_MTAUS;
    }

    public void setNM_MTAUS(String value) {
        this.NM_MTAUS = value;
    }

    public String getID_MTAUS_TIPO() {
        return ID_MTAUS_TIPO;
    }

    public void setID_MTAUS_TIPO(String value) {
        this.ID_MTAUS_TIPO = value;
    }

    public String getNM_MTAUS_DOM() {
        return NM_MTAUS_DOM;
    }

    public void setNM_MTAUS_DOM(String value) {
        this.NM_MTAUS_DOM = value;
    }

    public String getNM_MTAUS_LDAP() {
        return NM_MTAUS_LDAP;
    }

    public void setNM_MTAUS_LDAP(String value) {
        this.NM_MTAUS_LDAP = value;
    }

    public String getID_MTAUS_STATU() {
        return ID_MTAUS_STATU;
    }

    public void setID_MTAUS_STATU(String value) {
        this.ID_MTAUS_STATU = value;
    }

    /**
     * Returns NM_MTAUS unchanged, which is null until a name is set or read.
     */
    @Override
    public String toString() {
        return this.getNM_MTAUS();
    }
}
