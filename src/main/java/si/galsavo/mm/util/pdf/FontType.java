/*
 * Font source codes read from layout XML, "resource" or "file"; fromCode returns Resource for any
 * unknown code.
 */
package si.galsavo.mm.util.pdf;

public enum FontType {
	Resource("resource"),
	File("file");
	
	private String code;

	private FontType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public static FontType fromCode(String code) {
		for (FontType type : FontType.values()) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		return FontType.Resource;
	}
}
