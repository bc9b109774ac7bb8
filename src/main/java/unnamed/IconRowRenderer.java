package unnamed;

import com.belravan.configuration.SystemConfig;
import com.belravan.display.AttributedText;
import com.belravan.display.BrowseList;
import com.belravan.display.Graphics;
import com.belravan.display.Image;
import com.belravan.ui.ScrollLabel;

import java.util.Vector;

/**
 * <p>Renders list items with an icon next to the text if specified.<p>
 */
final class IconRowRenderer extends BrowseListView {

    private final IconList owner;

    IconRowRenderer(IconList owner, Vector items, BrowseList.Title title) {
        super(owner, items, title);
        this.owner = owner;
    }

    protected void drawItem(Graphics gfx, BrowseList.Item item, Image icon, Object text, int x, int y) {
        int index = ((IndexedItem)item).getIndex();

        Alignment alignment = owner.getItemAlignment(index);
        //Modify draw item operations (alignments) if layout is right alignment.
        boolean isLeftJustified = SystemConfig.getInstance().isLayoutLeftJustified();
        boolean drawIconStart = false;
        boolean drawIconEnd = false;

        // LEADING and TRAILING are relative to the layout direction, while LEFT and RIGHT are absolute.
        // In a right-to-left layout, LEFT therefore maps to TRAILING and RIGHT maps to LEADING.
        if( icon != null){
       		drawIconStart = (Alignment.LEADING == alignment || (isLeftJustified && Alignment.LEFT == alignment) ||
        						     ( !isLeftJustified && Alignment.RIGHT == alignment));
        	drawIconEnd =  (Alignment.TRAILING == alignment || ( isLeftJustified && Alignment.RIGHT == alignment) ||
        						    (!isLeftJustified && Alignment.LEFT == alignment));
        }

        Image img = IconList.imageOf(owner, index);
        Alignment theme = owner.getEffectiveTheme();
        boolean drawImgStart = false;
        boolean drawImgEnd = false;

        if( img != null){
               	drawImgStart = (Alignment.LEADING == theme || (isLeftJustified && Alignment.LEFT == theme) ||
               						     (!isLeftJustified && Alignment.RIGHT == theme));
               	drawImgEnd =  (Alignment.TRAILING == theme || (isLeftJustified && Alignment.RIGHT == theme) ||
               						    (!isLeftJustified && Alignment.LEFT == theme));
        }

        // No spacing when there is neither an icon nor an image
        int spacing
            = icon == null && img == null
            ? 0
            : owner.getItemGap(index);

        // Start items advance x. End items are subtracted from the right edge, so the text fills
        // the space between them.
        if(isLeftJustified){ //Left alignment
        	if(drawImgStart) {
              gfx.drawImage(img, x, y);
              x += img.getWidth() + spacing;
            }

        	if(drawIconStart){
              gfx.drawImage(icon, x, y);
              x += icon.getWidth() + spacing;
            }

            // text
            if (text instanceof String) {
            	gfx.drawString((String)text, x, y, 0);
            } else if (text instanceof AttributedText) {
            	gfx.drawString((AttributedText)text, x, y, 0);
            }

            // getClipRight is treated as inclusive, so adding 1 gives an exclusive edge. For example,
            // with right 159 and a 16-pixel image plus 4 spacing, the end image is drawn at
            // 160-20+4 = 144.
            int right = getClipRight(gfx) + 1;
            if(drawImgEnd)
            	right -= img.getWidth() + spacing;
            if(drawIconEnd)
             	right -= icon.getWidth() + spacing;

            if (spacing > 0) {
            	// Clears the gap before the end icons so that long text running past it does not
            	// show behind them.
            	gfx.clearRect(right, y, spacing, getClipBottom(gfx) - y + 1);
            }

          //Draw right justified icons
            if(drawIconEnd) {
            	right += spacing;
            	gfx.drawImage(icon, right, y);
            	right += icon.getWidth();
            }
            if(drawImgEnd)
                gfx.drawImage(img, right + spacing, y);
        }else{ //Right alignment

        	        // In a right-to-left layout, end graphics are drawn first from the right edge,
        	        // and the text is right-aligned against whatever space is left.
        	        int left = x;
        	        //Draw icons right justified
        	        int right = getClipRight(gfx) + 1;
        	        if(drawImgEnd){
        	        	right -= img.getWidth() + spacing;
        	        	gfx.drawImage(img, right + spacing, y);
        	        }
        	        if(drawIconEnd){
        	        	right -= icon.getWidth() + spacing;
        	        	gfx.drawImage(icon, right + spacing, y);
        	        }

        	        // text
        	        if (text instanceof String) {
        	        	gfx.drawString((String)text, right - gfx.getFont().stringWidth((String)text), y, 0);
        	        } else if (text instanceof AttributedText) {
        	        	gfx.drawString((AttributedText)text, right - ((AttributedText)text).stringWidth(), y, 0);
        	        }

        	        //The text right = orig right - occupied width (iconw, imgw + spacing)
        	        if (spacing > 0) {
            			gfx.clearRect(right, y, spacing, getClipBottom(gfx) - y + 1);
            		}

        	        //Draw start justified icons
        	        left = x;
        	        if(drawImgStart) {
                        gfx.drawImage(img, left, y);
                        left += img.getWidth() + spacing;
                      }

                  	if(drawIconStart){
                        gfx.drawImage(icon, left, y);
                      }
        }
    }

