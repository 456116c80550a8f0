/*
 * Turns a capture device's XML reply into a CaptureResponse, filling its fields from the first
 * Resp, Skey, Hmac, Data and additional_info elements. ensureXmlDeclaration runs before parsing.
 * Malformed XML, a DOCTYPE, or a missing required element makes the parse return null instead of
 * throwing.
 */
package app.xml;

import com.clareinfotech.scandata.CaptureResponse;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class CaptureResponseParser {
    /**
     * For example, "<Resp/>" becomes the UTF-8 standalone declaration followed by "<Resp/>".
     */
    public static String ensureXmlDeclaration(String xmlString) {
        // Check if the string starts with <?xml and add the declaration if it doesn't
        String xmlDeclaration = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>";
        if (xmlString != null && !xmlString.isEmpty() && !xmlString.startsWith("<?xml")) {
            return xmlDeclaration + xmlString;
        }
        return xmlString; // Return as is if null, empty or already starting with <?xml
    }

    public CaptureResponse parseResponse(String xmlResponses) {
        try {
            CaptureResponse obj = new CaptureResponse();
            xmlResponses = ensureXmlDeclaration(xmlResponses);
            // Parse the XML string
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Reject DOCTYPE declarations where the parser supports it, so no external entities are resolved
            try {
                // With this feature on, any reply that contains a DOCTYPE fails to parse, so
                // parseResponse returns null.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // The parser does not support this feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xmlResponses)));
            document.getDocumentElement().normalize();

            // Each tag is looked up across the whole document and only item(0) is used; with no
            // Resp, the null element throws and the catch returns null.
            Element respElement = (Element) document.getElementsByTagName("Resp").item(0);
            // getAttribute returns an empty string for an absent attribute, so these fields are
            // never null.
            obj.errCode = respElement.getAttribute("errCode");
            obj.errInfo = respElement.getAttribute("errInfo");
            obj.fCount = respElement.getAttribute("fCount");
            obj.fType = respElement.getAttribute("fType");
            obj.iCount = respElement.getAttribute("iCount");
            obj.pCount = respElement.getAttribute("pCount");
            obj.pType = respElement.getAttribute("pType");
            obj.mc = respElement.getAttribute("mc");
            obj.mi = respElement.getAttribute("mi");
            obj.dc = respElement.getAttribute("dc");
            obj.iType = respElement.getAttribute("iType");
            // Any errCode other than "0", including an empty one, returns only the Resp fields,
            // without reading Skey, Hmac or Data.
            if (!obj.errCode.equalsIgnoreCase("0")) {
                return obj;
            }

            obj.nmPoints = respElement.getAttribute("nmPoints");
            obj.qScore = respElement.getAttribute("qScore");
            // On success, Skey, Hmac and Data must all be present; if any is missing,
            // dereferencing it throws and the whole result becomes null.
            Element skeyElement = (Element) document.getElementsByTagName("Skey").item(0);
            obj.ci = skeyElement.getAttribute("ci");
            obj.sessionKey = skeyElement.getTextContent();
            Element hmacElement = (Element) document.getElementsByTagName("Hmac").item(0);
            obj.hmac = hmacElement.getTextContent();
            Element dataElement = (Element) document.getElementsByTagName("Data").item(0);
            obj.PidDatatype = dataElement.getAttribute("type");
            obj.Piddata = dataElement.getTextContent();
            Element additionalInfoElement = (Element) document.getElementsByTagName("additional_info").item(0);
            // additional_info is optional; without it, srno and raw are never set here.
            if (additionalInfoElement == null)  {
                return obj;
            }
            Element paramElement = (Element) additionalInfoElement.getElementsByTagName("Param").item(0);
            // With no Param, srno holds the string "false" and raw keeps the full XML, including
            // any declaration that was prepended.
            if (paramElement == null) {
                obj.srno = "false";
                obj.raw = xmlResponses;
                return obj;
            }
            // Reads the value attribute of the first Param only; an absent attribute makes
            // getNamedItem return null, which also ends in the catch.
            obj.srno = paramElement.getAttributes().getNamedItem("value").getNodeValue();
            return obj;
        } catch (Exception e) {
            return null;
        }
    }
}
