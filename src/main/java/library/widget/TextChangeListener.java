/*
 * Receives each change from a ZPComplexEditText along with its current text.
 */
package library.widget;

public interface TextChangeListener {
	public void onTextChanged(ZPComplexEditText editText, CharSequence text);
}
