/*
 * Builds the form and table helpers from the ChecklistType annotations and checks what they read
 * out of them.
 */
package si.galsavo.common.annotations;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.ChecklistType;
import si.galsavo.webcommon.utils.base.FormPropertyHelper;
import si.galsavo.webcommon.utils.base.FormPropertyInfo;
import si.galsavo.webcommon.utils.base.TablePropertyHelper;

/** The UI toolkit builds an entity's form and table from the "default" sets of its annotations. */
class PropertySetsTest {

	@Test
	void formAndTableComeFromTheEntitysDefaultSets() {
		FormPropertyHelper form = new FormPropertyHelper(ChecklistType.class);
		FormPropertyInfo active = form.getFormPropertyInfoByID(ChecklistType.ACTIVE);
		assertEquals(FieldType.CHECK_BOX, active.getFieldType());
		assertEquals(String.class, active.getCheckBoxMapClass());
		// The check box maps to String values, with Y for true and N for false.
		assertArrayEquals(new String[] {"Y", "N"}, active.getCheckBoxTrueAndFalseValue());
		FormPropertyInfo description = form.getFormPropertyInfoByID(ChecklistType.DESCRIPTION);
		assertEquals("DESCRIPTION_NS", description.getCaptionKey());
		// Elements the entity leaves out take the defaults of a field built in code.
		assertEquals(Integer.valueOf(130), description.getWidthPoints());
		assertTrue(description.isVisible());
		assertTrue(description.isNullSelectionAllowed());
		// A text property carries no true and false pair.
		assertNull(description.getCheckBoxTrueAndFalseValue());
		// Only two properties reach the form, so no others are set for it.
		assertEquals(2, form.getFormPropertyInfoHashMap().size());

		TablePropertyHelper table = new TablePropertyHelper(ChecklistType.class);
		// The table shows the description alone.
		assertArrayEquals(new String[] {ChecklistType.DESCRIPTION}, table.getPropertyNames());
		// With no sort field given, the sort field is the property itself.
		assertEquals(ChecklistType.DESCRIPTION, table.getTablePropertyInfoByID(ChecklistType.DESCRIPTION).getTargetSortField());
	}
}
