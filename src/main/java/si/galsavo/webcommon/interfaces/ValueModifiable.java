package si.galsavo.webcommon.interfaces;

/**
 * A form component whose value can be read, set and erased without knowing its field type.
 */
public interface ValueModifiable {
	
	void setComponentValue(Object value);
	
	void eraseValue();
	
	Object getComponentValue();
}
