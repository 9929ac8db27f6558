package si.galsavo.mm.util;

import java.util.Locale;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;

/**
 * Table and sequence names in upper case, as Oracle keeps the names that the entities give: the
 * native SQL of the code names the tables so (FROM PRIJAVE for entity Prijave), and MariaDB
 * compares table names with their case. A name that is quoted stays quoted (hibernate.
 * auto_quote_keyword quotes the names that MariaDB reserves). The table of entity Dual is quoted:
 * MariaDB's own DUAL takes no alias, so JPQL on Dual reads the table DUAL (one row, seed.sql),
 * while native SQL's FROM DUAL stays MariaDB's. Column names stay as they are, MariaDB compares
 * them without case. Named in persistence.xml.
 */
public class OracleNamingStrategy extends PhysicalNamingStrategyStandardImpl {

	private static final long serialVersionUID = 1L;

	@Override
	public Identifier toPhysicalTableName(Identifier name, JdbcEnvironment context) {
		Identifier tableName = toUpperCase(name);
		if (tableName != null && tableName.getText().equals("DUAL")) {
			return Identifier.toIdentifier(tableName.getText(), true);
		}
		return tableName;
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
