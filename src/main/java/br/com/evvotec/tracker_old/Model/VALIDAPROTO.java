package br.com.evvotec.tracker_old.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A protocol code sent to validproto, and whether the server holds that protocol valid.
 */
public class VALIDAPROTO {

    /**
     * Gson matches the JSON key "cd_PROTO" exactly as written, whatever the field is called.
     */
    @Expose
    @SerializedName("cd_PROTO")
    private int Cd_PROTO;

    @Expose
    @SerializedName("isValid")
    private boolean IsValid;

    public int getCd_PROTO() {
        return Cd_PROTO;
    }

    public void setCd_PROTO(int cd_PROTO) {
        this.Cd_PROTO = cd_PROTO;
    }

    /**
     * The getter is getIsValid rather than isValid.
     */
    public boolean getIsValid() {
        return IsValid;
    }

    public void setIsValid(boolean isValid) {
        this.IsValid = isValid;
    }
}
