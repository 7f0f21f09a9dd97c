/*
 * Keeps one instance per class and makes it on first request through the no-argument constructor,
 * even a private one.
 */
package registry;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 单例注册表
 * 以类为键保存单例，首次 getInstance 时通过无参构造创建
 */
public class SingletonRegistry {
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static <T> T getInstance(Class<T> cls) {
        // The lookup and the creation both run under the map's lock, so two threads cannot make
        // two instances of one class; a class with no usable constructor throws
        // IllegalStateException and nothing is stored.
        synchronized (instances) {
            Object instance = instances.get(cls);
            if (instance == null) {
                try {
                    Constructor<?> constructor = cls.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                instances.put(cls, instance);
            }
            return cls.cast(instance);
        }
    }
}
