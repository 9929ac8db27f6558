/*
 * Mirrors a Minmax country record with id, code, name and a currency reference given as
 * MinmaxSifrant, omitting nulls on output and ignoring unknown input properties.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxCountry {

	@JsonInclude(Include.NON_NULL)
	public Long CountryId;
	
	@JsonInclude(Include.NON_NULL)
	public String Code;
	
	@JsonInclude(Include.NON_NULL)
	public String Name;
	
	/**
	 * The currency is a MinmaxSifrant reference rather than a full MinmaxCurrency.
	 */
	@JsonInclude(Include.NON_NULL)
	public MinmaxSifrant Currency;

}
