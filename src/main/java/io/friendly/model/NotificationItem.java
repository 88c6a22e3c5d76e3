/*
 * Holds one notification or friend request parsed from the page; NotificationParser fills it
 * through the setters, and every field keeps its default until set.
 */
package io.friendly.model;

/**
 * One notification or request parsed from a jewel. Requests leave time, url and read unset.
 */
public class NotificationItem {

    private String title;
    /**
     * The parsed time text, such as "1500"; when the data-store JSON is unreadable, the raw text
     * lands here instead, as the parser test shows.
     */
    private String time;
    private String pictureUrl;
    private String url;
    /**
     * In the parser test this is false for a list item with class "aclb" and true otherwise.
     */
    private boolean read;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
