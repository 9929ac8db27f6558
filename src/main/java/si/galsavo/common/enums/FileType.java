package si.galsavo.common.enums;

/**
 * A group of files by kind, with the file name extensions (lower case, without the dot) that
 * belong to it. ALL lists none: it stands for any file.
 */
public enum FileType {
	ALL(),
	IMAGE("jpg", "jpeg", "png", "gif", "bmp"),
	PDF("pdf"),
	SPREADSHEET("xls", "xlsx"),
	XML("xml"),
	SQL("sql"),
	RPT("rpt"),
	SER("ser"),
	CODA("cod"),
	ARHIVE("zip");

	private final String[] extensions;

	private FileType(String... extensions) {
		this.extensions = extensions;
	}

	/**
	 * A copy, so a caller cannot change the group.
	 */
	public String[] getExtensions() {
		return extensions.clone();
	}
}
