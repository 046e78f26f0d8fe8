// ksoap2 HTTP transport (org.ksoap2.transport.HttpTransportSE). Replacement (real work): call
// POSTs the envelope's request document (see SoapSerializationEnvelope) to the URL with
// Content-Type text/xml;charset=utf-8 (application/soap+xml for VER12), the SOAPAction header
// (SOAP 1.0/1.1) and the given headers; a 200 or 500 answer is parsed into the envelope (a 500
// normally carries a Fault), any other status throws an IOException. It returns the response
// headers, which getConnection().getResponseProperties() also gives afterwards.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE
{
	protected String url;
	protected int timeout;
	public boolean debug;
	public String requestDump;
	public String responseDump;
	private ServiceConnection connection;

	public HttpTransportSE(String url, int timeout)
	{
		this.url = url;
		this.timeout = timeout;
	}

	public ServiceConnection getConnection()
	{
		return connection;
	}

	public List<HeaderProperty> call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
			throws IOException
	{
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		String request = env.write();
		if (debug)
		{
			requestDump = request;
		}
		byte[] data = request.getBytes("UTF-8");

		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
		if (env.version != SoapEnvelope.VER12)
		{
			// A null soapAction is passed on as is; ksoap2 sends two quote marks in its place.
			c.setRequestProperty("SOAPAction", soapAction);
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		} else
		{
			c.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
		}
		c.setRequestProperty("Connection", "close");
		if (headers != null)
		{
			for (HeaderProperty hp : headers)
			{
				if (hp != null && hp.getKey() != null)
				{
					c.setRequestProperty(hp.getKey(), hp.getValue());
				}
			}
		}
		c.setFixedLengthStreamingMode(data.length);
		connection = new ServiceConnection(c);
		try (OutputStream os = c.getOutputStream())
		{
			os.write(data);
		}
		int status = c.getResponseCode();
		InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (in != null)
		{
			try (InputStream is = in)
			{
				byte[] b = new byte[8192];
				for (int n; (n = is.read(b)) > 0;)
				{
					buf.write(b, 0, n);
				}
			}
		}
		List<HeaderProperty> responseHeaders = connection.getResponseProperties();
		if (debug)
		{
			responseDump = buf.toString("UTF-8");
		}
		if (status != 200 && status != 500)
		{
			// A plain IOException here; ksoap2 throws HttpResponseException, an IOException
			// subclass that also carries the status code.
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		try
		{
			env.parse(new ByteArrayInputStream(buf.toByteArray()));
		} catch (IOException e)
		{
			throw e;
		} catch (Exception e)
		{
			// Parse errors are wrapped in an IOException here; ksoap2's call lets
			// XmlPullParserException through instead.
			throw new IOException("cannot parse the SOAP response: " + e.getMessage(), e);
		}
		return responseHeaders;
	}
}
