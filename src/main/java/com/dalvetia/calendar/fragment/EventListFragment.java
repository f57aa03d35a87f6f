/*
 * Shows special-day reminders from SpecialDayDao in a ListView, fifteen rows at a time, with a
 * header checkbox that switches between the listPage and listPageAll queries. bindAdapter restarts
 * paging from page 0 with a fresh adapter. LoadMoreController calls back into hasMore and
 * onLoadMore to append later pages. pageIndex and lastPageSize are shared by these paths: loadPage
 * advances the first and records the second after every query.
 */
package com.dalvetia.calendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.dalvetia.calendar.activity.EventSingleListActivity;
import com.dalvetia.calendar.activity.LoadMoreCheck;
import com.dalvetia.calendar.adapter3.EventSingleListAdapter;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.util.ListViewUtil;
import com.dalvetia.calendar.panel.LoadMoreCallback;
import com.dalvetia.calendar.panel.LoadMoreController;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class EventListFragment extends BaseListFragment implements CompoundButton.OnCheckedChangeListener, LoadMoreCheck, LoadMoreCallback {

    private EventSingleListAdapter adapter;
    private LoadMoreController loader;
    private ListView listView;
    private SpecialDayDao dataSource;
    /**
     * Index of the next page loadPage will read; only bindAdapter resets it to 0.
     */
    private int pageIndex;
    /**
     * When true, loadPage queries listPageAll instead of listPage; set from the header checkbox.
     */
    private boolean showPreviousOnly = false;
    /**
     * Row count of the most recent page, read by hasMore to decide whether paging continues.
     */
    private int lastPageSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View rootView = getView();
        View headerView = View.inflate(getActivity(), R.layout.item_event_list_previous, null);
        CheckBox checkBox = (CheckBox) headerView.findViewById(R.id.item_event_list_previous_checkbox);
        checkBox.setText(R.string.show_previous_special_day);

        checkBox.setOnCheckedChangeListener(this);
        listView = (ListView) rootView.findViewById(R.id.fragment_event_list);
        // The header is added before bindAdapter calls setAdapter, which is the order older
        // Android ListView versions require for header views.
        listView.addHeaderView(headerView);
        dataSource = new SpecialDayDao(getActivity());

        bindAdapter();

        // The controller is built once, after the first adapter is bound; later rebinds from the
        // checkbox keep using it.
        loader = new LoadMoreController(getActivity(), listView, this);
        loader.attachLoadMore();
    }

    @Override
    void bindAdapter() {
        // Resetting pageIndex makes loadPage read offset 0, so a rebind always starts from the
        // first page.
        pageIndex = 0;
        List<PhoneReminder> list = loadPage();
        adapter = new EventSingleListAdapter((EventSingleListActivity) getActivity(), list);
        listView.setAdapter(adapter);
    }

    private List<PhoneReminder> loadPage() {
        List<PhoneReminder> list;
        if (showPreviousOnly) {
            // The offset is pageIndex * 15, so pageIndex 2 reads rows 30 to 44.
            list = dataSource.listPageAll(15, pageIndex * 15);
        } else {
            list = dataSource.listPage(15, pageIndex * 15);
        }
        lastPageSize = list.size();
        pageIndex++;
        return list;
    }

    /**
     * Hands the item to the adapter's replaceEvent; pageIndex and lastPageSize are left untouched.
     */
    public void addItem(PhoneReminder item) {
        adapter.replaceEvent(item);
    }

    @Override
    public boolean hasMore2() {
        return ListViewUtil.isListAtTop(listView);
    }

    @Override
    public boolean hasMore() {
        // This is true only after a full page. With exactly 30 rows the second page is full, so
        // one more load returns 0 rows and stops paging.
        return lastPageSize == 15;
    }

    @Override
    public void onLoadMore() {
        // loadPage advances pageIndex here too, so each call reads the next 15 rows.
        adapter.setEvents(loadPage());
        loader.resetFooter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A toggle rebuilds the list from page 0 under the newly chosen query.
        showPreviousOnly = isChecked;
        bindAdapter();
    }
}
