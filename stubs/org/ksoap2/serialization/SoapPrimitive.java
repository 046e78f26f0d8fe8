// ksoap2 simple value (org.ksoap2.serialization.SoapPrimitive). Replacement: a text-only element of
// a response; toString gives its text.
package org.ksoap2.serialization;

public class SoapPrimitive
{
	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value)
	{
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value;
	}
}
