/*
 * Pairs a rule with its action ids and derives the rule's device from its expression; ruleActions
 * sits outside the constructor, so equals ignores it.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions.models

/**
 * A rule with the actions it fires. The rule's device is the DSN its expression names:
 * "DATAPOINT(dsn, property) == value" or "CONNECTION(dsn) == offline".
 */
data class RuleWithActions(
    val uuid: String,
    val name: String,
    val enabled: Boolean,
    val description: String,
    val expression: String,
    val actionIds: List<String>
) {
    var ruleActions: List<RuleAction>? = null

    val rule_uuid: String get() = uuid
    val isEnabled: Boolean get() = enabled
    val actionids: List<String> get() = actionIds

    /**
     * Takes the text between the first parenthesis and the comma. "DATAPOINT(AB12, power) == 1"
     * gives AB12, "CONNECTION(AB12) == offline" gives AB12, and an expression with no "(" gives an
     * empty string.
     */
    var deviceId: String =
        expression.substringAfter("(", "").substringBefore(")").substringBefore(",").trim()
}
