/*
 * Packs an array of enum constants into one 4-wide int by OR-ing their values. The reader rebuilds
 * the array from that int with EnumUtil and the field's component type.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.enumclass.IEnum;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.util.EnumUtil;

public class EnumArrParser extends AbstractParser {
    public static EnumArrParser instance = new EnumArrParser();
    public Object deserialze(SerializeReader reader, FieldModel fieldInfo) {
        int value = reader.readInt(4);
        // getComponentType gives the element class of the array field, which is the class EnumUtil
        // needs to resolve the constants.
        IEnum[] retEnumArr = EnumUtil.getEnumArrByValue(value, fieldInfo.getFieldClass().getComponentType());

        if (!CommLogUtil.isProduct()) {
            if (retEnumArr != null && retEnumArr.length > 0) {
                CommLogUtil.d("comm_parser", "[fieldName =" + fieldInfo.toString() + " field type =" + fieldInfo.getFieldClass().getName() + " field length ="+(4)+" value ="+retEnumArr[0].getValue()+"]");
            } else {
                CommLogUtil.d("comm_parser", "[fieldName =" + fieldInfo.toString() + " field type =" + fieldInfo.getFieldClass().getName() +" retEnumArr[] = null or retEnumArr.length<=0 ]");
            }
        }

        return retEnumArr;
    }

    public void serialze(SerializeWriter writer, FieldModel fieldInfo, Object object) throws Exception {
        int value = 0;
        if (object != null) {
            IEnum[] enumArr = (IEnum[])object;
            for (IEnum iEnum : enumArr) {
                int temp = iEnum.getValue();
                // OR-ing means values 1 and 4 give 5, a repeated constant adds nothing, and a null
                // or empty array gives 0.
                value = value | temp;
            }
        }
        writer.writeInt(value, 4);
    }
}
