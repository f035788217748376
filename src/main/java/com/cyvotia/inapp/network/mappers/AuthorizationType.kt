package com.cyvotia.inapp.network.mappers

import com.cyvotia.authentication.model.BasicAuthModel

/**
 * How in-app calls identify the user.
 */
sealed class AuthorizationType

/** The Sphere user's bearer token. */
object BearerAuthorizationType : AuthorizationType()

/** The app's own user id (manage type YourOwn). */
class BasicAuthorizationType(var basicAuthModel: BasicAuthModel? = null) : AuthorizationType()
