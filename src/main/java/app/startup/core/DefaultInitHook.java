/*
 * Empty StartupManager.InitHook implementation that adds no members of its own.
 */
package app.startup.core;

public class DefaultInitHook implements StartupManager.InitHook {
}
