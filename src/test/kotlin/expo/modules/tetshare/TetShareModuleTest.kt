package expo.modules.tetshare

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import expo.modules.kotlin.modules.AppContext
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// TetShareModule joined to the host stand-in as ShareExample joins it.
@RunWith(RobolectricTestRunner::class)
class TetShareModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val dir = File(app.cacheDir, "tet-share-in")
  /**
   * Thread-safe, so bodies emitted from another thread wait here until event() takes them.
   */
  private val events = LinkedBlockingQueue<Map<String, Any?>>()
  private val module = TetShareModule()
  /**
   * Set only by launch; any helper that uses it before launch throws.
   */
  private lateinit var definition: ModuleDefinition

  /**
   * Passing null as reactContext lets a test start with no context, as the listener-less test
   * does.
   */
  private fun launch(intent: Intent, reactContext: Context? = app) {
    val activity = Robolectric.buildActivity(Activity::class.java, intent).setup().get()
    module.appContext = AppContext(reactContext, activity) { _, body -> events.add(body) }
    definition = module.definition()
    // JS listens for onShareReceived, as an app that has mounted its listener does
    definition.onStartObserving()
    // Observing starts before OnCreate, so a share in the launch intent already has a listener
    // when it is handled.
    definition.onCreate()
  }

  private fun share(uri: String, mime: String?, bytes: InputStream = "hello".byteInputStream()): Intent {
    // The resolver returns this very stream, so a Sized stream lets a test see when the module
    // closes it.
    shadowOf(app.contentResolver).registerInputStream(Uri.parse(uri), bytes)
    return Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)).setType(mime)
  }

  private fun poll() = definition.functions.getValue("getPendingShare")() as List<*>
  /**
   * Returns null after the timeout; tests use that to show no event came.
   */
  private fun event(seconds: Long = 10) = events.poll(seconds, TimeUnit.SECONDS)
  private fun staged(event: Map<*, *>) = File(Uri.parse(event["uri"] as String).path!!)

  // A stream of `left` bytes (their values unset) that counts `closed` down once the module closes it.
  private class Sized(var left: Long, val closed: CountDownLatch = CountDownLatch(1)) : InputStream() {
    override fun read() = if (left-- > 0) 0 else -1
    // Hands out at most `left` bytes per call: with left = 5 and len = 8192 it returns 5, then -1.
    override fun read(b: ByteArray, off: Int, len: Int): Int =
      if (left <= 0) -1 else minOf(len.toLong(), left).toInt().also { left -= it }
    override fun close() = closed.countDown()
  }

  @Test
  fun shareAtLaunchIsStagedAndEmittedButNotQueued() {
    // The last segment decodes to a/photo.jpg and a query follows, yet the test expects the name
    // photo.jpg.
    launch(share("content://com.example.other/files/a%2Fphoto.jpg?x=1", "image/jpeg"))
    val event = event()!!
    assertEquals("image/jpeg", event["mime"])
    assertEquals("photo.jpg", event["name"])
    val file = staged(event)
    assertEquals(dir, file.parentFile)
    assertTrue(file.name, file.name.matches(Regex("\\d+-photo\\.jpg")))
    assertEquals("hello", file.readText())
    // the event alone hands the share to JS
    assertEquals(emptyList<Any>(), poll())
  }

  @Test
  fun shareWhileRunningIsStagedWithDefaultNameAndMime() {
    // An ACTION_MAIN launch carries no share, so only the share sent below can emit.
    launch(Intent(Intent.ACTION_MAIN))
    definition.onNewIntent(share("content://com.example.other/", null))
    val event = event()!!
    // A URI with no path and a null type get the fallbacks "shared" and application/octet-stream.
    assertEquals("shared", event["name"])
    assertEquals("application/octet-stream", event["mime"])
    assertEquals("hello", staged(event).readText())
  }

  @Test
  fun withoutListenerGetPendingShareRetriesAnUnmarkedIntentAndHandsEachShareOnce() {
    // With no reactContext at launch no event comes, and the intent stays unhandled.
    launch(share("content://com.example.other/1/a.txt", "text/plain"), reactContext = null)
    assertNull(event(1))
    definition.onStopObserving()
    module.appContext.reactContext = app
    // the first poll starts staging on another thread: poll until the share is queued
    var got = poll()
    val until = System.currentTimeMillis() + 10_000
    while (got.isEmpty() && System.currentTimeMillis() < until) got = poll().also { Thread.sleep(10) }
    assertEquals("hello", staged(got.single() as Map<*, *>).readText())
    assertNull(event(1))
    // nothing pending: the activity's intent is polled again, but it was handled already
    assertEquals(emptyList<Any>(), poll())
    assertNull(event(1))
    // A single staged file shows the retried intent was copied once.
    assertEquals(1, dir.list()!!.size)
  }

  @Test
  fun ignoresNonSendIntentsSendsWithoutStreamFileUrisAndOwnProvider() {
    val file = File(app.filesDir, "secret.txt").apply { writeText("secret") }
    // Gives com.example.own the app's own package, so the last share below points at the app
    // itself.
    shadowOf(app.packageManager).addOrUpdateProvider(ProviderInfo().apply {
      authority = "com.example.own"; packageName = app.packageName; name = "OwnProvider"
    })
    launch(share("content://com.example.other/2/b.txt", "text/plain").setAction(Intent.ACTION_VIEW))
    definition.onNewIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hi"))
    definition.onNewIntent(share(Uri.fromFile(file).toString(), "text/plain"))
    definition.onNewIntent(share("content://com.example.own/c.txt", "text/plain"))
    assertNull(event(2))
    assertEquals(emptyList<Any>(), poll())
    // The staging directory was never created, so nothing was copied.
    assertFalse(dir.exists())
  }

  @Test
  fun dropsCopiesOver60MiBOrVideoOver210MiBAndDeletesThePartialFile() {
    launch(Intent(Intent.ACTION_MAIN))
    val mib = 1024L * 1024
    // Each size is one byte over its cap: 60 MiB is 62914560 bytes, so the image has 62914561.
    for ((mime, size) in listOf("image/png" to 60 * mib + 1, "video/mp4" to 210 * mib + 1)) {
      val bytes = Sized(size)
      definition.onNewIntent(share("content://com.example.other/$mime/big", mime, bytes))
      // The test waits for close, which marks the end of the copy, before it checks that the
      // partial file is gone.
      assertTrue(bytes.closed.await(60, TimeUnit.SECONDS))
      assertEquals(0, dir.list()!!.size)
    }
    // A video one byte over 60 MiB is still under the 210 MiB video cap, so it stages in full.
    definition.onNewIntent(share("content://com.example.other/video/ok", "video/mp4", Sized(60 * mib + 1)))
    assertEquals(60 * mib + 1, staged(event(60)!!).length())
    assertNull(events.poll())
  }

  @Test
  fun sweepsStagedFilesOlderThan72Hours() {
    dir.mkdirs()
    val hour = 60L * 60 * 1000
    // 73 hours is past the 72-hour limit; the 71-hour file is within it.
    val old = File(dir, "1-old").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 73 * hour) }
    val recent = File(dir, "2-recent").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 71 * hour) }
    launch(share("content://com.example.other/3/new.txt", "text/plain"))
    // The test relies on the sweep having finished by the time this share's event arrives.
    event()!!
    assertFalse(old.exists())
    assertTrue(recent.exists())
  }
}
