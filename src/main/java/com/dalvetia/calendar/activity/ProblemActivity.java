/*
 * Lists common-question titles loaded from ProblemDao and opens the chosen question's URL in
 * WebBrowserActivity. Titles are built in the same order as questions, so a clicked position
 * indexes questions directly.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvetia.calendar.adapter.TextListAdapter;
import com.dalvetia.calendar.database.ProblemDao;
import com.dalvetia.calendar.model.data.Article;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;

import zwp.library.app.BaseActivity;

public class ProblemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private List<Article> questions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		getZPActionBar().setTitle(R.string.common_problem);
		
		ProblemDao dao = new ProblemDao(this);
		questions = dao.getAll();
		List<String> questionTitles = new ArrayList<String>();
		for (Article q: questions) {
			questionTitles.add(q.getTitle());
		}
		
		ListView list = (ListView) findViewById(R.id.problem_list);
		ListAdapter adapter = new TextListAdapter(this, questionTitles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Article question = questions.get(position);
		Intent intent = new Intent(this, WebBrowserActivity.class);
		String title = question.getTitle();
		// Titles longer than 8 characters are cut to 7 plus "..."; a 10-character title shows 7
		// characters and the dots, while an 8-character one passes unchanged.
		intent.putExtra("title_key", title.length() > 8 ? (title.substring(0, 7) + "...") : title);
		intent.putExtra("url_key", question.getUrl());
		startActivity(intent);
	} 
}
