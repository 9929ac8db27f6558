/*
 * Pairs a measurement text field with a second field showing the same quantity in the other unit,
 * meters or feet, optionally squared. Editing either field rewrites the other through a conversion
 * factor. Two shared flags stop the update triggered by one listener from echoing back through the
 * other. Only edits made in the secondary field post a FormFieldValueChangedEvent for the primary
 * property, because the primary value changes there without the user typing into it. The primary
 * field's caption moves to this composite so it is shown once.
 */
package si.galsavo.webcommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Property;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Objects;

import si.galsavo.common.enums.MeasurementUnit;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.webcommon.data.FieldCreatorProxyData;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class DualMeasureComponent extends CustomComponent {
	private static final long serialVersionUID = 1L;

	private EventBus eventBus;
	private Locale locale;
	private WebUtilityManager webUtilityManager;
	private String primaryMeasurePropertyId;
	private BasicTextField primaryMeasureComponent;
	private MeasurementUnit primaryMeasurementUnit;
	/**
	 * Multiplies a value in meters to get the other unit; when the primary unit is not METER its
	 * reciprocal is used instead.
	 */
	private BigDecimal secondaryMeasureFactor;
	private BasicTextField secondaryMeasureComponent;
	/**
	 * True only while the primary listener writes the secondary field, so the secondary listener
	 * skips the echo.
	 */
	private boolean primaryMeasureFactorChanged;
	/**
	 * True only while the secondary listener writes the primary field, so the primary listener
	 * skips the echo.
	 */
	private boolean secondaryMeasureFactorChanged;

	@SuppressWarnings("unused")
	public class SecondaryMeasureData {
		/**
		 * Property ID used to ask FieldCreator for the bound field; it has to match the value
		 * getter and setter.
		 */
		public static final String VALUE = "value";

		private BigDecimal value;

		public SecondaryMeasureData(BigDecimal value) {
			super();
			this.value = value;
		}

		public BigDecimal getValue() {
			return value;
		}

		public void setValue(BigDecimal value) {
			this.value = value;
		}
	}

	public DualMeasureComponent(EventBus eventBus, Locale locale, WebUtilityManager webUtilityManager, String primaryMeasurePropertyId,
			BasicTextField primaryMeasureComponent, MeasurementUnit primaryMeasurementUnit, BigDecimal secondaryMeasureFactor,
			boolean secondaryMeasureComponentEnabled) {
		this(eventBus, locale, webUtilityManager, primaryMeasurePropertyId, primaryMeasureComponent,
				primaryMeasurementUnit, secondaryMeasureFactor, secondaryMeasureComponentEnabled,
				false);
	}
	
	public DualMeasureComponent(EventBus eventBus, Locale locale, WebUtilityManager webUtilityManager, String primaryMeasurePropertyId,
			BasicTextField primaryMeasureComponent, MeasurementUnit primaryMeasurementUnit, BigDecimal secondaryMeasureFactor,
			boolean secondaryMeasureComponentEnabled, boolean squared) {
		this.eventBus = eventBus;
		this.locale = locale;
		this.webUtilityManager = webUtilityManager;
		this.primaryMeasurePropertyId = primaryMeasurePropertyId;
		this.primaryMeasureComponent = primaryMeasureComponent;
		this.primaryMeasurementUnit = primaryMeasurementUnit;
		this.secondaryMeasureFactor = secondaryMeasureFactor;

		// Must follow the field assignments, because the initial secondary value is computed from
		// primaryMeasureComponent and the factor.
		secondaryMeasureComponent = createSecondaryMeasureComponent(secondaryMeasureComponentEnabled);

		this.primaryMeasureComponent.addValueChangeListener(primaryMeasureValueChangeListener);

		HorizontalLayout content = new HorizontalLayout();
		content.setSizeFull();
		content.setSpacing(true);

		Label primaryMeasureLabel = new Label(getPrimaryMeasureLabel(squared));
		// Squared labels are one character longer, so they get 12 points instead of 10.
		primaryMeasureLabel.setWidth(squared ? 12 : 10, Unit.POINTS);
		Label secondaryMeasureLabel = new Label(getSecondaryMeasureLabel(squared));
		secondaryMeasureLabel.setWidth(10, Unit.POINTS);

		content.addComponents(primaryMeasureComponent, primaryMeasureLabel, secondaryMeasureComponent,
				secondaryMeasureLabel);
		content.setComponentAlignment(primaryMeasureLabel, Alignment.MIDDLE_CENTER);
		content.setComponentAlignment(secondaryMeasureComponent, Alignment.BOTTOM_LEFT);
		content.setComponentAlignment(secondaryMeasureLabel, Alignment.MIDDLE_CENTER);

		primaryMeasureComponent.setSizeFull();
		secondaryMeasureComponent.setSizeFull();

		content.setExpandRatio(primaryMeasureComponent, 1);
		content.setExpandRatio(secondaryMeasureComponent, 1);

		// Copy the caption before clearing it on the inner field; otherwise the caption would show
		// twice.
		setCaption(primaryMeasureComponent.getCaption());
		this.primaryMeasureComponent.setCaption(null);

		setCompositionRoot(content);
	}

	private BasicTextField createSecondaryMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		// Starts from the primary field's current value, or null if it is empty.
		SecondaryMeasureData secondaryMeasureData = new SecondaryMeasureData(getSecondaryMeasureValueFromPrimary());
		BeanFieldGroup<SecondaryMeasureData> secondaryMeasureForm = webUtilityManager
				.createFormForBean(SecondaryMeasureData.class, secondaryMeasureData);
		FieldCreator<SecondaryMeasureData> secondaryMeasureFieldCreator = new FieldCreator<>(
				SecondaryMeasureData.class, secondaryMeasureForm, null, eventBus, secondaryMeasureData, new FieldCreatorProxyData(locale));
		BasicTextField secondaryMeasureComponent = (BasicTextField) secondaryMeasureFieldCreator
				.createComponentByPropertyID(SecondaryMeasureData.VALUE, secondaryMeasureComponentEnabled);
		// The secondary field has no caption of its own; the unit label beside it identifies it.
		secondaryMeasureComponent.setCaption(null);
		secondaryMeasureComponent.addValueChangeListener(secondaryMeasureValueChangeListener);
		return secondaryMeasureComponent;
	}

	private String getPrimaryMeasureLabel(boolean squared) {
		if (primaryMeasurementUnit == MeasurementUnit.METER) {
			return getMeterLabel(squared);
		} else {
			return getFeetLabel(squared);
		}
	}

	private String getMeterLabel(boolean squared) {
		return squared ? "m2" : "m";
	}

	private String getFeetLabel(boolean squared) {
		return squared ? "ft2" : "ft";
	}

	private String getSecondaryMeasureLabel(boolean squared) {
		if (primaryMeasurementUnit == MeasurementUnit.METER) {
			return getFeetLabel(squared);
		} else {
			return getMeterLabel(squared);
		}
	}

	private BigDecimal getSecondaryMeasureValueFromPrimary() {
		BigDecimal primaryMeasureValue = (BigDecimal) primaryMeasureComponent.getConvertedValue();
		// Example with factor 2 and primary METER: a primary value of 5 gives 10. An empty primary
		// field gives null and clears the secondary.
		return primaryMeasureValue == null ? null : NumberUtils.multiply(primaryMeasureValue, getFactor());
	}

	private BigDecimal getPrimaryMeasureValueFromSecondary() {
		BigDecimal secondaryMeasureValue = (BigDecimal) secondaryMeasureComponent.getConvertedValue();
		// Divides by multiplying with 1/factor rounded to 10 places. Example: factor 2 and primary
		// METER: secondary 10 times 0.5000000000 gives 5.
		return secondaryMeasureValue == null ? null : NumberUtils.multiply(secondaryMeasureValue,
				BigDecimal.ONE.divide(getFactor(), 10, RoundingMode.HALF_EVEN));
	}

	private BigDecimal getFactor() {
		if (primaryMeasurementUnit == MeasurementUnit.METER) {
			return secondaryMeasureFactor;
		} else {
			// Example with factor 2 and primary not METER: the result is 0.5000000000. A zero
			// factor throws ArithmeticException here.
			return BigDecimal.ONE.divide(secondaryMeasureFactor, 10, RoundingMode.HALF_EVEN);
		}
	}

	private Property.ValueChangeListener primaryMeasureValueChangeListener = new Property.ValueChangeListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			if (!secondaryMeasureFactorChanged) {
				primaryMeasureFactorChanged = true;
				// setConvertedValue fires the secondary listener synchronously; the raised flag
				// makes it return without writing back.
				secondaryMeasureComponent.setConvertedValue(getSecondaryMeasureValueFromPrimary());
				primaryMeasureFactorChanged = false;
			}
		}
	};

	private Property.ValueChangeListener secondaryMeasureValueChangeListener = new Property.ValueChangeListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			if (!primaryMeasureFactorChanged) {
				secondaryMeasureFactorChanged = true;
				primaryMeasureComponent.setConvertedValue(getPrimaryMeasureValueFromSecondary());
				// The event is posted only from this path, since the primary field changed without
				// the user typing into it.
				eventBus.post(new FormFieldValueChangedEvent(primaryMeasurePropertyId));
				secondaryMeasureFactorChanged = false;
			}
		}
	};

	public BasicTextField getPrimaryMeasureComponent() {
		return primaryMeasureComponent;
	}

	public BasicTextField getSecondaryMeasureComponent() {
		return secondaryMeasureComponent;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Null checks guard calls made while these fields are still unset.
		if (Objects.nonNull(primaryMeasureComponent)) {
			primaryMeasureComponent.setEnabled(enabled);
		}
		if (Objects.nonNull(secondaryMeasureComponent)) {
			secondaryMeasureComponent.setEnabled(enabled);
		}
	}
}
