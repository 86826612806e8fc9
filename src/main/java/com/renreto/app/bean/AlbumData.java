/*
 * Holds one album entry as an id and a URL, read and written only through plain getters and
 * setters.
 */
package com.renreto.app.bean;

public class AlbumData {
    private String _id;
    private String url;

    public String getUrl() {
        return url;
    }

    public String get_id() {
        return _id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
