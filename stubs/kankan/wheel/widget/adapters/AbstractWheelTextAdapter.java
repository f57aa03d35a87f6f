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

    protected Context context;
    /** item layout resource, or TEXT_VIEW */
    protected int itemResourceId = TEXT_VIEW;
    /** id of the text view inside the item layout, 0 for the item itself */
    protected int itemTextResourceId;
    private int textColor = 0xFF101010;
    private int textSize = 24;
    private final DataSetObservable observers = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The row view for index, reusing convertView. */
    public abstract View getItem(int index, View convertView, ViewGroup parent);

    /** A new row from the resource. */
    protected View getView(int resource, ViewGroup parent) {
        return resource == TEXT_VIEW ? new TextView(context)
                : LayoutInflater.from(context).inflate(resource, parent, false);
    }

    /** The row itself, or its child with the given id. */
    protected TextView getTextView(View view, int textResource) {
        if (textResource == 0) {
            return view instanceof TextView ? (TextView) view : null;
        }
        return (TextView) view.findViewById(textResource);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public int getTextSize() {
        return textSize;
    }

    /** The wheels showing this adapter rebuild their rows. */
    protected void notifyDataChangedEvent() {
        observers.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
