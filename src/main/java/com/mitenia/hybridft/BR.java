package com.mitenia.hybridft;

/**
 * A utility class to hold resource's ids as constants, optimised for using with data binding. <br />
 * Do not modify!
 */
public class BR {
  /**
   * Binding variable ids used by data binding. 0 (_all) refers to every variable of a binding at
   * once, so every other id must stay unique and nonzero.
   */
  public static final int _all = 0;

  public static final int SideMenuPresenter = 1;

  public static final int actionItemListener = 2;

  public static final int adapterPosition = 3;

  public static final int deviceSharePresenter = 4;

  public static final int fpViewModel = 5;

  public static final int manageAccountPresenter = 6;

  public static final int model = 7;

  public static final int position = 8;

  public static final int resetPasswordViewModel = 9;

  public static final int schedulePresenter = 10;

  public static final int settingsPresenter = 11;

  public static final int setup = 12;

  public static final int signInViewModel = 13;

  public static final int signUpViewModel = 14;

  public static final int supportPresenter = 15;

  public static final int view = 16;

  public static final int viewholder = 17;
}
