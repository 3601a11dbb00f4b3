/*
 * Maps a price field between PriceType and a decimal text slot whose width depends on the
 * annotation type. Price, Int10, Int4, Decimal6, Decimal2 and Decimal1 use fixed widths, Decimal
 * and Default use the annotation's own length, and Dynamic uses a length prefix. Reading turns the
 * text into the int held by PriceType with SerializerUtils.toDecimalInt, and writing turns
 * priceValue back into text with toDecimalString. For Dynamic, the writer emits the byte count in
 * a width-4 slot and then the raw bytes in the writer's charset, and the reader reads that count
 * first.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.utils.SerializerUtils;

public class PriceParser extends AbstractParser {

    public static PriceParser instance = new PriceParser();

    @Override
    public PriceType deserialze(SerializeReader reader, FieldModel fieldInfo) {
        FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
        // 长度
        int readLength = 0;


        // These widths must match the ones in serialze case by case. Otherwise the reader would
        // take the wrong number of characters and every later field in the stream would be
        // shifted.
        switch (annotation.type) {
            case Price:
                readLength = 10;
                break;
            case Int10:
                readLength = 10;
                break;
            case Int4:
                readLength = 4;
                break;
            case Dynamic:
                // dynamic类型先读取4位长度值
                readLength = reader.readInt(4);
                break;
            case Decimal:
                readLength = annotation.length;
                break;
            case Decimal6:
                readLength = 12;
                break;
            case Decimal2:
                readLength = 10;
                break;
            case Decimal1:
                readLength = 6;
                break;
            case Default:
                // 默认值取annotation中的长度
                readLength = annotation.length;
                break;
            default:
                throw new SerializeException("Error SerializeType:" + annotation.type);
        }

        String strValue = reader.readString(readLength);

        // An empty slot, which is what serialze writes for a null price, is read as "0".
        if ("".equals(strValue)) {
            strValue = "0";
        }
        int strInt = SerializerUtils.toDecimalInt(strValue);


        if (!CommLogUtil.isProduct()) {
            CommLogUtil.d("comm_parser",
                    "[" + "fieldName =" + fieldInfo.getName() + " field type ="
                            + fieldInfo.getFieldClass().getName() + " field length =" + readLength + " value ="
                            + strValue + "]");
        }
        // Always returns a non-null PriceType, so a price written as null reads back as a
        // PriceType built from 0.
        return new PriceType(strInt);
    }

    @Override
    public void serialze(SerializeWriter writer, FieldModel fieldInfo, Object instance) throws Exception {
        FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
        PriceType price = null;

        if (instance != null) {
            price = (PriceType) instance;
        }

        int writeLength = 0;
        switch (annotation.type) {
            case Price:
                writeLength = 10;
                break;
            case Int10:
                writeLength = 10;
                break;
            case Int4:
            // Int4 and Dynamic share width 4, but for Dynamic this is the width of the length
            // prefix, not of the value itself.
            case Dynamic:
                writeLength = 4;
                break;
            case Decimal:
                writeLength = annotation.length;
                break;
            case Decimal6:
                writeLength = 12;
                break;
            case Decimal2:
                writeLength = 10;
                break;
            case Decimal1:
                writeLength = 6;
                break;
            case Default:
                // 默认值取annotation中的长度
                writeLength = annotation.length;
                break;
            default:
                throw new SerializeException("Field：" + fieldInfo.getName() + " Error SerializeType:" + annotation.type);
        }

        // A missing price is written as an empty slot, which the reader takes as 0.
        String strValue = price == null ? "" : SerializerUtils.toDecimalString(price.priceValue);

        // The prefix counts bytes in the writer's charset, not characters. For example, a
        // three-byte encoded string writes 3 into the prefix and then those 3 bytes.
        if (annotation.type == SerializeType.Dynamic) {
            byte[] byteArr = SerializerUtils.getByteArrByStr(strValue,
                    writer.getCharsetName());
            writer.writeInt(byteArr.length, writeLength);
            writer.write(byteArr);
        } else {
            // Every other type writes the text into a slot of the width chosen above.
            writer.writeString(strValue, writeLength);

        }
    }
}
