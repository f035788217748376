/*
 * Limits how often messages are shown. The cooldown validator records when the last message was
 * shown and allows another only once the cooldown has passed. On a configuration change, that time
 * is copied into a new cooldown validator, so reconfiguring doesn't reset the wait.
 */
package com.cyvotia.inapp

/**
 * Decides whether a message may be shown now, so that the user is not interrupted too often.
 */
interface TouchPolicyValidator {
    fun canInteractWithUser(): Boolean
    fun setInteracted()

    /** The validator to use from a new configuration on, keeping what this one knows. */
    fun resolveUpdatedConfiguration(newValidator: TouchPolicyValidator): TouchPolicyValidator
}

/** No policy: every message may be shown. */
object InactiveTouchPolicyValidator : TouchPolicyValidator {
    override fun canInteractWithUser(): Boolean = true
    override fun setInteracted() {}
    override fun resolveUpdatedConfiguration(newValidator: TouchPolicyValidator): TouchPolicyValidator = newValidator
}

/** At least cooldownMillis between two shown messages. */
class CooldownTouchPolicyValidator(private val cooldownMillis: Long) : TouchPolicyValidator {
    @Volatile
    private var lastInteractionMillis: Long? = null

    override fun canInteractWithUser(): Boolean =
        lastInteractionMillis?.let { System.currentTimeMillis() - it >= cooldownMillis } ?: true

    override fun setInteracted() {
        lastInteractionMillis = System.currentTimeMillis()
    }

    override fun resolveUpdatedConfiguration(newValidator: TouchPolicyValidator): TouchPolicyValidator {
        if (newValidator is CooldownTouchPolicyValidator) {
            newValidator.lastInteractionMillis = lastInteractionMillis
        }
        return newValidator
    }
}
