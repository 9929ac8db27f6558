/*
 * Edits the marina settings through one SettingsData bean, by reflection. The constructor indexes
 * the bean's properties by name, reads each setting that has a matching name into the bean, and
 * hands the bean to the view, whose fields edit it directly. Confirm validates the form, converts
 * each property back to text, stores it and reloads the settings. A change in a Tag field appends
 * the tag to its instruction field. The properties map and the bean are built once, in the
 * constructor, and every handler shares them.
 */
package si.galsavo.mmweb.views.snastavitve;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.SettingsData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Reads the settings of the marina of the given proxy into the form's bean and, on confirm,
 * writes them back. A bean property stands for the setting of the same name in capitals
 * (secondLengthMeasure is SECOND_LENGTH_MEASURE); a property ending in Tag is a helper of the
 * form: a tag chosen there is added at the end of the instruction of the same name without Tag
 * (or without BuildInstructionTag).
 * A property with no setting of its name is neither read nor written. Check boxes are stored as
 * 1 or 0. A save is read anew by the running program.
 */
public class SettingsFormPresenter extends BasePresenter {

	/**
	 * A property ending in this suffix is a tag picker; see the handler for
	 * FormFieldValueChangedEvent.
	 */
	private static final String TAG_SUFFIX = "Tag";
	private static final String BUILD_INSTRUCTION = "BuildInstruction";
	/**
	 * These three properties choose from the marina's service codes and share one list.
	 */
	private static final String[] SERVICE_PROPERTIES = { "craneLiftService", "craneLaunchService", "minimumFeeService" };

	private SettingsFormView view;
	private ProxyData settingsProxy;
	private SettingsData settings;
	/**
	 * Every SettingsData property by name, Object's own excluded; the read, write and tag logic
	 * look up getters and setters here.
	 */
	private Map<String, PropertyDescriptor> properties = new HashMap<>();

