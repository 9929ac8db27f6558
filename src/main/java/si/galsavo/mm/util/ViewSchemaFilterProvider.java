/*
 * Supplies one shared filter that makes Hibernate's schema tool skip every table whose name starts
 * with V_, in any case. Every namespace and sequence passes the filter.
 */
package si.galsavo.mm.util;

import java.util.Locale;

import org.hibernate.boot.model.relational.Namespace;
import org.hibernate.boot.model.relational.Sequence;
import org.hibernate.mapping.Table;
import org.hibernate.tool.schema.spi.SchemaFilter;
import org.hibernate.tool.schema.spi.SchemaFilterProvider;

/**
 * Keeps Hibernate's schema tool away from the tables that are no tables: the V_ entities, which
 * are views made from META-INF/views.sql. Named in persistence.xml.
 */
public class ViewSchemaFilterProvider implements SchemaFilterProvider {

	private static final SchemaFilter FILTER = new SchemaFilter() {

		@Override
		public boolean includeNamespace(Namespace namespace) {
			return true;
		}

		@Override
		public boolean includeTable(Table table) {
			return !isNoTable(table.getName());
		}

		@Override
		public boolean includeSequence(Sequence sequence) {
			return true;
		}
	};

	/**
	 * "v_orders" and "V_ORDERS" both match, but "VORDERS" does not, because the underscore is
	 * required.
	 */
	public static boolean isNoTable(String tableName) {
		String name = tableName.toUpperCase(Locale.ROOT);
		return name.startsWith("V_");
	}

	/**
	 * Create, drop, migrate and validate all share FILTER, so these tables are never made,
	 * dropped, altered or checked.
	 */
	@Override
	public SchemaFilter getCreateFilter() {
		return FILTER;
	}

	@Override
	public SchemaFilter getDropFilter() {
		return FILTER;
	}

	@Override
	public SchemaFilter getMigrateFilter() {
		return FILTER;
	}

	@Override
	public SchemaFilter getValidateFilter() {
		return FILTER;
	}
}
