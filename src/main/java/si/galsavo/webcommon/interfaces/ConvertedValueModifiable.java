package si.galsavo.webcommon.interfaces;

/**
 * A field whose value can be set in the model type; the field's converter turns it into the
 * presentation value.
 */
public interface ConvertedValueModifiable {
	
	void setConvertedValue(Object value);
}
