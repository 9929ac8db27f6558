/*
 * Serves the offer part of a JAX-RS API under "offers", with endpoints to fetch one offer, list a
 * customer's offers and download an offer's document. Every endpoint loads VMDeNa records through
 * injected EJBs and converts them with toOfferApiData or returns file bytes. Request headers
 * become a marina proxy through MyMarinaRest, and each EJB query or document call receives that
 * proxy. The bean keeps no state between calls apart from what the container injects.
 */
package si.galsavo.mmrest.services;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.api.common.data.ApiCommonResponse;
import si.galsavo.mm.api.common.data.Offer;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.mmrest.utils.ApiUtils;
import si.galsavo.mm.mmrest.utils.DataChecker;
import si.galsavo.mmrest.mymarina.ApiCommonHeaders;
import si.galsavo.mmrest.mymarina.MyMarinaRest;
import si.galsavo.mmrest.mymarina.util.JWTSecured;

@Stateless
@JWTSecured
@ApiCommonHeaders
@Path("offers")
@Api(value = "offers")
public class OfferService {
	
	/**
	 * Injected per request; headers is passed to MyMarinaRest.getMarinaProxy to build the proxy
	 * that the EJB queries receive.
	 */
	@Context
	SecurityContext securityContext;
	@Context
	HttpHeaders headers;

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	
	@GET
	@Path("/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value="Protected get offer data method", 
		notes="With this method you can get offer data by offer ID")
	@ApiResponses(value= {
			@ApiResponse(code=200, message="Success", response=Offer.class),
			@ApiResponse(code=401, message="Unauthorized", response=String.class),
			@ApiResponse(code=404, message="Not found", response=String.class)
	})
	public Response getOffer(@ApiParam(required=true) @PathParam("id") Long id) {
		Logger.log("getOffer "  + id);
		VMDeNa offer = utilsEJB.findEntity(VMDeNa.class, id);
		// A missing id and a record whose work order type is not an offer both give 404, so other
		// VMDeNa records cannot be read through this endpoint.
		if(Objects.isNull(offer) || !offer.getWorkOrderType().isOffer()) {
			return Response.status(Status.NOT_FOUND).build();
		} else {
			// The entity is converted to the Offer API shape before serialisation, never returned
			// directly.
			return Response.ok(offer.toOfferApiData()).build();
		}
	}
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value="Protected get list method for offers",
		notes="With this method you can get offers for a boat and/or customer")
	@ApiResponses(value= {
		@ApiResponse(code=200, message="Success", response=Offer.class, responseContainer="List"),
		@ApiResponse(code=400, message="Bad request", response=ApiCommonResponse.class),
		@ApiResponse(code=401, message="Unauthorized", response=String.class),
		@ApiResponse(code=500, message="Internal server error", response=String.class)
})
	public Response listOffers(
		@ApiParam(required=true) @QueryParam("customerId") Long customerId,
		@ApiParam @QueryParam("boatId") Long boatId,
		@ApiParam @QueryParam("locationId") Long locationId,
		@ApiParam @QueryParam("documentPresent") boolean documentPresent) {
		Logger.log("listOffers " + customerId);
		try {
			// customerId is the only required filter; a null value throws CheckException, which
			// becomes a 400 with an error body. documentPresent is a primitive, so an absent query
			// parameter arrives as false.
			DataChecker.checkMissingParameter(customerId, "customerId");
			List<Offer> offers = getOffers(customerId, boatId, locationId, documentPresent);
			return Response.ok(offers).build();		
		} catch (CheckException e) {
			Logger.log(e);
			return Response.status(Status.BAD_REQUEST).entity(ApiUtils.getErrorResponse(e.getMessage())).build();
		} catch (Exception e) {
			Logger.log(e);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}
	
	/**
	 * Builds a fresh VMDeNa as the criteria object and hands it to getMDeNaFilterResultList. The
	 * type is fixed to the OFFER code, matching the isOffer check the single-offer endpoints use.
	 * boatId and locationId are copied as given, including null.
	 */
	private List<Offer> getOffers(Long customerId, Long boatId, Long locationId, boolean documentPresent) {
		VMDeNa offerFilterData = new VMDeNa();
		offerFilterData.setType(MDeNa.WorkOrderType.OFFER.getCode());
		offerFilterData.setIdLastnika(customerId);
		offerFilterData.setIdPlovila(boatId);
		offerFilterData.setNnlocationId(locationId);
		offerFilterData.setDocumentPresent(StringUtils.getStringFromBoolean(documentPresent));
		List<VMDeNa> offers = workOrderEJB.getMDeNaFilterResultList(MyMarinaRest.getMarinaProxy(headers), -1, -1, offerFilterData, null);
		// Each result is mapped to Offer in the order the query returns it.
		return offers.stream().map(o -> o.toOfferApiData()).collect(Collectors.toList());
	}
	
	@GET
	@Path("/files/download")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	@ApiOperation(value="Protected download file method for offer files",
		notes="With this method you can download a file for offer",
		response=Object.class)
	@ApiResponses(value= {
		@ApiResponse(code=200, message="Success", response=Object.class),
		@ApiResponse(code=401, message="Unauthorized", response=String.class),
		@ApiResponse(code=404, message="Not found", response=String.class)
	})
	public Response downloadOfferFile(@ApiParam(required=true) @QueryParam("offerId") Long offerId) {
		Logger.log("downloadOfferFile "  + offerId);
		VMDeNa offer = utilsEJB.findEntity(VMDeNa.class, offerId);
		// The document is only requested once the record is confirmed to be an offer; otherwise
		// fileData stays null.
		FileByteData fileData = Objects.isNull(offer) || !offer.getWorkOrderType().isOffer() ? null
				: workOrderEJB.getWorkOrderDocument(MyMarinaRest.getMarinaProxy(), offerId);
		// A missing or non-offer record, a missing document and an empty byte array all end in the
		// same 404.
		if(Objects.isNull(fileData) || Utils.isNullOrEmpty(fileData.getFileData())) {
			return Response.status(Status.NOT_FOUND).build();
		} else {
			// ApiUtils turns the file data into the octet-stream response.
			return ApiUtils.getResponseFromFileData(fileData);
		}
	}
	
}
