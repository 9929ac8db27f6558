package si.galsavo.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Copies of collections whose elements are copied too, through the element class's copy
 * constructor (one taking an object of the same class). Elements of a class without one, such
 * as Long, are immutable and are shared. A null collection gives null.
 */
public class CopyUtils {

	private CopyUtils() {
	}

	public static <T> List<T> deepCopyList(List<T> list, Class<T> elementClass) {
		return deepCopy(list, elementClass, ArrayList::new);
	}

	public static <T> HashSet<T> deepCopyHashSet(Set<T> set, Class<T> elementClass) {
		return deepCopy(set, elementClass, HashSet::new);
	}

	public static <T> LinkedHashSet<T> deepCopyLinkedHashSet(Set<T> set, Class<T> elementClass) {
		return deepCopy(set, elementClass, LinkedHashSet::new);
	}

	private static <T, C extends Collection<T>> C deepCopy(Collection<T> collection, Class<T> elementClass, Supplier<C> collectionFactory) {
		if (collection == null) {
			return null;
		}
		Constructor<T> copyConstructor = getCopyConstructor(elementClass);
		return collection.stream().map(element -> copy(element, copyConstructor)).collect(Collectors.toCollection(collectionFactory));
	}

	private static <T> Constructor<T> getCopyConstructor(Class<T> elementClass) {
		try {
			return elementClass.getConstructor(elementClass);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private static <T> T copy(T element, Constructor<T> copyConstructor) {
		if (element == null || copyConstructor == null) {
			return element;
		}
		try {
			return copyConstructor.newInstance(element);
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}
}
