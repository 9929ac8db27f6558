package si.galsavo.mm.testsupport;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.ExtensionContext.Namespace;

/**
 * JUnit 5: @ExtendWith(EjbExtension.class) gives each test a new EjbContainer, fills the test's
 * @EJB and @PersistenceContext fields from it, and runs the test in one transaction that is rolled
 * back at its end, so a test leaves no rows behind.
 */
public class EjbExtension implements BeforeEachCallback, AfterEachCallback {

	private static final Namespace NAMESPACE = Namespace.create(EjbExtension.class);

	@Override
	public void beforeEach(ExtensionContext context) {
		EjbContainer container = new EjbContainer();
		context.getStore(NAMESPACE).put(EjbContainer.class, container);
		container.inject(context.getRequiredTestInstance());
		container.begin();
	}

	@Override
	public void afterEach(ExtensionContext context) {
		EjbContainer container = context.getStore(NAMESPACE).remove(EjbContainer.class, EjbContainer.class);
		if (container != null) {
			container.close();
		}
	}
}
