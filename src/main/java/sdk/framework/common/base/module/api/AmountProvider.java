package sdk.framework.common.base.module.api;

/**
 * The module type com.lanretra.ModuleRegistry files its plugin service under.
 */
public interface AmountProvider {
}
