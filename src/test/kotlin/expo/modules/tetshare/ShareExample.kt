package expo.modules.tetshare

import android.app.Activity
import android.content.Intent
import android.net.Uri
import expo.modules.kotlin.modules.AppContext
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The start: does the host app's part, and no more, for the files given as
// -Dshare=FILE[:MIME][,FILE[:MIME]...]:  mvn -q test -Dtest=ShareExample -Dshare=...
// Each file is served through another app's content:// URI and sent as ACTION_SEND: the first
// launches the activity (OnCreate), each further one comes through OnNewIntent.
@RunWith(RobolectricTestRunner::class)
class ShareExample {
  @Test
  fun run() {
    val app = RuntimeEnvironment.getApplication()
    val intents = System.getProperty("share").orEmpty().split(',').filter { it.isNotBlank() }.mapIndexed { i, arg ->
      val file = File(arg.substringBefore(':'))
      val uri = Uri.parse("content://com.example.other.files/$i/${Uri.encode(file.name)}")
      shadowOf(app.contentResolver).registerInputStream(uri, file.inputStream())
      Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).setType(arg.substringAfter(':', "").ifEmpty { null })
    }
    require(intents.isNotEmpty()) { "give the files to share as -Dshare=FILE[:MIME][,FILE[:MIME]...]" }
    val staged = CountDownLatch(intents.size)
    val activity = Robolectric.buildActivity(Activity::class.java, intents[0]).setup().get()
    val module = TetShareModule()
    module.appContext = AppContext(app, activity) { name, body ->
      println("$name $body"); println("${File(Uri.parse(body["uri"] as String).path!!).length()} bytes staged"); staged.countDown()
    }
    val definition = module.definition()
    // JS listens, so each share reaches it by its event and getPendingShare() finds none left.
    definition.onStartObserving()
    definition.onCreate()
    intents.drop(1).forEach(definition.onNewIntent)
    // A share that the module drops never emits, so the wait is bounded.
    staged.await(60, TimeUnit.SECONDS)
    val pending = definition.functions.getValue("getPendingShare")() as List<*>
    println("getPendingShare() -> $pending")
  }
}
