/*
 * Reads and writes int fields as zero-padded decimal text; both directions choose the same slot
 * width from the field's SerializeType, so deserialze reads back what serialze wrote at the same
 * width.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

/**
 * int fields as fixed-width decimal text: Int4 in 4 digits, Int10 in 10, Default in the
 * annotation's length.
 */
public class IntegerParser extends AbstractParser {

	/**
	 * The parser keeps no state, so this one shared object serves every int field.
	 */
	public static IntegerParser instance = new IntegerParser();

	@Override
	public Integer deserialze(SerializeReader reader, FieldModel fieldInfo) {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		int readLength = 0;

		// Only Int4, Int10 and Default are accepted; Int20 or any other type throws.
		switch (annotation.type) {
		case Int4:
			readLength = 4;
			break;
		case Int10:
			readLength = 10;
			break;
		case Default:
			readLength = annotation.length;
			break;
		default:
			throw new SerializeException("Error SerializeType:" + annotation.type);
		}

		// The logged length is the slot width, not the number of digits in the value.
		int value = reader.readInt(readLength);
		if (!CommLogUtil.isProduct()) {
			CommLogUtil.d("comm_parser",
					"[" + "fieldName =" + fieldInfo.getName() + " field type ="
							+ fieldInfo.getFieldClass().getName()
							+ " field length =" + readLength + " value =" + value
							+ "]");
		}
		return value;
	}

	@Override
	public void serialze(SerializeWriter writer, FieldModel fieldInfo, Object instance) throws Exception {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		// A null Integer is written as 0.
		int value = 0;

		if (instance != null) {
			value = (Integer) instance;
		}

		int writeLength = 0;
		switch (annotation.type) {
		case Int4:
			writeLength = 4;
			break;
		case Int10:
			writeLength = 10;
			break;
		case Default:
			writeLength = annotation.length;
			break;
		default:
			throw new SerializeException("Field：" + fieldInfo.getName() + " Error SerializeType:" + annotation.type);
		}
		// The writer pads the value to the slot, for example 7 in Int10 as "0000000007" and -25 in
		// Int4 as "-025"; 12345 in Int4 needs five bytes and throws SerializeException.
		writer.writeInt(value, writeLength);
	}
}
