/*
 * Checks the CopyUtils deep copies. Each list element is rebuilt as a new object of the given
 * class, and null elements stay null. Immutable values come back as the same instance, a
 * LinkedHashSet keeps its insertion order, and a null source gives null.
 */
package si.galsavo.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Filter and payment copies get their own lists and their own elements. */
class CopyUtilsTest {

	/**
	 * Item has a constructor that takes an Item. The assertNotSame below proves that deepCopyList
	 * built a new element while keeping its name.
	 */
	public static class Item {
		private String name;

		public Item(String name) {
			this.name = name;
		}

		public Item(Item item) {
			this(item.name);
		}
	}

	@Test
	void elementsAreCopiedThroughTheirCopyConstructorAndImmutablesAreShared() {
		Item item = new Item("a");
		List<Item> copy = CopyUtils.deepCopyList(new ArrayList<>(Arrays.asList(item, null)), Item.class);
		assertNotSame(item, copy.get(0));
		assertEquals("a", copy.get(0).name);
		assertNull(copy.get(1));
		LocalDate day = LocalDate.of(2024, 1, 1);
		// LocalDate has no public constructor and is immutable, and the very same instance comes
		// back.
		assertSame(day, CopyUtils.deepCopyList(Arrays.asList(day), LocalDate.class).get(0));
		assertEquals(Arrays.asList("b", "a"), new ArrayList<>(CopyUtils.deepCopyLinkedHashSet(new LinkedHashSet<>(Arrays.asList("b", "a")), String.class)));
		assertNull(CopyUtils.deepCopyList(null, Long.class));
	}
}
