package ctrip.business.handle.annotation;

/**
 * How a field travels; the parser chosen for the field's class reads the slot width from it.
 */
public enum SerializeType {
    /** text or number in a slot of the annotation's length */
    Default,
    /** 4-digit byte length, then the text */
    Dynamic,
    /** text in 8 characters */
    Code8,
    /** number in 4 digits */
    Int4,
    /** number in 10 digits */
    Int10,
    /** number in 20 digits */
    Int20,
    /** "1"/"0" in 1 character */
    Boolean,
    /** yyyyMMdd, 8 characters */
    Date,
    /** HHmm, 4 characters */
    Time,
    /** yyyyMMddHHmmss, 14 characters */
    DateTime,
    /** decimal text in the annotation's length */
    Decimal,
    /** decimal text in 12 characters */
    Decimal6,
    /** decimal text in 10 characters */
    Decimal2,
    /** decimal text in 6 characters */
    Decimal1,
    /** price in 10 characters */
    Price,
    /** byte array or text of the annotation's length */
    FixedLength,
    /** byte array with a 10-digit length */
    ByteArray,
    /** byte array with a 4-digit length */
    VariableLength,
    /** 4-digit count, then the beans */
    List,
    /** nested bean that may be null: 4-wide marker "0"/"1", then the bean */
    NullableClass
}
