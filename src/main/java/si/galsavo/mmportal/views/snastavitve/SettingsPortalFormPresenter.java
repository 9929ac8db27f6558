/*
 * Turns the portal settings into a bean for the settings form and saves the bean back on confirm.
 * The map from properties to settings is built first by bean introspection, and readSettings then
 * fills a new bean through it. That one bean instance is handed to the view and later read by
 * writeSettings, so values bound by the form and values set by the colour handler all reach the
 * save. Other handlers append a tag to the meter name instruction, generate owner credentials and
 * open the web resource manager.
 */
package si.galsavo.mmportal.views.snastavitve;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.utils.data.SettingsDataPortal;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SettingsEvents;
import si.galsavo.mmweb.events.main.WebResourceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColorSelectedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Reads the portal settings into the form's bean and, on confirm, writes them back. Each bean
 * property stands for the marina setting of the same name in capitals (portalUserCanLogout is
 * PORTAL_USER_CAN_LOGOUT), except the logo offsets, which are MM_PORTAL_LOGO_OFFSET_*. A property
 * with no such setting is a helper of the form and is neither read nor written. Check boxes are
 * stored as 1 or 0, colours as "red,green,blue".
 */
public class SettingsPortalFormPresenter extends BasePresenter {

	/**
	 * Bean property names the meter name fields are bound under; the field-change handler compares
	 * and writes by these ids.
	 */
	private static final String METER_NAME_BUILD_INSTRUCTION_PROPERTY = "portalMeterNameBuildInstruction";
	private static final String METER_NAME_BUILD_INSTRUCTION_TAG_PROPERTY = "portalMeterNameBuildInstructionTag";
	/**
	 * Properties whose setting name is not the capitalised form of the property name.
	 */
	private static final Map<String, SNastavitveNaziv> SETTINGS_WITH_OTHER_NAMES = new HashMap<>();

	static {
		SETTINGS_WITH_OTHER_NAMES.put("marinaMasterPortalLogoOffsetLeft", SNastavitveNaziv.MM_PORTAL_LOGO_OFFSET_LEFT);
		SETTINGS_WITH_OTHER_NAMES.put("marinaMasterPortalLogoOffsetTop", SNastavitveNaziv.MM_PORTAL_LOGO_OFFSET_TOP);
	}

	private SettingsPortalFormView view;
	private SettingsDataPortal settings;
	/**
	 * Holds only properties that have a read method, a write method and a matching setting; this
	 * one map drives reading, writing and the colour lookup.
	 */
	private Map<PropertyDescriptor, SNastavitveNaziv> settingsByProperty;

