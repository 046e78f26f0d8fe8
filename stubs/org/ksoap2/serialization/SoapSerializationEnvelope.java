// ksoap2 serialization envelope (org.ksoap2.serialization.SoapSerializationEnvelope).
// Replacement (real work): writes the SOAP request from the output SoapObject and parses the
// response body.
// Request: <v:Envelope><v:Header/><v:Body><method .../></v:Body></v:Envelope> in the SOAP 1.1
// envelope namespace (1.2 for VER12). With dotNet the method element declares the SoapObject's
// namespace as default namespace and every property is a plain string element in it
// (<name>value</name>); without dotNet the method element is prefixed (n0) and the properties
// are unqualified with i:type="d:string". A null value is written as i:nil="true".
// Response: the first element of the Body becomes bodyIn: a SoapFault for a Fault element,
// otherwise a SoapObject whose properties are its child elements (a SoapPrimitive for a text
// element, a nested SoapObject for an element with children, null for i:nil).
// getResponse: the single property of the response object (with several, a Vector of them).
package org.ksoap2.serialization;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope
{
	public boolean dotNet;

	public SoapSerializationEnvelope(int version)
	{
		super(version);
	}

	/** The response value, as described at the top. */
	public Object getResponse() throws SoapFault
	{
		if (bodyIn instanceof SoapFault)
		{
			throw (SoapFault) bodyIn;
		}
		SoapObject ks = (SoapObject) bodyIn;
		if (ks == null || ks.getPropertyCount() == 0)
		{
			return null;
		}
		if (ks.getPropertyCount() == 1)
		{
			return ks.getProperty(0);
		}
		Vector<Object> ret = new Vector<Object>();
		for (int i = 0; i < ks.getPropertyCount(); i++)
		{
			ret.add(ks.getProperty(i));
		}
		return ret;
	}

	/** The request document. */
	public String write()
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(getEnvelopeNamespace())
				.append("\"><v:Header /><v:Body>");
		SoapObject so = (SoapObject) bodyOut;
		if (so != null)
		{
			String tag = dotNet ? so.getName() : "n0:" + so.getName();
			sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
					.append(esc(so.getNamespace())).append("\">");
			for (int i = 0; i < so.getPropertyCount(); i++)
			{
				String n = so.getPropertyName(i);
				Object v = so.getProperty(i);
				sb.append('<').append(n);
				if (v == null)
				{
					sb.append(" i:nil=\"true\" />");
					continue;
				}
				// Every value is written as its String.valueOf text, typed d:string outside
				// dotNet, so a nested SoapObject or a number goes out as plain text; ksoap2 writes
				// a nested SoapObject as child elements and types Integer, Long and Boolean as xsd
				// int, long and boolean.
				sb.append(dotNet ? ">" : " i:type=\"d:string\">").append(esc(String.valueOf(v)))
						.append("</").append(n).append('>');
			}
			sb.append("</").append(tag).append('>');
		}
		return sb.append("</v:Body></v:Envelope>").toString();
	}

	/** Parses a response document into bodyIn. */
	public void parse(InputStream in) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(in);
		Element body = null;
		for (Element e : children(doc.getDocumentElement()))
		{
			if ("Body".equals(e.getLocalName()))
			{
				body = e;
			}
		}
		if (body == null)
		{
			throw new java.io.IOException("no SOAP Body in response");
		}
		bodyIn = null;
		for (Element e : children(body))
		{
			if ("Fault".equals(e.getLocalName()))
			{
				String code = null, text = null;
				for (Element c : children(e))
				{
					if ("faultcode".equals(c.getLocalName()) || "Code".equals(c.getLocalName()))
						code = c.getTextContent().trim();
					if ("faultstring".equals(c.getLocalName()) || "Reason".equals(c.getLocalName()))
						text = c.getTextContent().trim();
				}
				// faultactor and detail are not read here, though ksoap2's SoapFault has both.
				bodyIn = new SoapFault(code, text);
			} else
			{
				bodyIn = read(e, true);
			}
			break;
		}
	}

	/** The body's element always becomes a SoapObject; below it, text-only elements are primitives. */
	private static Object read(Element e, boolean top)
	{
		java.util.List<Element> kids = children(e);
		if ("true".equals(e.getAttributeNS(XSI, "nil")))
		{
			return null;
		}
		// Any text-only element becomes a SoapPrimitive, whatever its i:type; ksoap2 returns an
		// Integer, Long, Boolean or String for elements typed with those xsd types.
		if (kids.isEmpty() && !top)
		{
			return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent());
		}
		SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Element c : kids)
		{
			so.addProperty(c.getLocalName(), read(c, false));
		}
		return so;
	}

	private static java.util.List<Element> children(Element e)
	{
		java.util.List<Element> r = new java.util.ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				r.add((Element) n);
			}
		}
		return r;
	}

	private static String esc(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
