/*
 * Feeds a fragment pager from two parallel lists. The title list sets the page count and each
 * page's title, and the fragment at the same index becomes that page. So the fragment list must be
 * at least as long as the title list.
 */
package com.zalrofen.scong.news.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ContentPagerAdapter extends FragmentPagerAdapter {
	private List<String> tabIndicators;
	private List<Fragment> tabFragments;

	public ContentPagerAdapter(FragmentManager fm, List<String> tabIndicators, List<Fragment> tabFragments) {
		super(fm);
		this.tabIndicators = tabIndicators;
		this.tabFragments = tabFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return tabFragments.get(position);
	}

	@Override
	public int getCount() {
		return tabIndicators.size();
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		return tabIndicators.get(position);
	}
}
