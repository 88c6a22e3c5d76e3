/*
 * Jackson-bound wrapper whose one property, ow_counters, holds the nested Counter; other JSON keys
 * are ignored.
 */
package io.friendly.ow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CounterBadges {

    private Counter ow_counters;

    public Counter getOw_counters() {
        return ow_counters;
    }

    public void setOw_counters(Counter ow_counters) {
        this.ow_counters = ow_counters;
    }
}
