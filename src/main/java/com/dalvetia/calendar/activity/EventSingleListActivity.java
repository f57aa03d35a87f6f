/*
 * Shows one list of records of a single kind, chosen by the "id" extra, inside a pull-to-refresh
 * layout, with action-bar search and an add button for every kind except "collection". onCreate
 * chooses the fragment, and add and search screens are started for a result that onActivityResult
 * uses to refresh or update that fragment. Pulling down starts a cloud sync when logged in, and
 * the end of that sync arrives through the CityListener callbacks, which close the refresh state
 * while syncing is set. The listener registered in onCreate is removed in onDestroy.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLinearLayout;
import com.dalvetia.calendar.application.CityListener;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.fragment.BaseListFragment;
import com.dalvetia.calendar.fragment.CollectionListFragment;
import com.dalvetia.calendar.fragment.EventListFragment;
import com.dalvetia.calendar.fragment.EventSingleListFragment;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.sync.CloudSync;
import com.srewrl.cdfgdr.R;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;

public class EventSingleListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, com.handmark.pulltorefresh.library.v, CityListener {

    private String listType;
    private PullToRefreshLinearLayout listLayout;
    private BaseListFragment listFragment;
    /**
     * True only between a started sync and the next CityListener callback. It keeps those
     * callbacks from ending a refresh or showing a toast this screen did not start.
     */
    private boolean syncing = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_single_list);

        Intent intent = getIntent();
        listType = intent.getStringExtra("id");

        // set up action bar
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setCustomView(R.layout.actionbar_search, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Collection lists get no add button, which is why onActionBarClick has no collection
        // case.
        if (!listType.equals("collection")) {
            actionBar.setRightButtonImage(R.drawable.actionbar_icon_add);
        }
        ViewGroup searchLayout = (ViewGroup) actionBar.findViewById(R.id.actionbar_search_layout);
        searchLayout.setOnClickListener(this);

        listLayout = (PullToRefreshLinearLayout) findViewById(R.id.event_single_list_pull_refresh_layout);
        listLayout.setOnRefreshListener(this);
        listLayout.setPullStartObserver(this);

        MyApplication.getInstance().addCityListener(this);

        // Unknown types fall back to EventListFragment, the same as special_day.
        switch (listType) {
            case "special_day":
                listFragment = new EventListFragment();
                break;
            case "diary":
                listFragment = new EventSingleListFragment();
                break;
            case "collection":
                listFragment = new CollectionListFragment();
                break;
            default:
                listFragment = new EventListFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.event_single_list_fragment, listFragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 12 and 13 pick the fragment class to cast to, so a code must match the chosen list
        // type or the cast throws ClassCastException. A search screen forwards its child's code
        // here under request 3; RESULT_FIRST_USER (1) from it matches no case and is ignored.
        switch (requestCode) {
            case 1: // add event
            case 3: // search
                switch (resultCode) {
                    case 12:
                        ((EventListFragment) listFragment).refresh();
                        break;
                    case 13:
                        ((EventSingleListFragment) listFragment).refresh();
                        break;
                }
                break;
            // Request 2 carries the changed record in data under "special_day" or "diary", and it
            // is added or updated in place without a reload.
            case 2:
                switch (resultCode) {
                    case 12:
                        PhoneReminder specialDay = data.getParcelableExtra("special_day");
                        ((EventListFragment) listFragment).addItem(specialDay);
                        break;
                    case 13:
                        Note diary = data.getParcelableExtra("diary");
                        ((EventSingleListFragment) listFragment).updateEvent(diary);
                        break;
                }
                break;
        }
    }

    @Override
    public void onActionBarClick(int addType) {
        if (addType == 1) {
            Intent intent = null;
            switch (listType) {
                case "special_day":
                    intent = new Intent(this, AddEventSpecialDayActivity.class);
                    break;
                case "diary":
                    intent = new Intent(this, AddEventDiaryActivity.class);
                    break;
            }
            // Request 1 lands in the add/search branch of onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onClick(View view) {
        // The collection list searches with kind "event", the key EventSearchActivity uses for
        // collection records.
        Intent intent = new Intent(this, EventSearchActivity.class);
        switch (listType) {
            case "special_day":
                intent.putExtra("event", "special_day");
                break;
            case "diary":
                intent.putExtra("event", "diary");
                break;
            case "collection":
                intent.putExtra("event", "event");
                break;
        }
        startActivityForResult(intent, 3);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // When logged in, the sync starts and the pull state stays open until onCityRefresh or
        // onCityChanged ends it.
        if (MyApplication.getInstance().isLoggedIn()) {
            syncing = true;
            CloudSync.syncAll(this);
        } else {
            Toast.makeText(this, R.string.login_can_cloud, Toast.LENGTH_LONG).show();
            // not logged in: end the pull-to-refresh state
            listLayout.onRefreshComplete();
        }
    }

    @Override
    public boolean h_() {
        return ((LoadMoreCheck) listFragment).hasMore2();
    }

    @Override
    public void onCityRefresh() {
        // The list is refreshed on every call, but the pull state closes and the success toast
        // shows only when this screen started the sync.
        if (syncing) {
            listLayout.onRefreshComplete();
            syncing = false;
            Toast.makeText(this, R.string.event_success, Toast.LENGTH_LONG).show();
        }
        listFragment.refresh();
    }

    @Override
    public void onCityChanged(String cityName) {
        // Same ending as onCityRefresh, but it shows the passed text and does not refresh the
        // list.
        if (syncing) {
            listLayout.onRefreshComplete();
            syncing = false;
            Toast.makeText(this, cityName, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void finish() {
        // Result 8 is reported on every exit, whatever happened on this screen.
        setResult(8);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addCityListener in onCreate, so the application stops calling back into this
        // finished activity.
        MyApplication.getInstance().removeCityListener(this);
    }

}
