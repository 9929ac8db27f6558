/*
 * Lists section names given by getName; each equals its constant's name except REGISTER_CLOSURE,
 * so callers needing the stored text must use getName.
 */
package si.galsavo.mm.enums;

public enum SNastavitveSekcija {

	MARINA("MARINA"),
	BLAGAJNA("BLAGAJNA"),
	REGISTER_CLOSURE("ZAKLJUCEKBLAGAJNE"),
	DLGSTO("DLGSTO"),
	AVTO_RACUNI("AVTO_RACUNI"),
	KNJIZENJE("KNJIZENJE"),
	PRINTING("PRINTING"),
	SKLADISCE("SKLADISCE"),
	SALDAKONTI("SALDAKONTI"),
	;

	private final String name;

	private SNastavitveSekcija(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
