package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stands in for the wheel library's AbstractWheelTextAdapter: makes one text row per item for the
 * WheelView.
 */
public abstract class AbstractWheelTextAdapter {

    /** Item resource meaning "a plain TextView made here". */
    protected static final int TEXT_VIEW = -1;

    /** context */
    protected Context a;
    /** item layout resource, or TEXT_VIEW */
    protected int c = TEXT_VIEW;
    /** id of the text view inside the item layout, 0 for the item itself */
    protected int d;
    private int textColor = 0xFF101010;
    private int textSize = 24;
    private final DataSetObservable observers = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        a = context;
    }

    /** getItemsCount. */
    public abstract int a();

    /** getItemText. */
    protected abstract CharSequence a(int index);

    /** getItem: the row view for index, reusing convertView. */
    public abstract View a(int index, View convertView, ViewGroup parent);

    /** getView: a new row from the resource. */
    protected View a(int resource, ViewGroup parent) {
        return resource == TEXT_VIEW ? new TextView(a) : LayoutInflater.from(a).inflate(resource, parent, false);
    }

    /** getTextView: the row itself, or its child with the given id. */
    protected TextView a(View view, int textResource) {
        if (textResource == 0) {
            return view instanceof TextView ? (TextView) view : null;
        }
        return (TextView) view.findViewById(textResource);
    }

    /** setTextColor. */
    public void g(int color) {
        textColor = color;
    }

    /** getTextColor. */
    public int d() {
        return textColor;
    }

    /** setTextSize. */
    public void h(int size) {
        textSize = size;
    }

    /** getTextSize. */
    public int e() {
        return textSize;
    }

    /** notifyDataChangedEvent: the wheels showing this adapter rebuild their rows. */
    protected void c() {
        observers.notifyChanged();
    }

    /** registerDataSetObserver. */
    public void a(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    /** unregisterDataSetObserver. */
    public void b(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
