/*
 * Mirrors a Minmax currency record of id, code and name, omitting nulls on output and ignoring
 * unknown input properties.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxCurrency {

	@JsonInclude(Include.NON_NULL)
	public Long CurrencyId;
	
	@JsonInclude(Include.NON_NULL)
	public String Code;
	
	@JsonInclude(Include.NON_NULL)
	public String Name;

}
