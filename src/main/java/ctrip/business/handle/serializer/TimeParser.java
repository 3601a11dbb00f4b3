/*
 * Passes date and time fields through as plain strings in fixed slots: Date is 8, Time 4 and
 * DateTime 14 characters wide. No parsing or formatting happens here. Reading returns the slot
 * text as it is, and writing puts the given string, or an empty one for null, into the slot.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

public class TimeParser extends AbstractParser {

	public static TimeParser instance = new TimeParser();

	@Override
	public String deserialze(SerializeReader reader, FieldModel fieldInfo) {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		// 长度
		int readLength = 0;

		// Needs a non-null annotation whose type is Date, Time or DateTime; any other type throws
		// SerializeException.
		switch (annotation.type) {
		case Date:
			readLength = 8;
			break;
		case Time:
			readLength = 4;
			break;
		case DateTime:
			readLength = 14;
			break;
		default:
			throw new SerializeException("Error SerializeType:"
					+ annotation.type);
		}

		String str = reader.readString(readLength);
		if (!CommLogUtil.isProduct()) {
			CommLogUtil.d("comm_parser",
					"[" + "fieldName =" + fieldInfo.getName() + " field type ="
							+ fieldInfo.getFieldClass().getName()
							+ " field length =" + readLength + " value =" + str
							+ "]");
		}
		// The text is returned without any check of its format, so callers get whatever characters
		// the slot held.
		return str;
	}

	@Override
	public void serialze(SerializeWriter writer, FieldModel fieldInfo,
			Object instance) throws Exception {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		// A null value is written as the empty string.
		String value = "";

		if (instance != null) {
			value = (String) instance;
		}

		int writeLength = 0;
		switch (annotation.type) {
		case Date:
			writeLength = 8;
			break;
		case Time:
			writeLength = 4;
			break;
		case DateTime:
			writeLength = 14;
			break;
		default:
			throw new SerializeException("Field：" + fieldInfo.getName()
					+ " Error SerializeType:" + annotation.type);
		}
		// The string is not checked against a format or a length here; writeString alone decides
		// how it fills the slot.
		writer.writeString(value, writeLength);
	}
}
