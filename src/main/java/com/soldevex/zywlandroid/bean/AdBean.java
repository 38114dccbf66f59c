package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * A banner: url is the picture, toUrl the page it opens, title that page's title.
 */
public class AdBean implements Serializable {
    private String url;
    private String toUrl;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setAdUrl(String url) {
        this.url = url;
    }

    public String getToUrl() {
        return toUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "AdBean{url='" + url + "', toUrl='" + toUrl + "', title='" + title + "'}";
    }
}
