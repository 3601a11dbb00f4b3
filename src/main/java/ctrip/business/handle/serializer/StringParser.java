package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.utils.SerializerUtils;

/**
 * Text fields: Default in a slot of the annotation's length, Code8 in 8 characters, Dynamic as a
 * 4-digit byte length followed by the text.
 */
public class StringParser extends AbstractParser {

	public static StringParser instance = new StringParser();

	@Override
	public String deserialze(SerializeReader reader, FieldModel fieldInfo) {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		// The width depends only on the type. Code8 ignores annotation.length, so a Code8 field
		// declared with length 0 still reads 8.
		int readLength = 0;

		switch (annotation.type) {
		case Default:
			readLength = annotation.length;
			break;
		case Code8:
			readLength = 8;
			break;
		case Dynamic:
			// dynamic类型先读取4位长度值
			readLength = reader.readInt(4);
			break;
		default:
			// Only Default, Code8 and Dynamic are text layouts. Date and Decimal strings never get
			// here because ParserConfig sends them to other parsers.
			throw new SerializeException("Error SerializeType:" + annotation.type);
		}

		String str = reader.readString(readLength);
		// Outside production, every field read is logged together with its value.
		if (!CommLogUtil.isProduct()) {
			CommLogUtil.d("comm_parser",
					"[" + "fieldName =" + fieldInfo.getName() + " field type ="
							+ fieldInfo.getFieldClass().getName()
							+ " field length =" + readLength + " value =" + str
							+ "]");
		}
		return str;
	}

	@Override
	public void serialze(SerializeWriter writer, FieldModel fieldInfo, Object instance) throws Exception {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		// A null value is written as an empty string, so it reads back as "".
		String value = "";

		if (instance != null) {
			value = (String) instance;
		}

		int writeLength = 0;
		switch (annotation.type) {
		case Default:
			writeLength = annotation.length;
			break;
		case Code8:
			writeLength = 8;
			break;
		case Dynamic:
			// 4 is the width of the length prefix; the text takes as many bytes as it encodes to.
			writeLength = 4;
			break;
		default:
			throw new SerializeException("Field：" + fieldInfo.getName() + " Error SerializeType:" + annotation.type);
		}

		if (annotation.type == SerializeType.Dynamic) {
			// The prefix counts bytes in the writer's charset, not characters, so text with
			// multi-byte characters has a prefix larger than its length(). Reading takes that same
			// byte count back.
			byte[] byteArr = SerializerUtils.getByteArrByStr(value, writer.getCharsetName());
			writer.writeInt(byteArr.length, writeLength);
			writer.write(byteArr);
		} else {
			// Default and Code8 are written into a slot of fixed width.
			writer.writeString(value, writeLength);
		}
	}
}
