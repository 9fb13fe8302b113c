package com.galnero.khmer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HttpRequest
{
	/**
	 * Returns the body of an HTTP GET of the given url.
	 */
	public static InputStream getInputStreamForGetRequest(String url) throws IOException
	{
		return new URL(url).openStream();
	}
}
