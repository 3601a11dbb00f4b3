/*
 * Carries decimal fields as plain strings of a set width, without parsing or formatting the
 * number. The width comes from the annotation type: Decimal uses the annotated length, Decimal6 is
 * 12, Decimal2 is 10 and Decimal1 is 6.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

public class DecimalParser extends AbstractParser {

    public static DecimalParser instance = new DecimalParser();

    public String deserialze(SerializeReader reader, FieldModel fieldInfo) {
        int length = 0;

        FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
        // This switch must match the one in serialze, because a width mismatch makes the reader
        // take too few or too many positions and every later field is read from the wrong place.
        switch (annotation.type) {
        case Decimal:
            length = annotation.length;
            break;
        case Decimal6:
            // 2 + 2 + 8 gives 12, so a Decimal6 field always reads 12 positions whatever its
            // value.
            length = 2 + 2 + 8;
            break;
        case Decimal2:
            length = 2 + 2 + 6;
            break;
        case Decimal1:
            length = 2 + 2 + 2;
            break;
        default:
            throw new SerializeException("Error SerializeType:" + annotation.type);
        }

        String strValue = reader.readString(length);
        if (!CommLogUtil.isProduct()) {
            CommLogUtil.d("comm_parser", "[fieldName =" + fieldInfo.getName()
                    + " field type =" + fieldInfo.getFieldClass().getName() + " field length =" + length
                    + " value =" + strValue + "]");
        }

        return strValue;
    }

    public void serialze(SerializeWriter writer, FieldModel fieldInfo, Object object) throws Exception {
        FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
        int length = 0;

        // A null value is passed to writeString as an empty string with the same width, so the
        // field is not left out.
        String value = "";
        if (object != null) {
            value = (String) object;
        }

        switch (annotation.type) {
        case Decimal:
            length = annotation.length;
            break;
        case Decimal6:
            length = 2 + 2 + 8;
            break;
        case Decimal2:
            length = 2 + 2 + 6;
            break;
        case Decimal1:
            length = 2 + 2 + 2;
            break;
        default:
            throw new SerializeException("Error SerializeType:" + annotation.type);
        }

        writer.writeString(value, length);
    }

}
