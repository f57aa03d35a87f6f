/*
 * Requests a new layout pass on the owning HorizontalListView each time it runs.
 */
package library.widget;

class LayoutRunnable implements Runnable {
    LayoutRunnable(HorizontalListView owner) {
        this.owner = owner;
    }
    final HorizontalListView owner;
    @Override
    public void run() {
        owner.requestLayout();
    }
}
