/*
 * Supplies a pager with one photo grid fragment per group in the budget list, building each grid
 * on first request in getItem and caching it by position. Each new grid gets the adapter's context
 * and multi-select value, and its selection and over-limit events go to the adapter's listener.
 * setBudgetList must come before any page is requested, because getItem indexes the list directly.
 * clearAll asks every cached grid to free its bitmap memory.
 */
package org.obvivex.lib.sysphotoselector;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.lib.base.ImageMediaItem;

public class CommonPhotoAdapter extends FragmentPagerAdapter implements sysInterface {

	private List<List<ImageMediaItem>> mBudgetList;
	private Context mContext;

	/**
	 * Created grids keyed by page position, so getItem builds each position at most once.
	 */
	private HashMap<Integer, CommonPhotoGridFragment> gridFragmentMap;

	private int isMultiSelector = 1;
	
	private OnCommonPhotoAdapterItemSelectedListener mListener;

	public void clearAll() {
		for (Map.Entry<Integer, CommonPhotoGridFragment> entry : gridFragmentMap
				.entrySet()) {
			CommonPhotoGridFragment fg = entry.getValue();
			if (fg != null) {
				fg.clearBitmapMemory();
			}
		}
	}

	/**
	 * Both constructors create gridFragmentMap, which getItem and clearAll need.
	 */
	public CommonPhotoAdapter(FragmentManager fm, Context ct) {
		super(fm);
		mContext = ct;
		gridFragmentMap = new HashMap<Integer, CommonPhotoGridFragment>();
	}

	public CommonPhotoAdapter(FragmentManager fm) {
		super(fm);
		gridFragmentMap = new HashMap<Integer, CommonPhotoGridFragment>();
	}

	/**
	 * Read only when a grid is first created, so a later change leaves already cached grids
	 * unchanged.
	 */
	public void setMultiSelector(int multiSelector) {
		isMultiSelector = multiSelector;
	}

	public void setBudgetList(List<List<ImageMediaItem>> budgetList) {
		mBudgetList = budgetList;
	}

	@Override
	public Fragment getItem(int position) {
		if (gridFragmentMap.containsKey(position)) {
			return gridFragmentMap.get(position);
		}
		// Needs a non-null list and a position below its size.
		List<ImageMediaItem> photos = mBudgetList.get(position);
		CommonPhotoGridFragment gridFragment = new CommonPhotoGridFragment();
		gridFragment.setContext(mContext);
		gridFragment.setMultiSelector(isMultiSelector);
		gridFragment
				.setOnCommonPhotoItemSelectedListener(new CommonPhotoGridFragment.OnCommonPhotoItemSelectedListener(){

					@Override
					public void commonPhotoItemSelected(ImageMediaItem item,
							View view) {
						// The listener is checked when the event fires, so one set after the page
						// was built still receives events.
						if(mListener!=null){
							mListener.commonPhotoAdapterItemSelected(item, view);
						}
					}

					@Override
					public void exceedGivenMaxPhotoCount() {
						if(mListener!=null){
							mListener.exceedGivenMaxPhotoCount();
						}
					}
					
				});
		gridFragment.setDisplayData(photos, false);
		gridFragmentMap.put(position, gridFragment);
		return gridFragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		// each page is requested again.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Uses the first item's bucket name uppercased, so "Camera" gives "CAMERA".
		if (null != mBudgetList && mBudgetList.size() > position
				&& mBudgetList.get(position)!=null && mBudgetList.get(position).get(0)!=null && mBudgetList.get(position).get(0).getBuketDisplayName()!=null)
			return mBudgetList.get(position).get(0).getBuketDisplayName()
					.toUpperCase();
		// Returned when the list is null, the position is out of range, or the group, its first
		// item or its name is null.
		return "";
	}

	@Override
	public int getCount() {
		// Gives zero pages until setBudgetList supplies a non-null list.
		if (mBudgetList != null) {
			return mBudgetList.size();
		} else {
			return 0;
		}
	}

	public static interface OnCommonPhotoAdapterItemSelectedListener {
		public void commonPhotoAdapterItemSelected(ImageMediaItem item, View view);
		public void exceedGivenMaxPhotoCount();
	}
	
	public void setOnCommonPhotoAdapterItemSelectedListener(OnCommonPhotoAdapterItemSelectedListener listener){
		mListener = listener;
	}
	
	@Override
	public void setSelf() {

	}

	@Override
	public void test() {

	}

	@Override
	public void test(String str) {

	}

	@Override
	public sysInterface getSelf() {
		return null;
	}

	@Override
	public void getOther() {

	}
}
