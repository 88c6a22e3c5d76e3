/*
 * Jackson-bound native ad record with image and click urls, call-to-action text, title,
 * description, a hash, a store rating and beacons. Setters clean values as they arrive: image urls
 * are moved to https, and title and description are turned from HTML into plain text, so getters
 * return cleaned values. Beacons can be set as an array or copied from a list.
 */
package io.friendly.ow.nativead;

import android.text.Html;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendlyAd {

    private String banner_url;
    private Beacon[] beacons;
    private String click_url;
    private String cta_text;
    private String description;
    private String hash;
    private String icon_url;
    private double store_rating;
    private String title;

    public String getBanner_url() {
        return banner_url;
    }

    public Beacon[] getBeacons() {
        return beacons;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getCta_text() {
        return cta_text;
    }

    public String getDescription() {
        return description;
    }

    public String getHash() {
        return hash;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public double getStore_rating() {
        return store_rating;
    }

    public String getTitle() {
        return title;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = !banner_url.startsWith("https") ? banner_url.replace("http://", "https://")
                : banner_url;
    }

    /**
     * Copies the list into a new array in list order, so later edits to the list do not reach
     * beacons; an empty list gives an empty array.
     */
    public void setBeaconList(final List<Beacon> beaconList) {
        final Beacon[] beaconArray = new Beacon[beaconList.size()];
        for (int i = 0; i < beaconArray.length; i++) {
            beaconArray[i] = beaconList.get(i);
        }
        this.beacons = beaconArray;
    }

    public void setBeacons(Beacon[] beacons) {
        this.beacons = beacons;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setCta_text(String cta_text) {
        this.cta_text = cta_text;
    }

    @SuppressWarnings("deprecation")
    public void setDescription(String description) {
        // Stored as plain text: tags are dropped and entities decoded, so "A &amp; B" becomes
        // "A & B".
        this.description = Html.fromHtml(description).toString();
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setIcon_url(String icon_url) {
        // Same https rule as the banner url.
        this.icon_url = !icon_url.startsWith("https") ? icon_url.replace("http://", "https://") : icon_url;
    }

    public void setStore_rating(double store_rating) {
        this.store_rating = store_rating;
    }

    @SuppressWarnings("deprecation")
    public void setTitle(String title) {
        // Turned into plain text the same way as the description.
        this.title = Html.fromHtml(title).toString();
    }
}
