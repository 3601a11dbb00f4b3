/*
 * Reads and writes a list field as a count followed by that many elements. Each element is handled
 * by JavaBeanParser with a FieldModel built from the field's parameter class. The writer sends a
 * null list as count 0, and the reader turns count 0 back into null, so an empty list comes back
 * as null rather than as an empty list.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

import java.util.ArrayList;

public class ArrayListParser extends AbstractParser
{
    public static ArrayListParser instance = new ArrayListParser();
	
	@SuppressWarnings("rawtypes")
	public ArrayList deserialze(SerializeReader reader, FieldModel fieldInfo)
	{
		// A negative count means the stream is misaligned or corrupt, so reading fails at once
		// instead of building a list.
		int count = reader.readInt(4);
		if (count < 0)
		{
			throw new SerializeException("Error list count:" + count);
		}
		ArrayList retlist;
		if (count == 0)
		{
			retlist = null;
		}
		else
		{
			retlist = new ArrayList();
			AbstractParser parser = JavaBeanParser.instance;
			FieldModel fieldModelTemp = new FieldModel(fieldInfo.getFieldParmClass());
			for (int i = 0; i < count; i++)
			{
				Object obj = parser.deserialze(reader, fieldModelTemp);
				retlist.add(obj);
			}

            if (!CommLogUtil.isProduct()) {
                CommLogUtil.d("comm_parser", "fieldName ="+fieldInfo.toString()+" field type ="+fieldInfo.getFieldClass().getName());
            }
		}

		return retlist;
	}
	
	public void serialze(SerializeWriter writer, FieldModel fieldInfo, Object object) throws Exception
	{
		if (object == null)
		{
			writer.writeInt(0, 4);
		}
		else
		{
			@SuppressWarnings("rawtypes")
			ArrayList list = (ArrayList) object;
			writer.writeInt(list.size(), 4);
			AbstractParser parser = JavaBeanParser.instance;
			FieldModel fieldModelTemp = new FieldModel(fieldInfo.getFieldParmClass());
			for (Object obj : list)
			{
				parser.serialze(writer, fieldModelTemp, obj);
			}
		}
	}
}
