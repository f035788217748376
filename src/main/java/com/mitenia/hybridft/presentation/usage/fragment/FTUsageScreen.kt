/*
 * Shows the selected device's usage as either a single-day progress circle or a weekly or monthly
 * bar chart, chosen by the "filter" string in the fragment arguments. onCreateView reads the
 * filter and inflates the binding. onViewCreated takes the four presenters from the application's
 * module container, sets up the toolbar and chart, and then calls getUsageData. That method asks
 * ChartsPresenter for bar data over the matching Interval and subscribes to the matching LiveData
 * list. Each emission goes to prepareAndUpdateChart, which switches on the same filter again to
 * pick the visible views and how to fill them.
 */
package com.mitenia.hybridft.presentation.usage.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.ChartsModule
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.databinding.UsageScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.presentation.usage.presenter.ChartsPresenter
import com.mitenia.usecaselib_android.features.charts.model.Interval
import com.mitenia.usecaselib_android.features.charts.model.UsageHelperUtil
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import java.util.ArrayList
import java.util.Calendar

/**
 * Fragment whose fields are filled by lifecycle callbacks in order: screenContext in onAttach,
 * _filter and _binding in onCreateView, and the presenters in onViewCreated.
 */
public class FTUsageScreen : BaseFragment() {
  private lateinit var chartsPresenter: ChartsPresenter

  private lateinit var ftRoutinePresenter: FTRoutinesPresenter

  private lateinit var ftDevicePresenter: DevicePresenter

  private lateinit var ftGroupPresenter: GroupPresenter

  /**
   * Holds the argument stored under FILTER_KEY, or null when there are no arguments or the key is
   * absent; only AppConstant.TODAY, WEEKLY or MONTHLY lead to any query or drawing.
   */
  public var _filter: String? = null

  /**
   * Reading this before onCreateView has assigned _binding throws a NullPointerException from the
   * !! operator.
   */
  private val binding: UsageScreenBinding
    get() = _binding!!

  private var _binding: UsageScreenBinding? = null

  /**
   * Used by ContextCompat.getColor in the bar-chart branches; being lateinit, reading it before
   * onAttach throws UninitializedPropertyAccessException.
   */
  public lateinit var screenContext: Context

  public var enabled: Boolean = false

  public var menu: Menu? = null

  public var type: FavoriteType? = null

  public var emptyText: String = ""

  /**
   * Callers must put the filter string under this key in the arguments Bundle, or getUsageData
   * finds no matching branch.
   */
  public val FILTER_KEY: String = "filter"

  /**
   * IndexAxisValueFormatter labels the bar at x = i with element i; the list is filled only for
   * WEEK and MONTH, because TODAY shows no bar chart.
   */
  public var xLabels: MutableList<String> = mutableListOf()

  /**
   * Passed as the queried property name for every interval.
   */
  public val PROPERTY_NAME: String = "power"

