/*
 * Gson-mapped container for three record lists, ANDPR, ANMPR and ANXPR. Each list is exposed under
 * a JSON key that differs from its Java field name. The getters return the held lists directly,
 * and the setters replace them without copying or null checks.
 */
package br.com.evvotec.tracker_old.DTO;

import br.com.evvotec.tracker_old.Model.ANDPR;
import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.Model.ANXPR;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UploadSync {

    /**
     * Serialized as listANDPR although the field is andprARR. The JSON key, not the field name, is
     * what this class shares with BaseSyncList.
     */
    @Expose
    @SerializedName("listANDPR")
    private ArrayList<ANDPR> andprARR;

    @Expose
    @SerializedName("listANMPR")
    private ArrayList<ANMPR> anmprARR;

    @Expose
    @SerializedName("listANXPR")
    private ArrayList<ANXPR> anxprARR;

    public ArrayList<ANMPR> getAnmprARR() {
        return anmprARR;
    }

    public void setAnmprARR(ArrayList<ANMPR> anmprARR) {
        this.anmprARR = anmprARR;
    }

    public ArrayList<ANXPR> getAnxprARR() {
        return anxprARR;
    }

    public void setAnxprARR(ArrayList<ANXPR> anxprARR) {
        this.anxprARR = anxprARR;
    }

    public ArrayList<ANDPR> getAndprARR() {
        return andprARR;
    }

    public void setAndprARR(ArrayList<ANDPR> andprARR) {
        this.andprARR = andprARR;
    }

}
