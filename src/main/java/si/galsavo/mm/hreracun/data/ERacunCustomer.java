package si.galsavo.mm.hreracun.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * General information of a subject, as the e-invoice service returns it for a VAT number; its fields are not read yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ERacunCustomer {
}
