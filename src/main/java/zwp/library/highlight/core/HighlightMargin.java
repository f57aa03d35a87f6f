/*
 * Four public mutable float margins, one per side, each zero until set.
 */
package zwp.library.highlight.core;

public class HighlightMargin{
    public float topMargin;
    public float leftMargin;
    public float rightMargin;
    public float bottomMargin;
}
