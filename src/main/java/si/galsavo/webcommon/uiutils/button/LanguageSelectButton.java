/*
 * Builds a link-styled flag button for one locale that posts a LocaleSelectEvent on a Guava
 * EventBus when clicked. The constructor stores the bus and the locale code, picks the flag icon
 * from that code and attaches the click listener held in a field. The icon lookup uses a trimmed
 * copy of the code, but the event carries localeID exactly as given.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Button;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.LocaleSelectEvent;

public class LanguageSelectButton extends Button {
	
	private EventBus eventBus;
	private String localeID;
	
	public LanguageSelectButton(EventBus eventBus, String localeID) {
		this.eventBus = eventBus;
		this.localeID = localeID;
		// setStyleName replaces any earlier style names with "link".
		setStyleName("link");
		initIcon();
		addClickListener(buttonClickListener);
	}
	
	/**
	 * Compares the code against the BaseLocaleID codes in order, using exact, case-sensitive
	 * equality. The first match wins, and an unmatched code keeps the en_GB flag. For example, a
	 * code with surrounding spaces still matches after trimming, but one in a different letter
	 * case falls through to the default.
	 */
	private void initIcon() {
		String resourcePath = ThemeResourceType.FLAG_EN_GB_ICON.getPath();
		// emptyIfNull guards the trim against a null code, and trimming lets padded codes still
		// match.
		String locale = StringUtils.emptyIfNull(localeID).trim();
		// This branch yields the same path as the default assigned above.
		if(locale.equals(BaseLocaleID.en_GB.getCode())) {
			resourcePath = ThemeResourceType.FLAG_EN_GB_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.sl_SI.getCode())){
			resourcePath = ThemeResourceType.FLAG_SL_SI_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.hr_HR.getCode())){
			resourcePath = ThemeResourceType.FLAG_HR_HR_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.zh_CN.getCode())){
			resourcePath = ThemeResourceType.FLAG_ZN_CN_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.ko_KR.getCode())){
			resourcePath = ThemeResourceType.FLAG_KO_KR_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.pl_PL.getCode())){
			resourcePath = ThemeResourceType.FLAG_PL_PL_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.nl_NL.getCode())){
			resourcePath = ThemeResourceType.FLAG_NL_NL_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.it_IT.getCode())){
			resourcePath = ThemeResourceType.FLAG_IT_IT_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.fr_FR.getCode())){
			resourcePath = ThemeResourceType.FLAG_FR_FR_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.sv_SE.getCode())){
			resourcePath = ThemeResourceType.FLAG_SV_SE_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.pt_PT.getCode())){
			resourcePath = ThemeResourceType.FLAG_PT_PT_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.es_ES.getCode())){
			resourcePath = ThemeResourceType.FLAG_ES_ES_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.da_DK.getCode())){
			resourcePath = ThemeResourceType.FLAG_DA_DK_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.tr_TR.getCode())){
			resourcePath = ThemeResourceType.FLAG_TR_TR_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.de_DE.getCode())){
			resourcePath = ThemeResourceType.FLAG_DE_DE_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.en_AU.getCode())){
			resourcePath = ThemeResourceType.FLAG_EN_AU_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.en_US.getCode())){
			resourcePath = ThemeResourceType.FLAG_EN_US_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.en_CA.getCode())){
			resourcePath = ThemeResourceType.FLAG_EN_CA_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.ar_KW.getCode())){
			resourcePath = ThemeResourceType.FLAG_AR_KW_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.ar_QA.getCode())){
			resourcePath = ThemeResourceType.FLAG_AR_QA_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.ar_AE.getCode())){
			resourcePath = ThemeResourceType.FLAG_AR_AE_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.el_GR.getCode())){
			resourcePath = ThemeResourceType.FLAG_EL_GR_ICON.getPath();
		}else if(locale.equals(BaseLocaleID.ru_RU.getCode())){
			resourcePath = ThemeResourceType.FLAG_RU_RU_ICON.getPath();
		}
		// ThemeResource resolves the path relative to the active Vaadin theme.
		ThemeResource resource = new ThemeResource(resourcePath);
		this.setIcon(resource);
	}

	/**
	 * As a field initializer, this listener is created before the constructor body runs, so
	 * addClickListener receives a non-null listener. It reads eventBus and localeID at click time.
	 */
	ClickListener buttonClickListener = new ClickListener() {
		@Override
		public void buttonClick(ClickEvent event) {
			eventBus.post(new LocaleSelectEvent(localeID));
		}
	};
}
