/*
 * Declares the JAX-RS application mounted under "rest", and sets up its Swagger documentation when
 * the container constructs it. The constructor reads the Swagger host, port and scheme from
 * configuration and fills a Swagger BeanConfig, finishing with a scan of the resource package.
 * getClasses lists every resource, filter and provider the container should register. Under the
 * JAX-RS rules, a non-empty set returned from getClasses means only the listed classes are
 * deployed, so any new service must be added there.
 */
package si.galsavo.mmrest.main;

import io.swagger.jaxrs.config.BeanConfig;
import io.swagger.jaxrs.listing.ApiListingResource;
import io.swagger.jaxrs.listing.SwaggerSerializers;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.ejb.EJB;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.EnvBean;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.utils.CustomParamConverterProvider;
import si.galsavo.mmrest.alarms.AlarmQuery;
import si.galsavo.mmrest.auth.LoginResource;
import si.galsavo.mmrest.mades.services.AttachmentsService;
import si.galsavo.mmrest.mades.services.NavInvoiceService;
import si.galsavo.mmrest.mades.services.NavStatusService;
import si.galsavo.mmrest.mades.services.PlusMarineTagsService;
import si.galsavo.mmrest.mades.services.QualtricsService;
import si.galsavo.mmrest.mymarina.JWTRequestFilter;
import si.galsavo.mmrest.payment.services.ApcopayService;
import si.galsavo.mmrest.payment.services.MerchantWarriorService;
import si.galsavo.mmrest.payment.services.MonriService;
import si.galsavo.mmrest.payment.services.RcbService;
import si.galsavo.mmrest.payment.services.SquareService;
import si.galsavo.mmrest.payment.services.StripeService;
import si.galsavo.mmrest.planiranje.ServisPlanRest;
import si.galsavo.mmrest.services.ApplicationService;
import si.galsavo.mmrest.services.AssistanceService;
import si.galsavo.mmrest.services.BerthService;
import si.galsavo.mmrest.services.BoatFilesService;
import si.galsavo.mmrest.services.BoatReviewsService;
import si.galsavo.mmrest.services.BoatService;
import si.galsavo.mmrest.services.CharterService;
import si.galsavo.mmrest.services.CodelistService;
import si.galsavo.mmrest.services.ContractService;
import si.galsavo.mmrest.services.CranePlanService;
import si.galsavo.mmrest.services.CustomerBalanceService;
import si.galsavo.mmrest.services.CustomerFilesService;
import si.galsavo.mmrest.services.CustomerService;
import si.galsavo.mmrest.services.DataService;
import si.galsavo.mmrest.services.FilesService;
import si.galsavo.mmrest.services.InsuranceService;
import si.galsavo.mmrest.services.InvoiceService;
import si.galsavo.mmrest.services.MarinaService;
import si.galsavo.mmrest.services.MenuService;
import si.galsavo.mmrest.services.NotificationService;
import si.galsavo.mmrest.services.OfferService;
import si.galsavo.mmrest.services.QuestionnaireService;
import si.galsavo.mmrest.services.SoaFilesService;
import si.galsavo.mmrest.services.SoaService;
import si.galsavo.mmrest.services.UserService;
import si.galsavo.mmrest.services.UtilityService;
import si.galsavo.mmrest.services.VideoService;
import si.galsavo.mmrest.sifranti.MStomarViriRest;

@ApplicationPath("rest")
public class MarinaMaster extends Application {
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	public MarinaMaster(){
		// Each property has a default, and the three values together decide the host string that
		// Swagger publishes.
		String host = ConfigUtils.getProperty("swagger.host", "localhost");
		String port = ConfigUtils.getProperty("swagger.port", "8080");
		String http = ConfigUtils.getProperty("swagger.http", "http");
	
	    BeanConfig beanConfig = new BeanConfig();
	    beanConfig.setVersion(EnvBean.version);
	    // Exactly one scheme is advertised, taken from "swagger.http", so the spec lists either
	    // http or https but never both.
	    beanConfig.setSchemes(new String[]{http});
	    
		beanConfig.setTitle("MarinaMaster API");
		
		// Three host cases: null gives the fixed "localhost:18080"; blank or the literal "0" is
		// passed through as is, with no port; anything else gets the port appended, so host "api"
		// with port "8443" becomes "api:8443".
		if (Objects.isNull(host)) {
			beanConfig.setHost("localhost:18080");
		} else if (StringUtils.isBlank(host) || host.equals("0")){
			beanConfig.setHost(host);
		} else {
			beanConfig.setHost(host + ":" + port);
		}
		
		// The base path must match the deployed context root plus the "rest" application path, or
		// the documented URLs will not resolve.
		beanConfig.setBasePath("/MarinaMasterRest/rest/");		
		beanConfig.setResourcePackage("si.galsavo.mmrest");
		// Setting scan to true starts the scan of the package given above, so it must come after
		// all other BeanConfig properties are set.
		beanConfig.setScan(true);
	  }
	
	@Override
	public Set<Class<?>> getClasses() {
		// A new set is built on every call; being a set, any class added twice is registered once.
		Set<Class<?>> s = new HashSet<Class<?>>();
		// The JWT filter and parameter converter are registered through the same set as the
		// resources, so leaving either out here would stop it from being applied.
		s.add(JWTRequestFilter.class);
		s.add(CustomParamConverterProvider.class);
		
		//ALARMS REST
		s.add(AlarmQuery.class);
		
		//SIFRANTI
		s.add(MStomarViriRest.class);
		s.add(ServisPlanRest.class);
		
		//MARINA
		s.add(MarinaRest.class);
		s.add(si.galsavo.mmrest.auth.LoginResource.class);
		s.add(MarinaService.class);
		s.add(UserService.class);
		s.add(CustomerService.class);
		s.add(CustomerFilesService.class);
		s.add(CustomerBalanceService.class);
		s.add(BoatService.class);
		s.add(BoatFilesService.class);
		s.add(BoatReviewsService.class);
		s.add(NotificationService.class);
		s.add(NavStatusService.class);
		s.add(NavInvoiceService.class);
		s.add(FilesService.class);
		s.add(AssistanceService.class);
		s.add(QualtricsService.class);
		s.add(RcbService.class);
		s.add(ApcopayService.class);		
		s.add(MonriService.class);
		s.add(MerchantWarriorService.class);
		s.add(AttachmentsService.class);
		s.add(PlusMarineTagsService.class);
		s.add(InvoiceService.class);
		s.add(BerthService.class);
		s.add(ContractService.class);
		s.add(OfferService.class);
		s.add(SoaService.class);
		s.add(SoaFilesService.class);
		s.add(CodelistService.class);
		s.add(CranePlanService.class);
		s.add(ApplicationService.class);
		s.add(SquareService.class);
		s.add(StripeService.class);
		s.add(UtilityService.class);
		s.add(InsuranceService.class);
		s.add(DataService.class);
		s.add(MenuService.class);
		s.add(CharterService.class);
		s.add(VideoService.class);
		s.add(QuestionnaireService.class);
		
		//SWAGGER
		s.add(ApiListingResource.class);
		// These two classes publish the Swagger spec that the constructor's scan produced, at the
		// listing endpoint under the base path.
		s.add(SwaggerSerializers.class);
		return s;
	}
}
