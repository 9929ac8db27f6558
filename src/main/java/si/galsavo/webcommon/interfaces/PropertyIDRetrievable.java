package si.galsavo.webcommon.interfaces;

/**
 * A component built for one bean property, which it names.
 */
public interface PropertyIDRetrievable {
	
	String getPropertyID();
}
