package ctrip.business.handle.serializer;

import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

/**
 * Reads one field's value from the reader and writes it to the writer, in the slot the field's
 * SerializeType gives.
 */
public abstract class AbstractParser {

	/**
	 * Returns the value only; no bean is passed in.
	 */
	public abstract Object deserialze(SerializeReader reader, FieldModel fieldInfo);

	/**
	 * object may be null; IntegerParser writes null as 0.
	 */
	public abstract void serialze(SerializeWriter writer, FieldModel fieldInfo, Object object) throws Exception;
}