	public SettingsPortalFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SettingsPortalFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// Must be built before readSettings, which iterates it.
		this.settingsByProperty = getSettingsByProperty();
		this.settings = readSettings();
		view.setViewCaption(getProxy().getTranslation("PORTAL_SETTINGS"));
		view.init(settings, new HashMap<>());
	}

	private static Map<PropertyDescriptor, SNastavitveNaziv> getSettingsByProperty() {
		Map<PropertyDescriptor, SNastavitveNaziv> settingsByProperty = new LinkedHashMap<>();
		try {
			// Object.class as stop class leaves out getClass, which would otherwise appear as a
			// read-only property.
			for (PropertyDescriptor property : Introspector.getBeanInfo(SettingsDataPortal.class, Object.class).getPropertyDescriptors()) {
				SNastavitveNaziv setting = getSettingForProperty(property.getName());
				// Properties without a setting or without both accessors are skipped, so they are
				// never read or saved.
				if (Objects.nonNull(setting) && Objects.nonNull(property.getReadMethod()) && Objects.nonNull(property.getWriteMethod())) {
					settingsByProperty.put(property, setting);
				}
			}
		} catch (IntrospectionException e) {
			// An introspection failure is rethrown unchecked, so the presenter can't be
			// constructed.
			throw new IllegalStateException(e);
		}
		return settingsByProperty;
	}

	static SNastavitveNaziv getSettingForProperty(String propertyName) {
		if (SETTINGS_WITH_OTHER_NAMES.containsKey(propertyName)) {
			return SETTINGS_WITH_OTHER_NAMES.get(propertyName);
		}
		// Example: portalUserCanLogout becomes portal_User_Can_Logout and then
		// PORTAL_USER_CAN_LOGOUT; digits get no underscore. The method returns null when no
		// constant has that name.
		String settingName = propertyName.replaceAll("([A-Z])", "_$1").toUpperCase();
		return Arrays.stream(SNastavitveNaziv.values()).filter(s -> s.name().equals(settingName)).findFirst().orElse(null);
	}

	private SettingsDataPortal readSettings() {
		SettingsDataPortal settingsData = new SettingsDataPortal();
		for (Map.Entry<PropertyDescriptor, SNastavitveNaziv> entry : settingsByProperty.entrySet()) {
			setPropertyValue(settingsData, entry.getKey(), readSetting(entry.getKey().getPropertyType(), entry.getValue()));
		}
		return settingsData;
	}

	private Object readSetting(Class<?> type, SNastavitveNaziv setting) {
		// Dispatches on the property type; any other type gets the string setting, so such
		// properties must accept a String.
		if (Boolean.class.equals(type)) {
			return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(getMarinaProxy(), setting, true);
		} else if (Integer.class.equals(type)) {
			return getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(getMarinaProxy(), setting, true);
		} else if (Long.class.equals(type)) {
			return getEjbProxy().getSettings().getMarinaMarinaLongSetting(getMarinaProxy(), setting, true);
		}
		return getEjbProxy().getSettings().getMarinaMarinaStringSetting(getMarinaProxy(), setting, true);
	}

	private void writeSettings() {
		for (Map.Entry<PropertyDescriptor, SNastavitveNaziv> entry : settingsByProperty.entrySet()) {
			// Every mapped setting is written, whether it was changed or not.
			getEjbProxy().getSettings().setMarinaMarinaSetting(getMarinaProxy(), entry.getValue(),
					toSettingValue(getPropertyValue(settings, entry.getKey())));
		}
	}

	private static String toSettingValue(Object value) {
		if (Objects.isNull(value)) {
			return null;
		} else if (value instanceof Boolean) {
			// Example: true becomes 1, an Integer 15 becomes 15, text with surrounding spaces is
			// trimmed and blank text becomes null.
			return ((Boolean) value) ? "1" : "0";
		}
		return StringUtils.isBlank(value.toString()) ? null : value.toString().trim();
	}

	private static Object getPropertyValue(SettingsDataPortal settingsData, PropertyDescriptor property) {
		try {
			// Reflection failures are wrapped unchecked, as in setPropertyValue.
			return property.getReadMethod().invoke(settingsData);
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setPropertyValue(SettingsDataPortal settingsData, PropertyDescriptor property, Object value) {
		try {
			property.getWriteMethod().invoke(settingsData, value);
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// On invalid input nothing is written and the window stays open.
		if (!view.isInputValid()) {
			view.showWarning(getProxy().getTranslation("INVALID_INPUT"));
			return;
		}
		writeSettings();
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeWindow();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeWindow();
	}

	/**
	 * A tag written in the tag field is added at the end of the meter name instruction.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// The bound bean already holds the new tag when this runs, and a null instruction counts
		// as empty, so instruction A with tag X gives AX. The tag field itself is left as it is.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), METER_NAME_BUILD_INSTRUCTION_TAG_PROPERTY)
				&& StringUtils.isNotBlank(settings.getPortalMeterNameBuildInstructionTag())) {
			view.setTextFieldValueById(METER_NAME_BUILD_INSTRUCTION_PROPERTY,
					StringUtils.emptyIfNull(settings.getPortalMeterNameBuildInstruction()) + settings.getPortalMeterNameBuildInstructionTag());
		}
	}

	/**
	 * The colour pickers are not bound to the form; the chosen colour is put into the bean here.
	 */
	@Subscribe
	public void handleEvent(ColorSelectedEvent event) {
		// The colour picker's id must equal the property name; an id with no mapped property is
		// ignored.
		PropertyDescriptor colorProperty = settingsByProperty.keySet().stream()
				.filter(p -> p.getName().equals(event.getId())).findFirst().orElse(null);
		if (Objects.nonNull(colorProperty)) {
			// Example: red 255, green 0 and blue 128 are stored in the bean as 255,0,128 and saved
			// only on confirm.
			setPropertyValue(settings, colorProperty, new StringBuilder(String.valueOf(event.getRedColorValue())).append(",")
					.append(event.getGreenColorValue()).append(",").append(event.getBlueColorValue()).toString());
		}
	}

	/**
	 * The owners listed in TEMP_KUPCI get the user name and the password given there.
	 */
	@Subscribe
	public void handleEvent(SettingsEvents.GenerateUsernamesAndPasswordsForOwnersEvent event) {
		try {
			getEjbProxy().getOwnerCredential().createNewUsernameAndPasswordForOwnersFromTempData(getMarinaProxy());
		} catch (InternalException e) {
			view.showError(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(WebResourceEvents.ShowWebResourceManagerViewEvent event) {
		view.showWebResourceManagerView(new VWebResource());
	}

	/**
	 * Returns the same instance the form is bound to, not a copy.
	 */
	public SettingsDataPortal getSettings() {
		return settings;
	}
}
