/*
 * Wraps either a reflected bean field with its SerializeField values, or a bare class. Parsers ask
 * it for the class, to pick a parser, and for the annotation, to get the slot width, and they get
 * or set the value on the owning bean through it.
 */
package ctrip.business.handle;

import ctrip.business.handle.annotation.SerializeField;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * One serialized field of a bean, or (built from a class alone) a whole bean or list element,
 * which has no annotation.
 */
public class FieldModel {

    /**
     * Null when the model is built from a class alone, so get, set and setAccessible only work on
     * models built from a field.
     */
    private Field field;
    private Class<?> fieldClass;
    /**
     * Null for class-only models and for fields without SerializeField.
     */
    private FieldAnnotationModel fieldAnnotation;

    public FieldModel(Field field) {
        this.field = field;
        this.fieldClass = field.getType();
        SerializeField serializeField = field.getAnnotation(SerializeField.class);
        if (serializeField != null) {
            this.fieldAnnotation = new FieldAnnotationModel(serializeField);
        }
    }

    public FieldModel(Class<?> fieldClass) {
        this.fieldClass = fieldClass;
    }

    public Class<?> getFieldClass() {
        return fieldClass;
    }

    /**
     * The element class of a list field, taken from its declared type argument.
     */
    public Class<?> getFieldParmClass() {
        // A field declared List<PassengerModel> gives PassengerModel; a raw List, a wildcard such
        // as List<? extends X>, or a class-only model gives null.
        if (field == null) {
            return null;
        }
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type parm = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (parm instanceof Class) {
                return (Class<?>) parm;
            }
        }
        return null;
    }

    public FieldAnnotationModel getFieldAnnotation() {
        return fieldAnnotation;
    }

    public String getName() {
        // Class-only models report their class's simple name.
        return field != null ? field.getName() : fieldClass.getSimpleName();
    }

    public void setAccessible(boolean flag) {
        field.setAccessible(flag);
    }

    public void set(Object obj, Object value) throws IllegalAccessException {
        field.set(obj, value);
    }

    public Object get(Object obj) throws IllegalAccessException {
        return field.get(obj);
    }

    @Override
    public String toString() {
        return getName();
    }
}
