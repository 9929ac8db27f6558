/*
 * Lets presenters run against a view interface with no UI behind it. create wraps a RecordingView
 * in a proxy of the interface, answer registers per-name responses before the presenter is built,
 * and tests then inspect wasCalled and lastArguments. Every call is logged by name first. The
 * paging and Object methods are handled before registered answers, so answer cannot override them.
 */
package si.galsavo.mmweb.views;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Test helper: a view interface whose calls are recorded. A method answers with the function given
 * for its name, else with the default of its return type. Table views keep their page number and
 * show ten rows a page, as LazyPresenter needs.
 */
public class RecordingView implements InvocationHandler {

	/**
	 * Names are kept in call order, repeats included; wasCalled only asks whether a name appears
	 * at all.
	 */
	private final List<String> calls = new ArrayList<>();
	/**
	 * The key is the method name alone, so overloads share one entry and each call replaces the
	 * previous arguments.
	 */
	private final Map<String, Object[]> lastArguments = new HashMap<>();
	private final Map<String, Function<Object[], Object>> answers = new HashMap<>();
	private int currentPageNumber = 1;
	private int numberOfTotalPages = 1;

	public static <V> V create(Class<V> viewInterface, RecordingView recorder) {
		return viewInterface.cast(Proxy.newProxyInstance(RecordingView.class.getClassLoader(), new Class<?>[] { viewInterface }, recorder));
	}

	public RecordingView answer(String methodName, Function<Object[], Object> answer) {
		answers.put(methodName, answer);
		return this;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		// A proxy receives null for a call without arguments; the empty array spares the cases
		// below and the answer functions a null check.
		Object[] arguments = args == null ? new Object[0] : args;
		calls.add(method.getName());
		lastArguments.put(method.getName(), arguments);
		switch (method.getName()) {
		case "setCurrentPageNumber":
			currentPageNumber = (Integer) arguments[0];
			return null;
		case "getCurrentPageNumber":
			return currentPageNumber;
		case "setNumberOfTotalPages":
			numberOfTotalPages = (Integer) arguments[0];
			return null;
		case "getNumberOfTotalPages":
			return numberOfTotalPages;
		case "getNumOfRecordToShow":
			// A fixed page size of ten rows for table presenters that page through results.
			return 10;
		case "hashCode":
			// Identity hashing and equality keep the proxy usable as a map key or bus subscriber,
			// instead of falling through to the zero defaults below.
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == arguments[0];
		case "toString":
			return "RecordingView";
		default:
			break;
		}
		if (answers.containsKey(method.getName())) {
			return answers.get(method.getName()).apply(arguments);
		}
		// Boolean, int and long return types get their zero value, because a proxy that returns
		// null for a primitive return type throws; every other type gets null.
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		} else if (type == int.class) {
			return 0;
		} else if (type == long.class) {
			return 0L;
		}
		return null;
	}

	public boolean wasCalled(String methodName) {
		return calls.contains(methodName);
	}

	public Object[] lastArguments(String methodName) {
		return lastArguments.get(methodName);
	}
}
