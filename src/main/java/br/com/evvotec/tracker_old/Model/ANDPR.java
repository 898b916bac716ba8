/*
 * Maps one ANDPR record both to a table named ANDPR, through the project's SQLite annotations, and
 * to JSON, through Gson. Every column except the int primary key is a String, so no parsing or
 * validation happens here. Each reference to another record appears twice: as an object field
 * tagged @ForeignKey that Gson does not expose, and as a String code tagged @SQLiteIgnore that is
 * exposed under the matching cd_* key. Nothing in the class copies between the two forms, so
 * whoever fills one must set the other when both are needed.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.SQLiteIgnore;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(Name = "ANDPR")
public class ANDPR {

    @PrimaryKey
    private int PK_ANDPR_MBILE;

    /**
     * JSON keys use a lower-case prefix (cd_ANDPR), while the column name keeps the upper-case
     * field name. The two mappings are declared separately, so changing one does not change the
     * other.
     */
    @Expose
    @SerializedName("cd_ANDPR")
    @ColumnConfiguration(Name = "CD_ANDPR")
    private String CD_ANDPR;

    @Expose
    @SerializedName("dt_ANDPR_REG")
    @ColumnConfiguration(Name = "DT_ANDPR_REG")
    private String DT_ANDPR_REG;

    @Expose
    @SerializedName("dt_ANDPR_ENCER")
    @ColumnConfiguration(Name = "DT_ANDPR_ENCER")
    private String DT_ANDPR_ENCER;

    @Expose
    @SerializedName("vl_ANDPR_FRETE")
    @ColumnConfiguration(Name = "VL_ANDPR_FRETE")
    private String VL_ANDPR_FRETE;

    @ForeignKey(Name = "CD_AREA_REG", Null = true)
    private AREA AREA_O;

    @ForeignKey(Name = "CD_AREA_DESTN", Null = true)
    private AREA AREA_D;

    @ForeignKey(Name = "CD_TRANS", Null = true)
    private TRANS TRANS;

    @ForeignKey(Name = "CD_MTDEV", Null = true)
    private MTDEV MTDEV;

    @ForeignKey(Name = "CD_STPRT", Null = true)
    private STPRT STPRT;

    @ForeignKey(Name = "CD_PROTO", Null = true)
    private PROTO PROTO;

    /**
     * As with AREA, USUPA is referenced through two columns, CD_USUPA_REG and CD_USUPA_DESTN. The
     * _O and _D fields must be kept apart when setting either.
     */
    @ForeignKey(Name = "CD_USUPA_REG", Null = true)
    private USUPA USUPA_O;

    @ForeignKey(Name = "CD_USUPA_DESTN", Null = true)
    private USUPA USUPA_D;

    /**
     * Kept as Strings, so whatever number format arrives in JSON is held and stored exactly as
     * given.
     */
    @Expose
    @SerializedName("mp_ANDPR_LATIT")
    @ColumnConfiguration(Name = "MP_ANDPR_LATIT")
    private String MP_ANDPR_LATIT;

    @Expose
    @SerializedName("mp_ANDPR_LONGT")
    @ColumnConfiguration(Name = "MP_ANDPR_LONGT")
    private String MP_ANDPR_LONGT;

    @Expose
    @SerializedName("ds_ANDPR_OBS")
    @ColumnConfiguration(Name = "DS_ANDPR_OBS")
    private String DS_ANDPR_OBS;

    @Expose
    @SerializedName("cd_AREA_REG")
    @SQLiteIgnore
    private String CD_AREA_REG;

    @Expose
    @SerializedName("cd_AREA_DESTN")
    @SQLiteIgnore
    private String CD_AREA_DESTN;

    @Expose
    @SerializedName("cd_TRANS")
    @SQLiteIgnore
    private String CD_TRANS;

    @Expose
    @SerializedName("cd_MTDEV")
    @SQLiteIgnore
    private String CD_MTDEV;

    @Expose
    @SerializedName("cd_STPRT")
    @SQLiteIgnore
    private String CD_STPRT;

    @Expose
    @SerializedName("cd_PROTO")
    @SQLiteIgnore
    private String CD_PROTO;

    @Expose
    @SerializedName("cd_USUPA_REG")
    @SQLiteIgnore
    private String CD_USUPA_REG;

    @Expose
    @SerializedName("cd_USUPA_DESTN")
    @SQLiteIgnore
    private String CD_USUPA_DESTN;

    @Expose
    @ColumnConfiguration(Name = "ID_ANDPR_UPD")
    private String ID_ANDPR_UPD;

    /**
     * The accessors below pass values through unchanged. The object and code forms of each
     * reference are independent; for example, setAREA_O leaves getCD_AREA_REG as it was.
     */
    public int getPK_ANDPR_MBILE() {
        return PK_ANDPR_MBILE;
    }

    public void setPK_ANDPR_MBILE(int pk_ANDPR_MBILE) {
        this.PK_ANDPR_MBILE = pk_ANDPR_MBILE;
    }

    public String getCD_ANDPR() {
        return CD_ANDPR;
    }

    public void setCD_ANDPR(String CD_ANDPR) {
        this.CD_ANDPR = CD_ANDPR;
    }

    public String getDT_ANDPR_REG() {
        return DT_ANDPR_REG;
    }

    public void setDT_ANDPR_REG(String DT_ANDPR_REG) {
        this.DT_ANDPR_REG = DT_ANDPR_REG;
    }

    public String getDT_ANDPR_ENCER() {
        return DT_ANDPR_ENCER;
    }

    public void setDT_ANDPR_ENCER(String DT_ANDPR_ENCER) {
        this.DT_ANDPR_ENCER = DT_ANDPR_ENCER;
    }

    public String getVL_ANDPR_FRETE() {
        return VL_ANDPR_FRETE;
    }

    public void setVL_ANDPR_FRETE(String VL_ANDPR_FRETE) {
        this.VL_ANDPR_FRETE = VL_ANDPR_FRETE;
    }

    public AREA getAREA_O() {
        return AREA_O;
    }

    public void setAREA_O(AREA AREA_O) {
        this.AREA_O = AREA_O;
    }

    public AREA getAREA_D() {
        return AREA_D;
    }

    public void setAREA_D(AREA AREA_D) {
        this.AREA_D = AREA_D;
    }

    public TRANS getTRANS() {
        return TRANS;
    }

    public void setTRANS(TRANS TRANS) {
        this.TRANS = TRANS;
    }

    public MTDEV getMTDEV() {
        return MTDEV;
    }

    public void setMTDEV(MTDEV MTDEV) {
        this.MTDEV = MTDEV;
    }

    public STPRT getSTPRT() {
        return STPRT;
    }

    public void setSTPRT(STPRT STPRT) {
        this.STPRT = STPRT;
    }

    public PROTO getPROTO() {
        return PROTO;
    }

    public void setPROTO(PROTO PROTO) {
        this.PROTO = PROTO;
    }

    public USUPA getUSUPA_O() {
        return USUPA_O;
    }

    public void setUSUPA_O(USUPA USUPA_O) {
        this.USUPA_O = USUPA_O;
    }

    public USUPA getUSUPA_D() {
        return USUPA_D;
    }

    public void setUSUPA_D(USUPA USUPA_D) {
        this.USUPA_D = USUPA_D;
    }

    public String getMP_ANDPR_LATIT() {
        return MP_ANDPR_LATIT;
    }

    public void setMP_ANDPR_LATIT(String MP_ANDPR_LATIT) {
        this.MP_ANDPR_LATIT = MP_ANDPR_LATIT;
    }

    public String getMP_ANDPR_LONGT() {
        return MP_ANDPR_LONGT;
    }

    public void setMP_ANDPR_LONGT(String MP_ANDPR_LONGT) {
        this.MP_ANDPR_LONGT = MP_ANDPR_LONGT;
    }

    public String getDS_ANDPR_OBS() {
        return DS_ANDPR_OBS;
    }

    public void setDS_ANDPR_OBS(String DS_ANDPR_OBS) {
        this.DS_ANDPR_OBS = DS_ANDPR_OBS;
    }

    public String getCD_AREA_REG() {
        return CD_AREA_REG;
    }

    public void setCD_AREA_REG(String CD_AREA_REG) {
        this.CD_AREA_REG = CD_AREA_REG;
    }

    public String getCD_AREA_DESTN() {
        return CD_AREA_DESTN;
    }

    public void setCD_AREA_DESTN(String CD_AREA_DESTN) {
        this.CD_AREA_DESTN = CD_AREA_DESTN;
    }

    public String getCD_TRANS() {
        return CD_TRANS;
    }

    public void setCD_TRANS(String CD_TRANS) {
        this.CD_TRANS = CD_TRANS;
    }

    public String getCD_MTDEV() {
        return CD_MTDEV;
    }

    public void setCD_MTDEV(String CD_MTDEV) {
        this.CD_MTDEV = CD_MTDEV;
    }

    public String getCD_STPRT() {
        return CD_STPRT;
    }

    public void setCD_STPRT(String CD_STPRT) {
        this.CD_STPRT = CD_STPRT;
    }

    public String getCD_PROTO() {
        return CD_PROTO;
    }

    public void setCD_PROTO(String CD_PROTO) {
        this.CD_PROTO = CD_PROTO;
    }

    public String getCD_USUPA_REG() {
        return CD_USUPA_REG;
    }

    public void setCD_USUPA_REG(String CD_USUPA_REG) {
        this.CD_USUPA_REG = CD_USUPA_REG;
    }

    public String getCD_USUPA_DESTN() {
        return CD_USUPA_DESTN;
    }

    public void setCD_USUPA_DESTN(String CD_USUPA_DESTN) {
        this.CD_USUPA_DESTN = CD_USUPA_DESTN;
    }

    public String getID_ANDPR_UPD() {
        return ID_ANDPR_UPD;
    }

    public void setID_ANDPR_UPD(String ID_ANDPR_UPD) {
        this.ID_ANDPR_UPD = ID_ANDPR_UPD;
    }

}
