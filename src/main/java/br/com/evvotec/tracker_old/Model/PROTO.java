/*
 * Holds one PROTO record in the local table. It has int and String columns, dates kept as String,
 * a TPPRO link, two AREA references and a selection flag with no column annotation. No field has
 * @SerializedName, so Gson uses the field names as JSON keys. Only CD_PROTO is @Expose, so a Gson
 * built to exclude fields without @Expose writes CD_PROTO alone. isValid is a Boolean rather than
 * a boolean, so it has three states: null, true and false.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.Expose;

@Table(Name = "PROTO")
public class PROTO {

    @Expose()
    @PrimaryKey()
    private int CD_PROTO;

    @ColumnConfiguration(Name = "CD_PROTO_EXT")
    private String CD_PROTO_EXT;

    /**
     * The CD_USUPA_ORIGM and CD_USUPA_DESTM codes are plain ints stored next to their NM_ text.
     * Nothing here keeps a code and its text in step, so each pair must be set together.
     */
    @ColumnConfiguration(Name = "CD_USUPA_ORIGM")
    private int CD_USUPA_ORIGM;

    @ColumnConfiguration(Name = "NM_USUPA_ORIGM")
    private String NM_USUPA_ORIGM;

    @ColumnConfiguration(Name = "CD_USUPA_DESTM")
    private int CD_USUPA_DESTM;

    @ColumnConfiguration(Name = "NM_USUPA_DESTM")
    private String NM_USUPA_DESTM;

    @ColumnConfiguration(Name = "DS_PROTO_OBS")
    private String DS_PROTO_OBS;

    /**
     * DT_PROTO_REG and DT_PROTO_ENCER are both stored as String, so their format is whatever the
     * writer supplies. Nothing in this class parses or compares them.
     */
    @ColumnConfiguration(Name = "DT_PROTO_REG")
    private String DT_PROTO_REG;

    @ColumnConfiguration(Name = "DT_PROTO_ENCER")
    private String DT_PROTO_ENCER;

    @ColumnConfiguration(Name = "ID_PROTO_DESTM")
    private String ID_PROTO_DESTM;

    @ColumnConfiguration(Name = "NM_PROTO_DESTM_EXT")
    private String NM_PROTO_DESTM_EXT;

    @ColumnConfiguration(Name = "NM_PROTO_ENDER")
    private String NM_PROTO_ENDER;

    @ColumnConfiguration(Name = "NO_PROTO_LOGRA")
    private String NO_PROTO_LOGRA;

    @ColumnConfiguration(Name = "NM_PROTO_LOGRA")
    private String NM_PROTO_LOGRA;

    @ColumnConfiguration(Name = "NO_PROTO_LOGRA_COMPL")
    private String NO_PROTO_LOGRA_COMPL;

    @ColumnConfiguration(Name = "NO_PROTO_CEP")
    private String NO_PROTO_CEP;

    @ForeignKey(Name = "CD_TPPRO")
    private br.com.evvotec.tracker_old.Model.TPPRO TPPRO;

    @ColumnConfiguration(Name = "CD_AREA_ORIGM")
    private br.com.evvotec.tracker_old.Model.AREA AREA_ORIGM;

    @ColumnConfiguration(Name = "CD_AREA_DESTM")
    private br.com.evvotec.tracker_old.Model.AREA AREA_DESTM;

    @ColumnConfiguration(Name = "ID_PROTO_QR_CODE")
    private String ID_PROTO_QR_CODE;

    private boolean isSelected = false;

    /**
     * isValid stays null until it is set. getValid returns that null, and unboxing it into a
     * boolean, as in if (p.getValid()), throws NullPointerException.
     */
    @ColumnConfiguration(Name = "isValid")
    private Boolean isValid;

    public int getCD_PROTO() {
        return CD_PROTO;
    }

    public void setCD_PROTO(int value) {
        this.CD_PROTO = value;
    }

    public String getCD_PROTO_EXT() {
        return CD_PROTO_EXT;
    }

    public void setCD_PROTO_EXT(String value) {
        this.CD_PROTO_EXT = value;
    }

    public int getCD_USUPA_ORIGM() {
        return CD_USUPA_ORIGM;
    }

    public void setCD_USUPA_ORIGM(int value) {
        this.CD_USUPA_ORIGM = value;
    }

    public String getNM_USUPA_ORIGM() {
        return NM_USUPA_ORIGM;
    }

    public void setNM_USUPA_ORIGM(String value) {
        this.NM_USUPA_ORIGM = value;
    }

    public int getCD_USUPA_DESTM() {
        return CD_USUPA_DESTM;
    }

    public void setCD_USUPA_DESTM(int value) {
        this.CD_USUPA_DESTM = value;
    }

    public String getNM_USUPA_DESTM() {
        return NM_USUPA_DESTM;
    }

    public void setNM_USUPA_DESTM(String value) {
        this.NM_USUPA_DESTM = value;
    }

    public String getDS_PROTO_OBS() {
        return DS_PROTO_OBS;
    }

    public void setDS_PROTO_OBS(String value) {
        this.DS_PROTO_OBS = value;
    }

    public String getDT_PROTO_REG() {
        return DT_PROTO_REG;
    }

    public void setDT_PROTO_REG(String value) {
        this.DT_PROTO_REG = value;
    }

    public String getDT_PROTO_ENCER() {
        return DT_PROTO_ENCER;
    }

    public void setDT_PROTO_ENCER(String value) {
        this.DT_PROTO_ENCER = value;
    }

    public String getID_PROTO_DESTM() {
        return ID_PROTO_DESTM;
    }

    public void setID_PROTO_DESTM(String value) {
        this.ID_PROTO_DESTM = value;
    }

    public String getNM_PROTO_DESTM_EXT() {
        return NM_PROTO_DESTM_EXT;
    }

    public void setNM_PROTO_DESTM_EXT(String value) {
        this.NM_PROTO_DESTM_EXT = value;
    }

    public String getNM_PROTO_ENDER() {
        return NM_PROTO_ENDER;
    }

    public void setNM_PROTO_ENDER(String value) {
        this.NM_PROTO_ENDER = value;
    }

    public String getNM_PROTO_LOGRA() {
        return NM_PROTO_LOGRA;
    }

    public void setNM_PROTO_LOGRA(String value) {
        this.NM_PROTO_LOGRA = value;
    }

    public String getNO_PROTO_CEP() {
        return NO_PROTO_CEP;
    }

    public void setNO_PROTO_CEP(String value) {
        this.NO_PROTO_CEP = value;
    }

    public String getNO_PROTO_LOGRA() {
        return NO_PROTO_LOGRA;
    }

    public void setNO_PROTO_LOGRA(String value) {
        this.NO_PROTO_LOGRA = value;
    }

    public String getNO_PROTO_LOGRA_COMPL() {
        return NO_PROTO_LOGRA_COMPL;
    }

    public void setNO_PROTO_LOGRA_COMPL(String value) {
        this.NO_PROTO_LOGRA_COMPL = value;
    }

    public br.com.evvotec.tracker_old.Model.TPPRO getTPPRO() {
        return TPPRO;
    }

    public void setTPPRO(br.com.evvotec.tracker_old.Model.TPPRO TPPRO) {
        this.TPPRO = TPPRO;
    }

    public br.com.evvotec.tracker_old.Model.AREA getAREA_ORIGM() {
        return AREA_ORIGM;
    }

    public void setAREA_ORIGM(br.com.evvotec.tracker_old.Model.AREA AREA_ORIGM) {
        this.AREA_ORIGM = AREA_ORIGM;
    }

    public br.com.evvotec.tracker_old.Model.AREA getAREA_DESTM() {
        return AREA_DESTM;
    }

    public void setAREA_DESTM(br.com.evvotec.tracker_old.Model.AREA AREA_DESTM) {
        this.AREA_DESTM = AREA_DESTM;
    }

    public String getID_PROTO_QR_CODE() {
        return ID_PROTO_QR_CODE;
    }

    public void setID_PROTO_QR_CODE(String value) {
        this.ID_PROTO_QR_CODE = value;
    }

    /**
     * The primitive flag uses isSelected() and setSelected, while the Boolean isValid uses
     * getValid and setValid.
     */
    public boolean isSelected() { return isSelected; }

    public void setSelected(boolean selected) { isSelected = selected; }

    public Boolean getValid() {
        return isValid;
    }

    public void setValid(Boolean valid) {
        isValid = valid;
    }
}
