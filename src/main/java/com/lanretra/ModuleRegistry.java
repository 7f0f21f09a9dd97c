/*
 * Builds one static map when the class loads, from the AmountProvider interface to a SparseArray
 * holding a single PluginServiceImpl at key 0. getModuleMap returns that same shared map on every
 * call.
 */
package com.lanretra;

import android.util.SparseArray;

import sdk.framework.common.base.module.api.AmountProvider;
import sdk.framework.common.base.module.ModuleMapHolder;

import app.idcard.validation.PluginServiceImpl;

import java.util.HashMap;

public final class ModuleRegistry implements ModuleMapHolder {

    public static final HashMap<Class, SparseArray<Object>> moduleMap;

    static {
        moduleMap = new HashMap<>();
        SparseArray<Object> serviceMap = new SparseArray<>();
        serviceMap.put(0, new PluginServiceImpl());
        moduleMap.put(AmountProvider.class, serviceMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getModuleMap() {
        return moduleMap;
    }
}
