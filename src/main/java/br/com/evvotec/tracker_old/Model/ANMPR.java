/*
 * Maps one ANMPR record to the ANMPR table and to JSON in the same two-way style as ANDPR, but
 * with its primary key exposed. References to PROTO and TPANO exist both as @ForeignKey objects
 * for the table and as @SQLiteIgnore String codes for JSON, and each form is set on its own. The
 * three *_TRATA fields carry @SerializedName but no @Expose, so a Gson built to honor only @Expose
 * skips them in both directions.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.SQLiteIgnore;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(Name = "ANMPR")
public class ANMPR {

    /**
     * Unlike the key in ANDPR, this one is exposed as pk_ANMPR_MBILE, so it is written to JSON and
     * read back from it. If the key is absent, the field stays 0.
     */
    @PrimaryKey
    @Expose
    @SerializedName("pk_ANMPR_MBILE")
    private int PK_ANMPR_MBILE;

    /**
     * CD_ANMPR and CD_USUPA_REG are ints, so a missing JSON key gives 0 rather than null, and a
     * non-numeric JSON value makes Gson throw while parsing.
     */
    @Expose
    @SerializedName("cd_ANMPR")
    @ColumnConfiguration(Name = "CD_ANMPR")
    private int CD_ANMPR;

    @Expose
    @SerializedName("dt_ANMPR_REG")
    @ColumnConfiguration(Name = "DT_ANMPR_REG")
    private String DT_ANMPR_REG;

    @ColumnConfiguration(Name = "CD_USUPA_REG")
    @Expose
    @SerializedName("cd_USUPA_REG")
    private int CD_USUPA_REG;

    @SerializedName("dt_ANMPR_TRATA")
    @ColumnConfiguration(Name = "DT_ANMPR_TRATA")
    private String DT_ANMPR_TRATA;

    @SerializedName("cd_USUPA_TRATA")
    @ColumnConfiguration(Name = "CD_USUPA_TRATA")
    private String CD_USUPA_TRATA;

    @SerializedName("ds_ANMPR_TRATA")
    @ColumnConfiguration(Name = "DS_ANMPR_TRATA")
    private String DS_ANMPR_TRATA;

    @Expose
    @SerializedName("ds_ANMPR")
    @ColumnConfiguration(Name = "DS_ANMPR")
    private String DS_ANMPR;

    @Expose
    @SerializedName("cd_PROTO")
    @SQLiteIgnore
    private String CD_PROTO_AUX;

    @Expose
    @SerializedName("cd_TPANO")
    @SQLiteIgnore
    private String CD_TPANO_AUX;

    /**
     * These foreign keys are declared without Null = true, unlike every foreign key in ANDPR and
     * the ANMPR link in ANXPR. The object fields are not exposed to Gson.
     */
    @ForeignKey(Name = "CD_PROTO")
    private PROTO PROTO;

    @ForeignKey(Name = "CD_TPANO")
    private TPANO TPANO;

    public int getPK_ANMPR_MBILE() {
        return PK_ANMPR_MBILE;
    }

    public void setPK_ANMPR_MBILE(int PK_ANMPR_MBILE) {
        this.PK_ANMPR_MBILE = PK_ANMPR_MBILE;
    }

    public int getCD_ANMPR() {
        return CD_ANMPR;
    }

    public void setCD_ANMPR(int CD_ANMPR) {
        this.CD_ANMPR = CD_ANMPR;
    }

    public int getCD_USUPA_REG() {
        return CD_USUPA_REG;
    }

    public void setCD_USUPA_REG(int CD_USUPA_REG) {
        this.CD_USUPA_REG = CD_USUPA_REG;
    }

    public String getCD_USUPA_TRATA() {
        return CD_USUPA_TRATA;
    }

    public void setCD_USUPA_TRATA(String CD_USUPA_TRATA) {
        this.CD_USUPA_TRATA = CD_USUPA_TRATA;
    }

    public String getDS_ANMPR() {
        return DS_ANMPR;
    }

    public void setDS_ANMPR(String DS_ANMPR) {
        this.DS_ANMPR = DS_ANMPR;
    }

    public String getDS_ANMPR_TRATA() {
        return DS_ANMPR_TRATA;
    }

    public void setDS_ANMPR_TRATA(String DS_ANMPR_TRATA) {
        this.DS_ANMPR_TRATA = DS_ANMPR_TRATA;
    }

    public String getDT_ANMPR_REG() {
        return DT_ANMPR_REG;
    }

    public void setDT_ANMPR_REG(String DT_ANMPR_REG) {
        this.DT_ANMPR_REG = DT_ANMPR_REG;
    }

    public String getDT_ANMPR_TRATA() {
        return DT_ANMPR_TRATA;
    }

    public void setDT_ANMPR_TRATA(String DT_ANMPR_TRATA) {
        this.DT_ANMPR_TRATA = DT_ANMPR_TRATA;
    }

    public PROTO getPROTO() {
        return PROTO;
    }

    public void setPROTO(PROTO PROTO) {
        this.PROTO = PROTO;
    }

    public TPANO getTPANO() {
        return TPANO;
    }

    public void setTPANO(TPANO TPANO) {
        this.TPANO = TPANO;
    }

    public String getCD_TPANO_AUX() {
        return CD_TPANO_AUX;
    }

    public void setCD_TPANO_AUX(String CD_TPANO_AUX) {
        this.CD_TPANO_AUX = CD_TPANO_AUX;
    }

    public String getCD_PROTO_AUX() {
        return CD_PROTO_AUX;
    }

    public void setCD_PROTO_AUX(String CD_PROTO_AUX) {
        this.CD_PROTO_AUX = CD_PROTO_AUX;
    }

}
