/*
 * Holds one client record read from JSON, with every field @Expose and mapped to a key starting
 * with client. The Base64 image is decoded in a chain: getImageAsByteArray turns the text into
 * bytes, getImageAsStream decodes those bytes into a stream, and getImageAsBitmap reads that
 * stream into a Bitmap. The setters return this, so calls can be chained.
 */
package br.com.evvotec.tracker_old.Model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Cliente {
    @Expose
    @PrimaryKey(autoIncrement = false)
    @SerializedName("clientID")
    private int id;

    @Expose
    @SerializedName("clientKey")
    private String key;

    @Expose
    @SerializedName("clientURL")
    private String url;

    @Expose
    @SerializedName("clientName")
    private String nome;

    @Expose
    @SerializedName("clientEnvironment")
    private String ambiente;

    /**
     * imagem has no setter, so it is filled only by reflection such as Gson's deserialization.
     * While it is null, all three image methods throw NullPointerException.
     */
    @Expose
    @SerializedName("clientImage")
    private String imagem;

    public int getId() {
        return id;
    }

    public Cliente setId(int id) {
        this.id = id;
        return this;
    }

    public String getKey() {
        return key;
    }

    public Cliente setKey(String key) {
        this.key = key;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Cliente setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getNome() {
        return nome;
    }

    public Cliente setNome(String nome) {
        this.nome = nome;
        return this;
    }

    public String getAmbiente() {
        return ambiente;
    }

    public Cliente setAmbiente(String ambiente) {
        this.ambiente = ambiente;
        return this;
    }

    /**
     * Base64 characters are all ASCII, so under Android's default UTF-8 charset each character
     * becomes exactly one byte.
     */
    public byte[] getImageAsByteArray(){
        return imagem.getBytes();
    }

    public InputStream getImageAsStream(){
        // Malformed input makes decode throw IllegalArgumentException.
        return new ByteArrayInputStream(Base64.decode(getImageAsByteArray(), Base64.DEFAULT));
    }

    /**
     * BitmapFactory.decodeStream returns null when the decoded bytes are not an image it can read,
     * so callers must check the result.
     */
    public Bitmap getImageAsBitmap(){
        return BitmapFactory.decodeStream(getImageAsStream());
    }
}
