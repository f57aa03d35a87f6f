/*
 * Declares an empty final class with no fields or methods.
 */
package zwp.library;

public final class EmptyHolder {
}
