/*
 * Holds the process-wide payment SDK state, which is a list of plugin groups and the host
 * Application. Callers register plugin groups first and then call init. init stores the config,
 * sets up the context holder, loads each registered group and attaches its plugins to the
 * application. It finishes by registering an activity lifecycle monitor built from appId.
 */
package app.payment

import android.app.Application
import app.StringDecoder
import events.EventKeys
import payconfig.PayConfig
import app.config.ContextHolder
import logging.Logger
import app.settings.ConfigHolder
import app.plugin.PluginGroup
import app.lifecycle.ActivitiesMonitor

object SdkCore {
    @JvmField
    val logTag = Logger.LogTag(StringDecoder.decode(byteArrayOf(),
        byteArrayOf()))

    @JvmField
    val tag: String = StringDecoder.decode(byteArrayOf(),
        byteArrayOf())

    @JvmField
    val sdkName = EventKeys.sdkName

    /**
     * init loads only the groups present when it runs, so groups registered after init are kept
     * here but are not loaded by this object.
     */
    @JvmField
    val plugins = ArrayList<PluginGroup>()

    @JvmField
    var application: Application? = null

    @JvmStatic
    fun registerPlugin(group: PluginGroup?) {
        /*
         * Never add duplicated plugin.
         */
        if (group == null || plugins.contains(group)) return

        plugins.add(group)
    }

    @JvmStatic
    fun getApp(): Application? = application

    // Returns a copy of the registered plugin groups
    @JvmStatic
    fun copyPlugins(): List<PluginGroup> = ArrayList(plugins)

    @JvmStatic
    fun init(application: Application?, config: PayConfig?, appId: String) {
        // The config is stored before the application is checked, so a call with a null
        // application still leaves ConfigHolder.config set before it throws.
        if (config == null) {
            throw RuntimeException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        ConfigHolder.config = config

        if (application == null) {
            throw RuntimeException(StringDecoder.decode(byteArrayOf(),
                byteArrayOf()))
        }
        this.application = application

        ContextHolder.init(application.applicationContext)

        plugins.forEach { group->
            Logger.debug(logTag, StringDecoder.decode(byteArrayOf(),
                byteArrayOf()) + group)

            // Each group is loaded before its entries are attached, and attach receives the
            // application for every value in the group's plugins map.
            group.load()

            group.plugins.forEach { entry ->
                entry.value.attach(application)
            }
        }

        application.registerActivityLifecycleCallbacks(ActivitiesMonitor(appId))
    }
}
