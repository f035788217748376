/*
 * Events that carry fetched lists, each tagged with the SourceType of its producer. The rule,
 * action and destination lists are nullable while routineList is not, so consumers must handle
 * null for the first three.
 */
package com.mitenia.usecaselib_android.wrapper.actors.model

import com.mitenia.aylasdk.AylaAction
import com.mitenia.aylasdk.AylaRule
import com.mitenia.aylasdk.ams.dest.AylaDestination
import com.mitenia.aylasdk.gss.model.AylaCollection

/**
 * The scenes marked as routines; context is the scene manager that holds them.
 */
class RoutineListSourceEvent(
    val group: AylaCollection?,
    val context: Any?,
    event: Event,
    val routineList: List<AylaCollection>
) : SourceEvent(event, SourceType.routineManager)

/**
 * The caller chooses the Event; the SourceType is always rule.
 */
class RulesListSourceEvent(event: Event, val rulesList: List<AylaRule>?) :
    SourceEvent(event, SourceType.rule)

class ActionListSourceEvent(event: Event, val actionList: List<AylaAction>?) :
    SourceEvent(event, SourceType.action)

class DestinationListSourceEvent(event: Event, val destionationsList: List<AylaDestination>?) :
    SourceEvent(event, SourceType.destination)
