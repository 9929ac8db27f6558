/*
 * Builds a BeanFieldGroup over one Crane bean and checks that FieldCreatorMobile turns its two
 * annotated getters into fields registered in that group. The CHECK_BOX property becomes a
 * BasicSwitch that converts the "Y"/"N" pair to a Boolean. The COMBO_BOX property becomes a
 * BasicNativeSelect fed from the data source map entry with the same property id. Each write-back
 * is read from the bean right after setValue, with no commit call, so the test expects the group
 * to write through to the bean.
 */
package si.galsavo.webmobilecommon.uiutils.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.webcommon.data.FieldCreatorProxyData;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * The mobile screens build their forms from the same annotations, with a switch for a check box
 * and a native select for a combo box, bound and converted like the desktop fields.
 */
class FieldCreatorMobileTest {

	public static class Crane {
		/**
		 * This default is the second, false, value of the checkBoxTrueAndFalseValue pair below.
		 */
		private String sendEmail = "N";
		private String serviceCode;

		@FormProperties(captionKey = "SEND_EMAIL", fieldType = FieldType.CHECK_BOX, checkBoxTrueAndFalseValue = {"Y", "N"})
		public String getSendEmail() {
			return sendEmail;
		}

		public void setSendEmail(String sendEmail) {
			this.sendEmail = sendEmail;
		}

		@FormProperties(captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class,
				beanIdClass = String.class, beanPropertyId = "value")
		public String getServiceCode() {
			return serviceCode;
		}

		public void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}
	}

	@Test
	void checkBoxIsABoundSwitchAndComboBoxANativeSelect() {
		Crane crane = new Crane();
		crane.setServiceCode("LIFT");
		BeanFieldGroup<Crane> form = new WebUtilityManager().createFormForBean(Crane.class, crane);
		// The map key must equal the property id. With beanPropertyId "value", items are keyed by
		// their second argument ("LIFT") and captioned by their first ("Lift").
		Map<String, ListDataSource<?>> dataSourceMap = Collections.singletonMap("serviceCode", new ListDataSource<>(
				Arrays.asList(new NameValueData<>("Lift", "LIFT"), new NameValueData<>("Launch", "LAUNCH")), NameValueData.class));
		FieldCreatorMobile<Crane> creator = new FieldCreatorMobile<>(Crane.class, form, dataSourceMap, new EventBus(), crane,
				new FieldCreatorProxyData(Locale.UK));

		BasicSwitch sendEmail = (BasicSwitch) creator.createComponentByPropertyID("sendEmail");
		// The creator binds the field into the form it was given, so the group holds the same
		// instance.
		assertSame(sendEmail, form.getField("sendEmail"));
		// This goes through the converter: "Y", the first of the pair, becomes true.
		sendEmail.setConvertedValue("Y");
		assertEquals(Boolean.TRUE, sendEmail.getValue());
		// Converted back, false gives "N", the second of the pair.
		sendEmail.setValue(false);
		assertEquals("N", crane.getSendEmail());

		BasicNativeSelect service = (BasicNativeSelect) creator.createDisabledComponentByPropertyID("serviceCode");
		// The select starts at the bean's value, set before the form was created.
		assertEquals("LIFT", service.getValue());
		assertEquals("Launch", service.getItemCaption("LAUNCH"));
		service.setValue("LAUNCH");
		assertEquals("LAUNCH", crane.getServiceCode());
	}
}
