/*
 * Maps one TPPRO record to the TPPRO table through the framework annotations and to JSON through
 * Gson's @SerializedName keys. Each field has a getter and setter that store values unchanged.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.SerializedName;

@Table(Name = "TPPRO")
public class TPPRO {

    /**
     * With autoIncrement off, the key comes from outside: JSON {"cd_TPPRO": 7} sets CD_TPPRO to 7,
     * while a missing key leaves it at 0.
     */
    @PrimaryKey(autoIncrement = false)
    @SerializedName("cd_TPPRO")
    private int CD_TPPRO;
    @ColumnConfiguration(Name = "NM_TPPRO")
    @SerializedName("nm_TPPRO")
    private String NM_TPPRO;
    @ColumnConfiguration(Name = "ID_TPPRO_DESTM")
    @SerializedName("id_TPPRO_DESTM")
    private String ID_TPPRO_DESTM;
    @ColumnConfiguration(Name = "ID_TPPRO_STATU")
    @SerializedName("id_TPPRO_STATU")
    private String ID_TPPRO_STATU;

    /**
     * This class has no toString override, unlike the sibling models, so it prints in Object's
     * default class-and-hash form.
     */
    public int getCD_TPPRO() {
        return CD_TPPRO;
    }

    public void setCD_TPPRO(int cdTppro) {
        this.CD_TPPRO = cdTppro;
    }

    public String getNM_TPPRO() {
        return NM_TPPRO;
    }

    public void setNM_TPPRO(String nmTppro) {
        this.NM_TPPRO = nmTppro;
    }

    public String getID_TPPRO_DESTM() {
        return ID_TPPRO_DESTM;
    }

    public void setID_TPPRO_DESTM(String idTproDestm) {
        this.ID_TPPRO_DESTM = idTproDestm;
    }

    public String getID_TPPRO_STATU() {
        return ID_TPPRO_STATU;
    }

    public void setID_TPPRO_STATU(String idTpproStatu) {
        this.ID_TPPRO_STATU = idTpproStatu;
    }
}
