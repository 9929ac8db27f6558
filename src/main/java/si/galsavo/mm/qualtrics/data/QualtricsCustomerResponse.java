package si.galsavo.mm.qualtrics.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of Qualtrics to an uploaded contact list; its fields are not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QualtricsCustomerResponse {
}
