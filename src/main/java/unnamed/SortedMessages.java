/*
 * Holds messages in descending compareTo order and can return those whose sender is not "Me".
 */
package unnamed;

import java.util.Vector;

public class SortedMessages {

    Vector items = new Vector();

    /**
     * Unlike MessageStore.add, equal messages are kept; a new message goes after any existing
     * equal ones, since only a strictly lower item stops the scan.
     */
    void insertSorted(VoiceMessage message) {
        for (int i = 0; i < items.size(); i++) {
            VoiceMessage mItem = (VoiceMessage) items.elementAt(i);
            if (mItem.compareTo(message) < 0) {
                items.insertElementAt(message, i);
                return;
            }
        }
        items.addElement(message);
    }

    public VoiceMessage[] getOtherMessages() {
        Vector messages = new Vector();
        for (int i = 0; i < items.size(); i++) {
            VoiceMessage mItem = (VoiceMessage) items.elementAt(i);
            // Matches "Me" ignoring case; the returned array keeps the sorted order.
            if (!mItem.getSender().equalsIgnoreCase("Me")) {
                messages.addElement(mItem);
            }
        }
        VoiceMessage[] result = new VoiceMessage[messages.size()];
        messages.copyInto(result);
        return result;
    }
}
