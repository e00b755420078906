/*
 * Calls a SOAP service through Apache Axis either to fetch an atlas envelope by atlas name or to
 * fetch the brain region names at a point. Each public method puts its input into a
 * SpatialAtlasClientDataModel, turns that into a small XML request string, sends the string as the
 * single argument of a named operation, and parses the XML string that comes back with JDOM.
 * Errors at any stage are printed rather than thrown, so callers get a default or partial result
 * instead of an exception. Calls share no state, and each one builds its own Service and Call.
 */
package net.syretra.components.spatialatlas.spatialatlasclient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class SpatialAtlasWebserviceClient {

    /**
     * Runs a sample brain region lookup at a fixed point and prints each returned name; the list
     * is raw, so each element is cast back to String.
     */
    public static void main(String[] args) {
        try {
            SpatialAtlasWebserviceClient spatialAtlasClient = new SpatialAtlasWebserviceClient();
            ArrayList brainRegionNames = spatialAtlasClient.getBrainRegionNames("-0.04", "-2.175", "-2.077");
            Iterator iterator = brainRegionNames.iterator();
            String brainRegionName = "";
            while (iterator.hasNext()) {
                brainRegionName = (String) iterator.next();
                System.out.println("Brain Region name - " + brainRegionName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the request or the call fails, the returned model holds only the given atlas name, with
     * every other field empty; responseString becomes "ERROR" only for the final log line.
     */
    public SpatialAtlasClientDataModel getAtlasEnvelope(String atlasName) throws Exception {

        String responseString = "";
        SpatialAtlasClientDataModel spatialAtlasDataModel = new SpatialAtlasClientDataModel();
        try {
            spatialAtlasDataModel.setAtlasName(atlasName);
            String queryStringForAtlasEnvelope = xmlQueryStringToGetAtlasEnvelope(spatialAtlasDataModel);
            System.out.println(" XML String - " + queryStringForAtlasEnvelope);
            String atlasEnvelopeEndpoint = "http://atlas.example:8080/axis/services/SpatialAtlasWebservice";
            Service service = new Service();
            Call call = (Call) service.createCall();
            // The operation's namespace is the endpoint address itself, and the result is cast to
            // String, so the service must answer with an XML string.
            call.setOperationName(new QName(atlasEnvelopeEndpoint, "getAtlasEnvelope"));
            call.setTargetEndpointAddress(atlasEnvelopeEndpoint);
            String invokeResult = (String) call.invoke(new Object[]{queryStringForAtlasEnvelope});
            System.out.println("Response String is - " + invokeResult);
            responseString = invokeResult;
            // Parsing replaces the model, so the name that was sent is kept only when parsing
            // creates no entry.
            spatialAtlasDataModel = parseResponseStringForAtlasEnvelope(invokeResult, spatialAtlasDataModel);
        } catch (Exception e) {
            responseString = "ERROR";
            e.printStackTrace();
        }
        System.out.println("Response String is - " + responseString);
        return spatialAtlasDataModel;
    }

    /**
     * Returns the region names as Strings in response order; the list is empty if the call fails,
     * and holds only the names read before the error if parsing fails partway.
     */
    public ArrayList getBrainRegionNames(String coordinateX, String coordinateY, String coordinateZ) throws Exception {

        String responseString = "";
        SpatialAtlasClientDataModel spatialAtlasDataModel = new SpatialAtlasClientDataModel();
        ArrayList brainRegionsArrayList = new ArrayList();
        try {
            spatialAtlasDataModel.setCoordinateX(coordinateX);
            spatialAtlasDataModel.setCoordinateY(coordinateY);
            spatialAtlasDataModel.setCoordinateZ(coordinateZ);
            String queryStringForBrainRegionNames = xmlQueryStringToGetBrainRegionNames(spatialAtlasDataModel);
            System.out.println(" XML String - " + queryStringForBrainRegionNames);
            String brainRegionNamesEndpoint = "http://atlas.example:8080/axis/services/SpatialAtlasWebservice";
            Service service = new Service();
            Call call = (Call) service.createCall();
            call.setOperationName(new QName(brainRegionNamesEndpoint, "getBrainRegionNames"));
            call.setTargetEndpointAddress(brainRegionNamesEndpoint);
            String invokeResult = (String) call.invoke(new Object[]{queryStringForBrainRegionNames});
            System.out.println("Response String is - " + invokeResult);
            responseString = invokeResult;
            brainRegionsArrayList = parseResponseStringForBrainRegionNames(invokeResult, spatialAtlasDataModel);
        } catch (Exception e) {
            responseString = "ERROR";
            e.printStackTrace();
        }
        System.out.println("Response String is - " + responseString);
        return brainRegionsArrayList;
    }


    /**
     * For the atlas name " foo ", builds "<request><atlasName>foo</atlasName></request>"; the
     * value is trimmed before it is escaped.
     */
    private String xmlQueryStringToGetAtlasEnvelope(SpatialAtlasClientDataModel spatialAtlasDataModel) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<request>");
        buffer.append("<atlasName>").append(escapeXml(spatialAtlasDataModel.getAtlasName().trim())).append("</atlasName>");
        buffer.append("</request>");
        return buffer.toString();
    }

    /**
     * With the sample point from main, builds
     * "<request><coordinateX>-0.04</coordinateX><coordinateY>-2.175</coordinateY><coordinateZ>-2.077</coordinateZ></request>".
     */
    private String xmlQueryStringToGetBrainRegionNames(SpatialAtlasClientDataModel spatialAtlasDataModel) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<request>");
        buffer.append("<coordinateX>").append(escapeXml(spatialAtlasDataModel.getCoordinateX().trim())).append("</coordinateX>");
        buffer.append("<coordinateY>").append(escapeXml(spatialAtlasDataModel.getCoordinateY().trim())).append("</coordinateY>");
        buffer.append("<coordinateZ>").append(escapeXml(spatialAtlasDataModel.getCoordinateZ().trim())).append("</coordinateZ>");
        buffer.append("</request>");
        return buffer.toString();
    }

    // Escapes markup characters so user values cannot alter the request XML
    private static String escapeXml(String value) {
        // '&' must be replaced first, or the '&' inside the entities added later would be escaped
        // again. For example, "a<b&c" becomes "a&lt;b&amp;c".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    // Keeps the parser from resolving external entities or DTDs in service responses
    private static void disableExternalEntities(SAXBuilder builder) {
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    private SpatialAtlasClientDataModel parseResponseStringForAtlasEnvelope(String responseString, SpatialAtlasClientDataModel spatialAtlasDataModel) {
        try {
            // The builder names the Xerces SAX parser class and turns validation off, so that
            // class must be loadable for build to succeed; the response text is turned into bytes
            // with the platform default charset.
            SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
            disableExternalEntities(builder);
            Document doc = builder.build(new InputSource(new ByteArrayInputStream(responseString.getBytes())));
            Element root = doc.getRootElement();
            List list = root.getChildren();
            // Each child of the root is read as one atlas entry, and a fresh model is made per
            // entry, so with several entries only the last is returned; with no entries the
            // incoming model is returned unchanged.
            for (
                    Iterator it = list.iterator(); it.hasNext();
                    ) {
                spatialAtlasDataModel = new SpatialAtlasClientDataModel();
                Element child = (Element) it.next();
                // getChildText yields null when the element is absent, so a missing field makes
                // trim() throw; the catch then returns the new model, holding only the fields set
                // before the missing one.
                spatialAtlasDataModel.setAtlasName(child.getChildText("atlasName").trim());
                spatialAtlasDataModel.setAtlasType(child.getChildText("atlasType").trim());
                spatialAtlasDataModel.setMapUnits(child.getChildText("mapUnits").trim());
                spatialAtlasDataModel.setMinimumXCoordinates(child.getChildText("minX").trim());
                spatialAtlasDataModel.setMaximumXCoordinates(child.getChildText("maxX").trim());
                spatialAtlasDataModel.setMinimumYCoordinates(child.getChildText("minY").trim());
                spatialAtlasDataModel.setMaximumYCoordinates(child.getChildText("maxY").trim());
                spatialAtlasDataModel.setMinimumZCoordinates(child.getChildText("minZ").trim());
                spatialAtlasDataModel.setMaximumZCoordinates(child.getChildText("maxZ").trim());
            }
        } catch (JDOMException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spatialAtlasDataModel;
    }

    private ArrayList parseResponseStringForBrainRegionNames(String responseString, SpatialAtlasClientDataModel spatialAtlasDataModel) {
        ArrayList brainRegionNamesArrayList = new ArrayList();
        try {
            SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
            disableExternalEntities(builder);
            Document doc = builder.build(new InputSource(new ByteArrayInputStream(responseString.getBytes())));
            Element root = doc.getRootElement();
            List list = root.getChildren();
            // Each child of the root must carry a brainRegionName element; its trimmed text is
            // appended, so duplicates are kept in order.
            for (
                    Iterator it = list.iterator(); it.hasNext();
                    ) {
                spatialAtlasDataModel = new SpatialAtlasClientDataModel();
                Element child = (Element) it.next();
                // A child without brainRegionName makes trim() throw, which ends the loop; names
                // already added stay in the returned list.
                brainRegionNamesArrayList.add(child.getChildText("brainRegionName").trim());
            }
        } catch (JDOMException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brainRegionNamesArrayList;
    }

}
