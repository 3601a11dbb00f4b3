/*
 * Builds once, by reflection, the view of a bean class that the serializers walk: the constructor
 * used to create instances on read, and the annotated fields sorted so that writing and reading
 * visit them in the same order.
 */
package ctrip.business.handle;

import ctrip.business.handle.annotation.SerializeField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A bean class as the serializer sees it: its no-arg constructor and its SerializeField fields
 * (its own and its superclasses'), in index order.
 */
public class ClassModel {

    private Constructor<?> defaultConstructor;
    private List<FieldModel> fieldList = new ArrayList<FieldModel>();

    public ClassModel(Class<?> clazz) {
        try {
            // setAccessible lets a private no-arg constructor still be called through newInstance
            // when a bean is read.
            defaultConstructor = clazz.getDeclaredConstructor();
            defaultConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new SerializeException(clazz.getName() + " has no default constructor", e);
        }
        // Walks up from the class through its superclasses, stopping before Object, so a
        // superclass's fields are collected after the subclass's own.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(SerializeField.class)) {
                    fieldList.add(new FieldModel(field));
                }
            }
        }
        // Collections.sort is stable, so fields with an equal index keep the order in which they
        // were collected.
        Collections.sort(fieldList, new Comparator<FieldModel>() {
            @Override
            public int compare(FieldModel a, FieldModel b) {
                return a.getFieldAnnotation().index - b.getFieldAnnotation().index;
            }
        });
    }

    public Constructor<?> getDefaultConstructor() {
        return defaultConstructor;
    }

    public List<FieldModel> getFieldList() {
        return fieldList;
    }
}
