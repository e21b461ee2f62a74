/*
 * Fetches a vehicle's current position from a vendor SOAP 1.1 service through ksoap2 and turns the
 * reply into a BusPoint. The request sends User_Id and vehicle_Id to the Get_Information operation
 * at the URL the caller passes, and the reply is a single string of fields separated by "::".
 * Failures during the call are not thrown to the caller; they come back as a BusPoint with Error
 * set and Location null. MapsActivity calls it synchronously from a background task because the
 * call blocks on the network.
 */
package com.milevel.camu.mycamuapp.bustracking;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crash.FirebaseCrash;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class OmniTrackService {
    private static final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    private static final String SOAP_ACTION = "http://tempuri.org/Get_Information";
    private static final String OPERATION_NAME = "Get_Information";
    public  BusPoint getLocationData(String vehicle_Id, String User_Id, String VendorURL){
        BusPoint bp = new BusPoint() ;
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Sets ksoap2's .NET compatibility mode for the service's encoding.
        envelope.dotNet = true;
        request.addProperty("User_Id",User_Id);
        request.addProperty("vehicle_Id",vehicle_Id);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(VendorURL);
        try {
            // A blocking network call, so it must not run on the main thread.
            httpTransport.call(SOAP_ACTION, envelope);
            // The cast expects a primitive reply; any other reply type throws and is handled by
            // the Exception catch below.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            // Response fields are separated by "::"
            String[] res = response.toString().split("::");
            // Index 12 is read, so at least 13 fields are required; a reply with 12 fields gets
            // the cannot-be-fetched message. Indexes 3, 8 and 9 are not read.
            if (res.length>12){
                bp.setvID(res[0]);
                bp.setvAlias(res[1]);
                bp.setvREGNM(res[2]);
                bp.setvLocation(res[4]);
                bp.setvLat(res[5]);
                bp.setvLong(res[6]);
                bp.setvSpeed(res[7]);
                bp.setVgeoLoc(res[10]);
                bp.setVgeoInd(res[11]);
                bp.setVgeoDtTm(res[12]);
                // A NumberFormatException here goes to the catch below, and the string fields set
                // above stay filled in while Location stays null.
                double lat = Double.parseDouble(res[5]);
                double lon = Double.parseDouble(res[6]);
                LatLng cameraLatLng = new LatLng(lat, lon);
                bp.setLocation(cameraLatLng);
            }
            else{
                bp.setError("Current location of the vehicle cannot be fetched. Please try again later!");
            }
        } catch (Exception ex) {

            FirebaseCrash.report(ex);
            bp.setError("Error while fetching current location of the vehicle. Please try again later!");
        } catch (Throwable e) {
        }
        return bp;
    }
}
