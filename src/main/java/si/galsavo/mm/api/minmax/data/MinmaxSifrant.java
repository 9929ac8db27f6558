/*
 * Small reference object with an ID, a name and a resource URL that the other classes use for
 * linked records; the two-argument constructor leaves ResourceUrl null, so serialization omits it.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MinmaxSifrant {
	
	@JsonInclude(Include.NON_NULL) public Long ID;
	@JsonInclude(Include.NON_NULL) public String Name;
	@JsonInclude(Include.NON_NULL) public String ResourceUrl;
	
	public MinmaxSifrant() {
	}

	public MinmaxSifrant(Long iD, String name) {
		super();
		ID = iD;
		Name = name;
	}
}
