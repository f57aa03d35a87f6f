package zwp.library.guide;

/**
 * Margins in pixels for a highlight view. Only the integer part is applied.
 */
public class Margins{
    public float top;
    public float left;
    public float right;
    public float bottom;
}
