/*
 * Keeps one ClassModel per Class object, so the reflection in ClassModel runs on the first lookup
 * of a class, not on every write or read.
 */
package ctrip.business.handle;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ClassModels are built once per class by reflection and kept.
 */
public class ClassModelCache {

    private static final ConcurrentHashMap<Class<?>, ClassModel> cache = new ConcurrentHashMap<Class<?>, ClassModel>();

    public static ClassModel getClassModel(Class<?> clazz) {
        ClassModel classModel = cache.get(clazz);
        if (classModel == null) {
            classModel = new ClassModel(clazz);
            cache.put(clazz, classModel);
        }
        return classModel;
    }
}
