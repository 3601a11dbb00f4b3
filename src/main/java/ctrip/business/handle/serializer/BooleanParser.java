/*
 * Maps a Boolean field to a text flag, "1" for true and "0" for false, at a width chosen by the
 * field's annotation type. Both methods pick the width with the same switch, so a change in one
 * must be made in the other or the stream will drift out of step.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

public class BooleanParser extends AbstractParser {

	public static BooleanParser instance = new BooleanParser();

	public Boolean deserialze(SerializeReader reader, FieldModel fieldInfo) {
		int length = 0;

		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		// FixedLength and Default take the annotated width, Boolean always uses one position, and
		// any other type is rejected.
		switch (annotation.type) {
		case FixedLength:
			length = annotation.length;
			break;
		case Default:
			length = annotation.length;
			break;
		case Boolean:
			length = 1;
			break;
		default:
			throw new SerializeException("Error SerializeType:" + annotation.type);
		}
		String strValue = reader.readString(length);
        if (!CommLogUtil.isProduct()) {
            CommLogUtil.d("comm_parser", "fieldName ="+fieldInfo.getName()+" field type ="+fieldInfo.getFieldClass().getName()+" field length ="+length+" value ="+strValue);
        }
		// Only the exact string "1" reads as true; "0", blank or any other text reads as false.
		if ("1".equals(strValue)) {
			return true;
		} else {
			return false;
		}
	}

	public void serialze(SerializeWriter writer, FieldModel fieldInfo, Object object) throws Exception {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		int length = 0;

		// A null Boolean is written as false, that is "0".
		boolean value = false;
		if (object != null) {
			value = (Boolean) object;
		}

		switch (annotation.type) {
		case FixedLength:
			length = annotation.length;
			break;
		case Default:
			length = annotation.length;
			break;
		case Boolean:
			length = 1;
			break;
		default:
			throw new SerializeException("Field：" + fieldInfo.getName() + " Error SerializeType:" + annotation.type);
		}

		if (value) {
			writer.writeString("1", length);
		} else {
			writer.writeString("0", length);
		}
	}
}
