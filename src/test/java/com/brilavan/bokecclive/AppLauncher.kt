/*
 * Reads the run's system properties and builds one AppDriver. It then either lists the plugins the
 * bridge holds or sends each message in order, printing the driver's events under each.
 */
package com.brilavan.bokecclive

import com.getcapacitor.PluginManager
import com.getcapacitor.annotation.CapacitorPlugin
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric as a phone does and plays its web page: sends the messages of
 * -Dmessages (a JSON array, in order), answers permission requests as -Dpermissions says (allow,
 * the default, or deny) and prints each reply, Toast and screen started. With no messages it
 * prints the plugins that the bridge loaded. Not a test: run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun launch() {
        val driver = AppDriver()
        // Any value other than deny, a misspelling included, allows.
        driver.permissionAnswer = System.getProperty("permissions", "allow") != "deny"
        val messages = JSONArray(System.getProperty("messages", "[]"))
        if (messages.length() == 0) {
            // Lists the classes the plugin list names and keeps those the bridge really holds; the
            // !! throws for a class without @CapacitorPlugin.
            val names = PluginManager(driver.activity.assets).loadPluginClasses()
                .map { it.getAnnotation(CapacitorPlugin::class.java)!!.name }
            println("plugins loaded: " + names.filter { driver.activity.bridge.getPlugin(it) != null })
        }
        for (i in 0 until messages.length()) {
            println("> ${messages.get(i)}")
            // A message keeps its own callbackId; the others get counting ids from the driver.
            driver.send(messages.get(i).toString()).forEach { println("  $it") }
        }
    }
}
