package si.galsavo.mm.util;

import java.util.Locale;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;

/**
 * Table and sequence names in upper case, as Oracle keeps the names that the entities give: the
 * native SQL of the code names the tables so (FROM PRIJAVE for entity Prijave), and MariaDB
 * compares table names with their case. A name that is quoted stays quoted (hibernate.
 * auto_quote_keyword quotes the names that MariaDB reserves). Column names stay as they are,
 * MariaDB compares them without case. Named in persistence.xml.
 */
public class OracleNamingStrategy extends PhysicalNamingStrategyStandardImpl {

	private static final long serialVersionUID = 1L;

	@Override
	public Identifier toPhysicalTableName(Identifier name, JdbcEnvironment context) {
		return toUpperCase(name);
	}

	@Override
	public Identifier toPhysicalSequenceName(Identifier name, JdbcEnvironment context) {
		return toUpperCase(name);
	}

	private Identifier toUpperCase(Identifier name) {
		if (name == null) {
			return null;
		}
		return Identifier.toIdentifier(name.getText().toUpperCase(Locale.ROOT), name.isQuoted());
	}
}
