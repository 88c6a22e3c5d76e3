/*
 * Static helpers that turn jsoup elements from the loaded page into model items: notifications,
 * friend requests and messages each have a parser that selects item elements by CSS, keeps at most
 * maxMembers of them in page order, and reads text, time, picture url and link from each. Times
 * are read from a JSON data-store attribute by parseTime, and parseCount turns such a time string
 * into a number for comparison.
 */
package io.friendly.service;

import io.friendly.model.MessageItem;
import io.friendly.model.NotificationItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NotificationParser {

    /**
     * Throws JSONException when the input is not a JSON object or has no time key.
     */
    public static String parseTime(String messageTimeField) throws JSONException {
        JSONObject jsonObj = new JSONObject(messageTimeField);
        return jsonObj.getString("time");
    }

    public static ArrayList<NotificationItem> parseNotifications(Element notificationsContainer, int maxMembers) {
        Elements members = notificationsContainer
                .select("div.touchable-notification");

        ArrayList<NotificationItem> membersParsed =
                new ArrayList<>();

        // Clamps the limit so the loop never reads past the matched items; a limit of 0 or less
        // gives an empty list.
        if (maxMembers > members.size()) {
            maxMembers = members.size();
        }

        for (int j = 0; j < maxMembers; j++) {

            Element member = members.get(j);
            NotificationItem aNotification =
                    new NotificationItem();

            // Time is set only when the first time span has a child element; otherwise the item
            // keeps no time.
            if (member.select("span.mfss.fcg").first() != null && member.select("span.mfss.fcg").first().children().size() >= 1) {
                String field = member.select("span.mfss.fcg").first().child(0).attr("data-store");
                try {
                    field = parseTime(field);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If parseTime failed, field still holds the raw data-store string, and that is
                // stored as the time.
                aNotification.setTime(field);
            }

            // remove the time text from the notification text
            String correctTitle = member.select("span.mfss.fcg").text();
            String notificationTitle = member.text();
            // For item text "X liked your post. 3 hrs" and time text "3 hrs" the title becomes "X
            // liked your post. " with the trailing space kept.
            notificationTitle = notificationTitle.replace(correctTitle, "");

            aNotification.setTitle(notificationTitle);

            String notificationProfilePic = member.select("i.img.l.profpic").attr("style");
            String src = null;
            try {
                src = notificationProfilePic.substring(notificationProfilePic.indexOf(
                        "https://"), notificationProfilePic.indexOf(")")).replace("\"", "");
            } catch (Exception e) {
                // style holds no picture url
            }

            aNotification.setPictureUrl(src);

            // Empty string when the item has no matching anchor.
            String notificationUrl = member.select("a.touchable").attr("href");

            aNotification.setUrl(notificationUrl);

            // A parent whose class contains aclb marks the item as unread.
            boolean isRead = !member.parent().className().contains("aclb");

            aNotification.setRead(isRead);

            membersParsed.add(aNotification);
        }

        return membersParsed;
    }

    /**
     * Trims and parses as an int: " 42 " gives 42, while a blank string, non-digits or a value
     * beyond int range give 0.
     */
    public static long parseCount(String string) {
        string = string.trim();
        long pCount = 0;

        if (!string.isEmpty()) {
            try {
                pCount = Integer.valueOf(string);
            } catch (NumberFormatException ignore) {
            }
        }

        return pCount;
    }

    public static ArrayList<NotificationItem> parseRequests(Element requestsContainer, int maxMembers) {
        // Each element with class _55wq is one request; only its name and picture are read.
        Elements members = requestsContainer
                .select("._55wq");

        ArrayList<NotificationItem> membersParsed =
                new ArrayList<>();

        if (maxMembers > members.size()) {
            maxMembers = members.size();
        }

        for (int j = 0; j < maxMembers; j++) {
            Element member = members.get(j);
            NotificationItem aNotification =
                    new NotificationItem();

            // The name comes from the second anchor in the item; with fewer than two anchors the
            // title stays unset.
            Element section = member.select("a").eq(1).first();
            if (section != null) {
                String name = section.text();
                aNotification.setTitle(name);
            }

            String notificationProfilePic = member.select("i.img.profpic").attr("style");
            String src = null;
            try {
                src = notificationProfilePic.substring(notificationProfilePic.indexOf(
                        "https://"), notificationProfilePic.indexOf(")")).replace("\"", "");
            } catch (Exception e) {
                // style holds no picture url
            }

            aNotification.setPictureUrl(src);

            membersParsed.add(aNotification);
        }

        return membersParsed;
    }

    public static ArrayList<MessageItem> parseMessages(Element messagesContainer, int maxMembers) {
        // Only flyout items that also carry the aclb class are taken.
        Elements members = messagesContainer
                .select("li.messages-flyout-item.aclb");

        ArrayList<MessageItem> membersParsed =
                new ArrayList<>();

        if (maxMembers > members.size()) {
            maxMembers = members.size();
        }

        for (int j = 0; j < maxMembers; j++) {

            Element member = members.get(j);
            MessageItem aMessage =
                    new MessageItem();

            // The time comes from the data-store of the first child of the first time div; a bad
            // JSON value is kept raw, as for notifications.
            String field = member.select("div.mfss.fcl").first().child(0).attr("data-store");
            String snippet = member.select("div.mfss.fcg span.snippet").text();
            String name = member.select("div.thread-title strong").text();

            try {
                field = parseTime(field);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            aMessage.setTime(field);
            aMessage.setSnippet(snippet);

            String notificationProfilePic = member.select("i.img.profpic").attr("style");
            String src = null;
            try {
                src = notificationProfilePic.substring(notificationProfilePic.indexOf(
                        "https://"), notificationProfilePic.indexOf(")")).replace("\"", "");
            } catch (Exception e) {
                // style holds no picture url
            }

            aMessage.setPictureUrl(src);
            aMessage.setName(name);

            membersParsed.add(aMessage);
        }

        return membersParsed;
    }
}
