package si.galsavo.mm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.hibernate.SessionFactory;
import org.hibernate.SessionFactoryObserver;
import org.hibernate.engine.jdbc.connections.spi.JdbcConnectionAccess;
import org.hibernate.engine.jdbc.spi.JdbcServices;
import org.hibernate.engine.spi.SessionFactoryImplementor;

/**
 * Runs the schema scripts beside persistence.xml once Hibernate has made and updated the tables:
 * tables.sql (long text columns, the ID_HASH triggers), views.sql (the V_ views) and then seed.sql
 * (what the start and the login need). Every start runs
 * them, so their statements are written to be run again. A statement that fails is logged and the
 * next one runs. Named in persistence.xml.
 */
public class SchemaScriptsObserver implements SessionFactoryObserver {

	private static final long serialVersionUID = 1L;
	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(SchemaScriptsObserver.class.getName());
	private static final String[] SCRIPTS = { "META-INF/tables.sql", "META-INF/views.sql", "META-INF/seed.sql" };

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
		List<String> commands = readCommands(script);
		int failed = 0;
		for (String command : commands) {
			try (Statement statement = connection.createStatement()) {
				statement.execute(command);
			} catch (SQLException e) {
				failed++;
				LOG.warning(script + ": " + e.getMessage() + " -- " + command);
			}
		}
		LOG.info(script + ": " + (commands.size() - failed) + " of " + commands.size() + " statements run");
	}

	/**
	 * The statements of a script: each ends with a semicolon at the end of a line; lines that
	 * start with -- are comments.
	 */
	private static List<String> readCommands(String script) throws SQLException {
		List<String> commands = new ArrayList<>();
		try (InputStream input = SchemaScriptsObserver.class.getClassLoader().getResourceAsStream(script)) {
			if (input == null) {
				return commands;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
			StringBuilder command = new StringBuilder();
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String trimmed = line.trim();
				if (trimmed.isEmpty() || trimmed.startsWith("--")) {
					continue;
				}
				if (trimmed.endsWith(";")) {
					command.append(trimmed, 0, trimmed.length() - 1);
					commands.add(command.toString());
					command.setLength(0);
				} else {
					command.append(trimmed).append('\n');
				}
			}
		} catch (IOException e) {
			throw new SQLException("Cannot read " + script, e);
		}
		return commands;
	}
}
