/*
 * Builds fields for properties of a test bean through FieldCreator with a Slovenian locale and
 * checks what each field shows and what it writes back. The form is unbuffered, so every value set
 * on a field reaches the bean at once and the tests read the bean directly. creator() must run
 * first in each test: it makes the form over the shared berth and stores it in form, which the
 * assertions then query. JUnit makes a new test instance per method, so each test starts from a
 * new Berth.
 */
package si.galsavo.webcommon.uiutils.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.data.util.converter.Converter.ConversionException;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Field;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.MeasurementUnit;
import si.galsavo.webcommon.components.base.DualMeasureComponent;
import si.galsavo.webcommon.data.FieldCreatorProxyData;
import si.galsavo.webcommon.utils.base.WebUtilityManager;
import si.galsavo.webcommon.utils.converter.StringToIntegerConverter;
import si.galsavo.webcommon.utils.converter.StringToLongConverter;

/**
 * The form fields every screen is built from: FieldCreator reads a bean's FormProperties, builds
 * the field, binds it to the (unbuffered) form and converts between what the field shows and the
 * bean's type.
 */
class FieldCreatorTest {

	/**
	 * Slovenian number format uses a comma as decimal separator and a dot for grouping.
	 */
	private static final Locale SLOVENIAN = BaseLocaleID.sl_SI.getLocale();

	public static class Berth {
		private BigDecimal length;
		/**
		 * Starts as "N", the configured false value, so the check box first shows unchecked.
		 */
		private String active = "N";
		private Long locationId;
		private LocalDate validFrom;
		private String note;

		/**
		 * A BigDecimal edited in a text field through a locale-aware converter.
		 */
		@FormProperties(captionKey = "LENGTH_NS", fieldType = FieldType.TEXT_FIELD)
		public BigDecimal getLength() {
			return length;
		}

		public void setLength(BigDecimal length) {
			this.length = length;
		}

		/**
		 * The check box stores "Y" when checked and "N" when not, rather than a boolean.
		 */
		@FormProperties(captionKey = "ACTIVE_NS", fieldType = FieldType.CHECK_BOX, checkBoxTrueAndFalseValue = {"Y", "N"})
		public String getActive() {
			return active;
		}

		public void setActive(String active) {
			this.active = active;
		}

		/**
		 * Offers the items of the data source registered under this property's name; the stored id
		 * is each item's value property.
		 */
		@FormProperties(captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class,
				beanIdClass = Object.class, beanPropertyId = "value")
		public Long getLocationId() {
			return locationId;
		}

		public void setLocationId(Long locationId) {
			this.locationId = locationId;
		}

		/**
		 * The date field works with java.util.Date while the bean holds a LocalDate.
		 */
		@FormProperties(captionKey = "VALID_FROM", fieldType = FieldType.DATE_FIELD)
		public LocalDate getValidFrom() {
			return validFrom;
		}

		public void setValidFrom(LocalDate validFrom) {
			this.validFrom = validFrom;
		}

