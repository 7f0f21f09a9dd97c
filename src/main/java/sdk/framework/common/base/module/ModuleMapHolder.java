package sdk.framework.common.base.module;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A module registry: the registered modules, keyed by the interface they are filed under.
 */
public interface ModuleMapHolder {
    HashMap<Class, SparseArray<Object>> getModuleMap();
}
