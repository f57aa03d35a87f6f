/*
 * Shows several record lists as tabs, one per entry of the "ids" extra, using a FragmentTabHost
 * for the tab strip and a ViewPager for the fragments. The tab host's own content is a
 * placeholder. onTabChanged and onPageSelected keep both widgets on the same index, and
 * currentFragment and currentIndex track it. The add button and search field open screens chosen
 * by currentIndex, and their result codes 1 to 4 tell onActivityResult which fragment class the
 * current tab holds. Pull to refresh starts a cloud sync whose end comes back through
 * CityListener, after which every tab is reloaded.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLinearLayout;
import com.dalvetia.calendar.adapter.FragmentTabAdapter;
import com.dalvetia.calendar.application.CityListener;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.fragment.AlarmListFragment;
import com.dalvetia.calendar.fragment.BacklogEventListFragment;
import com.dalvetia.calendar.fragment.BaseListFragment;
import com.dalvetia.calendar.fragment.NoteListFragment;
import com.dalvetia.calendar.fragment.RemindListFragment;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.sync.CloudSync;
import com.srewrl.cdfgdr.R;

import java.util.Arrays;
import java.util.List;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;

public class EventTabListActivity extends BaseActivity implements View.OnClickListener,
        TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener,
        com.handmark.pulltorefresh.library.v, CityListener {
    private ViewPager viewPager;
    private PullToRefreshLinearLayout listLayout;
    private FragmentTabHost tabHost;
    /**
     * Tab tags in the order of the "ids" extra; onTabChanged maps a tag back to its index here.
     */
    private List tabIds;
    /**
     * Parallel to ids. An id outside the four known kinds leaves a null slot and a zero title id.
     */
    private BaseListFragment[] tabFragments;
    /**
     * Fragment of the selected tab, kept in step with currentIndex by onTabChanged and onCreate.
     */
    private BaseListFragment currentFragment;
    private int currentIndex;
    private boolean syncing = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_tab_list);

        // set up action bar
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setCustomView(R.layout.actionbar_search, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar.setRightButtonImage(R.drawable.actionbar_icon_add);
        ViewGroup searchLayout = (ViewGroup) actionBar.findViewById(R.id.actionbar_search_layout);
        searchLayout.setOnClickListener(this);

        listLayout = (PullToRefreshLinearLayout) findViewById(R.id.event_tab_list_pull_refresh_layout);
        listLayout.setOnRefreshListener(this);
        listLayout.setPullStartObserver(this);

        MyApplication.getInstance().addCityListener(this);

        Intent intent = getIntent();
        String[] ids = intent.getStringArrayExtra("ids");
        tabIds = Arrays.asList(ids);
        int[] tabTitleResId = new int[ids.length];
        tabFragments = new BaseListFragment[ids.length];
        for (int i = 0; i < ids.length; i++) {
            switch (ids[i]) {
                case "note":
                    tabTitleResId[i] = R.string.note;
                    tabFragments[i] = new NoteListFragment();
                    break;
                case "remind":
                    tabTitleResId[i] = R.string.remind;
                    tabFragments[i] = new RemindListFragment();
                    break;
                case "alarm":
                    tabTitleResId[i] = R.string.alarm;
                    tabFragments[i] = new AlarmListFragment();
                    break;
                case "backlog":
                    tabTitleResId[i] = R.string.backlog;
                    tabFragments[i] = new BacklogEventListFragment();
                    break;
            }
        }

        // set up event tab widget
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        for (int i = 0; i < ids.length; i++) {
            // Each tab gets the plain support Fragment class as content; the real list fragments
            // live in the ViewPager.
            tabHost.addTab(tabHost.newTabSpec(ids[i]).setIndicator(createTabIndicator(tabTitleResId[i])),
                    android.support.v4.app.Fragment.class, null);
        }
        tabHost.setOnTabChangedListener(this);

        // set up view pager
        viewPager = (ViewPager) findViewById(R.id.event_tab_list_viewpager);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), tabFragments));
        // Keeps every other page alive (for example, 4 tabs give a limit of 3), so onCityRefresh
        // can refresh fragments that are off screen.
        viewPager.setOffscreenPageLimit(ids.length - 1);
        viewPager.addOnPageChangeListener(this);
        intent = getIntent();
        // Start tab index. setCurrentTab reports a change through onTabChanged, but the current
        // fields are also set directly because reselecting the already current tab 0 reports
        // nothing.
        int index = intent.getExtras().getInt("position");
        tabHost.setCurrentTab(index);
        currentFragment = tabFragments[index];
        currentIndex = index;
    }

    private View createTabIndicator(int titleResId) {
        View tabIndicator = View.inflate(this, R.layout.item_event_list_tabwidget, null);
        TextView title = (TextView) tabIndicator.findViewById(R.id.item_event_list_tabwidget_title);
        title.setText(titleResId);
        return tabIndicator;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes 1 to 4 name the changed kind: note, remind, alarm and backlog. The cast
        // assumes the current tab shows that kind; for example, a search from tab 2 whose child
        // returns 3 refreshes the AlarmListFragment.
        switch (requestCode) {
            case 1: // add event
            case 3: // search
                switch (resultCode) {
                    case 1:
                        ((NoteListFragment) currentFragment).refresh();
                        break;
                    case 2:
                        ((RemindListFragment) currentFragment).refresh();
                        break;
                    case 3:
                        ((AlarmListFragment) currentFragment).refresh();
                        break;
                    case 4:
                        ((BacklogEventListFragment) currentFragment).refresh();
                        break;
                }
                break;
            // Request 2 returns the edited record in data, and it is put into the current fragment
            // in place instead of reloading.
            case 2:
                switch (resultCode) {
                    case 1:
                        Note2 note = data.getParcelableExtra("note");
                        ((NoteListFragment) currentFragment).updateNote(note);
                        break;
                    case 2:
                        Reminder2 remind = data.getParcelableExtra("remind");
                        ((RemindListFragment) currentFragment).updateRemind(remind);
                        break;
                    case 3:
                        Alarm alarm = data.getParcelableExtra("alarm");
                        ((AlarmListFragment) currentFragment).updateAlarm(alarm);
                        break;
                    case 4:
                        Checklist backlog = data.getParcelableExtra("backlog");
                        ((BacklogEventListFragment) currentFragment).updateEvent(backlog);
                        break;
                }
                break;
        }
    }

    @Override
    public void onActionBarClick(int addType) {
        if (addType == 1) {
            Intent intent = null;
            // Indexes 0 to 3 open the add screens for note, remind, alarm and backlog. This
            // matches the tabs only when ids lists those kinds in that order.
            switch (currentIndex) {
                case 0:
                    intent = new Intent(this, AddEventNoteActivity.class);
                    break;
                case 1:
                    intent = new Intent(this, AddEventRemindActivity.class);
                    break;
                case 2:
                    intent = new Intent(this, AddEventAlarmActivity.class);
                    break;
                case 3:
                    intent = new Intent(this, AddEventBacklogActivity.class);
                    break;
            }
            // The add screen's result code later goes through the refresh branch of
            // onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, EventSearchActivity.class);
        // This uses the same index-to-kind mapping as onActionBarClick, with the same ordering
        // requirement on ids.
        switch (currentIndex) {
            case 0:
                intent.putExtra("event", "note");
                break;
            case 1:
                intent.putExtra("event", "remind");
                break;
            case 2:
                intent.putExtra("event", "alarm");
                break;
            case 3:
                intent.putExtra("event", "backlog");
                break;
        }
        // EventSearchActivity forwards its child's code, so a 2 from an edited reminder refreshes
        // the current RemindListFragment.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The pull state stays open until a CityListener callback ends it while syncing is set.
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
        return ((LoadMoreCheck) currentFragment).hasMore2();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Fires for user taps and for setCurrentTab calls from onCreate and onPageSelected. The
        // tag is turned back into an index to move the pager and update the current fields.
        int i = tabIds.indexOf(tabId);
        viewPager.setCurrentItem(i);
        currentFragment = tabFragments[i];
        currentIndex = i;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Swiping the pager moves the tab strip, which in turn runs onTabChanged; its
        // setCurrentItem then targets the page already shown.
        tabHost.setCurrentTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onCityRefresh() {
        // Only a sync this screen started ends the pull state and shows the toast.
        if (syncing) {
            listLayout.onRefreshComplete();
            syncing = false;
            Toast.makeText(this, R.string.event_success, Toast.LENGTH_LONG).show();
        }
        // Every tab's fragment is refreshed, not only the visible one.
        for (BaseListFragment fragment : tabFragments) {
            fragment.refresh();
        }
    }

    @Override
    public void onCityChanged(String cityName) {
        // Ends a pending refresh and shows the passed text as a toast; the lists are not reloaded.
        if (syncing) {
            listLayout.onRefreshComplete();
            syncing = false;
            Toast.makeText(this, cityName, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void finish() {
        // Every exit reports result 8 to the caller.
        setResult(8);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches addCityListener in onCreate, so callbacks stop once this activity is gone.
        MyApplication.getInstance().removeCityListener(this);
    }

}
