package zwp.library.guide;

/**
 * Called only after a click on the overlay. A direct dismiss call does not fire it.
 */
public interface OnDismissListener{
    void onDismiss();
}
