/*
 * Feeds NotificationParser small HTML fragments and checks what it extracts. For notifications
 * that is titles, times, picture URLs, links and read state; for requests, names and pictures; for
 * unread messages, their fields. It also covers the item limit and the time and count helpers.
 */
package io.friendly.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.friendly.model.MessageItem;
import io.friendly.model.NotificationItem;

import java.util.List;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;

public class NotificationParserTest {

    private static Element body(String html) {
        return Jsoup.parse(html).body();
    }

    private static String notification(String liClass, String time, String style) {
        // One notification item: the li class decides read state, the span holds the time markup,
        // and the i element's style holds the picture.
        return "<li class=\"" + liClass + "\"><div class=\"touchable-notification\"><a class=\"touchable\" href=\"/n\">"
                + "<i class=\"img l profpic\" style=\"" + style + "\"></i>Ann replied."
                + "<span class=\"mfss fcg\">" + time + "</span></a></div></li>";
    }

    @Test
    public void parsesNotifications() {
        List<NotificationItem> items = NotificationParser.parseNotifications(body("<ol>"
                + notification("aclb", "<abbr data-store='{\"time\":\"1500\"}'>now</abbr>",
                        "background:url(&quot;https://pic.example/a.jpg&quot;)")
                + notification("", "<abbr data-store='not json'>now</abbr>", "none")
                + notification("", "", "none") + "</ol>"), 5);

        assertEquals(3, items.size());
        NotificationItem first = items.get(0);
        assertEquals("Ann replied.", first.getTitle().trim());
        assertEquals("1500", first.getTime());
        assertEquals("https://pic.example/a.jpg", first.getPictureUrl());
        assertEquals("/n", first.getUrl());
        // The "aclb" class marks the item unread; the two items without it come out read.
        assertFalse(first.isRead());
        // Bad JSON keeps the raw text; no child leaves the time unset; no url leaves the picture null.
        assertEquals("not json", items.get(1).getTime());
        assertTrue(items.get(1).isRead());
        assertNull(items.get(1).getPictureUrl());
        assertNull(items.get(2).getTime());

        // The limit caps the list: 9 with one item gives 1, 2 with three gives 2, and 0 gives none
        // even with an item present.
        assertEquals(1, NotificationParser.parseNotifications(body("<ol>" + notification("", "", "") + "</ol>"), 9).size());
        assertEquals(2, NotificationParser.parseNotifications(body("<ol>" + notification("", "", "")
                + notification("", "", "") + notification("", "", "") + "</ol>"), 2).size());
        assertTrue(NotificationParser.parseNotifications(body(notification("", "", "")), 0).isEmpty());
    }

    @Test
    public void parsesRequestsAndMessages() {
        List<NotificationItem> requests = NotificationParser.parseRequests(body("<div class=\"_55wq\">"
                + "<a><i class=\"img profpic\" style=\"url(https://pic.example/d.jpg)\"></i></a><a>Dan Frost</a></div>"
                + "<div class=\"_55wq\"><a>Fay Moss</a></div>"), 5);
        // Fay Moss's entry has a single anchor, so it yields a null title yet still appears in the
        // list.
        assertEquals(2, requests.size());
        assertNull(requests.get(1).getTitle());
        assertEquals("Dan Frost", requests.get(0).getTitle());
        assertEquals("https://pic.example/d.jpg", requests.get(0).getPictureUrl());

        List<MessageItem> messages = NotificationParser.parseMessages(body("<ul>"
                + "<li class=\"messages-flyout-item aclb\"><i class=\"img profpic\" style=\"url(https://pic.example/e.jpg)\"></i>"
                + "<div class=\"thread-title\"><strong>Eve</strong></div>"
                + "<div class=\"mfss fcg\"><span class=\"snippet\">See you</span></div>"
                + "<div class=\"mfss fcl\"><abbr data-store='{\"time\":\"1600\"}'>now</abbr></div></li>"
                + "<li class=\"messages-flyout-item\">read</li></ul>"), 5);
        // Only the item with class "aclb" is kept; the plain "read" item is dropped.
        assertEquals(1, messages.size());
        MessageItem message = messages.get(0);
        assertEquals("Eve", message.getName());
        assertEquals("See you", message.getSnippet());
        assertEquals("1600", message.getTime());
        assertEquals("https://pic.example/e.jpg", message.getPictureUrl());
    }

    @Test
    public void parsesTimeAndCount() throws JSONException {
        assertEquals("1500000000", NotificationParser.parseTime("{\"time\":\"1500000000\"}"));
        // parseCount trims before reading, and anything that is not a whole int gives 0: empty
        // text, text such as "5 min", or 9999999999, which is past the int maximum 2147483647.
        assertEquals(42, NotificationParser.parseCount(" 42 "));
        assertEquals(0, NotificationParser.parseCount(""));
        assertEquals(0, NotificationParser.parseCount("5 min"));
        assertEquals(0, NotificationParser.parseCount("9999999999"));
    }
}
