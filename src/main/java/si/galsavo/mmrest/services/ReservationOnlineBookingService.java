/*
 * Serves the online-booking endpoints under reservations/onlineBooking. One GET lists marina
 * locations as code-list entries. Another GET builds an unsaved Rezervac from query parameters and
 * asks the online-booking EJB for matching berth categories. The POST saves a reservation through
 * the same EJB. The last two build a MarinaProxy from the request headers and the requested
 * location, so the caller's Accept-Language sets the locale. Expected check failures become 400
 * responses carrying an error body from ApiUtils.
 */
package si.galsavo.mmrest.services;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.api.common.data.ApiCommonResponse;
import si.galsavo.mm.api.common.data.BerthCategory;
import si.galsavo.mm.api.common.data.Reservation;
import si.galsavo.mm.ejb.rezervac.OnlineBookingEJB;
import si.galsavo.mm.ejb.rezervac.OnlineBookingEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.mmrest.utils.ApiUtils;
import si.galsavo.mm.mmrest.utils.DataChecker;
import si.galsavo.mm.utils.data.CodelistData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmrest.mymarina.ApiCommonHeaders;
import si.galsavo.mmrest.mymarina.MyMarinaRest;
import si.galsavo.mmrest.mymarina.util.JWTSecured;

@Stateless
@JWTSecured
@ApiCommonHeaders
@Path("reservations/onlineBooking")
@Api(value="online booking")
public class ReservationOnlineBookingService {

	/**
	 * Injected by JAX-RS for the current request; headers is read to choose the MarinaProxy
	 * locale.
	 */
	@Context SecurityContext securityContext;
	@Context HttpHeaders headers;
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private OnlineBookingEJBLocal onlineBookingEJB;
	
	/**
	 * The code-list EJB receives the Nnlocation class plus "portalOnlineBooking" and "opis". Each
	 * returned entry is mapped to CodelistData in the order it arrives.
	 */
	@GET
	@Path("/marinaLocations")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected marina locations method for online booking", notes="With this method you can get marina locations for online booking")
	@ApiResponses(value={@ApiResponse(code=HttpURLConnection.HTTP_OK, message = "Success", response= CodelistData.class, responseContainer = "List"),
						 @ApiResponse(code=HttpURLConnection.HTTP_BAD_REQUEST, message = "Bad request", response= String.class),
						 @ApiResponse(code=HttpURLConnection.HTTP_UNAUTHORIZED, message = "Unauthorized", response = String.class),
						 @ApiResponse(code=HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Internal server error", response= String.class)})
	public Response marinaLocations() {
		Logger.log("marinaLocations");
		List<CodelistData> resultList;
		try {
			List<Nnlocation> locations = sifrantiEJB.getAllActiveEntriesOrdered(Nnlocation.class, "portalOnlineBooking", "opis");
			resultList = locations.stream().
							map(l -> l.toCodelistData()).
							collect(Collectors.toList());
			return Response.ok(resultList).build();
		} catch (Exception e) {
			Logger.log(e);
			// Any failure, including one in the mapping step, is logged and answered with a bare
			// 500.
			return Response.status(Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
	/**
	 * The Rezervac built here only carries search criteria to the EJB and is not persisted by this
	 * method.
	 */
	@GET
	@Path("/berthCategories")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected get list method for berth categories", notes="With this method you can get berth categories for online booking")
	@ApiResponses(value={@ApiResponse(code=HttpURLConnection.HTTP_OK, message = "Success", response= BerthCategory.class, responseContainer = "List"),
						 @ApiResponse(code=HttpURLConnection.HTTP_BAD_REQUEST, message = "Bad request", response= ApiCommonResponse.class),
						 @ApiResponse(code=HttpURLConnection.HTTP_UNAUTHORIZED, message = "Unauthorized", response = String.class),
						 @ApiResponse(code=HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Internal server error", response= String.class)})
	public Response berthCategories(@ApiParam(required = true) @QueryParam("locationId") Long locationId,
									@ApiParam(required = true) @QueryParam("dateFrom") LocalDate dateFrom,
									@ApiParam(required = true) @QueryParam("dateTo") LocalDate dateTo,
									@ApiParam(required = true) @QueryParam("boatLength") BigDecimal boatLength,
									@ApiParam(required = true) @QueryParam("boatWidth") BigDecimal boatWidth,
									@ApiParam @QueryParam("discountCode") String discountCode) {
		Logger.log("berthCategories");
		Rezervac rezervac;
		List<BerthCategory> berthCategories;
		rezervac = new Rezervac();
		rezervac.setNnlocationId(locationId);
		// The LocalDate query values are converted to Date for the Rezervac setters: dateFrom
		// becomes the reservation date and dateTo the end date.
		rezervac.setDatumRezervacije(DateUtils.convertLocalDateToDate(dateFrom));
		rezervac.setDatumDo(DateUtils.convertLocalDateToDate(dateTo));
		rezervac.setDolzina(boatLength);
		rezervac.setSirina(boatWidth);
		rezervac.setDiscountCode(discountCode);
		try {
			// locationId goes both into the Rezervac and into the proxy, whose locale comes from
			// Accept-Language.
			berthCategories = onlineBookingEJB.getBerthCategoriesForReservation(MyMarinaRest.getMarinaProxy(headers, locationId), rezervac);
			return Response.ok(berthCategories).build();
		} catch (CheckException e) {
			Logger.log(e);
			return Response.status(Status.BAD_REQUEST).entity(ApiUtils.getErrorResponse(e.getMessage())).build();
		}
	}
	
	/**
	 * Saves a reservation posted as JSON and returns the EJB's OnlineBookingResponse with status
	 * 200.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Protected post online booking method", notes="With this method you can save online booking")
	@ApiResponses(value={@ApiResponse(code=HttpURLConnection.HTTP_OK, message = "Success", response= OnlineBookingEJB.OnlineBookingResponse.class),
						 @ApiResponse(code=HttpURLConnection.HTTP_BAD_REQUEST, message = "Bad request", response= ApiCommonResponse.class),
						 @ApiResponse(code=HttpURLConnection.HTTP_UNAUTHORIZED, message = "Unauthorized", response = String.class),
						 @ApiResponse(code=HttpURLConnection.HTTP_INTERNAL_ERROR, message = "Internal server error", response= String.class)})
	public Response saveOnlineBooking(Reservation reservation) {
		Logger.log("saveOnlineBooking");
		OnlineBookingEJB.OnlineBookingResponse bookingResponse;
		try {
			// Runs before reservation is dereferenced on the next line, so a missing body is
			// handled by the checker first.
			DataChecker.checkMissingParameter(reservation, "reservation");
			MarinaProxy marinaProxy = MyMarinaRest.getMarinaProxy(headers, reservation.getLocationId());
			bookingResponse = onlineBookingEJB.saveOnlineBooking(marinaProxy, reservation);
			return Response.status(Status.OK).entity(bookingResponse).build();
		} catch (IrmException e) {
			Logger.log(e);
			return Response.status(Status.BAD_REQUEST).entity(ApiUtils.getErrorResponse(e.getMessage())).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Status.INTERNAL_SERVER_ERROR).build();
		}
	}
}
