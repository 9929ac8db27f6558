/*
 * Bootstraps the JAX-RS application under the "rest" path. The constructor fills a Swagger
 * BeanConfig from configuration properties so the API description is generated at deployment.
 * getClasses hands the runtime the fixed set of provider and resource classes to serve. The two
 * parts meet in two places: the Swagger base path must agree with the application path, and the
 * Swagger listing and serializer classes at the end of the set publish what the scan produced.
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
import si.galsavo.mmrest.services.ReservationOnlineBookingService;
import si.galsavo.mmrest.services.SoaFilesService;
import si.galsavo.mmrest.services.SoaService;
import si.galsavo.mmrest.services.UserService;
import si.galsavo.mmrest.services.UtilityService;
import si.galsavo.mmrest.services.VideoService;
import si.galsavo.mmrest.sifranti.MStomarViriRest;
import si.galsavo.mmrest.v2.CustomerResource;
import si.galsavo.mmrest.v2.LoginResource2;

/**
 * Every resource path in the registered classes is served below this segment, and the Swagger base
 * path set in the constructor repeats it, so both must change together.
 */
@ApplicationPath("rest")
public class MarinaMaster extends Application{
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	/**
	 * The runtime creates the application through this constructor, so Swagger is configured
	 * before requests are served. The BeanConfig is only a local; its effect comes from the scan
	 * it starts.
	 */
	public MarinaMaster() {
		// Each lookup supplies its own default, so with no properties set the result is scheme
		// http and host localhost:8080.
		String host = ConfigUtils.getProperty("swagger.host", "localhost");
		String port = ConfigUtils.getProperty("swagger.port", "8080");
		String http = ConfigUtils.getProperty("swagger.http", "http");
		
		BeanConfig beanConfig = new BeanConfig();
        beanConfig.setVersion(EnvBean.version);
        beanConfig.setSchemes(new String[]{http});
        beanConfig.setTitle("MarinaMaster API");
        // Three host cases. A null host becomes the fixed localhost:18080. A blank host or the
        // literal "0" is passed through with no port. Any other host gets the port appended, e.g.
        // host h with port 9090 gives h:9090.
        if(Objects.isNull(host)){
        	beanConfig.setHost("localhost:18080");
        }else if(StringUtils.isBlank(host) || host.equals("0")){
        	beanConfig.setHost(host);	
        }else{
        	beanConfig.setHost(host + ":" + port);
        }
        // Must match the @ApplicationPath value "rest" and the segment in front of it, or the
        // paths in the generated description will not reach the endpoints.
        beanConfig.setBasePath("/MarinaMasterRest/rest/");
        beanConfig.setResourcePackage("si.galsavo.mmrest");
        // Scanning is switched on last so the version, scheme, title, host and base path above are
        // already set when classes under si.galsavo.mmrest are read.
        beanConfig.setScan(true);
	}

	/**
	 * Only classes listed here are served, so a new resource or provider must be added to this
	 * set. It is a HashSet, so order has no meaning and a repeated class counts once.
	 */
	@Override
	public Set<Class<?>> getClasses() {
		Set<Class<?>> s = new HashSet<Class<?>>();
		s.add(JWTRequestFilter.class);
		s.add(CustomParamConverterProvider.class);
		s.add(AlarmQuery.class);
		s.add(MStomarViriRest.class);
		s.add(ServisPlanRest.class);
		s.add(MarinaRest.class);
		s.add(LoginResource.class);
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
		s.add(ReservationOnlineBookingService.class);
		//V2 CALLS:
		s.add(CustomerResource.class);
		s.add(LoginResource2.class);
        
        // These two publish the description built by the constructor's scan; without them nothing
        // exposes it.
        s.add(ApiListingResource.class);
        s.add(SwaggerSerializers.class);
		
		return s;
	}

}
