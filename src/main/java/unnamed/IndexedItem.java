package unnamed;

import com.belravan.display.BrowseList.Item;
import com.belravan.display.Image;
import com.belravan.ui.MediaPlayer;

import java.io.InputStream;

/**
 * The class <code>IndexedItem</code> represents an item in a browse list,
 * extending a basic <tt>Item</tt> by supplying its index in the menu along
 * with its alignment, gap, audio, action and submenu.
 */
public class IndexedItem implements Item
{
    /**
     * The item's position in the menu, set by ListBase.addItem and kept by removeItem.
     * BrowseListView uses it to fetch alignment and gap from the menu.
     */
    int index;
    Object text;
    Image icon;
    Alignment alignment;
    /**
     * A null alignment or gap falls back to the menu's, then to the static defaults.
     */
    Integer gap;
    boolean selectable;
    ItemActionListener action;
    ListBase submenu;
    /**
     * Takes precedence over the menu's sound in selectItem and plays even when playItem is off.
     */
    String itemSound;
    /**
     * Resource path opened by getAudioStream, separate from itemSound.
     */
    String audioPath;

    /**
     * A user data for any usage, internal or external.
     */
    Object tag;

    IndexedItem(int index,
            Object text, Image icon, Alignment alignment,
            Integer gap, String audioPath, boolean selectable,
            ItemActionListener action, ListBase submenu,
            String itemSound, Object tag) {
        this.index = index;
        this.text = text;
        this.icon = icon;
        this.alignment = alignment;
        this.gap = gap;
        this.selectable = selectable;
        this.audioPath = audioPath;
        this.action = action;
        this.submenu = submenu;
        this.itemSound = itemSound;
        this.tag = tag;
    }

    /**
     * Returns whether the item is selectable.
     * 
     * @return false, if the item is non-selectable. Otherwise, true.
     */
    public boolean isSelectable()
    {
        return selectable;
    }

    /**
     * Returns the text of the item.
     * 
     * @return the text of this item
     */
    public Object getText()
    {
        return (text);
    }

    /**
     * Returns the icon of the item.
     * 
     * @return the icon of this item
     */
    public Image getIcon()
    {
        return (icon);
    }

    /**
     * Returns an <tt>InputStream</tt> for the audio resource of this item,
     * loaded relative to this instance's class.
     * Note that no validation is currently performed on the audio itself.
     * 
     * @return the audio stream for this item, or null if there is no audio path
     */
    public InputStream getAudioStream() {
        if (audioPath == null)
            return (null);
        // Class.getResourceAsStream resolves a relative path against the runtime class's package,
        // so a subclass in another package resolves it differently.
        return (getClass().getResourceAsStream(audioPath));
    }

    /**
     * Returns the MIME type of the audio resource, based on the resource file
     * extension.
     * 
     * @return the MIME type of the audio resource.
     * @see #getAudioStream()
     */
    public String getAudioMimeType() {
        return (MediaPlayer.getMimeType(audioPath));
    }

    protected int getIndex() {
        return (index);
    }
}
