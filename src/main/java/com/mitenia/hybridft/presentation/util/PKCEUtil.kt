/*
 * Produces a PKCE verifier and challenge pair. getCodeChallenge creates and stores a fresh random
 * verifier, then returns its SHA-256 digest encoded as unpadded URL-safe Base64. getCodeVerifier
 * later returns that stored verifier. This order is required: before the first challenge the
 * verifier is empty, and each new challenge overwrites the verifier in this process-wide object.
 */
package com.mitenia.hybridft.presentation.util

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Base64

object PKCEUtil {

    private var verifier = ""

    fun getCodeVerifier():String {
        return verifier
    }

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun getCodeChallenge(): String {
        verifier = generateCodeVerifier()
        return generateCodeChallenge(verifier)
    }

    @Throws(UnsupportedEncodingException::class)
    private fun generateCodeVerifier(): String {
        val sr = SecureRandom()
        // 32 random bytes encode to 43 Base64 characters with no padding.
        val code = ByteArray(32)
        sr.nextBytes(code)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(code)
    }

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    private fun generateCodeChallenge(codeVerifier: String): String {
        val bytes = codeVerifier.toByteArray(Charset.forName("US-ASCII"))
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(bytes, 0, bytes.size)
        val digest = messageDigest.digest()
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
    }
}
