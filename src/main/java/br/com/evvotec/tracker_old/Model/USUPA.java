/*
 * Maps one USUPA record to the USUPA table and to JSON, and splits its MTAUS link in two. The
 * MTAUS object field carries the ForeignKey mapping for column CD_MTAUS but has no Gson
 * annotations. The cd_MTAUS_AUX field receives the JSON key cd_MTAUS and is marked @SQLiteIgnore.
 * No code in this class copies that parsed code into an MTAUS object, and the accessors store each
 * side only as given.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.SQLiteIgnore;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(Name = "USUPA")
public class USUPA {

    @ForeignKey(Name = "CD_MTAUS", Null = true)
    private MTAUS MTAUS;
    @PrimaryKey(autoIncrement = false)
    @Expose
    @SerializedName("cd_USUPA")
    private int CD_USUPA;
    @ColumnConfiguration(Name = "NM_USUPA")
    @Expose
    @SerializedName("nm_USUPA")
    private String NM_USUPA;
    @ColumnConfiguration(Name = "NM_USUPA_EMAIL")
    @Expose
    @SerializedName("nm_USUPA_EMAIL")
    private String NM_USUPA_EMAIL;
    @ColumnConfiguration(Name = "NO_USUPA_RAMAL")
    @Expose
    @SerializedName("no_USUPA_RAMAL")
    private String NO_USUPA_RAMAL;
    @ColumnConfiguration(Name = "NM_USUPA_LOGIN")
    @Expose
    @SerializedName("nm_USUPA_LOGIN")
    private String NM_USUPA_LOGIN;
    @ColumnConfiguration(Name = "NM_USUPA_SENHA")
    @Expose
    @SerializedName("nm_USUPA_SENHA")
    private String NM_USUPA_SENHA;
    @ColumnConfiguration(Name = "ID_USUPA_STATU")
    @Expose
    @SerializedName("id_USUPA_STATU")
    private String ID_USUPA_STATU;

    @Expose
    @SerializedName("cd_MTAUS")
    @SQLiteIgnore
    private int cd_MTAUS_AUX;

    public MTAUS getMTAUS() {
        return MTAUS;
    }

    public void setMTAUS(MTAUS MTAUS) {
        this.MTAUS = MTAUS;
    }

    public int getCD_USUPA() {
        return CD_USUPA;
    }

    public void setCD_USUPA(int cdUsupa) {
        this.CD_USUPA = cdUsupa;
    }

    public String getNM_USUPA() {
        return NM_USUPA;
    }

    public void setNM_USUPA(String nmUsupa) {
        this.NM_USUPA = nmUsupa;
    }

    public String getNM_USUPA_EMAIL() {
        return NM_USUPA_EMAIL;
    }

    public void setNM_USUPA_EMAIL(String nmUsupaEmail) {
        this.NM_USUPA_EMAIL = nmUsupaEmail;
    }

    public String getNO_USUPA_RAMAL() {
        return NO_USUPA_RAMAL;
    }

    public void setNO_USUPA_RAMAL(String noUsupaRamal) {
        this.NO_USUPA_RAMAL = noUsupaRamal;
    }

    public String getNM_USUPA_LOGIN() {
        return NM_USUPA_LOGIN;
    }

    public void setNM_USUPA_LOGIN(String nmUsupaLogin) {
        this.NM_USUPA_LOGIN = nmUsupaLogin;
    }

    public String getNM_USUPA_SENHA() {
        return NM_USUPA_SENHA;
    }

    public void setNM_USUPA_SENHA(String nmUsupaSenha) {
        this.NM_USUPA_SENHA = nmUsupaSenha;
    }

    public String getID_USUPA_STATU() {
        return ID_USUPA_STATU;
    }

    public void setID_USUPA_STATU(String idUsupaStatu) {
        this.ID_USUPA_STATU = idUsupaStatu;
    }

    public int getCd_MTAUS_AUX() {
        return cd_MTAUS_AUX;
    }

    public void setCd_MTAUS_AUX(int cd_MTAUS_AUX) {
        this.cd_MTAUS_AUX = cd_MTAUS_AUX;
    }

    /**
     * Returns NM_USUPA as stored, so a user with no name set prints as null.
     */
    @Override
    public String toString() {
        return this.getNM_USUPA();
    }
}
