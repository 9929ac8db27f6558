/*
 * Assembles a small EJB runtime for tests out of reflection and dynamic proxies. A static
 * EntityManagerFactory and a static list of bean classes are shared by all containers; the list is
 * found once by scanning the class files next to persistence.xml. Each container has one
 * EntityManager, a map of bean instances created on demand, and a list of timers. Interface
 * lookups return proxies whose calls go through call(), which joins or opens a resource-local
 * transaction on that EntityManager. A test that calls begin() therefore sees all bean work in one
 * transaction, which close() rolls back if it is still open.
 */
package si.galsavo.mm.testsupport;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.ApplicationException;
import javax.ejb.EJB;
import javax.ejb.ScheduleExpression;
import javax.ejb.SessionContext;
import javax.ejb.Singleton;
import javax.ejb.Stateless;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;
import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbDataSource;

/**
 * Test support: the EJBs of the compiled classes with their injections, over the program's own
 * persistence unit (META-INF/persistence.xml, unit MarinaMaster) made resource-local on the test
 * database. The database (system properties marina.db.host, marina.db.port, marina.db.user,
 * marina.db.password, marina.test.db.name; defaults 127.0.0.1, 3306, root, empty, marina_test) is
 * made anew at the first container of a test run, and its tables, views and seed rows are made as
 * at the program's start: a database of an earlier build would lack the columns added since.
 * <p>
 * lookup(type) gives the bean of the @Stateless or @Singleton class that implements the type (one
 * instance of each bean per container). A field @PersistenceContext gets the container's one
 * EntityManager, @EJB the bean of its type, @Resource SessionContext, TimerService or DataSource
 * a plain one (timers are kept, not fired), @Inject Event an event that calls the beans' @Observes
 * methods; then @PostConstruct runs. A call through an interface from lookup runs in a
 * transaction: the one open (see begin), else its own, committed at the end, rolled back on a
 * system exception or an @ApplicationException(rollback = true).
 */
public class EjbContainer implements AutoCloseable {

	/**
	 * Name passed to Persistence.createEntityManagerFactory; it must match the unit in
	 * META-INF/persistence.xml.
	 */
	public static final String PERSISTENCE_UNIT = "MarinaMaster";

	/**
	 * Shared by every container in the JVM; created once by factory() and closed by a shutdown
	 * hook.
	 */
	private static EntityManagerFactory factory;
	/**
	 * Filled once by beanClasses() and then reused, also by event() when it looks for observers.
	 */
	private static List<Class<?>> beanClasses;

	private final EntityManager em;
	/**
	 * One instance per bean class; an entry is added before injection, so beans that reference
	 * each other get the same instance instead of recursing.
	 */
	private final Map<Class<?>, Object> beans = new HashMap<>();
	/**
	 * Timers created through the TimerService proxy and not yet cancelled; nothing ever fires
	 * them.
	 */
	private final List<Timer> timers = new ArrayList<>();

	/**
	 * Each container asks for the factory, so the first one in a run also rebuilds the test
	 * database.
	 */
	public EjbContainer() {
		em = factory().createEntityManager();
	}

	/**
	 * Synchronized so that two first calls at once do not both drop the database; the drop and
	 * create happen before the factory is made.
	 */
	public static synchronized EntityManagerFactory factory() {
		if (factory == null) {
			recreateTestDatabase();
			factory = Persistence.createEntityManagerFactory(PERSISTENCE_UNIT, testDatabaseSettings());
			Runtime.getRuntime().addShutdownHook(new Thread(factory::close));
		}
		return factory;
	}

	private static String jdbcUrl() {
		// sql_mode=ORACLE is set for each session, and createDatabaseIfNotExist lets connections
		// succeed even when the database is missing.
		return serverUrl() + System.getProperty("marina.test.db.name", "marina_test")
				+ "?sessionVariables=sql_mode=ORACLE&createDatabaseIfNotExist=true";
	}

	private static String serverUrl() {
		return "jdbc:mariadb://" + System.getProperty("marina.db.host", "127.0.0.1") + ":"
				+ System.getProperty("marina.db.port", "3306") + "/";
	}

