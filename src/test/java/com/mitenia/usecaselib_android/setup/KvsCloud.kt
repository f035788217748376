/*
 * Rewrites the AWS SDK's region table so that one region's kinesisvideo endpoint is the test
 * cloud's HTTPS host, and makes that host trusted for the whole JVM. It changes process-wide state
 * and is called again by every test that signs in with a camera.
 */
package com.mitenia.usecaselib_android.setup

import com.amazonaws.regions.RegionUtils
import com.mitenia.testing.TestCloud
import java.io.File
import javax.net.ssl.HttpsURLConnection

/**
 * Points the AWS SDK's Kinesis Video client at the cloud stand-in through the SDK's own setting
 * (the regions file named by the system property com.amazonaws.regions.RegionUtils.fileOverride):
 * the channels' region then has its kinesisvideo endpoint on the stand-in's TLS address, whose
 * certificate the JVM's default HTTPS connections trust.
 */
object KvsCloud {
    fun pointAwsAtCloud(region: String = "us-west-2") {
        val host = TestCloud.cloud.httpsBaseUrl().removePrefix("https://")
        // A new temporary file on every call, removed when the JVM exits.
        val file = File.createTempFile("regions", ".xml").apply { deleteOnExit() }
        file.writeText("""<XmlFile><Regions><Region><Name>$region</Name><Domain>amazonaws.com</Domain>
            <Endpoint><ServiceName>kinesisvideo</ServiceName><Http>false</Http><Https>true</Https>
            <Hostname>$host</Hostname></Endpoint></Region></Regions></XmlFile>""")
        // The property must be set before RegionUtils.init, which reloads the region table from
        // the file it names.
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", file.path)
        RegionUtils.init()
        // Sets the default for every later HttpsURLConnection in the JVM, not only for AWS calls.
        HttpsURLConnection.setDefaultSSLSocketFactory(TestCloud.cloud.sslContext().socketFactory)
    }
}
