package zwp.library.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tidies the HTML that Html.toHtml writes.
 */
public class HtmlUtils {

    private static final Pattern CHAR_REFERENCE = Pattern.compile("&#(\\d+);");

    /**
     * Html.toHtml writes every character outside printable ASCII as a numeric reference such as
     * &#20013;. This turns those back into the characters, so stored text stays readable; the
     * markup escapes &lt; &gt; &amp; are kept.
     */
    public static String normalize(String html) {
        Matcher m = CHAR_REFERENCE.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String c = new String(Character.toChars(Integer.parseInt(m.group(1))));
            m.appendReplacement(sb, Matcher.quoteReplacement(c));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
