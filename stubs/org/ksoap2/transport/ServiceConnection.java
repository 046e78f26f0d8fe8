// ksoap2 connection of the last call (replacement, see HttpTransportSE): gives the response headers.
package org.ksoap2.transport;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;

/**
 * A class here; ksoap2's ServiceConnection is an interface, which ServiceConnectionSE implements.
 */
public class ServiceConnection
{
	private final HttpURLConnection connection;

	ServiceConnection(HttpURLConnection connection)
	{
		this.connection = connection;
	}

	/** One HeaderProperty per response header value (the status line left out). */
	public List<HeaderProperty> getResponseProperties()
	{
		List<HeaderProperty> r = new ArrayList<HeaderProperty>();
		// by index, so repeated headers (Set-Cookie) keep the order the server sent them in
		for (int i = 0;; i++)
		{
			String v = connection.getHeaderField(i);
			if (v == null)
			{
				break;
			}
			String k = connection.getHeaderFieldKey(i);
			if (k != null)
			{
				r.add(new HeaderProperty(k, v));
			}
		}
		return r;
	}
}
