/*
 * Maps one TRANS record to the TRANS table and to JSON keys such as cd_TRANS through Gson. Its
 * getters and setters copy values in and out without checks.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.SerializedName;

@Table(Name = "TRANS")
public class TRANS {

    /**
     * The caller or the JSON supplies the key value, since autoIncrement is false. An absent
     * cd_TRANS key leaves the field at 0.
     */
    @PrimaryKey(autoIncrement = false)
    @SerializedName("cd_TRANS")
    private int CD_TRANS;
    @ColumnConfiguration(Name = "NM_TRANS")
    @SerializedName("nm_TRANS")
    private String NM_TRANS;
    @ColumnConfiguration(Name = "ID_TRANS_STATU")
    @SerializedName("id_TRANS_STATU")
    private String ID_TRANS_STATU;

    public int getCD_TRANS() {
        return CD_TRANS;
    }

    public void setCD_TRANS(int cdTrans) {
        this.CD_TRANS = cdTrans;
    }

    public String getNM_TRANS() {
        return NM_TRANS;
    }

    public void setNM_TRANS(String nmTrans) {
        this.NM_TRANS = nmTrans;
    }

    public String getID_TRANS_STATU() {
        return ID_TRANS_STATU;
    }

    public void setID_TRANS_STATU(String idTransStatu) {
        this.ID_TRANS_STATU = idTransStatu;
    }

    /**
     * Yields NM_TRANS as stored, or null if it was never set.
     */
    @Override
    public String toString() {
        return this.getNM_TRANS();
    }
}
