/*
 * Enum of PDF handling modes whose codes equal their constant names; fromCode matches exactly and
 * case-sensitively, and returns TEXT for null or any unmatched code.
 */
package si.galsavo.mm.openai.data;

public enum PdfInstructionType {
	TEXT("TEXT"), FILE("FILE"), IMAGE("IMAGE");
	
	private final String code;
	
	private PdfInstructionType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public static PdfInstructionType fromCode(String code) {
		if (code != null) {
			for(PdfInstructionType type : PdfInstructionType.values()) {
				if(type.getCode().contentEquals(code)) {
					return type;
				}
			}
		}
		return PdfInstructionType.TEXT;
	}
}
