package si.galsavo.common.interfaces;

/**
 * Implemented by records that hold their text in several languages.
 */
public interface Translatable {

	String getEnglish();

	String getSlovene();

	String getCroatian();

	String getGerman();

	String getItalian();

	String getFrench();
}
