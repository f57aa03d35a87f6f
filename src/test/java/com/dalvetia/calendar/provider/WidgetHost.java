package com.dalvetia.calendar.provider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

/** The home screen's part under Robolectric: binds and updates widgets, runs started services, binds collection services. */
public final class WidgetHost {

    private WidgetHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppWidgetManager manager() {
        return AppWidgetManager.getInstance(app());
    }

    /** Binds a widget id to the provider and sends the provider APPWIDGET_ENABLED, as a host does when one is placed. */
    public static void bind(Class<? extends AppWidgetProvider> provider, int id) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app(), provider);
        shadowOf(manager()).addBoundWidget(id, info);
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(info.provider));
        idle();
    }

    /** Binds, then asks the provider for its views (APPWIDGET_UPDATE); returns the widget's view. */
    public static View place(Class<? extends AppWidgetProvider> provider, int id) {
        bind(provider, id);
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app(), provider)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        idle();
        return view(id);
    }

    /** The intent a host sends when the widget is placed: the configure activity its provider XML names. */
    public static Intent configureIntent(int id) throws Exception {
        ComponentName provider = manager().getAppWidgetInfo(id).provider;
        XmlResourceParser xml = app().getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA)
                .loadXmlMetaData(app().getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        String activity = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app(), activity)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }

    public static View view(int id) {
        return shadowOf(manager()).getViewFor(id);
    }

    public static String text(int id, int viewId) {
        return ((TextView) view(id).findViewById(viewId)).getText().toString();
    }

    public static void click(int id, int viewId) {
        view(id).findViewById(viewId).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates and starts the services the app asked for so far, as the system would. */
    public static void runStartedServices() throws Exception {
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().startCommand(0, 1);
        }
        idle();
    }

    /** The service intent a collection view of the widget was given (setRemoteAdapter). */
    public static Intent serviceIntent(int id, int listId) {
        return ReflectionHelpers.callInstanceMethod(((AbsListView) view(id).findViewById(listId)).getAdapter(), "getRemoteViewsServiceIntent");
    }

    /** Binds that RemoteViewsService as the host does and returns its rows, applied. */
    public static List<View> rows(int id, int listId) throws Exception {
        Intent intent = serviceIntent(id, listId);
        RemoteViewsService service = Robolectric.buildService(
                Class.forName(intent.getComponent().getClassName()).asSubclass(RemoteViewsService.class), intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            rows.add(factory.getViewAt(i).apply(app(), new FrameLayout(app())));
        }
        return rows;
    }
}
