package android.support.v4.app;

/**
 * Stands in for the support library's FragmentManager under its shrunk name: a handle on the
 * served FragmentManager with the shrunk names of beginTransaction, add and commit.
 */
public class z {

    final FragmentManager manager;

    z(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction. */
    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    /** The FragmentTransaction returned by a(). */
    public static class Transaction {

        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** add(containerViewId, fragment). */
        public Transaction a(int containerViewId, m fragment) {
            transaction.add(containerViewId, fragment);
            return this;
        }

        /** commit. */
        public int c() {
            return transaction.commit();
        }
    }
}
