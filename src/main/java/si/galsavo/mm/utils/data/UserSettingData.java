/*
 * Form bean for per-user settings. Each of its three Long properties is shown as a combo box,
 * driven by the FormProperties annotations. The nested enum pairs each setting with a stored name
 * and an optional default value.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.Nnpattern;

public class UserSettingData {
	
	/**
	 * These constants equal the bean property names used by the getters and setters, so they must
	 * change together.
	 */
	public static final String USER_INTERFACE_DATE_FORMAT = "userInterfaceDateFormat";
	public static final String USER_INTERFACE_TIME_FORMAT = "userInterfaceTimeFormat";
	public static final String FIRST_VIEW_TO_SHOW_AFTER_LOGIN = "firstViewToShowAfterLogin";
	
	/**
	 * Each constant carries a name string and a default held as Object, so callers must cast it.
	 * Only the time format has a default (the Long 5); the other two defaults are null.
	 */
	public enum UserSettingType {
		USER_INTERFACE_DATE_FORMAT("UserInterfaceDateFormat", null),
		USER_INTERFACE_TIME_FORMAT("UserInterfaceTimeFormat", 5L),
		FIRST_VIEW_TO_SHOW_AFTER_LOGIN("FirstViewToShowAfterLogin", null);
		
		private final String name;
		private final Object defaultValue;

		private UserSettingType(String name, Object defaultValue) {
			this.name = name;
			this.defaultValue = defaultValue;
		}
		
		public String getName() {
			return name;
		}
		
		public Object getDefaultValue() {
			return defaultValue;
		}
	}
	
	/**
	 * All three start as null, and the no-argument constructor sets no enum defaults.
	 */
	private Long userInterfaceDateFormat;
	private Long userInterfaceTimeFormat;	
	private Long firstViewToShowAfterLogin;
	
	public UserSettingData() {
		
	}
	
	/**
	 * The combo box takes its entries from Nnpattern beans, and the Long stored here is the
	 * selected bean's id property.
	 */
	@FormProperties(captionKey = "USER_INTERFACE_DATE_FORMAT",
			fieldType = FieldType.COMBO_BOX, beanClass = Nnpattern.class, beanIdClass = Long.class, beanPropertyId = "id")
	public Long getUserInterfaceDateFormat() {
		return userInterfaceDateFormat;
	}
	
	public void setUserInterfaceDateFormat(Long userInterfaceDateFormat) {
		this.userInterfaceDateFormat = userInterfaceDateFormat;
	}
	
	@FormProperties(captionKey = "USER_INTERFACE_TIME_FORMAT",
			fieldType = FieldType.COMBO_BOX, beanClass = Nnpattern.class, beanIdClass = Long.class, beanPropertyId = "id")
	public Long getUserInterfaceTimeFormat() {
		return userInterfaceTimeFormat;
	}
	
	public void setUserInterfaceTimeFormat(Long userInterfaceTimeFormat) {
		this.userInterfaceTimeFormat = userInterfaceTimeFormat;
	}	

	/**
	 * Unlike the two format settings, this combo box lists NameValueData items and keys them by
	 * their value property.
	 */
	@FormProperties(captionKey = "FIRST_VIEW_TO_SHOW_AFTER_LOGIN",
			fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class,
			beanPropertyId = "value", widthPoints = 0)
	public Long getFirstViewToShowAfterLogin() {
		return firstViewToShowAfterLogin;
	}

	public void setFirstViewToShowAfterLogin(Long firstViewToShowAfterLogin) {
		this.firstViewToShowAfterLogin = firstViewToShowAfterLogin;
	}

}
