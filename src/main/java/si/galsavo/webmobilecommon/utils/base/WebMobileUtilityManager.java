package si.galsavo.webmobilecommon.utils.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.math.BigDecimal;
import java.util.Locale;

import si.galsavo.common.enums.MeasurementUnit;
import si.galsavo.webcommon.components.base.DualMeasureComponent;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * The WebUtilityManager helpers that work on the mobile component groups.
 */
public class WebMobileUtilityManager {

	private WebMobileUtilityManager() {
	}

	/**
	 * Replaces the bound text field of the property, in the same place of the group, by a
	 * component showing it beside the value in the other unit.
	 */
	public static DualMeasureComponent getComponentByIdAndReplaceItWithDualMeasureComponentInGroup(String propertyId,
			BeanFieldGroup<?> form, VerticalComponentGroup verticalGroup, EventBus eventBus, Locale locale,
			WebUtilityManager webUtilityManager, MeasurementUnit measurementUnit, BigDecimal secondaryMeasureFactor,
			boolean secondaryMeasureComponentEnabled, boolean squared) {
		BasicTextField field = (BasicTextField) form.getField(propertyId);
		int index = verticalGroup.getComponentIndex(field);
		verticalGroup.removeComponent(field);
		DualMeasureComponent dualMeasureComponent = new DualMeasureComponent(eventBus, locale, webUtilityManager, propertyId,
				field, measurementUnit, secondaryMeasureFactor, secondaryMeasureComponentEnabled, squared);
		verticalGroup.addComponent(dualMeasureComponent, index);
		return dualMeasureComponent;
	}
}
