/*
 * Pairs a CD_USUPA with a CD_AREA as plain int columns under a local PK_LOTAR_MBILE key. Unlike
 * AREA or LTSEG, this class carries no @Table annotation.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;

import com.google.gson.annotations.SerializedName;

public class LOTAR {

    @PrimaryKey()
    private int PK_LOTAR_MBILE;

    @ColumnConfiguration(Name = "CD_USUPA")
    @SerializedName("cd_USUPA") private int CD_USUPA;

    @ColumnConfiguration(Name = "CD_AREA")
    @SerializedName(value = "cd_AREA") private int CD_AREA;

    public int getPK_LOTAR_MBILE() {
        return PK_LOTAR_MBILE;
    }

    public void setPK_LOTAR_MBILE(int value) {
        this.PK_LOTAR_MBILE = value;
    }

    public int getCD_AREA() {
        return CD_AREA;
    }

    public void setCD_AREA(int value) {
        this.CD_AREA = value;
    }

    public int getCD_USUPA() {
        return CD_USUPA;
    }

    public void setCD_USUPA(int value) {
        this.CD_USUPA = value;
    }
}
