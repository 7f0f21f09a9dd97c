package sdk.core.support.common.service;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A service registry: the registered implementations, keyed by the interface they are filed under.
 */
public interface ServiceMapHolder {
    HashMap<Class, SparseArray<Object>> getServices();
}
