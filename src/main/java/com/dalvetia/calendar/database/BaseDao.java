/*
 * Common base that gives each DAO its own DatabaseHelper and the Context it was created with.
 */
package com.dalvetia.calendar.database;

import android.content.Context;

public abstract class BaseDao {

	protected DatabaseHelper dbHelper;

	private Context context;

	public BaseDao(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(context);
	}

	public Context getContext() {
		return context;
	}
}
