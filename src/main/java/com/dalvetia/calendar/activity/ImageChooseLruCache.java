package com.dalvetia.calendar.activity;

import java.util.LinkedHashMap;
import java.util.Map;

// Access-ordered map that drops its eldest entry once maxEntries is exceeded
class ImageChooseLruCache extends LinkedHashMap {
    final ImageChooseActivity activity;
    private int maxEntries;

    /**
     * Passing true as the third argument selects access order: each get moves an entry to the
     * tail, and the head is the least recently used.
     */
    ImageChooseLruCache(ImageChooseActivity imageChooseActivity, int i) {
        super(16, 0.75F, true);
        activity = imageChooseActivity;
        maxEntries = i;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry entry) {
        // This is checked after each put. With maxEntries 3, the fourth distinct key evicts the
        // least recently accessed one. With 0, every insert is dropped immediately.
        return super.size() > maxEntries;
    }
}
