/*
 * Carries one string id, stored as given, and nothing else.
 */
package si.galsavo.mmweb.events.main;

public class TakePhotoEvent {

	private String id;

	public TakePhotoEvent(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
