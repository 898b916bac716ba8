/*
 * Holds one JSON payload as a flat Gson-mapped bean. It has eleven String fields and three typed
 * lists of ANDPR, ANMPR and LOTAR records, and @SerializedName binds each field to its JSON key.
 * Every field carries @Expose, so each one stays included when Gson is built to honor only exposed
 * fields. Gson reads and writes the fields directly by reflection, so the getters and setters
 * serve application code and do no checking or conversion.
 */
package br.com.evvotec.tracker_old.DTO;

import br.com.evvotec.tracker_old.Model.ANDPR;
import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.Model.LOTAR;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseSyncList {

    /**
     * Each listIns* value is held as a single String rather than a list. Nothing in this class
     * parses it, so any structure inside it is left to the code that reads it.
     */
    @Expose
    @SerializedName("listInsAREA")
    private String listInsAREA;

    @Expose
    @SerializedName("listInsUSUPA")
    private String listInsUSUPA;

    @Expose
    @SerializedName("listInsTRANS")
    private String listInsTRANS;

    @Expose
    @SerializedName("listInsSTPRT")
    private String listInsSTPRT;

    @Expose
    @SerializedName("listInsMTDEV")
    private String listInsMTDEV;

    @Expose
    @SerializedName("listInsTPPRO")
    private String listIntTPPRO;

    @Expose
    @SerializedName("listInsUNDOP")
    private String listInsUNDOP;

    @Expose
    @SerializedName("listInsPROTO")
    private String listInsPROTO;

    @Expose
    @SerializedName("listInsTPANO")
    private String listInsTPANO;

    /**
     * These three fields hold parsed records rather than Strings. The listANDPR and listANMPR keys
     * and their element types match the same keys in UploadSync, so one JSON fragment deserializes
     * into either class.
     */
    @Expose
    @SerializedName("listANDPR")
    private ArrayList<ANDPR> listANDPR;

    @Expose
    @SerializedName("listANMPR")
    private ArrayList<ANMPR> listANMPR;

    @Expose
    @SerializedName("listLOTAR")
    private ArrayList<LOTAR> listLOTAR;

    @Expose
    @SerializedName("listInsPMSAC")
    private String listInsPMSAC;

    @Expose
    @SerializedName("listInsLTSEG")
    private String listInsLTSEG;

    public String getListInsUNDOP() {
        return listInsUNDOP;
    }

    public void setListInsUNDOP(String listInsUNDOP) {
        this.listInsUNDOP = listInsUNDOP;
    }

    public String getListInsAREA() {
        return listInsAREA;
    }

    public void setListInsAREA(String listInsAREA) {
        this.listInsAREA = listInsAREA;
    }

    public String getListInsSTPRT() {
        return listInsSTPRT;
    }

    public void setListInsSTPRT(String listInsSTPRT) {
        this.listInsSTPRT = listInsSTPRT;
    }

    public String getListInsTRANS() {
        return listInsTRANS;
    }

    public void setListInsTRANS(String listInsTRANS) {
        this.listInsTRANS = listInsTRANS;
    }

    public String getListInsMTDEV() {
        return listInsMTDEV;
    }

    public void setListInsMTDEV(String listInsMTDEV) {
        this.listInsMTDEV = listInsMTDEV;
    }

    public String getListIntTPPRO() {
        return listIntTPPRO;
    }

    public void setListIntTPPRO(String listIntTPPRO) {
        this.listIntTPPRO = listIntTPPRO;
    }

    public String getListInsPROTO() {
        return listInsPROTO;
    }

    public void setListInsPROTO(String listInsPROTO) {
        this.listInsPROTO = listInsPROTO;
    }

    public String getListInsTPANO() {
        return listInsTPANO;
    }

    public void setListInsTPANO(String listInsTPANO) {
        this.listInsTPANO = listInsTPANO;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it are seen by this
     * object. The list is null until a setter runs or Gson reads a payload containing the key; the
     * same holds for the other list getters.
     */
    public ArrayList<ANDPR> getListANDPR() {
        return listANDPR;
    }

    public void setListANDPR(ArrayList<ANDPR> listANDPR) {
        this.listANDPR = listANDPR;
    }

    public ArrayList<ANMPR> getListANMPR() {
        return listANMPR;
    }

    public void setListANMPR(ArrayList<ANMPR> listANMPR) {
        this.listANMPR = listANMPR;
    }

    public ArrayList<LOTAR> getListLOTAR() {
        return listLOTAR;
    }

    public void setListLOTAR(ArrayList<LOTAR> listLOTAR) {
        this.listLOTAR = listLOTAR;
    }

    public String getListInsUSUPA() {
        return listInsUSUPA;
    }

    public void setListInsUSUPA(String listInsUSUPA) {
        this.listInsUSUPA = listInsUSUPA;
    }

    public String getListInsPMSAC() {
        return listInsPMSAC;
    }

    public void setListInsPMSAC(String listInsPMSAC) {
        this.listInsPMSAC = listInsPMSAC;
    }

    public String getListInsLTSEG() {
        return listInsLTSEG;
    }

    public void setListInsLTSEG(String listInsLTSEG) {
        this.listInsLTSEG = listInsLTSEG;
    }

}
