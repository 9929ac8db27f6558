package si.galsavo.common.enums;

/**
 * How a questionnaire answer is compared with another value; BETWEEN takes two values. The id is
 * what a question stores.
 */
public enum CompareType {
	EQ(1L),
	GT(2L),
	GTE(3L),
	LT(4L),
	LTE(5L),
	BETWEEN(6L);

	private final Long id;

	private CompareType(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public boolean isBetween() {
		return this == BETWEEN;
	}

	/**
	 * The type with this id; null when none has it.
	 */
	public static CompareType fromId(Long id) {
		for (CompareType compareType : values()) {
			if (compareType.getId().equals(id)) {
				return compareType;
			}
		}
		return null;
	}
}
