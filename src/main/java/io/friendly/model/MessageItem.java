/*
 * Holds one conversation parsed from the page; NotificationParser.parseMessages fills it through
 * the setters, and every field is null until set.
 */
package io.friendly.model;

/**
 * One conversation parsed from the messages jewel.
 */
public class MessageItem {

    private String name;
    private String snippet;
    /**
     * The time as text from the page, such as "1600", kept as a string rather than a number.
     */
    private String time;
    private String pictureUrl;

    public String getName() {
        return name;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTime() {
        return time;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
