/*
 * Maps one ANXPR record to the ANXPR table and to JSON, linking it to a PROTO and to an ANMPR
 * whose foreign key is declared with Null = true. As in ANMPR, each link exists both as a
 * @ForeignKey object for the table and as an @SQLiteIgnore code for JSON, but here the codes are
 * ints rather than Strings. AQ_ANXPR and NM_ANXPR_ARQVO lack @Expose, so a Gson built to honor
 * only @Expose leaves them out of JSON.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.SQLiteIgnore;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(Name = "ANXPR")
public class ANXPR {

    /**
     * CD_ANXPR is both the primary key and an exposed JSON field, so a record read from JSON
     * carries its key. If the key is absent, the field stays 0.
     */
    @PrimaryKey
    @Expose
    @SerializedName("cd_ANXPR")
    private int CD_ANXPR;

    /**
     * The code fields are ints, so a missing cd_ANMPR reads as 0, not null, even though the ANMPR
     * foreign key allows null. Setting this value does not touch the ANMPR object field.
     */
    @Expose
    @SerializedName("cd_ANMPR")
    @SQLiteIgnore
    private int CD_ANMPR;

    @Expose
    @SerializedName("cd_PROTO")
    @SQLiteIgnore
    private int CD_PROTO;

    @Expose
    @SerializedName("ds_ANXPR")
    @ColumnConfiguration(Name = "DS_ANXPR")
    private String DS_ANXPR;

    @SerializedName("aq_ANXPR")
    @ColumnConfiguration(Name = "AQ_ANXPR")
    private String AQ_ANXPR;

    @Expose
    @SerializedName("cd_USUPA_REG")
    @ColumnConfiguration(Name = "CD_USUPA_REG")
    private int CD_USUPA_REG;

    @SerializedName("nm_ANXPR_ARQVO")
    @ColumnConfiguration(Name = "NM_ANXPR_ARQVO")
    private String NM_ANXPR_ARQVO;

    @ForeignKey(Name = "CD_PROTO")
    private PROTO PROTO;

    @ForeignKey(Name = "CD_ANMPR", Null = true)
    private ANMPR ANMPR;

    public int getCD_ANXPR() {
        return CD_ANXPR;
    }

    public void setCD_ANXPR(int CD_ANXPR) {
        this.CD_ANXPR = CD_ANXPR;
    }

    public int getCD_USUPA_REG() {
        return CD_USUPA_REG;
    }

    public void setCD_USUPA_REG(int CD_USUPA_REG) {
        this.CD_USUPA_REG = CD_USUPA_REG;
    }

    public String getNM_ANXPR_ARQVO() {
        return NM_ANXPR_ARQVO;
    }

    public void setNM_ANXPR_ARQVO(String NM_ANXPR_ARQVO) {
        this.NM_ANXPR_ARQVO = NM_ANXPR_ARQVO;
    }

    public String getDS_ANXPR() {
        return DS_ANXPR;
    }

    public void setDS_ANXPR(String DS_ANXPR) {
        this.DS_ANXPR = DS_ANXPR;
    }

    public String getAQ_ANXPR() {
        return AQ_ANXPR;
    }

    public void setAQ_ANXPR(String AQ_ANXPR) {
        this.AQ_ANXPR = AQ_ANXPR;
    }

    public PROTO getPROTO() {
        return PROTO;
    }

    public void setPROTO(PROTO PROTO) {
        this.PROTO = PROTO;
    }

    public ANMPR getANMPR() {
        return ANMPR;
    }

    public void setANMPR(ANMPR ANMPR) {
        this.ANMPR = ANMPR;
    }

    public int getCD_PROTO() {
        return CD_PROTO;
    }

    public void setCD_PROTO(int CD_PROTO) {
        this.CD_PROTO = CD_PROTO;
    }

    public int getCD_ANMPR() {
        return CD_ANMPR;
    }

    public void setCD_ANMPR(int CD_ANMPR) {
        this.CD_ANMPR = CD_ANMPR;
    }

}
