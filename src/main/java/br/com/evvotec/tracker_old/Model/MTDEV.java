/*
 * Maps one MTDEV row and its JSON form onto the same fields. CD_MTDEV is the key, taken from
 * cd_MTDEV with autoIncrement = false, and three String columns follow the same naming pattern as
 * in MTAUS. toString returns NM_MTDEV, so the object can be shown as text.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.SerializedName;

@Table(Name = "MTDEV")
public class MTDEV {

    @SerializedName("cd_MTDEV")
    @PrimaryKey(autoIncrement = false)
    private int CD_MTDEV;

    @ColumnConfiguration(Name = "NM_MTDEV")
    @SerializedName("nm_MTDEV")
    private String NM_MTDEV;

    @ColumnConfiguration(Name = "ID_MTDEV_STATU")
    @SerializedName("id_MTDEV_STATU")
    private String ID_MTDEV_STATU;

    /**
     * ID_MTDEV_DESCR_OBRIG is kept as a String, not a boolean, so its value is whatever text the
     * JSON sends and is not checked here.
     */
    @ColumnConfiguration(Name = "ID_MTDEV_DESCR_OBRIG")
    @SerializedName("id_MTDEV_DESCR_OBRIG")
    private String ID_MTDEV_DESCR_OBRIG;

    public int getCD_MTDEV() {
        return CD_MTDEV;
    }

    public void setCD_MTDEV(int value) {
        this.CD_MTDEV = value;
    }

    public String getNM_MTDEV() {
        return NM_MTDEV;
    }

    public void setNM_MTDEV(String value) {
        this.NM_MTDEV = value;
    }

    public String getID_MTDEV_STATU() {
        return ID_MTDEV_STATU;
    }

    public void setID_MTDEV_STATU(String value) {
        this.ID_MTDEV_STATU = value;
    }

    public String getID_MTDEV_DESCR_OBRIG() {
        return ID_MTDEV_DESCR_OBRIG;
    }

    public void setID_MTDEV_DESCR_OBRIG(String value) {
        this.ID_MTDEV_DESCR_OBRIG = value;
    }

    /**
     * Returns null when NM_MTDEV has not been set or read.
     */
    @Override
    public String toString() {
        return this.getNM_MTDEV();
    }
}
