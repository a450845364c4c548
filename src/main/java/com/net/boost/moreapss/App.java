package com.net.boost.moreapss;

/**
 * One app of the "more apps" list: its id and page URL from the list, and the name, image URL and
 * description read from its page.
 */
public class App {
    private String id;
    private String url;
    private String name;
    private String imgUrl;
    private String description;

    public App(String id, String url, String name, String imgUrl) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
