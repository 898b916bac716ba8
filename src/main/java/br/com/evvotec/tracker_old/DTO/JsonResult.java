package br.com.evvotec.tracker_old.DTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of every REST call: whether the server accepted the request, and its result.
 */
public class JsonResult<T> {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("result")
    private T result;

    public JsonResult(boolean success, T result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }
}
