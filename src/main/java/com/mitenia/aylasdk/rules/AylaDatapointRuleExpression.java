/*
 * Builds a datapoint condition string from the DSN of a property's owner, the property name, a
 * comparator and a value.
 */
package com.mitenia.aylasdk.rules;

import com.mitenia.aylasdk.AylaProperty;

/**
 * True when a new datapoint of the property compares to the value with the comparator ("==",
 * "!=", "<", "<=", ">", ">="): "DATAPOINT(dsn, property) comparator value".
 */
public class AylaDatapointRuleExpression extends AylaRuleExpression {
    private final String _dsn;
    private final String _propertyName;
    private final String _comparator;
    private final Object _value;

    public AylaDatapointRuleExpression(AylaProperty property, String comparator, Object value) {
        // A missing property or owner leaves the DSN or the name null, and the expression then
        // prints "null".
        _dsn = property == null || property.getOwner() == null ? null : property.getOwner().getDsn();
        _propertyName = property == null ? null : property.getName();
        _comparator = comparator;
        _value = value;
    }

    @Override
    public String getExpression() {
        // The value goes in through string concatenation, without quotes; for example, value 1
        // with comparator ">" gives DATAPOINT(dsn, power) > 1.
        return "DATAPOINT(" + _dsn + ", " + _propertyName + ") " + _comparator + " " + _value;
    }
}