	public SettingsFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SettingsFormView view,
			ProxyData settingsProxy) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.settingsProxy = settingsProxy;
		// The map has to be filled before readSettings, which walks it.
		for (PropertyDescriptor property : getPropertyDescriptors()) {
			properties.put(property.getName(), property);
		}
		this.settings = readSettings();
		view.setViewCaption(getProxy().getTranslation("SETTING_NP"));
		view.init(settings, getDataSourceMap());
	}

	private static PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Stopping at Object leaves getClass out, so class is never a property.
			return Introspector.getBeanInfo(SettingsData.class, Object.class).getPropertyDescriptors();
		} catch (IntrospectionException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The properties that the form shows, in the order of the bean's fields.
	 */
	static List<String> getFormPropertyIDs() {
		List<String> propertyIDs = new ArrayList<>();
		for (java.lang.reflect.Field field : SettingsData.class.getDeclaredFields()) {
			for (PropertyDescriptor property : getPropertyDescriptors()) {
				// A property is listed only when a declared field has its name and its getter
				// carries FormProperties, so helpers without that annotation get no field.
				if (property.getName().equals(field.getName()) && Objects.nonNull(property.getReadMethod())
						&& property.getReadMethod().isAnnotationPresent(FormProperties.class)) {
					propertyIDs.add(property.getName());
				}
			}
		}
		return propertyIDs;
	}

	static SNastavitveNaziv getSettingForProperty(String propertyName) {
		// An underscore goes before each capital, then all is upper-cased: craneLiftService gives
		// CRANE_LIFT_SERVICE.
		String settingName = propertyName.replaceAll("([A-Z])", "_$1").toUpperCase();
		for (SNastavitveNaziv setting : SNastavitveNaziv.values()) {
			if (setting.name().equals(settingName)) {
				return setting;
			}
		}
		// Null means no setting, which makes readSettings and writeSettings skip the property.
		return null;
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Service codes of the marina being edited, queried once with a new empty MNnstomar as the
		// filter.
		List<MNnstomar> services = getEjbProxy().getServiceCode().getAllMNnstomarResultList(settingsProxy.getMarinaProxy(), new MNnstomar());
		for (String propertyID : SERVICE_PROPERTIES) {
			dataSourceMap.put(propertyID, new ListDataSource<>(services, MNnstomar.class));
		}
		dataSourceMap.put("fiscalizationType", new ListDataSource<>(FiscalizationType.getAvailableTypes(), NameValueData.class));
		return dataSourceMap;
	}

	private SettingsData readSettings() {
		SettingsData settingsData = new SettingsData();
		for (PropertyDescriptor property : properties.values()) {
			SNastavitveNaziv setting = getSettingForProperty(property.getName());
			// A property with no setter is not read; a null value from readSetting is still set on
			// the bean.
			if (Objects.nonNull(setting) && Objects.nonNull(property.getWriteMethod())) {
				invoke(property.getWriteMethod(), settingsData, readSetting(property.getPropertyType(), setting));
			}
		}
		return settingsData;
	}

	private Object readSetting(Class<?> type, SNastavitveNaziv setting) {
		// Types are compared exactly and only the boxed wrappers match; every other type is read
		// as a string.
		if (Boolean.class.equals(type)) {
			return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(settingsProxy.getMarinaProxy(), setting, true);
		} else if (Integer.class.equals(type)) {
			return getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(settingsProxy.getMarinaProxy(), setting, true);
		} else if (Long.class.equals(type)) {
			return getEjbProxy().getSettings().getMarinaMarinaLongSetting(settingsProxy.getMarinaProxy(), setting, true);
		} else if (BigDecimal.class.equals(type)) {
			return getEjbProxy().getSettings().getMarinaMarinaBigDecimalSetting(settingsProxy.getMarinaProxy(), setting, true);
		}
		return getEjbProxy().getSettings().getMarinaMarinaStringSetting(settingsProxy.getMarinaProxy(), setting, true);
	}

	private void writeSettings() {
		for (PropertyDescriptor property : properties.values()) {
			SNastavitveNaziv setting = getSettingForProperty(property.getName());
			// No setter is needed here; every property whose name maps to a setting is written,
			// Tag helpers included.
			if (Objects.nonNull(setting)) {
				Object value = invoke(property.getReadMethod(), settings);
				getEjbProxy().getSettings().setMarinaMarinaSetting(settingsProxy.getMarinaProxy(), setting, toSettingValue(value));
			}
		}
	}

	private static String toSettingValue(Object value) {
		if (Objects.isNull(value)) {
			return null;
		} else if (value instanceof Boolean) {
			// true is stored as 1 and false as 0; null was already turned into null above.
			return ((Boolean) value) ? "1" : "0";
		} else if (value instanceof BigDecimal) {
			// toPlainString avoids exponent notation: 1E+3 is stored as 1000.
			return ((BigDecimal) value).toPlainString();
		}
		// Other values are trimmed, and blank ones become null: "  " gives null and " ab " gives
		// "ab".
		return StringUtils.isBlank(value.toString()) ? null : value.toString().trim();
	}

	private static Object invoke(java.lang.reflect.Method method, SettingsData settingsData, Object... args) {
		try {
			// Checked reflection exceptions are rethrown as IllegalStateException, so callers need
			// no try block.
			return method.invoke(settingsData, args);
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Nothing is written while any bound field fails validation.
		if (!view.isInputValid()) {
			view.showWarning(getProxy().getTranslation("INVALID_INPUT"));
			return;
		}
		writeSettings();
		// The running program reads the saved values at once, not at the next scheduled reload.
		getEjbProxy().getSettings().loadSettings();
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// The window closes only after a successful save; on invalid input it stays open with the
		// warning.
		view.closeWindow();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeWindow();
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		String propertyID = event.getPropertyID();
		// Only changes to a Tag property of the bean go on; other fields and unknown ids are
		// ignored.
		if (Objects.isNull(propertyID) || !propertyID.endsWith(TAG_SUFFIX) || !properties.containsKey(propertyID)) {
			return;
		}
		// Dropping Tag turns craneColorPriorityBuildInstructionTag into
		// craneColorPriorityBuildInstruction; if no property has that name, removing
		// BuildInstruction below gives craneColorPriority.
		String instructionID = propertyID.substring(0, propertyID.length() - TAG_SUFFIX.length());
		if (!properties.containsKey(instructionID)) {
			// craneColorPriorityBuildInstructionTag belongs to craneColorPriority.
			instructionID = instructionID.replace(BUILD_INSTRUCTION, "");
		}
		// The tag is read from the bean, which the unbuffered form has already updated with the
		// new choice.
		Object tag = invoke(properties.get(propertyID).getReadMethod(), settings);
		// Nothing changes if no instruction property is found or the tag is null or blank.
		if (properties.containsKey(instructionID) && Objects.nonNull(tag) && StringUtils.isNotBlank(tag.toString())) {
			Object instruction = invoke(properties.get(instructionID).getReadMethod(), settings);
			// The text goes through the view's field so it shows at once; the old text plus the
			// tag, with null as empty: "abc" and tag "X" give "abcX".
			view.setTextFieldValueById(instructionID, StringUtils.emptyIfNull((String) instruction) + tag);
		}
	}

	public SettingsData getSettings() {
		// The same bean the view edits, so it also holds changes not yet saved.
		return settings;
	}
}
