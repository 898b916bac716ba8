/*
 * Pairs a CD_USUPA with a CD_PFSEG in the LTSEG table, read from the JSON keys cd_USUPA and
 * cd_PFSEG. Both are stored as plain int columns rather than as linked objects.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.SerializedName;

@Table(Name = "LTSEG")
public class LTSEG {

    @PrimaryKey()
    private int PK_LTSEG_MBILE;

    @ColumnConfiguration(Name = "CD_USUPA")
    @SerializedName("cd_USUPA") private int CD_USUPA;

    @ColumnConfiguration(Name = "CD_PFSEG")
    @SerializedName(value = "cd_PFSEG") private int CD_PFSEG;

    public int getPK_LTSEG_MBILE() {
        return PK_LTSEG_MBILE;
    }

    public void setPK_LTSEG_MBILE(int value) {
        this.PK_LTSEG_MBILE = value;
    }

    public int getCD_USUPA() {
        return CD_USUPA;
    }

    public void setCD_USUPA(int value) {
        this.CD_USUPA = value;
    }

    public int getCD_PFSEG() {
        return CD_PFSEG;
    }

    public void setCD_PFSEG(int value) {
        this.CD_PFSEG = value;
    }
}