  public override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Read here so that _filter is set before onViewCreated calls getUsageData.
    _filter = getArguments()?.getString(FILTER_KEY)
    _binding = UsageScreenBinding.inflate(inflater, container, false)
    return binding.getRoot()
  }

  public override fun onAttach(context: Context) {
    super<BaseFragment>.onAttach(context)
    // onAttach runs before onCreateView, so the context is available to every later callback.
    this.screenContext = context
  }

  public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super<BaseFragment>.onViewCreated(view, savedInstanceState)
    // The application must be a HybridFTApplication and each module its concrete type, or these
    // casts throw ClassCastException.
    val appModule: AppModule = (requireActivity().getApplication() as HybridFTApplication).getAppModule()
    val chartsModule: ChartsModule = appModule.getChartsModule() as ChartsModule
    this.chartsPresenter = chartsModule.getChartsPresenter()
    val deviceModule: DeviceModule = appModule.getDeviceModule() as DeviceModule
    this.ftDevicePresenter = deviceModule.getDevicePresenter()
    val groupModule: FTGroupModule = appModule.getGroupModule() as FTGroupModule
    this.ftGroupPresenter = groupModule.getGroupPresenter()
    val routinesModule: FTRoutinesModule = appModule.getRoutinesModule() as FTRoutinesModule
    this.ftRoutinePresenter = routinesModule.getRoutinesPresenter()
    handleActionMenu(true, true)
    handleBottomMenu(false)
    setHasOptionsMenu(true)
    val title: String = getResources().getString(R.string.usage)
    setTitle(title)
    // Styling is applied before the observers are attached, so the first data set is drawn with
    // these settings.
    configureChart()
    getUsageData()
  }

  private fun configureChart() {
    binding.barChart.setDrawBarShadow(false)
    binding.barChart.setDrawValueAboveBar(true)
    binding.barChart.getDescription().setEnabled(false)
    // MPAndroidChart draws value labels only while fewer than this many entries are visible.
    binding.barChart.setMaxVisibleValueCount(60)
    binding.barChart.setPinchZoom(false)
    binding.barChart.setDrawGridBackground(false)
    val xAxis: XAxis = binding.barChart.getXAxis()
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
    xAxis.setDrawGridLines(false)
    // A granularity of 1 keeps axis steps on whole indices, so each label falls on exactly one bar
    // from xLabels.
    xAxis.setGranularity(1f)
    xAxis.setLabelCount(7)
    val legend: Legend = binding.barChart.getLegend()
    legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM)
    legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT)
    legend.setOrientation(Legend.LegendOrientation.HORIZONTAL)
    legend.setDrawInside(false)
    legend.setForm(Legend.LegendForm.SQUARE)
    legend.setFormSize(9f)
    legend.setTextSize(11f)
    legend.setXEntrySpace(4f)
  }

  private fun getUsageData() {
    // A null filter also passes this check, since null is not "", and then matches no branch, so
    // nothing is queried.
    if (this._filter != "") {
      Log.d("Usage", this._filter.toString())
      when (this._filter) {
        // No labels are built here because the day view uses the progress circle, not the bar
        // chart.
        AppConstant.TODAY -> {
          this.chartsPresenter
              .queryUsageBarData(PROPERTY_NAME, ftDevicePresenter.selectedDeviceDSN, Interval.DAY)
          observerDayData()
        }
        AppConstant.WEEKLY -> {
          this.chartsPresenter
              .queryUsageBarData(PROPERTY_NAME, ftDevicePresenter.selectedDeviceDSN,
              Interval.WEEK)
          // Labels are set before the observer is attached, and prepareAndUpdateChart reads them
          // again on every emission.
          this.xLabels = UsageHelperUtil.getLabels(Interval.WEEK).toMutableList()
          observerWeekData()
        }
        AppConstant.MONTHLY -> {
          this.chartsPresenter
              .queryUsageBarData(PROPERTY_NAME, ftDevicePresenter.selectedDeviceDSN,
              Interval.MONTH)
          this.xLabels = UsageHelperUtil.getLabels(Interval.MONTH).toMutableList()
          observerMonthData()
        }
        else -> {}
      }
    }
  }

  /**
   * Bound to the view's lifecycle, so updates arrive only while the view is at least started, and
   * the subscription ends when the view is destroyed.
   */
  private fun observerDayData() {
    this.chartsPresenter.dayBarEntryList.observe(this.getViewLifecycleOwner(),
        Observer {
              prepareAndUpdateChart(it)
            })
  }

  private fun observerWeekData() {
    this.chartsPresenter.weekBarEntryList.observe(this.getViewLifecycleOwner(),
        Observer {
              prepareAndUpdateChart(it)
            })
  }

  private fun observerMonthData() {
    this.chartsPresenter.monthBarEntryList.observe(this.getViewLifecycleOwner(),
        Observer {
              prepareAndUpdateChart(it)
            })
  }

  /**
   * Maps the presenter's loading flag onto the host's spinner; the host activity must be
   * MainActivity, or the cast throws.
   */
  private fun observers() {
    this.chartsPresenter.isLoading().observe(this.getViewLifecycleOwner(), Observer {
          if (it) (this@FTUsageScreen.requireActivity() as MainActivity).startLoading() else
              (this@FTUsageScreen.requireActivity() as MainActivity).stopLoading()
        })
  }

  /**
   * The filter, not the list, decides the layout, so the same entry type serves the circle view
   * and both bar views.
   */
  private fun prepareAndUpdateChart(barEntryList: List<BarEntry>) {
    when (this._filter) {
      AppConstant.TODAY -> {
        binding.circleLayout.setVisibility(View.VISIBLE)
        binding.pieChart.setVisibility(View.GONE)
        binding.barChart.setVisibility(View.GONE)
        // Only the first entry's y value counts; an empty list gives 0, which leaves the bar at 0
        // and textActive untouched.
        val usage: Float = if (barEntryList.size > 0) (barEntryList.get(0)).getY() else 0f
        // Usage below 1 still shows as 1 so the progress bar is not empty
        val perValue: Int
        // For example, 0.4 gives 1, 2.7 truncates to 2, and 0 stays 0.
        perValue = if (usage > 0.0f && usage < 1.0f) 1 else usage.toInt()
        val calendar: Calendar = Calendar.getInstance()
        // The date is taken in the helper's time zone, so the label agrees with the zone the
        // helper uses.
        calendar.setTimeZone(UsageHelperUtil.getTimeZone())
        // The !! operator throws if the helper returns null for the current date.
        val todayDate: String = UsageHelperUtil.getDateString(calendar.getTime())!!
        // toLong() drops the fraction before formatting, so 2.7 is formatted as 2.
        val usageString: String? = UsageHelperUtil.getTimeString(usage.toLong())
        // Animates the bar from 0 up to perValue over 1000 ms, setting the progress on each
        // animation frame.
        val valueAnimator: ValueAnimator = ValueAnimator.ofInt(0, perValue)
        valueAnimator.setDuration(1000)
        valueAnimator.addUpdateListener(
          ValueAnimator.AnimatorUpdateListener {
            val progress: Int = valueAnimator.getAnimatedValue() as Int
            binding.statsProgressbar.setProgress(progress)
          })
        valueAnimator.start()
        binding.textDate.setText(todayDate)
        binding.textDate.setVisibility(View.VISIBLE)
        binding.textUsage.setText(usageString)
        binding.textUsage.setVisibility(View.VISIBLE)
        // textActive is only ever shown here; with zero usage its visibility stays as the layout
        // or an earlier update left it.
        if (usage > 0.0f) {
          val deviceOnString: String = getResources().getString(R.string.device_was_on)
          binding.textActive.setVisibility(View.VISIBLE)
          binding.textActive.setText(deviceOnString)
        }
      }
      AppConstant.WEEKLY -> {
        binding.circleLayout.setVisibility(View.GONE)
        binding.pieChart.setVisibility(View.GONE)
        binding.barChart.setVisibility(View.VISIBLE)
        // The formatter is rebuilt on each update so it always reflects the current xLabels.
        binding.barChart.getXAxis().setValueFormatter(IndexAxisValueFormatter(xLabels))
        // Reusing the existing first data set and notifying both the data and the chart makes the
        // chart recompute its ranges without rebuilding the set.
        if (binding.barChart.getData() != null &&
            binding.barChart.getData().getDataSetCount() > 0) {
          var set1: BarDataSet? = binding.barChart.getData().getDataSetByIndex(0) as BarDataSet?
          set1?.setValues(barEntryList)
          binding.barChart.getData().notifyDataChanged()
          binding.barChart.notifyDataSetChanged()
        } else {
          // A new set is built only on the first emission, or whenever the chart holds no data
          // sets.
          var set1: BarDataSet? = BarDataSet(barEntryList, "")
          set1?.setDrawIcons(false)
          val startColor1: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_orange_light)
          val startColor2: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_blue_light)
          val startColor3: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_orange_light)
          val startColor4: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_green_light)
          val startColor5: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_red_light)
          val endColor1: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_blue_dark)
          val endColor2: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_purple)
          val endColor3: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_green_dark)
          val endColor4: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_red_dark)
          val endColor5: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_orange_dark)
          val dataSets: ArrayList<IBarDataSet> = ArrayList<IBarDataSet>()
          dataSets.add(set1 as IBarDataSet)
          val data: BarData? = BarData(dataSets)
          data?.setValueTextSize(10f)
          // Bars sit one x unit apart, so a width of 0.9 leaves a 0.1 gap between neighbours.
          data?.setBarWidth(0.9f)
          binding.barChart.setData(data as BarData)
          // invalidate forces a redraw with the newly attached data.
          binding.barChart.invalidate()
        }
      }
      // Same flow as WEEKLY; only the source LiveData and the labels set in getUsageData differ.
      AppConstant.MONTHLY -> {
        binding.circleLayout.setVisibility(View.GONE)
        binding.pieChart.setVisibility(View.GONE)
        binding.barChart.setVisibility(View.VISIBLE)
        binding.barChart.getXAxis().setValueFormatter(IndexAxisValueFormatter(xLabels))
        if (binding.barChart.getData() != null &&
            binding.barChart.getData().getDataSetCount() > 0) {
          (binding.barChart.getData().getDataSetByIndex(0) as BarDataSet?)?.setValues(barEntryList)
          binding.barChart.getData().notifyDataChanged()
          binding.barChart.notifyDataSetChanged()
        } else {
          var set1: BarDataSet? = BarDataSet(barEntryList, "")
          set1?.setDrawIcons(false)
          val startColor1: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_orange_light)
          val startColor2: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_blue_light)
          val startColor3: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_orange_light)
          val startColor4: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_green_light)
          val startColor5: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_red_light)
          val endColor1: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_blue_dark)
          val endColor2: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_purple)
          val endColor3: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_green_dark)
          val endColor4: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_red_dark)
          val endColor5: Int = ContextCompat.getColor(this.screenContext, android.R.color.holo_orange_dark)
          val dataSets: ArrayList<IBarDataSet> = ArrayList<IBarDataSet>()
          dataSets.add(set1 as IBarDataSet)
          val data: BarData? = BarData(dataSets)
          data?.setValueTextSize(10f)
          data?.setBarWidth(0.9f)
          binding.barChart.setData(data)
          binding.barChart.invalidate()
        }
      }
      else -> {}
    }
  }
}
