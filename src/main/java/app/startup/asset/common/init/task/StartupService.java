package app.startup.asset.common.init.task;

/**
 * The startup service module type.
 */
public interface StartupService {
}
