/*
 * Carries four String values as a request body. Each field is @Expose, so even a Gson built to
 * exclude fields without @Expose writes all four, under their field names since none has
 * @SerializedName. All four stay null until set, and Gson's default settings leave null fields out
 * of the JSON.
 */
package br.com.evvotec.tracker_old.Model;

import com.google.gson.annotations.Expose;

public class BaseSyncRequest {

    @Expose()
    private String syncUNDOP;

    @Expose()
    private String syncAREA;

    @Expose()
    private String cd_USUPA;

    @Expose()
    private String syncUSUPA;

    public String getSyncUNDOP() {
        return syncUNDOP;
    }

    public void setSyncUNDOP(String syncUNDOP) {
        this.syncUNDOP = syncUNDOP;
    }

    public String getSyncAREA() {
        return syncAREA;
    }

    public void setSyncAREA(String syncAREA) {
        this.syncAREA = syncAREA;
    }

    public String getCd_USUPA() {
        return cd_USUPA;
    }

    public void setCd_USUPA(String cd_USUPA) {
        this.cd_USUPA = cd_USUPA;
    }

    public String getSyncUSUPA() {
        return syncUSUPA;
    }

    public void setSyncUSUPA(String syncUSUPA) {
        this.syncUSUPA = syncUSUPA;
    }
}
