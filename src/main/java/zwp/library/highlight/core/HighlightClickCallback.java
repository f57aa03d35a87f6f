/*
 * A single no-argument callback with no result, for the caller to invoke on a click.
 */
package zwp.library.highlight.core;

public interface HighlightClickCallback{
    void onClick();
}
