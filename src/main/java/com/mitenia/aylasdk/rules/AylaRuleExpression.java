/*
 * The base of rule conditions: subclasses build the expression text, and toString returns that
 * same text.
 */
package com.mitenia.aylasdk.rules;

/**
 * The condition of a rule as the rules service evaluates it, e.g.
 * "DATAPOINT(AC000W000123, power) == 1" or "CONNECTION(AC000W000123) == offline".
 */
public abstract class AylaRuleExpression {
    public abstract String getExpression();

    @Override
    public String toString() {
        return getExpression();
    }
}
