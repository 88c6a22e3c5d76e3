package io.friendly.ow.nativead;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of an ad's "beacons" array. Nothing reads its keys, so all of them are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Beacon {
}
