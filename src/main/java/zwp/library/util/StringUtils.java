package zwp.library.util;

/**
 * String helpers for HTML text: literal (non-regex) counting and replacing, and a digits-only
 * check.
 */
public class StringUtils {

    /**
     * True for a non-empty string of ASCII digits only, e.g. a drawable id such as "2131165184".
     */
    public static boolean isNumeric(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts non-overlapping occurrences of part in s; "aaa" holds "aa" once.
     */
    public static int countOccurrences(String s, String part) {
        int count = 0;
        for (int i = s.indexOf(part); i >= 0 && part.length() > 0; i = s.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }

    /**
     * Replaces every occurrence of target, taken literally rather than as a regular expression.
     */
    public static String replaceAll(String s, String target, String replacement) {
        return s.replace(target, replacement);
    }
}
