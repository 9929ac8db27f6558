/*
 * Holds two Strings, naziv and vrednost, as a JSON object, and leaves either key out when it is
 * null.
 */
package si.galsavo.mm.api.vasco.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VascoDodatnoPolje {

	private String naziv;
	private String vrednost;
	
    /**
     * Lets Jackson create an empty instance and fill it through the setters when reading JSON.
     */
    public VascoDodatnoPolje() {
		super();
	}

	public VascoDodatnoPolje(String naziv, String vrednost) {
		super();
		this.naziv = naziv;
		this.vrednost = vrednost;
	}
	
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
    public String getVrednost() {
		return vrednost;
	}

	public void setVrednost(String vrednost) {
		this.vrednost = vrednost;
	}
	
}
