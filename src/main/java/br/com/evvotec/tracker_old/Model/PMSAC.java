/*
 * Links a CD_PFSEG to a CD_FNSEG in the PMSAC table, together with an ID_PMSAC_CRUD value. The
 * local key PK_PMSAC_MBILE uses default @PrimaryKey() settings and has no JSON name.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.SerializedName;

@Table(Name = "PMSAC")
public class PMSAC {

    @PrimaryKey()
    private int PK_PMSAC_MBILE;

    @ColumnConfiguration(Name = "CD_PFSEG")
    @SerializedName("cd_PFSEG") private int CD_PFSEG;

    /**
     * CD_FNSEG is a String while CD_PFSEG is an int, so cd_FNSEG may hold any text, but a
     * non-numeric cd_PFSEG makes Gson fail while reading.
     */
    @ColumnConfiguration(Name = "CD_FNSEG")
    @SerializedName(value = "cd_FNSEG") private String CD_FNSEG;

    /**
     * The field name is lower-case id_PMSAC_CRUD while the column is ID_PMSAC_CRUD. The accessors
     * follow the field name: getId_PMSAC_CRUD and setId_PMSAC_CRUD.
     */
    @ColumnConfiguration(Name = "ID_PMSAC_CRUD")
    @SerializedName(value = "id_PMSAC_CRUD") private String id_PMSAC_CRUD;

    public int getPK_PMSAC_MBILE() {
        return PK_PMSAC_MBILE;
    }

    public void setPK_PMSAC_MBILE(int value) {
        this.PK_PMSAC_MBILE = value;
    }

    public int getCD_PFSEG() {
        return CD_PFSEG;
    }

    public void setCD_PFSEG(int value) {
        this.CD_PFSEG = value;
    }

    public String getCD_FNSEG() {
        return CD_FNSEG;
    }

    public void setCD_FNSEG(String value) {
        this.CD_FNSEG = value;
    }

    public String getId_PMSAC_CRUD() {
        return id_PMSAC_CRUD;
    }

    public void setId_PMSAC_CRUD(String id_PMSAC_CRUD) {
        this.id_PMSAC_CRUD = id_PMSAC_CRUD;
    }
}
