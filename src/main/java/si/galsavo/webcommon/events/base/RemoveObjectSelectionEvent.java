/*
 * Holds an id and the class of the object it refers to, both set once in the constructor.
 */
package si.galsavo.webcommon.events.base;

public class RemoveObjectSelectionEvent {
	private String id;
	private Class<?> objectClass;
	
	public RemoveObjectSelectionEvent(String id, Class<?> objectClass) {
		this.id = id;
		this.objectClass = objectClass;
	}

	public String getId() {
		return id;
	}

	public Class<?> getObjectClass() {
		return objectClass;
	}
	
	
	
}