    /**
     * Same layout as drawItem, but the text goes through a ScrollLabel clipped to the width
     * between the start and end graphics. Here the end graphics are always on the right, whatever
     * the layout direction.
     */
    protected void scrollItem(Graphics gfx, ScrollLabel label, BrowseList.Item item, int x, int y) {
        int index = ((IndexedItem)item).getIndex();

        Alignment alignment = owner.getItemAlignment(index);
        //Modify draw item operations (alignments) if layout is right alignment.
        boolean isLeftJustified = SystemConfig.getInstance().isLayoutLeftJustified();
        boolean drawIconStart = false;
        boolean drawIconEnd = false;
        
        Image icon = item.getIcon();
        if( icon != null){
        	drawIconStart = (Alignment.LEADING == alignment || (isLeftJustified && Alignment.LEFT == alignment) ||
        						     ( !isLeftJustified && Alignment.RIGHT == alignment));
        	drawIconEnd =  (Alignment.TRAILING == alignment || ( isLeftJustified && Alignment.RIGHT == alignment) ||
        						    (!isLeftJustified && Alignment.LEFT == alignment));
        }
        Image img = IconList.imageOf(owner, index);
        Alignment theme = owner.getEffectiveTheme();
        boolean drawImgStart = false;
        boolean drawImgEnd = false;

        if( img != null){
               	drawImgStart = (Alignment.LEADING == theme || (isLeftJustified && Alignment.LEFT == theme) ||
               						     (!isLeftJustified && Alignment.RIGHT == theme));
               	drawImgEnd =  (Alignment.TRAILING == theme || (isLeftJustified && Alignment.RIGHT == theme) ||
               						    (!isLeftJustified && Alignment.LEFT == theme));
        }
        // No spacing when there is neither an icon nor an image
        int spacing
            = icon == null && img == null
            ? 0
            : owner.getItemGap(index);

        int left = x;

        if(drawImgStart) {
          gfx.drawImage(img, left, y);
          left += img.getWidth() + spacing;
        }

        if(drawIconStart){
          gfx.drawImage(icon, left, y);
          left += icon.getWidth() + spacing;
        }

        Object text = item.getText();
        int width = getClipRight(gfx) + 1 - left;
        if(drawImgEnd)
        	width -= img.getWidth() + spacing;
        if(drawIconEnd)
         	width -= icon.getWidth() + spacing;

        // text
        int height = gfx.getClipHeight() - insets.top - insets.bottom;
        // The short casts truncate any value above 32767.
        setScrollerClipRegion(label, (short)left, (short)getClipTop(gfx), (short)width, (short)height);

        if (text instanceof String) {

    	        label.draw(null, (String)text, left, y, width, height, true);
        } else if (text instanceof AttributedText) {
    	        label.draw((AttributedText)text, null, left, y, width, height, true);
        }
        // width is the text width, so left now sits where the end graphics begin.
        left += width;
      //Draw end justified icons
        if(drawIconEnd) {
        	left += spacing;
        	gfx.drawImage(icon, left, y);
        	left += icon.getWidth();
        }
        if(drawImgEnd)
            gfx.drawImage(img, left + spacing, y);
    }
}
