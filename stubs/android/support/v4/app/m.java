package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the support library's Fragment under its shrunk name: the served Fragment, whose
 * lifecycle calls are handed on to the shrunk hooks the callers override.
 */
public class m extends Fragment {

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated. */
    public void h(Bundle savedInstanceState) {
    }

    /** onAttach(Activity). */
    public void a(Activity activity) {
    }

    /** onPause. */
    public void q() {
    }

    /** getActivity. */
    public final FragmentActivity f() {
        return getActivity();
    }

    /** getContext. */
    public final Context e() {
        return getContext();
    }

    /** getView. */
    public final View n() {
        return getView();
    }

    /** getArguments. */
    public final Bundle c() {
        return getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        h(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        q();
    }
}
