package com.dalvetia.calendar.util;

import android.text.Html;

/**
 * Turns the HTML of a jest's text (tags, entities) into the plain text that is shown and shared.
 */
public class TextUtil {

    @SuppressWarnings("deprecation")
    public static String normalize(String html) {
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }
}
