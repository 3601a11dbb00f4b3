/*
 * Turns a CtripBusinessBean into body bytes and back, in one of two formats. The text path hands
 * the bean, wrapped as a class-only FieldModel, to JavaBeanParser together with a writer or a
 * reader. The protobuf path walks the cached ClassModel field list itself. Every entry point
 * passes a SerializeException on as it is and wraps any other exception in one, so callers catch a
 * single type.
 */
package ctrip.business.handle;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.serializer.JavaBeanParser;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Entry points of the body serializer. serialize/deserialize use the fixed-width text format of
 * the parsers (fields in index order); writeMessage/readMessage use the protocol buffer wire
 * format, each SerializeField being protobuf field number index + 1.
 */
public class Serialize {

    private static final int DEFAULT_CAPACITY = 1024;

    public static byte[] serialize(CtripBusinessBean bean, String charset) {
        try {
            SerializeWriter writer = new SerializeWriter(DEFAULT_CAPACITY, charset);
            JavaBeanParser.instance.serialze(writer, new FieldModel(bean.getClass()), bean);
            return writer.toByteArr();
        } catch (SerializeException e) {
            throw e;
        } catch (Exception e) {
            throw new SerializeException(e);
        }
    }

    /**
     * With no charset the reader's default (GBK) applies.
     */
    public static Object deserialize(byte[] data, Class<?> beanClass, String charset) {
        // An empty charset is treated like null, so "" also selects the reader's default.
        SerializeReader reader = (charset == null || charset.length() == 0)
                ? new SerializeReader(data) : new SerializeReader(data, charset);
        try {
            return JavaBeanParser.instance.deserialze(reader, new FieldModel(beanClass));
        } catch (SerializeException e) {
            throw e;
        } catch (Exception e) {
            throw new SerializeException(e);
        }
    }

    /**
     * String, int, long and boolean fields; null strings are left out.
     */
    public static byte[] writeMessage(CtripBusinessBean bean) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CodedOutputStream output = CodedOutputStream.newInstance(out);
            for (FieldModel fieldModel : ClassModelCache.getClassModel(bean.getClass()).getFieldList()) {
                // Field numbers are index + 1 because protocol buffer numbers start at 1: index 0
                // becomes field 1, and index 4 becomes field 5.
                int number = fieldModel.getFieldAnnotation().index + 1;
                Class<?> fieldClass = fieldModel.getFieldClass();
                // setAccessible reaches private bean fields; the list comes sorted, so fields are
                // written in index order.
                fieldModel.setAccessible(true);
                Object value = fieldModel.get(bean);
                // field.get boxes primitive values, so only String and wrapper fields can be null
                // here; a null Integer is left out rather than written as 0.
                if (value == null) {
                    continue;
                }
                if (fieldClass == String.class) {
                    output.writeString(number, (String) value);
                } else if (fieldClass == int.class || fieldClass == Integer.class) {
                    output.writeInt32(number, (Integer) value);
                } else if (fieldClass == long.class || fieldClass == Long.class) {
                    output.writeInt64(number, (Long) value);
                } else if (fieldClass == boolean.class || fieldClass == Boolean.class) {
                    output.writeBool(number, (Boolean) value);
                } else {
                    // Any other class, such as double or a nested bean, stops the whole message.
                    throw new SerializeException("Field：" + fieldModel.getName() + " type not supported in a message: " + fieldClass.getName());
                }
            }
            // CodedOutputStream buffers its writes, so without flush the bytes may not yet have
            // reached out.
            output.flush();
            return out.toByteArray();
        } catch (SerializeException e) {
            throw e;
        } catch (Exception e) {
            throw new SerializeException(e);
        }
    }

    /**
     * Fields the bean does not declare are skipped.
     */
    public static CtripBusinessBean readMessage(byte[] data, Class<?> beanClass) {
        try {
            ClassModel classModel = ClassModelCache.getClassModel(beanClass);
            // The bean comes from its no-arg constructor, so any field absent from data keeps the
            // value the constructor gives it.
            CtripBusinessBean bean = (CtripBusinessBean) classModel.getDefaultConstructor().newInstance();
            List<FieldModel> fieldList = classModel.getFieldList();
            CodedInputStream input = CodedInputStream.newInstance(data);
            int tag;
            // readTag returns 0 at the end of the data.
            while ((tag = input.readTag()) != 0) {
                FieldModel fieldModel = null;
                // The scan does not stop at the first match, so if two fields share an index, the
                // later one in the list gets the value.
                for (FieldModel temp : fieldList) {
                    if (temp.getFieldAnnotation().index + 1 == WireFormat.getTagFieldNumber(tag)) {
                        fieldModel = temp;
                    }
                }
                // A field number the bean does not declare is skipped according to its wire type.
                if (fieldModel == null) {
                    input.skipField(tag);
                    continue;
                }
                // The read method follows the field's declared class, not the tag's wire type.
                Class<?> fieldClass = fieldModel.getFieldClass();
                Object value;
                if (fieldClass == String.class) {
                    value = input.readString();
                } else if (fieldClass == int.class || fieldClass == Integer.class) {
                    value = input.readInt32();
                } else if (fieldClass == long.class || fieldClass == Long.class) {
                    value = input.readInt64();
                } else if (fieldClass == boolean.class || fieldClass == Boolean.class) {
                    value = input.readBool();
                } else {
                    throw new SerializeException("Field：" + fieldModel.getName() + " type not supported in a message: " + fieldClass.getName());
                }
                fieldModel.setAccessible(true);
                // A field that occurs twice in data is set twice, and the last value stays.
                fieldModel.set(bean, value);
            }
            return bean;
        } catch (SerializeException e) {
            throw e;
        } catch (Exception e) {
            throw new SerializeException(e);
        }
    }
}
