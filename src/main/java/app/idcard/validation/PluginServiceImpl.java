package app.idcard.validation;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.framework.common.base.module.api.AmountProvider;

/**
 * The id-card validation plugin's module entry, as com.lanretra.ModuleRegistry lists it.
 */
@ServiceImpl
public class PluginServiceImpl implements AmountProvider {
}
