package ctrip.business.handle;

import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * The parts of a field's SerializeField annotation that the parsers read.
 */
public class FieldAnnotationModel {

    public int index;
    public SerializeType type;
    public int length;

    /**
     * format, require and serverType are not copied here.
     */
    public FieldAnnotationModel(SerializeField serializeField) {
        this.index = serializeField.index();
        this.type = serializeField.type();
        this.length = serializeField.length();
    }
}
