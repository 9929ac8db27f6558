/*
 * Builds the edit window for one Nnobjekt record. init binds the record to a BeanFieldGroup and
 * creates a FieldCreator over that same form. initLayout then takes each editor from the
 * FieldCreator by property id and places it in a bordered three-column grid, with the common
 * buttons below. The id-based setters further down look fields up in nnobjektForm, so they work
 * only after init has run and only for ids that initLayout created. Buttons and the translations
 * link post their events on the presenter event bus.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.form.FormCheckBox;

public class BerthLocationFormViewImpl extends BaseViewWindowImpl implements BerthLocationFormView {

	private BeanFieldGroup<Nnobjekt> nnobjektForm;
	private FieldCreator<Nnobjekt> nnobjektFieldCreator;

	private CommonButtonsLayout commonButtonsLayout;

	public BerthLocationFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(Nnobjekt nnobjekt, Map<String, ListDataSource<?>> dataSourceMap) {
		// Forms must come first, because initLayout reads nnobjektFieldCreator; swapping these
		// calls would dereference a null field creator.
		initFormsAndFieldCreators(nnobjekt, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Nnobjekt nnobjekt, Map<String, ListDataSource<?>> dataSourceMap) {
		// Edits made in the generated fields are written through this form, which is bound to the
		// nnobjekt passed in.
		nnobjektForm = getProxy().getWebUtilityManager().createFormForBean(Nnobjekt.class, nnobjekt);

		// The creator gets the same form, data source map and bean, so every field it builds can
		// later be found with nnobjektForm.getField(propertyId) by the setters below.
		nnobjektFieldCreator = new FieldCreator<>(Nnobjekt.class, nnobjektForm, dataSourceMap, getPresenterEventBus(), nnobjekt,
				getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The 3 by 13 size matches the rows used below: i climbs from 0 to 12, with active alone
		// on row 12. Vaadin's GridLayout throws OutOfBoundsException for a placement past the last
		// row, so adding a row means raising the 13.
		GridLayout basicDataGL = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 13, getProxy().getStyleGenerator());
		Component sifra = nnobjektFieldCreator.createComponentByPropertyID("sifra");
		Component interniOpis = nnobjektFieldCreator.createComponentByPropertyID("interniOpis");
		Component objectType = nnobjektFieldCreator.createComponentByPropertyID("objectType");
		Component barva = nnobjektFieldCreator.createComponentByPropertyID("barva");
		Component oblika = nnobjektFieldCreator.createComponentByPropertyID("oblika");

		Component svgOblikaTop = nnobjektFieldCreator.createComponentByPropertyID("svgOblikaTop");
		// The two SVG fields span all three columns below, so they take the full width at a fixed
		// 50 pt height.
		svgOblikaTop.setWidth(100, Sizeable.Unit.PERCENTAGE);
		svgOblikaTop.setHeight(50, Sizeable.Unit.POINTS);

		Component svgOblikaFront = nnobjektFieldCreator.createComponentByPropertyID("svgOblikaFront");
		svgOblikaFront.setWidth(100, Sizeable.Unit.PERCENTAGE);
		svgOblikaFront.setHeight(50, Sizeable.Unit.POINTS);

		Component berthNameBuildInstruction =
				nnobjektFieldCreator.createComponentByPropertyID("berthNameBuildInstruction");
		berthNameBuildInstruction.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component berthNameBuildInstructionTag =
				nnobjektFieldCreator.createComponentByPropertyID("berthNameBuildInstructionTag");
		Component craneService = nnobjektFieldCreator.createComponentByPropertyID("craneService");
		Component berthService = nnobjektFieldCreator.createComponentByPropertyID("berthService");
		Component totalBillableLength = nnobjektFieldCreator.createComponentByPropertyID("totalBillableLength");

		Component ownerOnlyArea = nnobjektFieldCreator.createComponentByPropertyID("ownerOnlyArea");
		Component transparentnost = nnobjektFieldCreator.createComponentByPropertyID("transparentnost");
		Component centerPozicijaPlovila = nnobjektFieldCreator.createComponentByPropertyID("centerPozicijaPlovila");

		Component yieldAnalysis = nnobjektFieldCreator.createComponentByPropertyID("yieldAnalysis");
		Component storage = nnobjektFieldCreator.createComponentByPropertyID("storage");
		Component contractBlockOut = nnobjektFieldCreator.createComponentByPropertyID("contractBlockOut");

		Component reservationsLabel = new Label(getProxy().getTranslation("RESERVATION_NP"));
		getProxy().getStyleGenerator().addStyle(reservationsLabel, CommonStyleType.FONT_WEIGHT_BOLD);
		Component rezervacTimeUnit = nnobjektFieldCreator.createComponentByPropertyID("rezervacTimeUnit");
		Component rezervacOperatingTimeFrom = nnobjektFieldCreator.createComponentByPropertyID("rezervacOperatingTimeFrom");
		Component rezervacOperatingTimeTo = nnobjektFieldCreator.createComponentByPropertyID("rezervacOperatingTimeTo");
		Component rezervacMinDuration = nnobjektFieldCreator.createComponentByPropertyID("rezervacMinDuration");
		// The caption keeps its generated text and gets " - " plus the HOUR_NP translation
		// appended, marking the unit of the minimum duration.
		rezervacMinDuration.setCaption(rezervacMinDuration.getCaption() + " - " + getProxy().getTranslation("HOUR_NP"));
		Component rezervacDefaultStatus = nnobjektFieldCreator.createComponentByPropertyID("rezervacDefaultStatus");
		Component rezervacDefaultObject = nnobjektFieldCreator.createComponentByPropertyID("rezervacDefaultObject");
		Component rezervacHourly = nnobjektFieldCreator.createComponentByPropertyID("rezervacHourly");
		Component rezervacOnlineBooking = nnobjektFieldCreator.createComponentByPropertyID("rezervacOnlineBooking");

		Component active = nnobjektFieldCreator.createComponentByPropertyID("active");

		// i is the current grid row. A post-increment on the last cell of a row moves placement to
		// the next row.
		int i = 0;

		basicDataGL.addComponent(sifra, 0, i);
		// The middle cell of the first row holds a composite of the opis field and the
		// translations link, not a single field.
		basicDataGL.addComponent(getDescriptionLayout(), 1, i);
		basicDataGL.addComponent(interniOpis, 2, i++);
		basicDataGL.addComponent(objectType, 0, i);
		basicDataGL.addComponent(barva, 1, i);
		basicDataGL.addComponent(oblika, 2, i++);
		// The four-argument form spans columns 0 to 2 of row i, and i++ then moves on, so each SVG
		// field gets a whole row to itself.
		basicDataGL.addComponent(svgOblikaTop, 0, i, 2, i++);
		basicDataGL.addComponent(svgOblikaFront, 0, i, 2, i++);
		// This field spans columns 0 and 1 without advancing i, leaving column 2 of the same row
		// for its tag field.
		basicDataGL.addComponent(berthNameBuildInstruction, 0, i, 1, i);
		basicDataGL.addComponent(berthNameBuildInstructionTag, 2, i++);
		basicDataGL.addComponent(craneService, 0, i);
		basicDataGL.addComponent(berthService, 1, i);
		basicDataGL.addComponent(totalBillableLength, 2, i++);
		basicDataGL.addComponent(ownerOnlyArea, 0, i);
		basicDataGL.addComponent(transparentnost, 1, i);
		basicDataGL.addComponent(centerPozicijaPlovila, 2, i++);
		basicDataGL.addComponent(yieldAnalysis, 0, i);
		basicDataGL.addComponent(storage, 1, i);
		basicDataGL.addComponent(contractBlockOut, 2, i++);
		// The bold label sits alone in column 0 of its own row and heads the reservation fields
		// that follow.
		basicDataGL.addComponent(reservationsLabel, 0, i++);
		basicDataGL.addComponent(rezervacTimeUnit, 0, i);
		basicDataGL.addComponent(rezervacOperatingTimeFrom, 1, i);
		basicDataGL.addComponent(rezervacOperatingTimeTo, 2, i++);
		basicDataGL.addComponent(rezervacMinDuration, 0, i);
		basicDataGL.addComponent(rezervacDefaultStatus, 1, i);
		basicDataGL.addComponent(rezervacDefaultObject, 2, i++);
		// This row has only two fields, so column 2 stays empty.
		basicDataGL.addComponent(rezervacOnlineBooking, 0, i);
		basicDataGL.addComponent(rezervacHourly, 1, i++);
		basicDataGL.addComponent(active, 0, i);

		basicDataGL.setComponentAlignment(rezervacDefaultObject, Alignment.BOTTOM_LEFT);

		// The shared button bar posts on the presenter bus and is added below the grid in the
		// window layout.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(basicDataGL, commonButtonsLayout);
	}

	/**
	 * Puts the description field beside a link that posts ShowItemTranslationFormViewEvent on the
	 * presenter bus. Whoever handles that event can then open the translation form through
	 * showItemTranslationFormView.
	 */
	private HorizontalLayout getDescriptionLayout() {
		HorizontalLayout horizontalLayout = new HorizontalLayout();
		horizontalLayout.setSpacing(true);
		Component opis = nnobjektFieldCreator.createComponentByPropertyID("opis");
		// A fixed 108 pt width leaves room for the link in the same grid cell.
		opis.setWidth(108, Sizeable.Unit.POINTS);
		horizontalLayout.addComponent(opis);
		TableButton openTranslationsButtonLink = getProxy().getWebUtilityManager()
				.createTableButtonLink(getPresenterEventBus(), new TranslationEvents.ShowItemTranslationFormViewEvent());
		horizontalLayout.addComponent(openTranslationsButtonLink);
		// Bottom alignment lines the link up with the input box rather than the field's caption.
		horizontalLayout.setComponentAlignment(openTranslationsButtonLink, Alignment.BOTTOM_LEFT);
		return horizontalLayout;
	}

	@Override
	public void showWarning(String warningMsg) {
		// Warnings and errors are passed the presenter bus; notifications are shown without it.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warningMsg);
	}

	@Override
	public void showError(String errorMsg) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMsg);
	}

	@Override
	public void showNotification(String notificationMsg) {
		getProxy().getWindowManager().showNotification(notificationMsg);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// fieldId must be a property id created in initLayout. getField gives no field for any
		// other id, and using it here then fails.
		nnobjektFieldCreator.setInputRequiredForField(nnobjektForm.getField(fieldId));
	}

	@Override
	public void setFieldCaptionById(String fieldId, String fieldCaption) {
		nnobjektForm.getField(fieldId).setCaption(fieldCaption);
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		nnobjektForm.getField(fieldId).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		Field<?> field = nnobjektForm.getField(fieldId);
		// A checkbox whose parent is a HorizontalLayout is hidden or shown through that wrapper,
		// so the wrapper and the checkbox change together. Every other field is toggled directly.
		if (field instanceof FormCheckBox && Objects.nonNull(field.getParent()) && field.getParent() instanceof HorizontalLayout) {
			((HorizontalLayout) field.getParent()).setVisible(visible);
		} else {
			field.setVisible(visible);
		}
	}

	@Override
	public void setBerthNameBuildInstructionFieldValue(String berthNameBuildInstruction) {
		((TextField) nnobjektForm.getField("berthNameBuildInstruction")).setValue(berthNameBuildInstruction);
	}

	@Override
	public void showItemTranslationFormView(ItemTranslationData itemTranslationData) {
		getProxy().getViewShower().showItemTranslationFormView(getPresenterEventBus(), itemTranslationData);
	}
}
