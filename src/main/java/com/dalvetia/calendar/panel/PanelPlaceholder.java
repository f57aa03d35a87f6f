/*
 * Empty package-private class with no members.
 */
package com.dalvetia.calendar.panel;

class PanelPlaceholder {
}
