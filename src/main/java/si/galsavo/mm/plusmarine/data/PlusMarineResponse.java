package si.galsavo.mm.plusmarine.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the PlusMarine service (token reader data or command result); its fields are not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlusMarineResponse {
}
