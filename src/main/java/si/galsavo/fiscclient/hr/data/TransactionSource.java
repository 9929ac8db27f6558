/*
 * Defines the two transaction sources and maps each constant to the exact string used for it in
 * XML, in both directions.
 */
package si.galsavo.fiscclient.hr.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "transactionSource")
@XmlEnum
public enum TransactionSource {

    @XmlEnumValue("MarinaMaster")
    MARINA_MASTER("MarinaMaster"),
    @XmlEnumValue("CashRegister")
    CASH_REGISTER("CashRegister");
    private final String value;

    TransactionSource(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive search over values(): "CashRegister" gives CASH_REGISTER, but "cashRegister"
     * or null matches neither constant and throws an IllegalArgumentException carrying v.
     */
    public static TransactionSource fromValue(String v) {
        for (TransactionSource c: TransactionSource.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
