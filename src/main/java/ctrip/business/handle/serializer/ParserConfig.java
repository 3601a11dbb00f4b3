/*
 * Maps a field's class, and for String fields its SerializeType, to one shared parser that both
 * reads and writes that field. A String marked Date, Time or DateTime goes to TimeParser and any
 * Decimal type goes to DecimalParser, so only the other text types reach StringParser. An int
 * field always gets IntegerParser, so the annotated width, Int4 or Int10, is not looked at here.
 * Checks run from exact classes to assignable ones, and the first match wins. A class that matches
 * none throws SerializeException.
 */
package ctrip.business.handle.serializer;

import ctrip.business.CtripBusinessBean;
import ctrip.business.enumclass.IEnum;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.SerializeException;

import java.util.List;

/**
 * Chooses the parser for a field from its class and, for text, from its SerializeType; the same
 * parser serves reading and writing.
 */
public class ParserConfig {

	/**
	 * Created eagerly when the class loads, so getGlobalInstance needs no locking.
	 */
	private static ParserConfig globalInstance = new ParserConfig();

	public static ParserConfig getGlobalInstance() {
		return globalInstance;
	}

	public AbstractParser getDeserializer(FieldAnnotationModel annotation, Class<?> clazz) {
		if (clazz == String.class) {
			switch (annotation.type) {
			case Date:
			case Time:
			case DateTime:
				return TimeParser.instance;
			case Decimal:
			case Decimal6:
			case Decimal2:
			case Decimal1:
				return DecimalParser.instance;
			default:
				return StringParser.instance;
			}
		}
		if (clazz == int.class || clazz == Integer.class) {
			return IntegerParser.instance;
		}
		if (clazz == long.class || clazz == Long.class) {
			return LongParser.instance;
		}
		if (clazz == boolean.class || clazz == Boolean.class) {
			return BooleanParser.instance;
		}
		if (clazz == byte[].class) {
			return ByteArrParser.instance;
		}
		if (clazz == PriceType.class) {
			return PriceParser.instance;
		}
		// This test runs before the array test, so an IEnum type itself never reaches
		// EnumArrParser. A class implementing IEnum comes here whatever SerializeType it is
		// annotated with, such as Int4.
		if (IEnum.class.isAssignableFrom(clazz)) {
			return EnumParser.instance;
		}
		if (clazz.isArray() && IEnum.class.isAssignableFrom(clazz.getComponentType())) {
			return EnumArrParser.instance;
		}
		if (List.class.isAssignableFrom(clazz)) {
			return ArrayListParser.instance;
		}
		if (CtripBusinessBean.class.isAssignableFrom(clazz)) {
			return JavaBeanParser.instance;
		}
		throw new SerializeException("No parser for " + clazz.getName());
	}
}
