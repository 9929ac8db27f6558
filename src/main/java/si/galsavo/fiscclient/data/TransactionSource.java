package si.galsavo.fiscclient.data;

/**
 * Where a fiscalized transaction comes from, sent as its text value ("MarinaMaster" or
 * "CashRegister"). The constants are instances, so the class can be sent by Axis' enum
 * serializer, which reads getValue and fromString.
 */
public class TransactionSource implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private static final java.util.Map<String, TransactionSource> _table_ = new java.util.HashMap<>();

	public static final String _MarinaMaster = "MarinaMaster";
	public static final String _CashRegister = "CashRegister";
	public static final TransactionSource MarinaMaster = new TransactionSource(_MarinaMaster);
	public static final TransactionSource CashRegister = new TransactionSource(_CashRegister);

	private final String _value_;

	protected TransactionSource(String value) {
		_value_ = value;
		_table_.put(_value_, this);
	}

	public String getValue() {
		return _value_;
	}

	/**
	 * Matches the exact, case-sensitive value; any other value, null included, throws
	 * IllegalArgumentException.
	 */
	public static TransactionSource fromValue(String value) throws IllegalArgumentException {
		TransactionSource enumeration = _table_.get(value);
		if (enumeration == null) {
			throw new IllegalArgumentException(value);
		}
		return enumeration;
	}

	public static TransactionSource fromString(String value) throws IllegalArgumentException {
		return fromValue(value);
	}

	private Object readResolve() throws java.io.ObjectStreamException {
		return fromValue(_value_);
	}

	@Override
	public String toString() {
		return _value_;
	}

}
