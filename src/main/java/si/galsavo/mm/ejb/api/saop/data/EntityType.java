/*
 * Maps company and person to the one-letter code sent as searchQuery.entityType. fromCode returns
 * null when nothing matches, including for null.
 */
package si.galsavo.mm.ejb.api.saop.data;

public enum EntityType {
	Company("P"),
	Person("F");
	
	private String code;

	private EntityType(String code) {
		this.code = code;
	}
	
	public static EntityType fromCode(String code) {
		for (EntityType entityType : values()) {
			if (entityType.getCode().equals(code)) {
				return entityType;
			}
		}
		return null;
	}
	
	public String getCode() {
		return code;
	}
}
