package si.galsavo.mm.util;

import java.sql.Types;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.hibernate.boot.Metadata;
import org.hibernate.dialect.MariaDB103Dialect;
import org.hibernate.dialect.function.StandardSQLFunction;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.integrator.spi.Integrator;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.Constraint;
import org.hibernate.mapping.Index;
import org.hibernate.mapping.Table;
import org.hibernate.service.spi.SessionFactoryServiceRegistry;

/**
 * MariaDB (10.3 and later) for the tables that the entities were written for in Oracle. Oracle
 * has no limit on the size of a row; MariaDB allows 65535 bytes, a varchar counting four bytes a
 * character, so a table with many text columns (KUPCI, PARAM) cannot be made with varchars. Such
 * a table gets its varchar columns that no key or index uses as text, which the limit does not
 * count: when it is made, and when Hibernate's update adds columns to a table made before them
 * (RowSizeIntegrator, in META-INF/services, fits the tables before the schema is made or
 * updated). Existing sequences are looked for in this database alone. The Oracle functions that
 * the JPQL names and MariaDB's Oracle mode has (NVL) or seed.sql adds (TRUNC) are known to JPQL
 * with the type of their first argument, as in Oracle. Named in persistence.xml.
 */
public class OracleModeMariaDBDialect extends MariaDB103Dialect {

	private static final int MAX_ROW_BYTES = 65535;
	private static final int BYTES_PER_CHAR = 4;
	private static final int BYTES_OF_OTHER_COLUMN = 8;

	public OracleModeMariaDBDialect() {
		registerFunction("nvl", new StandardSQLFunction("nvl"));
		registerFunction("trunc", new StandardSQLFunction("trunc"));
	}

	/**
	 * Fits the row size of every table of the entities when this dialect is the one in use; runs
	 * as the session factory starts, before its schema tool makes or updates the tables.
	 */
	public static class RowSizeIntegrator implements Integrator {

		@Override
		public void integrate(Metadata metadata, SessionFactoryImplementor sessionFactory, SessionFactoryServiceRegistry serviceRegistry) {
			if (sessionFactory.getJdbcServices().getDialect() instanceof OracleModeMariaDBDialect) {
				for (Table table : metadata.collectTableMappings()) {
					fitRowSize(table, metadata);
				}
			}
		}

		@Override
		public void disintegrate(SessionFactoryImplementor sessionFactory, SessionFactoryServiceRegistry serviceRegistry) {
			// Nothing to undo.
		}
	}

	/**
	 * The sequences of this database only; the query of MariaDB103Dialect lists those of every
	 * database on the server, so a sequence that another database has was taken as made here.
	 */
	@Override
	public String getQuerySequencesString() {
		return "select table_name from information_schema.TABLES where table_schema = database() and table_type = 'SEQUENCE'";
	}

	private static void fitRowSize(Table table, Metadata metadata) {
		long rowBytes = 0;
		for (Iterator<?> columns = table.getColumnIterator(); columns.hasNext();) {
			Column column = (Column) columns.next();
			rowBytes += isVarchar(column, metadata) ? (long) BYTES_PER_CHAR * column.getLength() : BYTES_OF_OTHER_COLUMN;
		}
		if (rowBytes <= MAX_ROW_BYTES) {
			return;
		}
		Set<Column> keyColumns = keyColumns(table);
		for (Iterator<?> columns = table.getColumnIterator(); columns.hasNext();) {
			Column column = (Column) columns.next();
			if (isVarchar(column, metadata) && !keyColumns.contains(column)) {
				column.setSqlType("text");
			}
		}
	}

	private static boolean isVarchar(Column column, Metadata metadata) {
		return column.getSqlType() == null && column.getSqlTypeCode(metadata) == Types.VARCHAR;
	}

	private static Set<Column> keyColumns(Table table) {
		Set<Column> keyColumns = new HashSet<>();
		if (table.hasPrimaryKey()) {
			keyColumns.addAll(table.getPrimaryKey().getColumns());
		}
		for (Iterator<?> keys = table.getForeignKeyIterator(); keys.hasNext();) {
			keyColumns.addAll(((Constraint) keys.next()).getColumns());
		}
		for (Iterator<? extends Constraint> keys = table.getUniqueKeyIterator(); keys.hasNext();) {
			keyColumns.addAll(keys.next().getColumns());
		}
		for (Iterator<Index> indexes = table.getIndexIterator(); indexes.hasNext();) {
			indexes.next().getColumnIterator().forEachRemaining(keyColumns::add);
		}
		return keyColumns;
	}
}
