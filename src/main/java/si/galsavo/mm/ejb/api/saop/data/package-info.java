/**
 * Registers package-wide JAXB adapters. Every BigDecimal and LocalDate field in this package's
 * data classes is then converted to and from XML text through the two util adapter classes.
 */
@XmlJavaTypeAdapters({@XmlJavaTypeAdapter(value = XmlBigDecimalAdapter.class, type = BigDecimal.class),
        @XmlJavaTypeAdapter(value = XmlLocalDateAdapter.class, type = LocalDate.class)})
package si.galsavo.mm.ejb.api.saop.data;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapters;

import si.galsavo.mm.util.XmlBigDecimalAdapter;
import si.galsavo.mm.util.XmlLocalDateAdapter;
