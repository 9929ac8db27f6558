/*
 * Contract for objects that store and return a raw content string.
 */
package si.galsavo.payment.data;

public interface RawContentSettable {
	
	public void setRawContent(String rawContent);
	public String getRawContent();

}
