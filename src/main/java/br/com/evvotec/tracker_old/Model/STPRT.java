/*
 * Maps one STPRT row and its JSON form onto the same fields. CD_STPRT is the key, taken from
 * cd_STPRT with autoIncrement = false. NM_STPRT and NO_STPRT_SLA are String columns read from
 * nm_STPRT and no_STPRT_SLA.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.SerializedName;

@Table(Name = "STPRT")
public class STPRT {

    @SerializedName(value = "cd_STPRT")
    @PrimaryKey(autoIncrement = false)
    private int CD_STPRT;

    @ColumnConfiguration(Name = "NM_STPRT")
    @SerializedName(value = "nm_STPRT")
    private String NM_STPRT;

    /**
     * NO_STPRT_SLA is held as a String, so Gson keeps either a JSON number or a JSON string here
     * as text. Any caller that needs it in another form must convert it.
     */
    @ColumnConfiguration(Name = "NO_STPRT_SLA")
    @SerializedName(value = "no_STPRT_SLA")
    private String NO_STPRT_SLA;

    public int getCD_STPRT() {
        return CD_STPRT;
    }

    public void setCD_STPRT(int value) {
        this.CD_STPRT = value;
    }

    public String getNM_STPRT() {
        return NM_STPRT;
    }

    public void setNM_STPRT(String value) {
        this.NM_STPRT = value;
    }

    public String getNO_STPRT_SLA() {
        return NO_STPRT_SLA;
    }

    public void setNO_STPRT_SLA(String value) {
        this.NO_STPRT_SLA = value;
    }

    /**
     * Returns NM_STPRT unchanged, which is null until it is set or read.
     */
    @Override
    public String toString() {
        return this.getNM_STPRT();
    }
}
