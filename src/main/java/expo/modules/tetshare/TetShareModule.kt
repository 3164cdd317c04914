package expo.modules.tetshare

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File

// Incoming shares. ACTION_SEND intents reaching the current activity are handled
// here: each shared file's bytes are staged to cache/tet-share-in/ and
// onShareReceived is emitted; JS pulls any share that arrived before it was
// listening via getPendingShare().
class TetShareModule : Module() {
  // The same `Intent` instance can be seen more than once (MODULE_CREATE and
  // later polls of `currentActivity.intent`) — dedupe by instance identity so
  // one share can't stage/emit twice.
  private val handledIntents = mutableSetOf<Intent>()
  private val pending = mutableListOf<Map<String, String>>()
  // Whether JS has an onShareReceived listener; a share is queued for getPendingShare only when not.
  @Volatile private var observing = false

  // Synchronized: OnNewIntent (UI thread) and getPendingShare (JS thread) both check and mark intents.
  @Synchronized
  private fun handle(intent: Intent?) {
    if (intent == null || intent.action != Intent.ACTION_SEND) return
    if (intent in handledIntents) return
    // EXTRA_STREAM is optional on an ACTION_SEND intent with no file attached —
    // common for a bare URL/text share — so a null stream uri is not an error,
    // just a share to ignore.
    val streamUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
    if (streamUri == null) {
      handledIntents.add(intent)
      return
    }
    val mimeType = intent.type ?: "application/octet-stream"
    // Without a React context the intent stays unmarked so a later poll can retry it.
    val context = appContext.reactContext ?: return
    handledIntents.add(intent)
    // Only content from another app's provider is staged; file:// and this
    // app's own providers would expose its private storage.
    if (!isExternalShareUri(context, streamUri)) return
    // Staging reads the whole file, so it runs off the calling thread.
    Thread {
      try {
        // The name keeps what follows the last '/' and precedes any '?': "a/b.jpg?x=1" becomes
        // "b.jpg", and a blank result falls back to "shared".
        val name = streamUri.lastPathSegment?.substringAfterLast('/')?.substringBefore('?')?.ifBlank { null } ?: "shared"
        val dir = File(context.cacheDir, "tet-share-in")
        dir.mkdirs()
        sweepOld(dir)
        // The millisecond prefix keeps two shares with the same name from overwriting each other.
        val dest = File(dir, "${System.currentTimeMillis()}-$name")
        context.contentResolver.openInputStream(streamUri)?.use { input ->
          val limit = if (mimeType.startsWith("video/")) 210L * 1024 * 1024 else 60L * 1024 * 1024
          var bytes = 0L
          dest.outputStream().use { output ->
            val buffer = ByteArray(65536)
            while (true) {
              val read = input.read(buffer)
              if (read < 0) break
              bytes += read
              // Enforce the size cap while copying: drop oversized input and its
              // partial file rather than staging potentially unbounded data.
              if (bytes > limit) {
                output.flush()
                dest.delete()
                return@Thread
              }
              output.write(buffer, 0, read)
            }
          }
        } ?: return@Thread

        val payload = mapOf("uri" to Uri.fromFile(dest).toString(), "mime" to mimeType, "name" to name)
        // Decided on the JS thread, so each share reaches JS once: by the event while JS listens,
        // else by getPendingShare.
        appContext.executeOnJavaScriptThread {
          if (observing) sendEvent("onShareReceived", payload) else synchronized(pending) { pending.add(payload) }
        }
      } catch (_: Exception) {
        // a share that fails to stage is dropped
      }
    }.start()
  }

  private fun isExternalShareUri(context: Context, uri: Uri): Boolean {
    if (uri.scheme != ContentResolver.SCHEME_CONTENT) return false
    val authority = uri.authority ?: return false
    val provider = context.packageManager.resolveContentProvider(authority, 0)
    // An authority that resolves to no installed provider counts as external; only a provider
    // declared by this package is refused.
    return provider == null || provider.packageName != context.packageName
  }

  // Deletes staged files older than 72h.
  private fun sweepOld(dir: File) {
    // 72 hours is 259,200,000 ms.
    val cutoff = System.currentTimeMillis() - 72L * 60 * 60 * 1000
    dir.listFiles()?.forEach { if (it.lastModified() < cutoff) it.delete() }
  }

  override fun definition() = ModuleDefinition {
    Name("TetShare")
    Events("onShareReceived")

    OnStartObserving { observing = true }

    OnStopObserving { observing = false }

    OnCreate {
      handle(appContext.currentActivity?.intent)
    }

    OnNewIntent { newIntent ->
      handle(newIntent)
    }

    // Pull-based pickup, so JS doesn't rely solely on the event landing after
    // its listener is mounted. Re-polls currentActivity.intent when nothing is
    // pending, in case no handle() call fired earlier — handledIntents keeps a
    // share from being staged twice.
    Function("getPendingShare") {
      if (pending.isEmpty()) {
        handle(appContext.currentActivity?.intent)
      }
      synchronized(pending) {
        // Copying and clearing under one lock hands each queued payload to at most one poll.
        val snapshot = pending.toList()
        pending.clear()
        snapshot
      }
    }
  }
}
