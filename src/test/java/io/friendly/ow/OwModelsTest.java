/*
 * Binds JSON to the ow model classes with a plain Jackson ObjectMapper. It checks that each
 * snake_case key reaches its like-named getter and that nested objects bind. It also checks that
 * the ad model rewrites its URLs and text as it is read.
 */
package io.friendly.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.friendly.ow.nativead.FriendlyAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwModelsTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void bindsSnakeCaseKeysAndNestedObjects() throws Exception {
        // The "other" key matches no property, and a default ObjectMapper fails on unknown
        // properties, so this read passes only because Batch accepts unknown keys.
        Batch batch = mapper.readValue("{\"group_index\":2,\"story_link\":\"/story/1\",\"time_seen\":1500000000000,"
                + "\"wifi_enabled\":true,\"other\":1}", Batch.class);
        assertEquals(2, batch.getGroup_index());
        assertEquals("/story/1", batch.getStory_link());
        assertEquals(1500000000000L, batch.getTime_seen());
        assertTrue(batch.isWifi_enabled());

        Counter counter = mapper.readValue("{\"ow_counters\":{\"messages\":1,\"requests\":3}}",
                CounterBadges.class).getOw_counters();
        assertEquals(1, counter.getMessages());
        // The notifications key is absent from the counters object and reads as 0.
        assertEquals(0, counter.getNotifications());
        assertEquals(3, counter.getRequests());
        // An empty object leaves the nested counters null rather than building an empty one.
        assertNull(mapper.readValue("{}", CounterBadges.class).getOw_counters());

        SearchFacebook result = mapper.readValue("{\"openinnewtab\":true,\"path\":\"/ann\",\"text\":\"Ann\","
                + "\"render_type\":\"friend\",\"verified\":{\"__html\":\"<b>v</b>\"}}", SearchFacebook.class);
        assertTrue(result.getOpeninnewtab());
        assertEquals("/ann", result.getPath());
        assertEquals("friend", result.getRender_type());
        // The verified value is itself an object whose "__html" key binds as is, markup included.
        assertEquals("<b>v</b>", result.getVerified().get__html());
        assertNull(result.getPaths());
    }

    @Test
    public void adRewritesUrlsToHttpsAndStoresPlainText() throws Exception {
        // Expected effects: the banner's http URL becomes https while the already-https icon stays
        // untouched. Tags are stripped, and entities such as &amp; and &lt; are decoded in the
        // title and description.
        FriendlyAd ad = mapper.readValue("{\"banner_url\":\"http://ads.example/b.png\","
                + "\"icon_url\":\"https://ads.example/i.png\",\"title\":\"<b>Tea</b> &amp; Cake\","
                + "\"description\":\"A &lt;fresh&gt; <i>start</i>\",\"store_rating\":4.5,"
                + "\"beacons\":[{\"type\":\"impression\",\"url\":\"http://ads.example/t\"},{}]}", FriendlyAd.class);
        assertEquals("https://ads.example/b.png", ad.getBanner_url());
        assertEquals("https://ads.example/i.png", ad.getIcon_url());
        assertEquals("Tea & Cake", ad.getTitle());
        assertEquals("A <fresh> start", ad.getDescription());
        assertEquals(4.5, ad.getStore_rating(), 0);
        // Both beacon entries bind, the empty one too, with their type and url keys skipped.
        assertEquals(2, ad.getBeacons().length);
        assertNotNull(ad.getBeacons()[0]);
    }
}
