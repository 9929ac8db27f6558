/*
 * Maps rows of the V_OSEBE table as an entity extending VOsebeBase and declares a default form
 * with two fields: PRIIMEK as a text field and PRIJAVLJENI as a check box. The constants name
 * properties by their bean names, which the form annotation needs as compile-time constants.
 */
package si.galsavo.mm.entities;

import javax.persistence.Entity;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "V_OSEBE")
@FormPropertiesSets(
	formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = { 
			@FormProperties(propertyId = VOsebe.PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VOsebe.PRIJAVLJENI, captionKey = "REGISTERED", fieldType = FieldType.CHECK_BOX)
	})
)
public class VOsebe extends VOsebeBase {

	// Fixed so that deserialization does not depend on the compiled shape of this subclass.
	private static final long serialVersionUID = 1L;
	
	//@formatter:off
	public static final String ID = "id";
	// The string, not the constant name, is what must match a property: TITLE_OPIS names
	// "ntitleOpis", DRZAVA_OPIS "ndrzavaOpis" and ST_DOKUMENTA "ndokumenta".
	public static final String TITLE_OPIS = "ntitleOpis";
	public static final String PRIIMEK = "priimek";
	public static final String IME = "ime";
	public static final String NASLOV = "naslov";
	public static final String POSTA = "posta";
	public static final String MESTO = "mesto";
	public static final String DRZAVA_OPIS = "ndrzavaOpis";
	public static final String DATUM_ROJSTVA = "datumRojstva";
	public static final String MESTO_ROJSTVA = "mestoRojstva";
	public static final String DRZAVA_ROJSTVA_OPIS = "drzavaRojstvaOpis";
	public static final String VRSTA_DOKUMENTA_OPIS = "vrstaDokumentaOpis";
	public static final String ST_DOKUMENTA = "ndokumenta";
	public static final String VRSTA_OSEBE_OPIS = "vrstaOsebeOpis";
	public static final String STATUS_OSEBE_OPIS = "statusOsebeOpis";
	public static final String TELEFON = "telefon";
	public static final String EMAIL = "email";
	public static final String SPOL_OPIS = "spolOpis";
	public static final String PRIJAVA_OD = "prijavaOd";
	public static final String PLOVILO_IME = "ploviloIme";
	public static final String ID_PLOVILA = "idPlovila";
	// Apart from PRIIMEK, this is the only constant the form annotation refers to.
	public static final String PRIJAVLJENI = "prijavljeni";
	//@formatter:on

}