	private static void recreateTestDatabase() {
		// The name is quoted with backticks, with any backtick inside it doubled, so the whole
		// name stays one identifier in the DROP and CREATE statements.
		String database = "`" + System.getProperty("marina.test.db.name", "marina_test").replace("`", "``") + "`";
		// Connects to the server without a database, since the one named is about to be dropped.
		try (Connection connection = DriverManager.getConnection(serverUrl(), System.getProperty("marina.db.user", "root"),
				System.getProperty("marina.db.password", ""));
				Statement statement = connection.createStatement()) {
			statement.execute("DROP DATABASE IF EXISTS " + database);
			statement.execute("CREATE DATABASE " + database);
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot make the test database " + database, e);
		}
	}

	private static Map<String, Object> testDatabaseSettings() {
		Map<String, Object> settings = new HashMap<>();
		// Overrides the unit's transaction type so the EntityManager's own EntityTransaction can
		// be used without a JTA manager.
		settings.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
		settings.put("javax.persistence.jdbc.driver", "org.mariadb.jdbc.Driver");
		settings.put("javax.persistence.jdbc.url", jdbcUrl());
		settings.put("javax.persistence.jdbc.user", System.getProperty("marina.db.user", "root"));
		settings.put("javax.persistence.jdbc.password", System.getProperty("marina.db.password", ""));
		return settings;
	}

	public EntityManager getEntityManager() {
		return em;
	}

	/**
	 * Opens a transaction that later proxy calls join instead of committing their own; it is ended
	 * with commit, rollback or close.
	 */
	public void begin() {
		em.getTransaction().begin();
	}

	public void commit() {
		em.getTransaction().commit();
	}

	public void rollback() {
		em.getTransaction().rollback();
	}

	@Override
	public void close() {
		// A transaction left open by the test is rolled back, so its writes are not kept.
		if (em.getTransaction().isActive()) {
			em.getTransaction().rollback();
		}
		em.close();
	}

	public <T> T lookup(Class<T> type) {
		return lookup(type, "");
	}

	private <T> T lookup(Class<T> type, String beanName) {
		Class<?> beanClass = beanClassFor(type, beanName);
		// A class type yields the bean itself, whose calls bypass call() and so get no transaction
		// handling.
		if (!type.isInterface()) {
			return type.cast(bean(beanClass));
		}
		// Interfaces get a proxy that resolves the bean only when a method is called, so injecting
		// an @EJB field does not create the bean yet.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> call(beanClass, method, args)));
	}

	private Object call(Class<?> beanClass, Method method, Object[] args) throws Throwable {
		EntityTransaction tx = em.getTransaction();
		// own is true only when no transaction is open, so nested bean calls and test transactions
		// are joined rather than committed early.
		boolean own = !tx.isActive();
		if (own) {
			tx.begin();
		}
		Object result;
		try {
			// method comes from the interface and is invoked on the bean instance, which
			// implements it.
			result = method.invoke(bean(beanClass), args);
		} catch (InvocationTargetException e) {
			// The bean's own exception is unwrapped and rethrown. If that exception rolls back, it
			// marks the transaction, even one the caller owns, so the owner's end rolls back too.
			// For example, a RuntimeException in a nested call undoes the outer call's work.
			Throwable cause = e.getCause();
			if (rollsBack(cause)) {
				tx.setRollbackOnly();
			}
			if (own) {
				end(tx);
			}
			throw cause;
		} catch (Throwable e) {
			if (own) {
				tx.rollback();
			}
			throw e;
		}
		if (own) {
			end(tx);
		}
		return result;
	}

	/**
	 * Rolls back instead of committing when anything has marked the transaction rollback-only.
	 */
	private static void end(EntityTransaction tx) {
		if (tx.getRollbackOnly()) {
			tx.rollback();
		} else {
			tx.commit();
		}
	}

	private static boolean rollsBack(Throwable exception) {
		// Walks up from the exception's class; the first @ApplicationException found decides, but
		// one on a superclass counts only if its inherited is true.
		for (Class<?> c = exception.getClass(); c != null; c = c.getSuperclass()) {
			ApplicationException applicationException = c.getAnnotation(ApplicationException.class);
			if (applicationException != null && (c == exception.getClass() || applicationException.inherited())) {
				return applicationException.rollback();
			}
		}
		// Without the annotation, unchecked exceptions and errors roll back, and checked
		// exceptions do not.
		return exception instanceof RuntimeException || exception instanceof Error;
	}

