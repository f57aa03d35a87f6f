// Stand-in for the XML class of an obfuscated copy of org.json (JSON-java): b(text) is
// XML.toJSONObject. The platform's XmlPullParser reads the text. As in JSON-java, an element
// becomes a key of its parent, holding an object of its attributes, child elements and text (as
// "content"), or just its text when that is all it has ("" when it has nothing); repeated keys
// collect into an array; text that reads as true/false/null or a number becomes that value.
package org.a;

import android.util.Xml;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public final class g {

    private g() {
    }

    public static c b(String text) throws JSONException {
        c result = new c();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text));
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    result.accumulate(parser.getName(), element(parser));
                }
            }
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException(e.toString());
        }
        return result;
    }

    /** Reads the element the parser stands on, up to its end tag. */
    private static Object element(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.accumulate(parser.getAttributeName(i), value(parser.getAttributeValue(i)));
        }
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                object.accumulate(parser.getName(), element(parser));
            } else if (event == XmlPullParser.TEXT && parser.getText().trim().length() > 0) {
                object.accumulate("content", value(parser.getText().trim()));
            }
        }
        if (object.length() == 0) {
            return "";
        }
        return object.length() == 1 && object.has("content") ? object.get("content") : object;
    }

    /** JSON-java's stringToValue. */
    private static Object value(String s) {
        if (s.isEmpty()) {
            return s;
        }
        if (s.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (s.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (s.equalsIgnoreCase("null")) {
            return JSONObject.NULL;
        }
        char initial = s.charAt(0);
        if ((initial >= '0' && initial <= '9') || initial == '-') {
            try {
                if (s.indexOf('.') > -1 || s.indexOf('e') > -1 || s.indexOf('E') > -1 || "-0".equals(s)) {
                    Double d = Double.valueOf(s);
                    if (!d.isInfinite() && !d.isNaN()) {
                        return d;
                    }
                } else {
                    Long l = Long.valueOf(s);
                    if (s.equals(l.toString())) {
                        return l.longValue() == l.intValue() ? (Object) Integer.valueOf(l.intValue()) : l;
                    }
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return s;
    }
}
