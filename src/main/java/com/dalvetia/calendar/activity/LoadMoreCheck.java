/*
 * Interface with one boolean query, hasMore2, for implementing classes to answer.
 */
package com.dalvetia.calendar.activity;

public interface LoadMoreCheck {
    boolean hasMore2();
}
