// Stand-in for Expo modules core, the host framework that loads this module in the app.
// The real one can't be built here; this holds only what TetShareModule calls, plus the
// host's side: attach an AppContext, fire OnCreate / OnNewIntent / OnStartObserving /
// OnStopObserving, call a Function, hear events.
package expo.modules.kotlin.modules

import android.app.Activity
import android.content.Context
import android.content.Intent

// What the host hands a module: the React context, the current activity, the JS thread.
class AppContext(
  @Volatile var reactContext: Context?,
  @Volatile var currentActivity: Activity?,
  // Receives each event a module sends, as the JS side would.
  val onEvent: (name: String, body: Map<String, Any?>) -> Unit
) {
  // The host posts this to its JS thread; here it runs at once, on the caller's thread.
  fun executeOnJavaScriptThread(block: () -> Unit) = block()
}

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinition

  fun sendEvent(name: String, body: Map<String, Any?>) = appContext.onEvent(name, body)
}

// What a module declares: its name, events, lifecycle hooks and functions callable from JS.
class ModuleDefinition(block: ModuleDefinition.() -> Unit) {
  var name = ""
  val events = mutableListOf<String>()
  var onCreate: () -> Unit = {}
  var onNewIntent: (Intent) -> Unit = {}
  // Run when JS adds its first event listener and removes its last one.
  var onStartObserving: () -> Unit = {}
  var onStopObserving: () -> Unit = {}
  val functions = mutableMapOf<String, () -> Any?>()

  init { block() }

  fun Name(name: String) { this.name = name }
  fun Events(vararg names: String) { events += names }
  fun OnCreate(body: () -> Unit) { onCreate = body }
  fun OnNewIntent(body: (Intent) -> Unit) { onNewIntent = body }
  fun OnStartObserving(body: () -> Unit) { onStartObserving = body }
  fun OnStopObserving(body: () -> Unit) { onStopObserving = body }
  fun Function(name: String, body: () -> Any?) { functions[name] = body }
}