		@FormProperties(captionKey = "NOTE_NS", fieldType = FieldType.TEXT_AREA)
		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}
	}

	private Berth berth = new Berth();
	private BeanFieldGroup<Berth> form;

	/**
	 * Pass null when no property needs a data source; the map is keyed by property name.
	 */
	private FieldCreator<Berth> creator(Map<String, ListDataSource<?>> dataSourceMap) {
		form = new WebUtilityManager().createFormForBean(Berth.class, berth);
		return new FieldCreator<>(Berth.class, form, dataSourceMap, new EventBus(), berth, new FieldCreatorProxyData(SLOVENIAN));
	}

	@Test
	void numberFieldShowsBeanValueInUserLocaleAndWritesTypedValueBack() {
		berth.setLength(new BigDecimal("1234.5"));
		// Creating the component also binds it to the form.
		TextField field = (TextField) creator(null).createComponentByPropertyID("length");

		assertSame(field, form.getField("length"));
		// The caption is the key as given.
		assertEquals("LENGTH_NS", field.getCaption());
		// 1234.5 is shown the Slovenian way with two decimals: 1.234,50.
		assertEquals("1.234,50", field.getValue());
		// Typing 12,75 writes 12.75 to the bean straight away.
		field.setValue("12,75");
		assertEquals(new BigDecimal("12.75"), berth.getLength());
		field.setValue("");
		// An empty field sets the property to null.
		assertNull(berth.getLength());
	}

	@Test
	void textThatIsNoNumberIsRefusedAndTheBeanKeepsItsValue() {
		berth.setLength(new BigDecimal("7"));
		TextField field = (TextField) creator(null).createComponentByPropertyID("length");

		// Text that is no number makes the field invalid and is not written, so the bean keeps 7.
		field.setValue("abc");
		assertFalse(field.isValid());
		assertEquals(new BigDecimal("7"), berth.getLength());
		// 1,5 is not a whole number, so the integer converter refuses it rather than cutting off
		// the fraction.
		assertThrows(ConversionException.class, () -> new StringToIntegerConverter(null, SLOVENIAN).convertToModel("1,5", Integer.class, SLOVENIAN));
		assertThrows(ConversionException.class, () -> new StringToLongConverter(null, SLOVENIAN).convertToModel("abc", Long.class, SLOVENIAN));
	}

	@Test
	void checkBoxStoresTheConfiguredYesAndNoStrings() {
		CustomCheckBox checkBox = (CustomCheckBox) creator(null).createComponentByPropertyID("active");

		assertEquals("ACTIVE_NS", checkBox.getLabelValue());
		// The bean's initial "N" shows as unchecked.
		assertEquals(Boolean.FALSE, checkBox.getComponentValue());
		checkBox.setComponentValue(true);
		assertEquals("Y", berth.getActive());
		checkBox.setComponentValue(false);
		assertEquals("N", berth.getActive());
	}

	@Test
	void comboBoxOffersTheDataSourceItemsAndWritesTheChosenId() {
		berth.setLocationId(3L);
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Two items with ids 2 and 3; the bean already points at 3.
		dataSourceMap.put("locationId", new ListDataSource<>(Arrays.asList(new NameValueData<>("Split", 2L),
				new NameValueData<>("Pula", 3L)), NameValueData.class));
		BasicComboBox comboBox = (BasicComboBox) creator(dataSourceMap).createComponentByPropertyID("locationId");

		assertEquals(2, comboBox.getContainerSize());
		assertEquals(3L, comboBox.getValue());
		// An item's caption is its name.
		assertEquals("Split", comboBox.getItemCaption(2L));
		comboBox.setValue(2L);
		// Choosing id 2 writes it to the bean as a Long.
		assertEquals(Long.valueOf(2L), berth.getLocationId());
	}

	@Test
	void dateFieldWritesALocalDateProperty() {
		DateField dateField = (DateField) creator(null).createComponentByPropertyID("validFrom");
		LocalDate day = LocalDate.of(2024, 5, 17);

		// A java.sql.Date is a java.util.Date, so it can be set on the field, and the bean gets
		// the matching LocalDate.
		dateField.setValue(java.sql.Date.valueOf(day));
		assertEquals(day, berth.getValidFrom());
		berth.setValidFrom(LocalDate.of(2024, 1, 2));
		// Setting the data source again loads the bean's new value into the bound fields.
		form.setItemDataSource(berth);
		// Compared as epoch milliseconds since the field's value is a Date, not a LocalDate.
		assertEquals(java.sql.Date.valueOf(LocalDate.of(2024, 1, 2)).getTime(), ((Date) form.getField("validFrom").getValue()).getTime());
	}

	@Test
	void disabledFieldStaysDisabledOnceBoundAndUnboundFieldIsLeftOutOfTheForm() {
		FieldCreator<Berth> creator = creator(null);
		Component disabled = creator.createDisabledComponentByPropertyID("note");

		assertFalse(disabled.isEnabled());
		// A disabled field is still bound to the form.
		assertSame(disabled, form.getField("note"));

		berth.setLength(BigDecimal.ONE);
		// The last argument false leaves the field out of the form, so it neither shows nor writes
		// the bean's value.
		Component unbound = creator.createComponentByPropertyID("length", true, false);
		assertNull(form.getField("length"));
		// Empty even though the bean holds 1, as nothing loads the bean into an unbound field.
		assertEquals("", ((TextField) unbound).getValue());
	}

	@Test
	void requiredFieldStillHandsAClearedValueToTheBean() {
		berth.setNote("old");
		FieldCreator<Berth> creator = creator(null);
		TextArea note = (TextArea) creator.createComponentByPropertyID("note");
		// Marking the field required must not stop an empty value from reaching the bean.
		creator.setInputRequiredForField(note);

		note.setValue("");
		// The cleared value arrives as an empty string, not as null.
		assertEquals("", berth.getNote());
	}

	@Test
	void dualMeasureComponentKeepsTheSecondUnitInStepWithTheBoundField() {
		berth.setLength(new BigDecimal("10"));
		Field<?> lengthField = (Field<?>) creator(null).createComponentByPropertyID("length");
		// Pairs the bound length field, in metres, with a second field derived through the factor
		// 3.28084.
		DualMeasureComponent dual = new DualMeasureComponent(new EventBus(), SLOVENIAN, new WebUtilityManager(), "length",
				(BasicTextField) lengthField, MeasurementUnit.METER, new BigDecimal("3.28084"), true);

		// 10 × 3.28084 = 32.8084, shown with two decimals as 32,81.
		assertEquals("32,81", dual.getSecondaryMeasureComponent().getValue());
		// 65.6168 / 3.28084 = 20, written back to the bean through the bound field.
		dual.getSecondaryMeasureComponent().setValue("65,6168");
		// Rounded to two decimals and compared with compareTo, which ignores scale, as the
		// division may leave more digits.
		assertEquals(0, new BigDecimal("20").compareTo(berth.getLength().setScale(2, java.math.RoundingMode.HALF_UP)));
	}
}
