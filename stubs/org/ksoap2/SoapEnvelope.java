// ksoap2 SOAP envelope base (org.ksoap2.SoapEnvelope). Replacement (real work, see
// SoapSerializationEnvelope and HttpTransportSE): holds the SOAP version and the outgoing and
// incoming bodies.
package org.ksoap2;

/**
 * No parse or write here; ksoap2's SoapEnvelope has both, plus headerIn and headerOut.
 */
public class SoapEnvelope
{
	public static final int VER10 = 100;
	public static final int VER11 = 110;
	public static final int VER12 = 120;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

	public int version;
	/** The outgoing body object. */
	public Object bodyOut;
	/** The parsed incoming body object (a SoapObject, or a SoapFault). */
	public Object bodyIn;

	public SoapEnvelope(int version)
	{
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject)
	{
		bodyOut = soapObject;
	}

	public String getEnvelopeNamespace()
	{
		return version == VER12 ? ENV2003 : ENV;
	}
}
