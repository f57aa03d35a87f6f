package com.dalvetia.calendar.application;

import java.util.List;

/**
 * Hears that the advertisements changed; the list may be null.
 */
public interface ListUpdateListener {
    void onListUpdated(List advertisements);
}
