/*
 * Writes a single enum constant as its int value in a 4-wide field. The reader looks the int up
 * with EnumUtil against the field's class.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.enumclass.IEnum;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.util.EnumUtil;

public class EnumParser extends AbstractParser {
    /**
     * Shared instance; the class keeps no fields, so one object serves every call.
     */
    public static EnumParser instance = new EnumParser();
    public Object deserialze(SerializeReader reader, FieldModel fieldInfo) {
        int value = reader.readInt(4);
        IEnum retEnum = EnumUtil.getEnumByValue(value, fieldInfo.getFieldClass());

        if (!CommLogUtil.isProduct()) {
            // When the lookup finds no constant, the raw int is logged and null is returned.
            if (retEnum == null) {
                CommLogUtil.d("comm_parser", "fieldName =" + fieldInfo.toString() + " field type =" + fieldInfo.getFieldClass().getName() + " field length ="+(4)+" value ="+value);
            } else {
                CommLogUtil.d("comm_parser", "fieldName =" + fieldInfo.toString() + " field type =" + fieldInfo.getFieldClass().getName() + " field length ="+(4)+" value ="+retEnum.getValue());
            }
        }
        return retEnum;
    }

    public void serialze(SerializeWriter writer, FieldModel fieldInfo, Object object) throws Exception {
        // A null constant is written as -1, so the field is always written.
        int value = -1;
        if (object != null) {
            IEnum iEnum = (IEnum)object;
            value = iEnum.getValue();
        }
        writer.writeInt(value, 4);
    }
}
