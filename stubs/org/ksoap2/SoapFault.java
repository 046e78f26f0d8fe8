// ksoap2 SOAP fault (org.ksoap2.SoapFault). Replacement: a Fault element of a response body,
// thrown by SoapSerializationEnvelope.getResponse.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException
{
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring)
	{
		// getMessage gives the code, a colon and faultstring here; ksoap2's SoapFault gives
		// faultstring alone.
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
