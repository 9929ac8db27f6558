/*
 * Static helpers for Vaadin forms. One applies a FormFieldProperty's caption, size, enabled,
 * required and visible settings to a component. The others take a form field by id and swap it for
 * a dual-measure component inside a GridLayout, a HorizontalLayout or a TouchKit
 * VerticalComponentGroup. Each swap comes as a pair: the shorter overload passes squared as false,
 * and the longer one delegates to WebUtilityManager, or statically to WebMobileUtilityManager for
 * groups. It adds the unit from MeasurementUnit.fromCode(SettingsEJB.measurementUnitStatic) and
 * the SettingsEJB.secondLengthMeasureFactorStatic factor, both read from the static settings on
 * every call.
 */
package si.galsavo.mmweb.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Locale;

import si.galsavo.common.enums.MeasurementUnit;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.webcommon.components.base.DualMeasureComponent;
import si.galsavo.webcommon.utils.base.WebUtilityManager;
import si.galsavo.webmobilecommon.utils.base.WebMobileUtilityManager;

public class WebCommonUtils {

	public static void setComponentPropertiesFromFormFieldProperty(Locale locale, WebUtilityManager webUtilityManager, Component component, FormFieldProperty formFieldProperty) {
		// A blank caption key leaves the component's current caption alone; otherwise the key is
		// translated for the given locale.
		if (!StringUtils.isBlank(formFieldProperty.getCaptionKey())) {
			component.setCaption(Translations.get(locale, formFieldProperty.getCaptionKey()));
		}
		// A null width leaves the width unchanged. Zero, or a value NumberUtils treats as empty,
		// stretches the component to 100 percent. Any other value is used as points, so a width of
		// 120 gives 120 pt.
		if (formFieldProperty.getWidth() != null) {
			if (NumberUtils.isEmptyOrZero(formFieldProperty.getWidth())) {
				component.setWidth(100, Sizeable.Unit.PERCENTAGE);
			} else {
				component.setWidth(formFieldProperty.getWidth().floatValue(), Sizeable.Unit.POINTS);
			}
		}
		// Height follows the same rules as width: null keeps it, zero fills 100 percent, and other
		// values are points.
		if (formFieldProperty.getHeight() != null) {
			if (NumberUtils.isEmptyOrZero(formFieldProperty.getHeight())) {
				component.setHeight(100, Sizeable.Unit.PERCENTAGE);
			} else {
				component.setHeight(formFieldProperty.getHeight().floatValue(), Sizeable.Unit.POINTS);
			}
		}
		// Enabled, required and visible are parsed with true as the fallback for unknown text; a
		// property that leaves them unset yields a disabled, optional, hidden component.
		if (StringUtils.getBoolFromStr(formFieldProperty.getEnabled(), true)) {
			component.setEnabled(true);
		} else {
			component.setEnabled(false);
		}
		// Only adds the required marker and never removes it, so a component marked earlier stays
		// marked when this evaluates to false.
		if (StringUtils.getBoolFromStr(formFieldProperty.getRequired(), true)) {
			webUtilityManager.markInputRequiredForComponent(component);
		}
		if (StringUtils.getBoolFromStr(formFieldProperty.getVisible(), true)) {
			component.setVisible(true);
		} else {
			component.setVisible(false);
		}
	}

	/**
	 * Same as the full grid overload with squared set to false.
	 */
	public static Component getComponentByIdAndReplaceItWithDualMeasureComponentInGrid(WebUtilityManager webUtilityManager, String id, BeanFieldGroup<?> form,  GridLayout gridLayout, EventBus eventBus, Locale locale, boolean secondaryMeasureComponentEnabled) {
		return getComponentByIdAndReplaceItWithDualMeasureComponentInGrid(webUtilityManager, id, form, gridLayout, eventBus, locale, secondaryMeasureComponentEnabled, false);
	}

	public static Component getComponentByIdAndReplaceItWithDualMeasureComponentInGrid(WebUtilityManager webUtilityManager, String id, BeanFieldGroup<?> form,  GridLayout gridLayout, EventBus eventBus, Locale locale, boolean secondaryMeasureComponentEnabled, boolean squared) {
		// The unit and secondary factor come from SettingsEJB static fields at call time, so a
		// change to those settings affects the next replacement.
		return webUtilityManager.getComponentByIdAndReplaceItWithDualMeasureComponentInGrid(id, form, gridLayout, eventBus, locale, MeasurementUnit.fromCode(SettingsEJB.measurementUnitStatic),
				SettingsEJB.secondLengthMeasureFactorStatic, secondaryMeasureComponentEnabled, squared);
	}

	public static Component getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(WebUtilityManager webUtilityManager, String id, BeanFieldGroup<?> form, HorizontalLayout horizontalLayout, EventBus eventBus,
			Locale locale, int primaryMeasureComponentWidth, int secondaryMeasureComponentWidth, boolean secondaryMeasureComponentEnabled) {
		// Same as the full horizontal-layout overload with squared set to false; the two widths
		// are passed through unchanged.
		return getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(webUtilityManager, id, form, horizontalLayout, eventBus, locale, primaryMeasureComponentWidth, secondaryMeasureComponentWidth,
				secondaryMeasureComponentEnabled, false);
	}

	public static Component getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(WebUtilityManager webUtilityManager, String id, BeanFieldGroup<?> form, HorizontalLayout horizontalLayout, EventBus eventBus,
			Locale locale, int primaryMeasureComponentWidth, int secondaryMeasureComponentWidth, boolean secondaryMeasureComponentEnabled, boolean squared) {
		// Unlike the grid variant, this one also hands over explicit widths for the primary and
		// secondary measure components.
		return webUtilityManager.getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(id, form, horizontalLayout, eventBus, locale, MeasurementUnit.fromCode(SettingsEJB.measurementUnitStatic),
				SettingsEJB.secondLengthMeasureFactorStatic, primaryMeasureComponentWidth, secondaryMeasureComponentWidth, secondaryMeasureComponentEnabled, squared);
	}

	public static DualMeasureComponent getComponentByIdAndReplaceItWithDualMeasureComponentInGroup(String id, BeanFieldGroup<?> form, VerticalComponentGroup verticalGroup, EventBus eventBus, Locale locale, WebUtilityManager webUtilityManager, boolean secondaryMeasureComponentEnabled) {
		// Same as the full group overload with squared set to false.
		return getComponentByIdAndReplaceItWithDualMeasureComponentInGroup(id, form, verticalGroup, eventBus, locale, webUtilityManager, secondaryMeasureComponentEnabled, false);
	}

	public static DualMeasureComponent getComponentByIdAndReplaceItWithDualMeasureComponentInGroup(String id, BeanFieldGroup<?> form, VerticalComponentGroup verticalGroup, EventBus eventBus, Locale locale, WebUtilityManager webUtilityManager, boolean secondaryMeasureComponentEnabled, boolean squared) {
		// Goes through the static WebMobileUtilityManager method and passes webUtilityManager
		// along as an argument, returning the concrete DualMeasureComponent type.
		return WebMobileUtilityManager.getComponentByIdAndReplaceItWithDualMeasureComponentInGroup(id, form, verticalGroup, eventBus, locale, webUtilityManager, MeasurementUnit.fromCode(SettingsEJB.measurementUnitStatic),
				SettingsEJB.secondLengthMeasureFactorStatic, secondaryMeasureComponentEnabled, squared);
	}

}
