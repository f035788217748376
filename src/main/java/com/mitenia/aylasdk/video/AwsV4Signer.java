/*
 * Produces a presigned WebSocket URI. sign() merges the URI's existing query with the X-Amz-*
 * parameters, builds the SigV4 canonical request and string to sign, derives the signing key from
 * the secret through a chain of HMACs, and appends the signature. The public overload stamps the
 * current time; the package-private one takes the time, so a signature can be reproduced. The
 * helpers are stateless and each call creates its own formatters and MAC instances, so concurrent
 * calls share nothing.
 */
package com.mitenia.aylasdk.video;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Presigns a signaling channel's WebSocket URI with AWS Signature Version 4 (query-string
 * authentication for the kinesisvideo service), so the connection needs no headers: the
 * credential, date, expiry, session token and signature travel as X-Amz-* query parameters.
 */
public class AwsV4Signer {
    private static final String ALGORITHM = "AWS4-HMAC-SHA256";
    private static final String SERVICE = "kinesisvideo";
    /**
     * Becomes X-Amz-Expires, the number of seconds after X-Amz-Date for which the signed URI is
     * accepted.
     */
    private static final int EXPIRES_SECONDS = 299;

    /**
     * @param uri          the URI to sign, with its own query (e.g. X-Amz-ChannelARN)
     * @param accessKey    AWS access key id
     * @param secretKey    AWS secret access key
     * @param sessionToken session token of temporary credentials, or null
     * @param wssEndpoint  the channel's WSS endpoint; its host is the signed host
     * @param region       region of the channel, e.g. "us-west-2"
     */
    public static URI sign(URI uri, String accessKey, String secretKey, String sessionToken,
                           URI wssEndpoint, String region) {
        return sign(uri, accessKey, secretKey, sessionToken, wssEndpoint, region, new Date());
    }

    static URI sign(URI uri, String accessKey, String secretKey, String sessionToken,
                    URI wssEndpoint, String region, Date now) {
        // Both strings are formatted in UTC with Locale.US digits, so the scope date and the
        // timestamp agree whatever the phone's time zone.
        String amzDate = format("yyyyMMdd'T'HHmmss'Z'", now);
        String date = format("yyyyMMdd", now);
        String scope = date + "/" + region + "/" + SERVICE + "/aws4_request";
        // The host in the canonical request comes from wssEndpoint when given, else from uri; the
        // returned URI always uses uri's own host and port.
        String host = hostOf(wssEndpoint != null ? wssEndpoint : uri);

        // TreeMap keeps keys in String order, which gives the sorted parameter order the canonical
        // query needs.
        Map<String, String> params = new TreeMap<>();
        String rawQuery = uri.getRawQuery();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                // Pairs are decoded here and re-encoded below, so every value ends up in one
                // canonical encoding. A repeated key keeps its last value, and a raw '+' decodes
                // to a space.
                params.put(decode(k), decode(v));
            }
        }
        // Put after the existing pairs, so these values replace any X-Amz-* parameters already in
        // the URI.
        params.put("X-Amz-Algorithm", ALGORITHM);
        params.put("X-Amz-Credential", accessKey + "/" + scope);
        params.put("X-Amz-Date", amzDate);
        params.put("X-Amz-Expires", String.valueOf(EXPIRES_SECONDS));
        params.put("X-Amz-SignedHeaders", "host");
        // An empty token is treated like null and left out of the signed query.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            params.put("X-Amz-Security-Token", sessionToken);
        }

        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        // An empty path is signed as "/", and the returned URI uses the same path so the two
        // agree.
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        // Lines in order: method, path, query, the single host header with its newline, an empty
        // line ending the header block, the signed header list, and the hash of an empty body,
        // since the GET carries none.
        String canonicalRequest = "GET\n" + path + "\n" + query + "\n" + "host:" + host + "\n\n"
                + "host\n" + hex(sha256(new byte[0]));
        // Binds the timestamp and scope to the hash of the canonical request.
        String stringToSign = ALGORITHM + "\n" + amzDate + "\n" + scope + "\n"
                + hex(sha256(canonicalRequest.getBytes(StandardCharsets.UTF_8)));

        // Each step keys the next HMAC with the previous result (date, region, service, then the
        // fixed terminator), so the key only fits this day, region and service.
        byte[] key = hmac(("AWS4" + secretKey).getBytes(StandardCharsets.UTF_8), date);
        key = hmac(key, region);
        key = hmac(key, SERVICE);
        key = hmac(key, "aws4_request");
        String signature = hex(hmac(key, stringToSign));

        // The signature is appended last and is not part of the signed query, because it is
        // computed from that query.
        return URI.create(uri.getScheme() + "://" + hostOf(uri) + path + "?" + query
                + "&X-Amz-Signature=" + signature);
    }

    private static String hostOf(URI uri) {
        // getPort() is -1 when the URI has no explicit port, so the host string then carries no
        // port.
        return uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    /** RFC 3986 encoding: only unreserved characters stay as they are. */
    private static String encode(String s) {
        try {
            // URLEncoder does form encoding; these replacements turn its '+' for space into %20,
            // encode '*' and restore '~', e.g. "a b*~" becomes "a%20b%2A~". A literal '+' was
            // already encoded as %2B, so the first replace only touches spaces.
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A")
                    .replace("%7E", "~");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached.
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF removes sign extension, so a byte of -1 gives "ff"; forDigit yields
            // the lowercase hex the signature format uses.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
