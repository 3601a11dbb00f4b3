/*
 * Reads and writes a nested bean by walking the field list of its class model. Each field's parser
 * is looked up from the global ParserConfig by that field's annotation and class, and is handed
 * the same reader or writer, so fields are read back in the same list order they were written. For
 * NullableClass fields a width-4 marker comes first: "0" means null and no body follows, "1" means
 * the bean's fields follow. Read beans are created through the class's default constructor and
 * given the reader's charset name before their fields are filled.
 */
package ctrip.business.handle.serializer;

import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.ClassModel;
import ctrip.business.handle.ClassModelCache;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.handle.annotation.SerializeType;

import java.util.List;

public class JavaBeanParser extends AbstractParser {

	/**
	 * Shared stateless instance; the parser keeps no fields, so one object can serve every bean
	 * field.
	 */
	public static JavaBeanParser instance = new JavaBeanParser();

	@Override
	public Object deserialze(SerializeReader reader, FieldModel fieldInfo) {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		// 当前是否可以序列化为空
		if (annotation != null && annotation.type == SerializeType.NullableClass) {
			// 如果当前为空 直接返回
			int nullMarker = reader.readInt(4);
			// A zero marker means serialze wrote "0" for a null bean and nothing else, so no field
			// data must be consumed. Any other marker value falls through to reading the body.
			if (nullMarker == 0) {
				return null;
			}
		}
		// 获取类对象模型
		ClassModel beanInfo = ClassModelCache.getClassModel(fieldInfo
				.getFieldClass());
		Object instance = null;
		try {
			// 初始化对象
			instance = beanInfo.getDefaultConstructor().newInstance();
			// 设置Charset
			// CtripBusinessBean为所有模型父类
			CtripBusinessBean temp = (CtripBusinessBean) instance;
			// The cast assumes every bean class extends CtripBusinessBean. A ClassCastException
			// here is wrapped in SerializeException, the same way a failing constructor is.
			temp.setCharsetName(reader.getCharsetName());
		} catch (Exception e) {
			throw new SerializeException("New Instance Fail!", e);
		}
		// 获取field列表
		List<FieldModel> fieldList = beanInfo.getFieldList();
		if (!CommLogUtil.isProduct()) {
			CommLogUtil.d("comm_parser", "fieldName =" + fieldInfo.toString() + " field type ="
					+ fieldInfo.getFieldClass().getName());

		}
		// 遍历
		for (FieldModel fieldTemp : fieldList) {
			// 获取字段class
			Class<?> fieldClass = fieldTemp.getFieldClass();
			// 获取字段annotation
			FieldAnnotationModel fieldTempAnnotation = fieldTemp
					.getFieldAnnotation();
			// A failure in any one field is logged with the field name and the reader's position,
			// then rethrown wrapped. The whole bean therefore fails instead of coming back partly
			// filled.
			try {
				// 获取class对应的解析类
				AbstractParser parser = ParserConfig.getGlobalInstance()
						.getDeserializer(fieldTempAnnotation, fieldClass);
				// 反序列化
				Object obj = parser.deserialze(reader, fieldTemp);
				// A null result leaves the field at the value the default constructor gave it, so
				// an absent nullable child keeps that default.
				if (obj != null) {
					// 设置对象值
					fieldTemp.setAccessible(true);
					// 调用set方法赋值
					fieldTemp.set(instance, obj);
				}
			} catch (Exception e) {
				CommLogUtil.e("comm_parser", "反序列化字段："+fieldTemp.getName()+"出错！"+",CurrentIndex:" + reader.getCurrentIndex());
				throw new SerializeException(e);
			}
		}
		return instance;
	}

	@Override
	public void serialze(SerializeWriter writer, FieldModel fieldInfo,
			Object instance) throws Exception {
		FieldAnnotationModel annotation = fieldInfo.getFieldAnnotation();
		// 当前是否允许空 写入"0"or "1"表示是否为null
		if (annotation != null && annotation.type == SerializeType.NullableClass) {
			if (instance == null) {
				writer.writeString("0", 4);
				return;
			} else {
				writer.writeString("1", 4);
			}
		}
		// Only NullableClass fields have a marker to encode absence, so any other bean field must
		// be present.
		if (instance == null) {
			throw new SerializeException(fieldInfo.getName()+" can't be null!");
		}
		// 获取类对象模型
		ClassModel beanInfo = ClassModelCache.getClassModel(fieldInfo
				.getFieldClass());
		// 获取field列表
		List<FieldModel> fieldList = beanInfo.getFieldList();
		// 遍历
		for (FieldModel fieldTemp : fieldList) {
			Object value = null;
			// The lookup named getDeserializer returns a full AbstractParser, so the same parser
			// instance is used for writing here and for reading in deserialze.
			try {
				// 设置字段可访问
				fieldTemp.setAccessible(true);
				// 调用get方法取值
				value = fieldTemp.get(instance);
				// 获取class对应的解析类
				AbstractParser parser = ParserConfig.getGlobalInstance().getDeserializer(
						fieldTemp.getFieldAnnotation(), fieldTemp.getFieldClass());
				// 序列化
				parser.serialze(writer, fieldTemp, value);
			} catch (Exception e) {
				// The failing field's value is logged before rethrowing, and writing stops at that
				// field.
				CommLogUtil.e("comm_parser", "序列化字段："+fieldTemp.getName()+"出错！"+",value:" + value );
				throw new SerializeException(e);
			}
		}
	}
}
