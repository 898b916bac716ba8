/*
 * Holds one TPANO record for two mappings at once. The @Table, @PrimaryKey and
 * @ColumnConfiguration annotations tie each field to a TPANO column, while Gson's @SerializedName
 * ties it to a JSON key. Data passes only through the private fields, via plain getters and
 * setters, with no validation or shared state.
 */
package br.com.evvotec.tracker_old.Model;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import com.google.gson.annotations.SerializedName;

@Table(Name = "TPANO")
public class TPANO {

    /**
     * With autoIncrement set to false, CD_TPANO keeps whatever value Gson or setCD_TPANO supplies.
     * A JSON object with no cd_TPANO key leaves the int at its default of 0.
     */
    @PrimaryKey(autoIncrement = false)
    @SerializedName("cd_TPANO")
    private int CD_TPANO;
    @ColumnConfiguration(Name = "CD_USUPA_RESP")
    @SerializedName("cd_USUPA_RESP")
    private int CD_USUPA_RESP;
    @ColumnConfiguration(Name = "NM_TPANO")
    @SerializedName("nm_TPANO")
    private String NM_TPANO;
    @ColumnConfiguration(Name = "DS_TPANO_TRATA")
    @SerializedName("ds_TPANO_TRATA")
    private String DS_TPANO_TRATA;
    @ColumnConfiguration(Name = "ID_TPANO_STATU")
    @SerializedName("id_TPANO_STATU")
    private String ID_TPANO_STATU;

    public int getCD_TPANO() {
        return CD_TPANO;
    }

    public void setCD_TPANO(int cdTpano) {
        this.CD_TPANO = cdTpano;
    }

    public int getCD_USUPA_RESP() {
        return CD_USUPA_RESP;
    }

    public void setCD_USUPA_RESP(int cdUsupaResp) {
        this.CD_USUPA_RESP = cdUsupaResp;
    }

    public String getNM_TPANO() {
        return NM_TPANO;
    }

    public void setNM_TPANO(String nmTpano) {
        this.NM_TPANO = nmTpano;
    }

    public String getDS_TPANO_TRATA() {
        return DS_TPANO_TRATA;
    }

    public void setDS_TPANO_TRATA(String dsTpanoTrata) {
        this.DS_TPANO_TRATA = dsTpanoTrata;
    }

    public String getID_TPANO_STATU() {
        return ID_TPANO_STATU;
    }

    public void setID_TPANO_STATU(String idTpanoStatu) {
        this.ID_TPANO_STATU = idTpanoStatu;
    }

    /**
     * Returns the name field unchanged, so an instance whose NM_TPANO was never set prints as
     * null.
     */
    @Override
    public String toString() {
        return this.getNM_TPANO();
    }
}
