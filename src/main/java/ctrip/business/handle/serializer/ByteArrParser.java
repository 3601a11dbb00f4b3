/*
 * Encodes a byte array as a length prefix followed by the raw bytes. The prefix is 10 wide for
 * ByteArray and FixedLength and 4 wide for VariableLength. A length of 0 is read back as null with
 * no payload read, so an empty array and a null array both come back as null.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

public class ByteArrParser extends AbstractParser {

	public static ByteArrParser instance = new ByteArrParser();

	public byte[] deserialze(SerializeReader reader, FieldModel fieldInfo) {
		int length = 0;

		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		switch (annotation.type) {
		case ByteArray:
		case FixedLength:
			length = reader.readInt(10);
			break;
		case VariableLength:
			length = reader.readInt(4);
			break;
		default:
			throw new SerializeException("Error SerializeType:" + annotation.type);
		}

		byte[] bs = null;
		if (length == 0) {
			bs = null;
		} else {
            if (!CommLogUtil.isProduct()) {
                CommLogUtil.d("comm_parser", "fieldName ="+fieldInfo.toString()+" field type ="+fieldInfo.getFieldClass().getName()+" field length ="+length+" value ="+"");
            }
			// The debug log leaves the value blank, so payload bytes never reach the log.
			bs = reader.readByteArr(length);
		}

		return bs;
	}

	public void serialze(SerializeWriter writer, FieldModel fieldInfo, Object object) throws Exception {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();

		byte[] value = null;
		if (object != null) {
			value = (byte[]) object;
		}

		switch (annotation.type) {
		case ByteArray:
		case FixedLength:
			if (value != null) {
				writer.writeInt(value.length, 10);
				writer.write(value);
			} else {
				// For the 10-wide forms, a null array only moves the writer past the prefix with
				// skip(10) instead of writing a number, while VariableLength writes an explicit 0.
				writer.skip(10);
			}
			break;
		case VariableLength:
			if (value != null) {
				writer.writeInt(value.length, 4);
				writer.write(value);
			} else {
				writer.writeInt(0, 4);
			}
			break;
		default:
			throw new SerializeException("Error SerializeType:" + annotation.type);
		}
	}
}
