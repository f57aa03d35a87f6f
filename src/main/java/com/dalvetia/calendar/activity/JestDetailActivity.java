/*
 * Shows a pull-to-refresh list of jokes, first filled from the list held by MyApplication, and
 * fetches pages from the jest endpoint. Pulling down resets page to 1 and requests it with
 * JestDetailListCallback. Reaching the end of the list advances page and requests the next one
 * with JestDetailRefreshCallback. Each request signs a map that holds only the page number.
 */
package com.dalvetia.calendar.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvetia.calendar.adapter.detail.JestDetailAdapter;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.dalvetia.calendar.panel.LoadMoreCallback;
import com.dalvetia.calendar.panel.LoadMoreController;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwp.library.app.BaseActivity;

/**
 * 开心一刻详细页面的Activity
 */
public class JestDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, LoadMoreCallback{

	PullToRefreshListView listView;
	LoadMoreController pageLoader;
	JestDetailAdapter adapter;
	/**
	 * The last page requested; pages start at 1.
	 */
	int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jest_detail);
		getZPActionBar().setTitle(R.string.kaixinyike);
		
		listView = (PullToRefreshListView) findViewById(R.id.jest_detail_pull_refresh_list);
		listView.setOnRefreshListener(this); 
		
		ListView list = listView.getRefreshableView();
		List jests = MyApplication.getInstance().getJests();
		// Falls back to an empty list so the adapter never receives null.
		if(jests == null) {
			jests = new ArrayList();
		}
		
		pageLoader = new LoadMoreController(this, list, this);
		pageLoader.attachLoadMore();
		adapter = new JestDetailAdapter(this, jests);
		// The footer is shown just before setAdapter and removed right after it.
		pageLoader.showFooter();
		list.setAdapter(adapter);
		pageLoader.removeFooter();
		
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A refresh always starts over from the first page.
		page = 1;
		Map map = new HashMap();
		map.put("page", page+"");
		HttpHelper.addSignature(this, "http://203.0.113.1/api/jest",map);
		a_2 dd = new a_2();
		ah httpParams = new ah(map);
		dd.a("http://203.0.113.1/api/jest", httpParams, new JestDetailListCallback(this));
		
	}
	@Override
	public void onLoadMore() {
		// Page is advanced before the request, so after a refresh to page 1 the first load-more
		// asks for page 2.
		page = page+1;
		Map map = new HashMap();
		map.put("page", page+"");
		HttpHelper.addSignature(this, "http://203.0.113.1/api/jest",map);
		a_2 dd = new a_2();
		ah httpParams = new ah(map);
		dd.a("http://203.0.113.1/api/jest", httpParams, new JestDetailRefreshCallback(this));
	}
	@Override
	public boolean hasMore() {
		// Always reports that more pages exist.
		return true;
	}
	
}
