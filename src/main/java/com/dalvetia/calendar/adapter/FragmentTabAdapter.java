package com.dalvetia.calendar.adapter;

import android.support.v4.app.as;
import android.support.v4.app.m;
import android.support.v4.app.z;

public class FragmentTabAdapter
extends as
{
	private m[] fragments;
	
	public FragmentTabAdapter(z fragmentManager, m[] fragments)
	{
		super(fragmentManager);
		this.fragments = fragments;
	}
	
	/**
	 * Returns the stored array element itself; position must be below fragments.length.
	 */
	public m a(int position)
	{
		return this.fragments[position];
	}
	
	public int b()
	{
		return this.fragments.length;
	}
}
