/*
 * Answers HTTP requests by parsing the request URI and asking the IResourceSource for that
 * resource, then streaming its data back as the response body.
 */
package org.oblefen.webserver;

import android.net.Uri;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.oblefen.IResourceSource;
import org.oblefen.ResourceResponse;

public class FileRequestHandler implements HttpRequestHandler {

	private IResourceSource mResourceSource = null;

	public FileRequestHandler(IResourceSource resourceSource) {
		mResourceSource = resourceSource;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException {
		String sUrl = request.getRequestLine().getUri();
		Uri uri = Uri.parse(sUrl);
		ResourceResponse resRsp = mResourceSource.fetch(uri);
		// A null response or null data both give 404; otherwise the body streams from the
		// resource's InputStream using its reported size and MIME type.
		if (null!=resRsp && resRsp.getData()!=null) {
			// Found the resource.
			InputStreamEntity entity = new InputStreamEntity(
					resRsp.getData(), resRsp.getSize());
			entity.setContentType(resRsp.getMimeType());
			response.setEntity(entity);
		} else {
			// Resource not found.
			response.setStatusLine(request.getProtocolVersion(),
					HttpStatus.SC_NOT_FOUND, "File Not Found");
		}
	}
}
