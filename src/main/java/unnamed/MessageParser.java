/*
 * Turns an HTML message page into a SortedMessages collection. Each conversation table yields a
 * day word from its time header, and each SMS row inside it yields sender, text and time. The time
 * is combined with that day into a date, and each resulting message is tagged with the caller's id
 * and inserted in sorted order.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

public class MessageParser {

    public static SortedMessages parseMessages(HtmlNode doc, String id) {
        SortedMessages messages = new SortedMessages();

        // loop over <table class="gc-message-tbl"></table>, each table represents a conversation
        XPathQuery conversationsXPath = new XPathQuery(doc, "//table[@class=gc-message-tbl]");
        Vector conversations = conversationsXPath.evaluate();
        for (int i = 0; i < conversations.size(); i++) {
            HtmlNode conversation = (HtmlNode) conversations.elementAt(i);
            // extrapolate date from <span class="gc-message-time">Today 10:55 PM</span>
            String dayAndTime = XmlUtil.selectText(conversation, "//td[@class=gc-message-tbl-metadata]/div[@class=gc-message-time-row]/span[@class=gc-message-time]/text()");
            // Keeps the text before the first space, e.g. "Today 10:55 PM" gives "Today"; with no
            // space, indexOf returns -1 and substring throws.
            String day = dayAndTime.substring(0, dayAndTime.indexOf(" "));   // Today, Yesterday
            // loop over <div class="gc-message-sms-row">..</div>, which represents a call or a text message
            XPathQuery messagesXPath = new XPathQuery(conversation, "//div[@class=gc-message-sms-row]");
            Vector smsRows = messagesXPath.evaluate();
            for (int k = 0; k < smsRows.size(); k++) {
                HtmlNode smsRow = (HtmlNode) smsRows.elementAt(k);
                String sender = XmlUtil.selectText(smsRow, "//span[@class=gc-message-sms-from]/text()");
                String text = XmlUtil.selectText(smsRow, "//span[@class=gc-message-sms-text]/text()");
                String time = XmlUtil.selectText(smsRow, "//span[@class=gc-message-sms-time]/text()");
                // A row's time carries no day of its own, so it is joined with the conversation's
                // day word.
                Date date = DateUtil.parseDateTime(day, time);
                // insertSorted keeps the collection ordered as rows arrive, whatever order the
                // page lists them in.
                messages.insertSorted(new VoiceMessage(sender, id, text, date));
            }
        }
        return messages;
    }
}
