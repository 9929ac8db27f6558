package si.galsavo.mm.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import org.hibernate.SessionFactory;
import org.hibernate.SessionFactoryObserver;
import org.hibernate.engine.jdbc.connections.spi.JdbcConnectionAccess;
import org.hibernate.engine.jdbc.spi.JdbcServices;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.tool.hbm2ddl.MultipleLinesSqlCommandExtractor;

/**
 * Runs the schema scripts beside persistence.xml once Hibernate has made and updated the tables:
 * views.sql (the V_ views) and then seed.sql (what the start and the login need). Every start runs
 * them, so their statements are written to be run again. A statement that fails is logged and the
 * next one runs. Named in persistence.xml.
 */
public class SchemaScriptsObserver implements SessionFactoryObserver {

	private static final long serialVersionUID = 1L;
	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(SchemaScriptsObserver.class.getName());
	private static final String[] SCRIPTS = { "META-INF/views.sql", "META-INF/seed.sql" };

	@Override
	public void sessionFactoryCreated(SessionFactory factory) {
		JdbcConnectionAccess connectionAccess = ((SessionFactoryImplementor) factory).getServiceRegistry()
				.getService(JdbcServices.class).getBootstrapJdbcConnectionAccess();
		try {
			Connection connection = connectionAccess.obtainConnection();
			try {
				for (String script : SCRIPTS) {
					runScript(connection, script);
				}
				if (!connection.getAutoCommit()) {
					connection.commit();
				}
			} finally {
				connectionAccess.releaseConnection(connection);
			}
		} catch (SQLException e) {
			LOG.log(Level.SEVERE, "Schema scripts not run", e);
		}
	}

	private void runScript(Connection connection, String script) throws SQLException {
		String[] commands;
		try (InputStream input = SchemaScriptsObserver.class.getClassLoader().getResourceAsStream(script)) {
			if (input == null) {
				return;
			}
			commands = new MultipleLinesSqlCommandExtractor().extractCommands(new InputStreamReader(input, StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			throw new SQLException("Cannot read " + script, e);
		}
		int failed = 0;
		for (String command : commands) {
			try (Statement statement = connection.createStatement()) {
				statement.execute(command);
			} catch (SQLException e) {
				failed++;
				LOG.warning(script + ": " + e.getMessage() + " -- " + command);
			}
		}
		LOG.info(script + ": " + (commands.length - failed) + " of " + commands.length + " statements run");
	}
}
