/*
 * Callback receiving every image source in the text plus the tapped one's source.
 */
package library.widget;

public interface OnImageClickListener {
    void onImageClicked(String[] imageUrls, String clickedUrl);
}
