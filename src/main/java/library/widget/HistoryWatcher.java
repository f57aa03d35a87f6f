/*
 * Records undo and redo snapshots of a ZPComplexEditText's text before each change, and passes
 * each change on to the edit text's optional listener. Before each change, the edit text's
 * undoing, replaceLastEdit and clearRedo flags decide where the snapshot goes: the redo list, the
 * newest undo entry, or a new undo entry.
 */
package library.widget;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

class HistoryWatcher implements TextWatcher {
    final ZPComplexEditText editText;

    HistoryWatcher(ZPComplexEditText zpcomplexedittext) {
        editText = zpcomplexedittext;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
        // While undoing is set, the snapshot goes to the redo list, and the flag is reset so that
        // only one change is redirected.
        if (editText.undoing) {
            editText.redoHistory.add(new EditHistory(editText, new SpannableStringBuilder(charsequence), start, count, after));
            editText.undoing = false;
        } else {
            // A replacement removes and inserts characters at once. It drops the newest undo entry
            // when that entry has the same start, and the new entry is recorded with count zero.
            if (count > 0 && after > 0) {
            	int j = editText.undoHistory.size() - 1;
            	if (j >= 0 && editText.undoHistory.get(j).start == start) {
            		editText.undoHistory.remove(j);
            	}
            	count = 0;
            }
            if (editText.replaceLastEdit) {
                if (editText.undoHistory.size() > 0) {
                    EditHistory edithistory = editText.undoHistory.get(editText.undoHistory.size() - 1);
                    edithistory.text = new SpannableStringBuilder(charsequence);
                    edithistory.after = after - edithistory.start;
                }
                editText.replaceLastEdit = false;
            } else {
                editText.undoHistory.add(new EditHistory(editText, new SpannableStringBuilder(charsequence), start, count, after));
            }
            if (editText.clearRedo) {
                editText.redoHistory.clear();
            }
            // Reset to true after each change, so setting clearRedo to false keeps the redo list
            // only through the next change.
            editText.clearRedo = true;
        }
    }

    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        if (editText.textChangeListener != null) {
            editText.textChangeListener.onTextChanged(editText, charsequence);
        }
    }
}
