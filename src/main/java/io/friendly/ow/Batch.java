/*
 * Jackson-bound holder for one JSON record: a group index, a story link, a seen time and a wifi
 * flag, stored and returned unchanged by plain setters and getters.
 */
package io.friendly.ow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown keys are skipped rather than failing the parse; accessor names set the keys, so
 * setGroup_index binds group_index.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Batch {
    private int group_index;
    private String story_link;
    private long time_seen;
    private boolean wifi_enabled;

    public int getGroup_index() {
        return group_index;
    }

    public String getStory_link() {
        return story_link;
    }

    public long getTime_seen() {
        return time_seen;
    }

    public boolean isWifi_enabled() {
        return wifi_enabled;
    }

    public void setGroup_index(int group_index) {
        this.group_index = group_index;
    }

    public void setStory_link(String story_link) {
        this.story_link = story_link;
    }

    public void setTime_seen(long time_seen) {
        this.time_seen = time_seen;
    }

    public void setWifi_enabled(boolean wifi_enabled) {
        this.wifi_enabled = wifi_enabled;
    }
}