	private Object bean(Class<?> beanClass) {
		Object bean = beans.get(beanClass);
		if (bean == null) {
			try {
				// Needs a no-argument constructor, which may be private; a failure to create is
				// reported with the class name.
				java.lang.reflect.Constructor<?> constructor = beanClass.getDeclaredConstructor();
				constructor.setAccessible(true);
				bean = constructor.newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create " + beanClass.getName(), e);
			}
			// Stored before inject and postConstruct; see the beans field for why.
			beans.put(beanClass, bean);
			inject(bean);
			postConstruct(bean);
		}
		return bean;
	}

	/**
	 * Fills the injected fields of a bean, or of a test instance.
	 */
	public void inject(Object target) {
		// Covers the fields of every superclass, private ones too. Fields with no recognised
		// annotation, or with an unsupported @Resource type, are left as they are.
		for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Object value = injectedValue(field);
				if (value != null) {
					field.setAccessible(true);
					try {
						field.set(target, value);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	private Object injectedValue(Field field) {
		Class<?> type = field.getType();
		if (field.isAnnotationPresent(PersistenceContext.class)) {
			return em;
		} else if (field.isAnnotationPresent(EJB.class)) {
			// The beanName of @EJB narrows the match when several beans implement the field type;
			// an empty name means any.
			return lookup(type, field.getAnnotation(EJB.class).beanName());
		} else if (field.isAnnotationPresent(Resource.class) && type == SessionContext.class) {
			return sessionContext();
		} else if (field.isAnnotationPresent(Resource.class) && type == TimerService.class) {
			return timerService();
		} else if (field.isAnnotationPresent(Resource.class) && type == DataSource.class) {
			return dataSource();
		} else if (field.isAnnotationPresent(Inject.class) && type == Event.class) {
			return event();
		}
		return null;
	}

	private void postConstruct(Object bean) {
		List<Class<?>> hierarchy = new ArrayList<>();
		for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
			// Inserted at the front, so superclass @PostConstruct methods run before subclass
			// ones.
			hierarchy.add(0, c);
		}
		for (Class<?> c : hierarchy) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(PostConstruct.class)) {
					method.setAccessible(true);
					try {
						method.invoke(bean);
					} catch (InvocationTargetException e) {
						// Wraps the bean's own exception together with the name of the class whose
						// method failed.
						throw new IllegalStateException("@PostConstruct of " + c.getName() + " failed", e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	private static Class<?> beanClassFor(Class<?> type, String beanName) {
		// Any bean class assignable to the requested type counts, whether the type is an interface
		// or a class. Exactly one must remain after the optional name filter; otherwise the
		// message says whether none or several matched.
		List<Class<?>> matches = beanClasses().stream()
				.filter(type::isAssignableFrom)
				.filter(c -> beanName.isEmpty() || beanName.equals(beanName(c)))
				.collect(Collectors.toList());
		if (matches.size() != 1) {
			throw new IllegalStateException(matches.isEmpty() ? "No @Stateless or @Singleton bean is a " + type.getName()
					: "Several beans are a " + type.getName() + ": " + matches);
		}
		return matches.get(0);
	}

	private static String beanName(Class<?> beanClass) {
		// Uses @Stateless if present and otherwise @Singleton, one of which beanClasses
		// guarantees; an empty name defaults to the simple class name.
		String name = beanClass.isAnnotationPresent(Stateless.class) ? beanClass.getAnnotation(Stateless.class).name()
				: beanClass.getAnnotation(Singleton.class).name();
		return name.isEmpty() ? beanClass.getSimpleName() : name;
	}

	/**
	 * The @Stateless and @Singleton classes beside the persistence unit, that is in the compiled
	 * classes of the program. A class file is loaded only when it names one of the two annotations.
	 */
	private static synchronized List<Class<?>> beanClasses() {
		if (beanClasses == null) {
			URL persistenceXml = EjbContainer.class.getClassLoader().getResource("META-INF/persistence.xml");
			Path root;
			try {
				// Two levels up from META-INF/persistence.xml is the classes root that holds it;
				// this needs persistence.xml to be a file on disk, not an entry inside a jar.
				root = Paths.get(persistenceXml.toURI()).getParent().getParent();
			} catch (URISyntaxException e) {
				throw new IllegalStateException(e);
			}
			try (Stream<Path> files = Files.walk(root)) {
				// The byte check keeps most class files away from the class loader. Abstract
				// classes, and classes that only mention the annotations without carrying them,
				// are dropped after loading.
				beanClasses = files.filter(f -> f.toString().endsWith(".class") && namesBeanAnnotation(f))
						.map(f -> loadClass(root.relativize(f).toString()))
						.filter(c -> !Modifier.isAbstract(c.getModifiers())
								&& (c.isAnnotationPresent(Stateless.class) || c.isAnnotationPresent(Singleton.class)))
						.collect(Collectors.toList());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return beanClasses;
	}

	private static boolean namesBeanAnnotation(Path classFile) {
		try {
			// ISO-8859-1 maps each byte to one char, so annotation type descriptors in the class
			// file match as plain text.
			String content = new String(Files.readAllBytes(classFile), StandardCharsets.ISO_8859_1);
			return content.contains("Ljavax/ejb/Stateless;") || content.contains("Ljavax/ejb/Singleton;");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Class<?> loadClass(String classFile) {
		// Turns a relative path into a binary name, with either separator; for example a/b/C.class
		// becomes a.b.C.
		String name = classFile.substring(0, classFile.length() - ".class".length()).replace('/', '.').replace('\\', '.');
		try {
			// Passing false for initialize loads the class to read its annotations without running
			// its static initialisers here.
			return Class.forName(name, false, EjbContainer.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private SessionContext sessionContext() {
		return (SessionContext) Proxy.newProxyInstance(SessionContext.class.getClassLoader(), new Class<?>[] { SessionContext.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getBusinessObject":
						// getBusinessObject returns a lookup result, a proxy for interfaces, so
						// calls through it get transaction handling.
						return lookup((Class<?>) args[0]);
					case "setRollbackOnly":
						// Rollback marks go on the EntityManager's transaction, so that
						// transaction must be active.
						em.getTransaction().setRollbackOnly();
						return null;
					case "getRollbackOnly":
						return em.getTransaction().getRollbackOnly();
					case "getTimerService":
						return timerService();
					default:
						return objectMethod(proxy, method, args, "SessionContext");
					}
				});
	}

	private TimerService timerService() {
		return (TimerService) Proxy.newProxyInstance(TimerService.class.getClassLoader(), new Class<?>[] { TimerService.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getTimers") || method.getName().equals("getAllTimers")) {
						// Returns a copy, so a caller that cancels timers while iterating does not
						// change the list it walks.
						return new ArrayList<>(timers);
					} else if (method.getName().startsWith("create")) {
						// Any create... method records a timer built from its arguments; the timer
						// is only stored.
						Timer timer = timer(args);
						timers.add(timer);
						return timer;
					}
					return objectMethod(proxy, method, args, "TimerService");
				});
	}

	/**
	 * A timer from the arguments of a TimerService.create... method: a first expiration (a Date
	 * or a duration), an interval after it (a second long), a ScheduleExpression, and the info
	 * (a Serializable or a TimerConfig).
	 */
	private Timer timer(Object[] args) {
		Date first = null;
		Long interval = null;
		ScheduleExpression schedule = null;
		Serializable info = null;
		boolean persistent = true;
		for (Object arg : args) {
			// Argument order decides: the first Date or long is the first expiration, and a long
			// after that is the interval. So createTimer(5000, info) expires 5000 ms from now, and
			// createIntervalTimer(1000, 60000, config) expires in 1 s and then every 60 s.
			if (arg instanceof Date && first == null) {
				first = (Date) arg;
			} else if (arg instanceof Long && first == null) {
				first = new Date(System.currentTimeMillis() + (Long) arg);
			} else if (arg instanceof Long) {
				interval = (Long) arg;
			} else if (arg instanceof ScheduleExpression) {
				schedule = (ScheduleExpression) arg;
			} else if (arg instanceof TimerConfig) {
				info = ((TimerConfig) arg).getInfo();
				persistent = ((TimerConfig) arg).isPersistent();
			} else if (arg instanceof Serializable) {
				info = (Serializable) arg;
			}
		}
		// Effectively final copies for the proxy lambda below.
		Date firstExpiration = first;
		Long intervalDuration = interval;
		ScheduleExpression scheduleExpression = schedule;
		Serializable timerInfo = info;
		boolean timerPersistent = persistent;
		return (Timer) Proxy.newProxyInstance(Timer.class.getClassLoader(), new Class<?>[] { Timer.class },
				(proxy, method, methodArgs) -> {
					switch (method.getName()) {
					case "getInfo":
						return timerInfo;
					case "cancel":
						// Removal relies on the identity equals answered by objectMethod, so it
						// removes this very proxy.
						timers.remove(proxy);
						return null;
					case "getSchedule":
						return scheduleExpression;
					case "isCalendarTimer":
						return scheduleExpression != null;
					case "isPersistent":
						return timerPersistent;
					case "getNextTimeout":
						return nextTimeout(firstExpiration, intervalDuration);
					case "getTimeRemaining":
						return nextTimeout(firstExpiration, intervalDuration).getTime() - System.currentTimeMillis();
					default:
						return objectMethod(proxy, method, methodArgs, "Timer");
					}
				});
	}

	private static Date nextTimeout(Date first, Long interval) {
		if (first == null) {
			// A timer without a first expiration is a calendar timer here.
			throw new UnsupportedOperationException("The next timeout of a calendar timer is not worked out in tests");
		}
		long next = first.getTime();
		// Steps past now by whole intervals: a first expiration 2500 ms ago with an interval of
		// 1000 gives 500 ms from now. A single-action timer in the past keeps its past time, so
		// getTimeRemaining is then negative.
		while (interval != null && interval > 0 && next < System.currentTimeMillis()) {
			next += interval;
		}
		return new Date(next);
	}

	private DataSource dataSource() {
		try {
			// A new data source for each injected field, on the same test database. Its
			// connections are separate from the EntityManager's, so writes through it are outside
			// that transaction.
			MariaDbDataSource dataSource = new MariaDbDataSource(jdbcUrl());
			dataSource.setUser(System.getProperty("marina.db.user", "root"));
			dataSource.setPassword(System.getProperty("marina.db.password", ""));
			return dataSource;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Event.fire calls each @Observes method of the beans whose parameter takes the event.
	 */
	private Event<?> event() {
		return (Event<?>) Proxy.newProxyInstance(Event.class.getClassLoader(), new Class<?>[] { Event.class },
				(proxy, method, args) -> {
					if (!method.getName().equals("fire")) {
						// Only fire is handled; fireAsync, select and the rest fall through to
						// objectMethod and throw.
						return objectMethod(proxy, method, args, "Event");
					}
					for (Class<?> beanClass : beanClasses()) {
						// Only methods declared on the bean class itself are scanned, with the
						// @Observes parameter first, and the event's runtime type must fit that
						// parameter.
						for (Method observer : beanClass.getDeclaredMethods()) {
							Parameter[] parameters = observer.getParameters();
							if (parameters.length > 0 && parameters[0].isAnnotationPresent(Observes.class)
									&& parameters[0].getType().isInstance(args[0])) {
								observer.setAccessible(true);
								try {
									// Observers are invoked directly rather than through call(),
									// creating the bean if needed; their exception is rethrown
									// unwrapped.
									observer.invoke(bean(beanClass), args[0]);
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
							}
						}
					}
					return null;
				});
	}

	/**
	 * Equality is identity and hashCode is the identity hash, which lets timers be removed from
	 * the list; any other method is unsupported.
	 */
	private static Object objectMethod(Object proxy, Method method, Object[] args, String what) {
		switch (method.getName()) {
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
			return what + "@" + Integer.toHexString(System.identityHashCode(proxy));
		default:
			throw new UnsupportedOperationException(what + "." + method.getName() + " is not there in tests");
		}
	}
}
