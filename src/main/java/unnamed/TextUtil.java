package unnamed;

import com.belravan.display.AttributedText;

/**
 * TextUtil.java
 * <p/>
 * A class with utility functions for dealing with text
 */
public class TextUtil {

    /**
     * Flattens AttributedText by joining its segments in order. Any other object is cast to
     * String, so a non-String throws ClassCastException and null passes through as null.
     */
    public static String toText(Object text) {
        if (text instanceof AttributedText) {
            AttributedText attributedText = (AttributedText) text;
            //Construct a StringBuffer to accumulate the text in
            StringBuffer stringBuffer = new StringBuffer();

            //Loop over the text segments and append their text into the StringBuffer
            for (int i = 0; i < attributedText.getCount(); i++) {
                stringBuffer.append(attributedText.getText(i));
            }
            //Return the resultant buffer as a String
            return stringBuffer.toString();
        }
        else {
            return (String) text;
        }
    }

    /**
     * Escapes the characters that XML gives a meaning to, so the text reads back as written.
     */
    public static String escapeXml(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : String.valueOf(c));
        }
        return sb.toString();
    }
}
