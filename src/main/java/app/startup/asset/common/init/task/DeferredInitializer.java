package app.startup.asset.common.init.task;

/**
 * The startup modules' name for the registry's DeferredInitializer (one type).
 */
public interface DeferredInitializer extends sdk.core.support.common.service.init.DeferredInitializer {
}
