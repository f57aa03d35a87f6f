/*
 * Stores one text edit as a copy of the text before the change, plus the start, count and after
 * values from a TextWatcher callback, tied to its edit text.
 */
package library.widget;

import android.text.SpannableStringBuilder;

class EditHistory {
	public SpannableStringBuilder text;
	public int start;
	public int count;
	public int after;

	final ZPComplexEditText editText;

	public EditHistory(ZPComplexEditText editText, SpannableStringBuilder text, int start, int count, int after) {
		super();

		this.editText = editText;

		this.text = text;
		this.start = start;
		this.count = count;
		this.after = after;
	}

	@Override
	public String toString() {
		return "EditHistory [text=" + text + ", start=" + start + ", count=" + count + ", after=" + after + "]";
	}

}
