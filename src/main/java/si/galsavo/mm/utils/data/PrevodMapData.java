/*
 * Holds one translation entry (a language code, a key and the translated text) as plain strings,
 * with setters for each.
 */
package si.galsavo.mm.utils.data;

public class PrevodMapData {
	
	private String kodaJezika;
	private String transKey;
	private String translText;
	

	/**
	 * No no-arg constructor exists, so every instance starts with the three values the caller
	 * passes, including any nulls.
	 */
	public PrevodMapData(String kodaJezika, String transKey, String translText) {
		super();
		this.kodaJezika = kodaJezika;
		this.transKey = transKey;
		this.translText = translText;
	}

	public String getKodaJezika() {
		return kodaJezika;
	}

	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}

	public String getTransKey() {
		return transKey;
	}

	public void setTransKey(String transKey) {
		this.transKey = transKey;
	}

	public String getTranslText() {
		return translText;
	}

	public void setTranslText(String translText) {
		this.translText = translText;
	}
	
}
