/*
 * ViewPager2 adapter for the device share tabs: position 0 shows the owned shared devices list and
 * position 1 the received list. The tab count comes from the list of screen names. An optional
 * list of filter strings is handed to each tab by position as a "filter" argument.
 */
package com.mitenia.hybridft.presentation.deviceshare.adapters

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.mitenia.hybridft.presentation.deviceshare.fragment.FTListOwnedShareDeviceFragment
import com.mitenia.hybridft.presentation.deviceshare.fragment.FTListReceivedShareDeviceFragment

import java.util.ArrayList

class TabLayoutAdapter : FragmentStateAdapter {
  private var context: Context? = null
  protected var screenNames: ArrayList<*>? = null
  protected var _title: String? = null
  protected fun getFilterItems(): List<String> {
    return filterItems
  }

  protected fun setFilterItems(filterItems: MutableList<String>) {
    this.filterItems = filterItems
  }

  constructor(fragment: Fragment) : super(fragment) {}
  constructor(fragment: Fragment, names: ArrayList<*>?) : super(fragment) {
    screenNames = names
  }

  constructor(fragment: Fragment, names: ArrayList<*>?, title: String?) : super(fragment) {
    screenNames = names
    _title = title
  }

  protected var useClassNames = false

  constructor(fragment: Fragment, names: ArrayList<*>?, useClasses: Boolean) : super(fragment) {
    screenNames = names
    useClassNames = useClasses
  }

  private var filterItems: MutableList<String> = ArrayList()

  /**
   * Copies the items into the existing list; null only clears the filters.
   */
  fun setFilterItems(items: ArrayList<String>?) {
    filterItems.clear()
    if (items == null) return
    filterItems.addAll(items)
  }

  override fun createFragment(position: Int): Fragment {
    var fragment: Fragment = Fragment()
    if (position == 0) fragment= FTListOwnedShareDeviceFragment()
    // Any position past 1 gets a plain empty Fragment.
    if(position ==1) fragment = FTListReceivedShareDeviceFragment()

    // A tab with no matching filter entry gets no "filter" argument, e.g. position 1 when only one
    // filter is set.
    if (filterItems.isNotEmpty() && filterItems.size > position) {
      val bundle = fragment.arguments ?: Bundle().also { fragment.arguments = it }
      bundle.putString("filter", filterItems[position])
    }
    return fragment
  }

  override fun getItemCount(): Int {
    // screenNames must have been passed through a constructor that takes names before the pager
    // asks for the count.
    return screenNames!!.size
  }
}
