package library.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import zwp.library.util.HtmlUtils;
import zwp.library.util.StringUtils;

/**
 * EditText with undo and redo. HistoryWatcher records each change (the text before it, where it
 * starts, how many characters it replaced and how many it put there); undo and redo put the
 * replaced part back. Like ZPMixedTextView, plain text set or appended is parsed as HTML with
 * inline images, and getText2 gives the content back as HTML.
 */
public class ZPComplexEditText extends EditText {

    /** Changes that undo takes back, newest last. */
    final List<EditHistory> undoHistory = new ArrayList<EditHistory>();

    /** Changes made by undo, which redo takes back, newest last. */
    final List<EditHistory> redoHistory = new ArrayList<EditHistory>();

    /** One-shot: the next change is an undo and goes to redo history. */
    boolean undoing;

    /** One-shot: when false, the next change leaves redo history as it is (a redo). */
    boolean clearRedo = true;

    /** One-shot: the next change merges into the newest undo entry instead of adding one. */
    boolean replaceLastEdit;

    TextChangeListener textChangeListener;

    public ZPComplexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextView's constructor has already gone through setText, before any history existed.
        replaceLastEdit = false;
        addTextChangedListener(new HistoryWatcher(this));
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public boolean canUndo() {
        return !undoHistory.isEmpty();
    }

    public boolean canRedo() {
        return !redoHistory.isEmpty();
    }

    /** Takes back the newest change; HistoryWatcher records the step back for redo. */
    public void undo() {
        if (undoHistory.isEmpty()) {
            return;
        }
        undoing = true;
        restore(undoHistory.remove(undoHistory.size() - 1));
    }

    /** Takes back the newest undo; HistoryWatcher records it as a change that can be undone. */
    public void redo() {
        if (redoHistory.isEmpty()) {
            return;
        }
        clearRedo = false;
        restore(redoHistory.remove(redoHistory.size() - 1));
    }

    /**
     * The recorded change left `after` characters at start where the text had `count`: those are
     * put back, and the cursor goes to their end.
     */
    private void restore(EditHistory history) {
        int start = history.start;
        getText().replace(start, start + history.after, history.text, start, start + history.count);
        setSelection(start + history.count);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spanned text (restored state) is kept as it is. Anything else is HTML source, parsed. It
        // replaces the content rather than editing it, so it merges into the newest undo entry: a
        // first load (no entry yet) is no undo step, and an image that arrives and redraws the
        // text stays part of the append that brought its tag.
        if (text == null || text instanceof Spanned) {
            super.setText(text, type);
        } else {
            replaceLastEdit = true;
            super.setText(Html.fromHtml(text.toString(), new HtmlImageGetter(this), null), type);
        }
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        if (text instanceof Spanned) {
            super.append(text, start, end);
        } else {
            Spanned spanned = Html.fromHtml(text.toString(), new HtmlImageGetter(this), null);
            super.append(spanned, 0, spanned.length());
        }
    }

    /**
     * The content as HTML, as ZPMixedTextView.getText2 gives it: a single ltr paragraph wrapper is
     * removed along with every closing p tag.
     */
    public CharSequence getText2() {
        String result = HtmlUtils.normalize(Html.toHtml(getText()));
        if (StringUtils.countOccurrences(result, "<p dir=\"ltr\">") == 1) {
            result = result.replaceFirst("<p dir=\"ltr\">", "");
            result = StringUtils.replaceAll(result, "</p>", "");
        }
        return result;
    }
}
