/*
 * Declares an empty package-private class that holds no state and no methods.
 */
package library.widget;

class EmptyMarker {}
