package com.mitenia.hybridft;

/**
 * Generated class. Do not alter.
 */
public class DataBindingTriggerClass {
}
