/*
 * Holds typed references to the views of the usage_screen layout, so callers can reach its
 * progress bars, bar and pie charts, separators and text fields without repeated id lookups. Both
 * inflate overloads build the view tree and hand its root to bind, the one place where each child
 * is resolved by id. bind checks the children in a fixed order and either builds a fully populated
 * instance or throws, so an instance never has a null field. The root must be a ConstraintLayout
 * because bind casts it before calling the private constructor.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

/**
 * The constructor is private, so instances come only from bind, called directly or through
 * inflate, and each instance holds the views of one inflated tree.
 */
public final class UsageScreenBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed through getRoot, which gives callers the view they
   * add to a window or parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar backgroundProgressbar;

  /**
   * The lookup result is cast to BarChart on assignment in bind, so a view of another class under
   * bar_chart fails with a ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final ConstraintLayout circleLayout;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final TextView monthlyHeader;

  @NonNull
  public final TextView monthlyValue;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final TextView statisticsPlaceholder;

  @NonNull
  public final ProgressBar statsProgressbar;

  @NonNull
  public final TextView textActive;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textUsage;

  @NonNull
  public final TextView usageStatisticsTextDate;

  @NonNull
  public final TextView usageStatisticsTextState;

  @NonNull
  public final TextView usageStatisticsTextTime;

  @NonNull
  public final TextView weeklyHeader;

  @NonNull
  public final TextView weeklyValue;

  /**
   * Only stores views that bind has already checked and does no validation of its own.
   */
  private UsageScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar backgroundProgressbar, @NonNull BarChart barChart,
      @NonNull ConstraintLayout circleLayout, @NonNull Guideline guideline1,
      @NonNull TextView monthlyHeader, @NonNull TextView monthlyValue, @NonNull PieChart pieChart,
      @NonNull View separator1, @NonNull View separator2, @NonNull View separator3,
      @NonNull TextView statisticsPlaceholder, @NonNull ProgressBar statsProgressbar,
      @NonNull TextView textActive, @NonNull TextView textDate, @NonNull TextView textUsage,
      @NonNull TextView usageStatisticsTextDate, @NonNull TextView usageStatisticsTextState,
      @NonNull TextView usageStatisticsTextTime, @NonNull TextView weeklyHeader,
      @NonNull TextView weeklyValue) {
    this.rootView = rootView;
    this.backgroundProgressbar = backgroundProgressbar;
    this.barChart = barChart;
    this.circleLayout = circleLayout;
    this.guideline1 = guideline1;
    this.monthlyHeader = monthlyHeader;
    this.monthlyValue = monthlyValue;
    this.pieChart = pieChart;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.statisticsPlaceholder = statisticsPlaceholder;
    this.statsProgressbar = statsProgressbar;
    this.textActive = textActive;
    this.textDate = textDate;
    this.textUsage = textUsage;
    this.usageStatisticsTextDate = usageStatisticsTextDate;
    this.usageStatisticsTextState = usageStatisticsTextState;
    this.usageStatisticsTextTime = usageStatisticsTextTime;
    this.weeklyHeader = weeklyHeader;
    this.weeklyValue = weeklyValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, cast to ConstraintLayout; no new view is
    // created.
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no container-derived layout params and stays
   * unattached until the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static UsageScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsageScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit that
    // parent while keeping the tree detached. Attaching is done separately afterwards, so bind
    // always gets the layout's own root and never the parent, which inflate returns when it
    // attaches.
    View root = inflater.inflate(R.layout.usage_screen, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsageScreenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any break skips the return and falls through to the throw below. Reaching the end of the
    // block means all twenty lookups succeeded.
    missingId: {
      id = R.id.background_progressbar;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when no descendant has the id.
      ProgressBar backgroundProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (backgroundProgressbar == null) {
        break missingId;
      }

      id = R.id.bar_chart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.circle_layout;
      ConstraintLayout circleLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout == null) {
        break missingId;
      }

      // The guideline is looked up like any other child, so this non-drawing helper must also be
      // present for the binding to be built.
      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.monthly_header;
      TextView monthlyHeader = ViewBindings.findChildViewById(rootView, id);
      if (monthlyHeader == null) {
        break missingId;
      }

      id = R.id.monthly_value;
      TextView monthlyValue = ViewBindings.findChildViewById(rootView, id);
      if (monthlyValue == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.statistics_placeholder;
      TextView statisticsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statisticsPlaceholder == null) {
        break missingId;
      }

      id = R.id.stats_progressbar;
      ProgressBar statsProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (statsProgressbar == null) {
        break missingId;
      }

      id = R.id.text_active;
      TextView textActive = ViewBindings.findChildViewById(rootView, id);
      if (textActive == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_usage;
      TextView textUsage = ViewBindings.findChildViewById(rootView, id);
      if (textUsage == null) {
        break missingId;
      }

      id = R.id.usage_statistics_text_date;
      TextView usageStatisticsTextDate = ViewBindings.findChildViewById(rootView, id);
      if (usageStatisticsTextDate == null) {
        break missingId;
      }

      id = R.id.usage_statistics_text_state;
      TextView usageStatisticsTextState = ViewBindings.findChildViewById(rootView, id);
      if (usageStatisticsTextState == null) {
        break missingId;
      }

      id = R.id.usage_statistics_text_time;
      TextView usageStatisticsTextTime = ViewBindings.findChildViewById(rootView, id);
      if (usageStatisticsTextTime == null) {
        break missingId;
      }

      id = R.id.weekly_header;
      TextView weeklyHeader = ViewBindings.findChildViewById(rootView, id);
      if (weeklyHeader == null) {
        break missingId;
      }

      id = R.id.weekly_value;
      TextView weeklyValue = ViewBindings.findChildViewById(rootView, id);
      if (weeklyValue == null) {
        break missingId;
      }

      // If the inflated root is not a ConstraintLayout, this cast throws ClassCastException and
      // the missing-view path is not taken.
      return new UsageScreenBinding((ConstraintLayout) rootView, backgroundProgressbar, barChart,
          circleLayout, guideline1, monthlyHeader, monthlyValue, pieChart, separator1, separator2,
          separator3, statisticsPlaceholder, statsProgressbar, textActive, textDate, textUsage,
          usageStatisticsTextDate, usageStatisticsTextState, usageStatisticsTextTime, weeklyHeader,
          weeklyValue);
    }
    // Turns the numeric id into its full resource name for the message. For example, a missing
    // bar_chart reports "com.mitenia.hybridft:id/bar_chart".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing null was dereferenced, so callers see a
    // missing view as this exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
