/*
 * Declares an empty abstract class with no members.
 */
package com.mitenia.hybridft.core.base

abstract class BaseAdapter
