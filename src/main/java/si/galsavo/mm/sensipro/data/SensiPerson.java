package si.galsavo.mm.sensipro.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A person on a SensiPro access card request; nothing fills its fields yet, so it writes as an empty object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SensiPerson {
}
