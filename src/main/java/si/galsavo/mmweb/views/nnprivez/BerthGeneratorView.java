/*
 * Lets the berth generator presenter drive its map screen. init receives the SVG and the bound
 * generate data, and map content arrives as JSON strings. Single fields and buttons are switched
 * by id or by name, and the show methods open the follow-up windows.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.utils.data.NnpomolSvgData;
import si.galsavo.mmweb.data.NnprivezGenerateData;
import si.galsavo.mmweb.data.PositionTuneBindData;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.marina.PositionTunerPresenter;

/**
 * The marina map on which berths and docks are placed between two chosen points, edited and
 * tuned; a dock in shelf mode shows its own map.
 */
public interface BerthGeneratorView extends BaseView {

	/**
	 * In the implementation, init creates the form and buttons the setters use, so it comes first.
	 * dataSourceMap must hold the location list under nnlocationId.
	 */
	void init(FileByteData svgFileData, NnprivezGenerateData nnprivezGenerateData, Map<String, ListDataSource<?>> dataSourceMap);

	void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState);

	void replaceCurrentSvgWithNewSvg(MarinaConfigJS marinaConfig, MarinaStateJS marinaState, FileByteData svgFileData);

	int getViewWidth();

	/**
	 * Takes JSON text already serialised by the caller.
	 */
	void drawBerths(String berthsDataJson);

	void drawDocks(String docksDataJson);

	void drawPoint(String mapPointJson);

	void drawLine(String mapPointsJson);

	void setPositionTuneState(String positionTuneDataJson);

	void saveCurrentMapState();

	void setFieldEnabledById(String fieldId, boolean enabled);

	void setFieldVisibleById(String fieldId, boolean visible);

	boolean isBackButtonVisible();

	void setBackButtonVisible(boolean visible);

	/**
	 * Save is the confirm button of the common buttons, which the implementation starts disabled.
	 */
	boolean isSaveButtonEnabled();

	void setSaveButtonEnabled(boolean enabled);

	void setNewBerthsButtonEnabled(boolean enabled);

	void setNewDockButtonEnabled(boolean enabled);

	void setNewDockButtonVisible(boolean visible);

	void setResetRatioButtonEnabled(boolean enabled);

	void setResetRatioButtonVisible(boolean visible);

	void setSavePositionButtonEnabled(boolean enabled);

	void setPictureUnitMeterRatioValue(BigDecimal pictureUnitMeterRatio);

	void showMessage(String message);

	void showNotification(String notification);

	void showWarning(String warning);

	void showYesNoDialog(String senderId, String question);

	void closeView();

	void showBerthGeneratorView(Long nnlocationId);

	void showBerthInfoView(Long idPrivez);

	/**
	 * BerthClickOptionsPresenter shows the generator options only when BerthGeneratorPresenter is
	 * assignable to callerClass.
	 */
	void showBerthClickOptionsView(Class<?> callerClass, Nnprivez nnprivez);

	void showDockClickOptionsView(Class<?> callerClass, String nnpomolSifra);

	void showBerthSelectView(List<Nnprivez> selectedBerths, Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData);

	void showDockSearchView(boolean editMode, Nnpomol nnpomolFilterData);

	void closeDockSearchView();

	/**
	 * Both overloads return the tuner's presenter to the caller; one takes a berth id, the other
	 * NnpomolSvgData.
	 */
	PositionTunerPresenter showPositionTunerView(PositionTuneBindData positionTuneBindData, Long idPrivez);

	PositionTunerPresenter showPositionTunerView(PositionTuneBindData positionTuneBindData, NnpomolSvgData nnpomolSvgData);
}
