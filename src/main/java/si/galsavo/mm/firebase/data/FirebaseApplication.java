/*
 * Enumerates two target applications, each holding a fixed string name, with one identity check
 * per constant.
 */
package si.galsavo.mm.firebase.data;

public enum FirebaseApplication {
	MARINA_MASTER("marinaMaster"), MY_MARINA("myMarina");
	
	private final String name;
	
	private FirebaseApplication(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the constructor string, e.g. "myMarina" for MY_MARINA.
	 */
	public String getName() {
		return name;
	}
	
	public boolean isMarinaMaster() {
		return this == MARINA_MASTER;
	}
	
	public boolean isMyMarina() {
		return this == MY_MARINA;
	}
}
