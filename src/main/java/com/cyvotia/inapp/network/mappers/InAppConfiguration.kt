/*
 * Turns the service's in-app configuration answer into the settings the client runs with. Every
 * absent field gets a default, so only a missing answer yields null.
 */
package com.cyvotia.inapp.network.mappers

import com.cyvotia.inapp.CooldownTouchPolicyValidator
import com.cyvotia.inapp.InactiveTouchPolicyValidator
import com.cyvotia.inapp.TouchPolicyValidator
import com.cyvotia.inapp.network.responses.InAppConfigurationResponse

class InAppConfiguration(
    val activated: Boolean,
    val authorizationType: AuthorizationType,
    val touchPolicyValidator: TouchPolicyValidator,
    val messagesPollingIntervalMillis: Long
) {
    object ModelMapper {
        private const val DEFAULT_POLLING_SECONDS = 60L

        fun from(response: InAppConfigurationResponse?): InAppConfiguration? {
            response ?: return null
            // Cooldown seconds become milliseconds for the validator, so 30 becomes
            // CooldownTouchPolicyValidator(30000). Zero, negative or absent picks the inactive
            // policy.
            val cooldownSeconds = response.touchPointCooldownSeconds ?: 0
            // An authorization value other than "basic" in any letter case, including null, means
            // bearer. A polling interval that is absent or not above zero uses 60 s, which is
            // 60000 ms.
            return InAppConfiguration(
                activated = response.activated ?: false,
                authorizationType = if (response.authorization.equals("basic", ignoreCase = true))
                    BasicAuthorizationType() else BearerAuthorizationType,
                touchPolicyValidator = if (cooldownSeconds > 0)
                    CooldownTouchPolicyValidator(cooldownSeconds * 1000) else InactiveTouchPolicyValidator,
                messagesPollingIntervalMillis = (response.messagesPollingIntervalSeconds?.takeIf { it > 0 }
                    ?: DEFAULT_POLLING_SECONDS) * 1000
            )
        }
    }
}
