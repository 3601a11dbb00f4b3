/*
 * Converts long fields to and from a 20-character decimal text slot. Int20 is the only accepted
 * annotation type, and any other type throws SerializeException on both the read and the write
 * path.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

public class LongParser extends AbstractParser {

	public static LongParser instance = new LongParser();

	@Override
	public Long deserialze(SerializeReader reader, FieldModel fieldInfo) {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		int readLength = 0;
		String valueStr ;
		Long value;
		// The field must carry an annotation, because its type is read here without a null check.
		switch (annotation.type) {
		// 长度为20
		case Int20:
			readLength = 20;
			break;
		default:
			throw new SerializeException("Error SerializeType:"
					+ annotation.type);
		}
		valueStr = reader.readString(readLength);
		// An empty slot becomes 0, for a primitive long and a boxed Long alike.
		if ("".equals(valueStr)) {
			value = 0L;
		} else {
			if (!CommLogUtil.isProduct()) {
				CommLogUtil.d("comm_parser",
						"fieldName =" + fieldInfo.getName() + " field type ="
								+ fieldInfo.getFieldClass().getName()
								+ " field length =" + readLength + " value ="
								+ valueStr);
			}
			// Long.parseLong throws NumberFormatException on any text that is not a plain signed
			// decimal. JavaBeanParser catches that, logs it and wraps it.
			value =Long.parseLong(valueStr);
		}
		return value;

	}

	@Override
	public void serialze(SerializeWriter writer, FieldModel fieldInfo,
			Object instance) throws Exception {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		long valueLong = 0;

		// A null Long is written as "0", so after a round trip it reads back as 0L and cannot be
		// told apart from a real zero.
		if (instance != null) {
			valueLong = ((Long) instance).longValue();
		}

		// Plain decimal form, for example 12345L gives "12345".
		String valueStr = "" + valueLong;
		int writeLength = 0;
		switch (annotation.type) {
		case Int20:
			writeLength = 20;
			break;
		default:
			throw new SerializeException("Field：" + fieldInfo.getName()
					+ " Error SerializeType:" + annotation.type);
		}
		switch (annotation.type) {
		case Int20:
			// The widest long, Long.MIN_VALUE, is "-9223372036854775808": 19 digits plus the sign,
			// 20 characters. So every long value fits this slot.
			writer.writeString(valueStr, writeLength);
			break;
		default:
			throw new SerializeException("Field：" + fieldInfo.getName()
					+ " Error SerializeType:" + annotation.type);
		}
	}

}
