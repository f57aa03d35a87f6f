/*
 * Single-method contract for objects that can be asked to reload.
 */
package library.widget;

public interface Reloadable {
    void reload();
}
