/*
 * Feeds a fixed array of fragments to a FragmentPagerAdapter: each page position maps directly to
 * the fragment at that array index.
 */
package com.dalvetia.calendar.adapter;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentTabAdapter
extends FragmentPagerAdapter
{
	private Fragment[] fragments;
	
	public FragmentTabAdapter(FragmentManager fragmentManager, Fragment[] fragments)
	{
		super(fragmentManager);
		this.fragments = fragments;
	}
	
	public Fragment getItem(int position)
	{
		// Positions run from 0 to length minus 1. Any other position throws
		// ArrayIndexOutOfBoundsException.
		return this.fragments[position];
	}
	
	public int getCount()
	{
		return this.fragments.length;
	}
}
