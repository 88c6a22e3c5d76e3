/*
 * Jackson-bound record for one search result entry: display text with its subtexts, a path and a
 * list of paths, a photo, a uid, type and render labels, a new-tab flag and a nested holder of
 * verified markup. Every value passes through a plain getter and setter with no checks, and
 * unknown JSON keys are ignored.
 */
package io.friendly.ow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchFacebook {

    /**
     * Read through getOpeninnewtab instead of an is-prefixed getter; Jackson accepts a get prefix
     * for a boolean too, so the property is still named openinnewtab.
     */
    private boolean openinnewtab;
    private String path;
    /**
     * The setter keeps the list it is given as is, so changes the caller later makes to that list
     * show up in getPaths.
     */
    private List<String> paths;
    private String photo;
    private String render_type;
    private String subtext;
    private String text;
    private String text_only_subtext;
    private String type;
    private String uid;
    private String untranslated_type;
    private Verified verified;

    public boolean getOpeninnewtab() {
        return openinnewtab;
    }

    public String getPath() {
        return path;
    }

    public List<String> getPaths() {
        return paths;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRender_type() {
        return render_type;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getText() {
        return text;
    }

    public String getText_only_subtext() {
        return text_only_subtext;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUntranslated_type() {
        return untranslated_type;
    }

    public Verified getVerified() {
        return verified;
    }

    public void setOpeninnewtab(boolean openinnewtab) {
        this.openinnewtab = openinnewtab;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRender_type(String render_type) {
        this.render_type = render_type;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_only_subtext(String text_only_subtext) {
        this.text_only_subtext = text_only_subtext;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUntranslated_type(String untranslated_type) {
        this.untranslated_type = untranslated_type;
    }

    public void setVerified(Verified verified) {
        this.verified = verified;
    }

    /**
     * Holds a single raw HTML string, returned by get__html; the class has no setter.
     */
    public class Verified {
        private String __html;

        public String get__html() {
            return __html;
        }
    }
}
