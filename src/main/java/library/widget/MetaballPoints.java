/*
 * Holds a float array and a radius tied to a MetaballView.
 */
package library.widget;

class MetaballPoints {
    MetaballPoints(MetaballView view) {
        this.view = view;
    }
    final MetaballView view;
    float points[];
    float radius;
}
