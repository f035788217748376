package com.mitenia.usecaselib_android.scenes

import com.mitenia.aylasdk.AylaAction
import com.mitenia.aylasdk.AylaRule
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.ams.dest.AylaPushDestination
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.cloudstandin.CloudStandIn
import com.mitenia.cloudstandin.NotificationRoutes
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.FeatureTestSupport.last
import com.mitenia.usecaselib_android.features.notifications.data.source.NotificationDataSourceInterface
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.features.rulesAndActions.data.repository.RulesRepositoryImpl
import com.mitenia.usecaselib_android.features.rulesAndActions.data.source.RulesDataSourceInterface
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleAction
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleWithActions
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A rule with actions through the use-case library as the app builds it: create, add an action, delete. */
@RunWith(RobolectricTestRunner::class)
class RuleLibraryTest {

    @Test
    fun ruleWithActionsIsCreatedExtendedAndDeleted() {
        val session = LibrarySession.start("AC000W000000001")
        val dsn = session.dsns.single()
        val module = session.module
        LibrarySession.first(module.deviceModule.getUsecase().getAllDevices()) { l -> l.takeIf { it.size == 1 } }
        // The notification data source is taken from the dependency container. The destinations it
        // creates feed both createRule and createAction.
        val notifications = module.dependencyContainer.dependencies.first { it is NotificationDataSourceInterface } as NotificationDataSourceInterface
        val destinations = last(notifications.createDestinations(listOf(NotificationDestination(
            "", "fcm", "", "test-push-token", "Strip", "Strip turned off", "", "", "", "", "", null))))
        val rules = module.notificationsModule.getRulesAndActionsUsecase()
        // The device list has already been awaited, so the power property is expected to be known
        // here.
        val power = module.deviceModule.getUsecase().getDeviceProperty(dsn, "power")!!
        // The rule is named power_off and compares power with == against 0.0.
        val rule: AylaRule = last(rules.createRule(destinations, 0.0, power, dsn, "power_off", "=="))
        val second: RuleAction = last(rules.createAction(rule.uuid, destinations))
        rules.getAllRules()
        rules.getAllActions()
        // Rules and actions are fetched before the combined query. The wait ends only when the
        // stored rule lists two actions.
        rules.queryRulesAndActions()
        val stored = LibrarySession.first(rules.getRulewithActions()) { l -> l.find { it.uuid == rule.uuid && it.ruleActions?.size == 2 } }
        assertTrue(stored.ruleActions!!.any { it.uuid == second.uuid })
        // Only substrings are checked: the expression must name the property and the threshold,
        // whatever its exact format.
        check(stored.expression.contains("power") && stored.expression.contains("0")) { stored.expression }

        rules.deleteRule(rule.uuid)
        // deleteRule is called without a subscription, so the deletion is confirmed only once no
        // listed rule has its uuid.
        LibrarySession.first(rules.getRulewithActions()) { l -> l.takeIf { r -> r.none { it.uuid == rule.uuid } } }
    }

    @Test
    fun actionCreatedAgainAfterItsDestinationFailedKeepsTheDestination() {
        LibrarySession.start()
        // The rules service is taken from the SDK session registered under
        // UsecaseLibraryModule.sessionName.
        val rulesService = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).rulesService
        val action = AylaAction.Builder(rulesService, null).setName("power_off").setType(AylaAction.ActionType.AMS_PUSH)
            .addDestinations(listOf(AylaPushDestination("fcm", "test-push-token", null, null, null))).build()
        // From here every POST to the destinations route answers 503, so the first createAction
        // reports an error.
        TestCloud.cloud.route("POST", "/message/api/v1/destinations\\.json") { CloudStandIn.Response.error(503, "Service unavailable") }
        var failed: AylaError? = null
        rulesService.createAction(action, { }, { failed = it })
        TestCloud.await { failed != null }
        NotificationRoutes.install(TestCloud.cloud) // the message service answers again
        var created: AylaAction? = null
        // The same action object is sent again. Exactly one destination id is required, so the
        // failed attempt must neither lose the destination nor leave a second one.
        rulesService.createAction(action, { created = it }, { failed = it })
        TestCloud.await { created != null }
        assertEquals(1, created!!.destinationIds.size)
    }

    /** A repository whose data-source query answers each call with the next of [answers]. */
    private fun repositoryAnswering(vararg answers: Observable<List<RuleWithActions>>): RulesRepositoryImpl {
        // Only queryRulesAndActions is overridden; every other call goes to a fresh session's data
        // source. removeFirst throws NoSuchElementException if the query runs more times than
        // answers were given.
        val source = LibrarySession.start().module.dependencyContainer.dependencies.first { it is RulesDataSourceInterface } as RulesDataSourceInterface
        val queue = ArrayDeque(answers.toList())
        return RulesRepositoryImpl(object : RulesDataSourceInterface by source {
            override fun queryRulesAndActions(): Observable<List<RuleWithActions>> = queue.removeFirst()
        })
    }

    /**
     * Each rule's only action id is "a-" followed by its uuid, so rules in one answer differ only
     * by uuid.
     */
    private fun rule(uuid: String) = RuleWithActions(uuid, "power_off", true, "", "DATAPOINT(T8,power) == 0", listOf("a-$uuid"))

    @Test
    fun rulesStillArriveAfterAQueryCompletes() {
        // The answers hold one rule and then two, so the awaited sizes show which answer is
        // listed. The second must arrive after the first observable has completed.
        val repository = repositoryAnswering(Observable.just(listOf(rule("r1"))), Observable.just(listOf(rule("r1"), rule("r2"))))
        repository.queryRulesAndActions()
        LibrarySession.first(repository.getRulesWithActions()) { it.takeIf { l -> l.size == 1 } }
        repository.queryRulesAndActions()
        LibrarySession.first(repository.getRulesWithActions()) { it.takeIf { l -> l.size == 2 } }
    }

    @Test
    fun rulesStillArriveAfterAQueryFails() {
        // The first answer fails with an IOException. The second query's single rule must still
        // come through the same stream.
        val repository = repositoryAnswering(Observable.error(java.io.IOException("network unreachable")), Observable.just(listOf(rule("r1"))))
        repository.queryRulesAndActions()
        Thread.sleep(300) // the failure is taken on an io thread before the next query
        repository.queryRulesAndActions()
        LibrarySession.first(repository.getRulesWithActions()) { it.takeIf { l -> l.size == 1 } }
    }
}
