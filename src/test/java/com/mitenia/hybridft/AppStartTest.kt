/*
 * Starts MainActivity under Robolectric after touching TestCloud.cloud, then waits until any
 * visible text appears. It prints those texts, draws the decor view into a bitmap and saves it as
 * a PNG, then asserts that some text showed.
 */
package com.mitenia.hybridft

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The app's start as Android runs it: the manifest's Application, then its launcher activity, the
 * main looper run until the first screen shows. Prints the texts on screen and writes a screenshot
 * of the window to target/start-screen.png. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsOnItsFirstScreen() {
        TestCloud.cloud
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        // The wait ends at the first visible, non-blank text.
        TestCloud.await { texts(root).isNotEmpty() }
        val shown = texts(root)
        println("Texts on screen:")
        shown.forEach { println("  $it") }
        // coerceAtLeast(1) keeps createBitmap from rejecting a zero width or height when the root
        // has not been laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path, so the directory is created under the working directory of the test
        // run.
        File("target").mkdirs()
        // PNG is lossless, so the quality value of 100 does not change the output.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start-screen.png")
        assertTrue(shown.isNotEmpty())
        // AppCompat recreates every live activity on a night-mode change: leave none to later tests.
        controller.pause().stop().destroy()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Blank and null texts are dropped, so empty labels cannot end the wait early.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
