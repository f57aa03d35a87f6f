/*
 * Pages a fixed array of views, letting the reported count exceed the number of views so that the
 * same views repeat. instantiateItem picks a view by position modulo the array length and attaches
 * it to the container.
 */
package com.dalvetia.calendar.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerAdapter
extends PagerAdapter
{
	private View[] views;
	private int count;
	
	public ViewPagerAdapter(View[] views, int count)
	{
		this.views = views;
		this.count = count;
	}
	
	public int getCount()
	{
		return count;
	}
	
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Reused views are detached in instantiateItem instead
		container.removeView(container);
	}
	
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Wraps the position around the array. For example, with 3 views and position 7, 7 % 3 =
		// 1, so the second view is shown. An empty array would divide by zero.
		View view = views[(position % views.length)];
		// The same view can serve several positions, so it is detached first if it is already
		// attached before being added again at index 0.
		if (view.getParent() != null) {
			container.removeView(view);
		}
		container.addView(views[(position % views.length)], 0);
		return views[(position % views.length)];
	}
	
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
